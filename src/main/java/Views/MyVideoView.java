/*
 * A VideoView that reports playback starts and pauses to an optional VideoViewListener, set
 * through the public field or setVideoViewListener.
 */
package Views;

import Interfaces.VideoViewListener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    public VideoViewListener listener;
    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void pause() {
        super.pause();
        // The listener is called after the superclass call, and only when one has been set.
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onStart();
        }
    }

    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }
}
