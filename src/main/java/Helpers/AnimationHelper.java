/*
 * Builds a 400 millisecond fade-in animation, from fully transparent to fully opaque, as a new
 * object on each call.
 */
package Helpers;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationHelper {

    public static Animation  getProductAlphaAnimation(){
        Animation anim_ = new AlphaAnimation(0, 1);
        anim_.setDuration(400);
        return anim_;
    }

}
