/*
 * Runs the app's intro on top of the AppIntro library. init adds four slides, each built from its
 * own layout, hides the status bar and the Skip button, and sets the Done label and its font. It
 * also turns on vibration and selects the depth page animation. Pressing Done just closes the
 * intro and returns to whatever launched it.
 */
package ir.welretec.getcooking;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.github.paolorotolo.appintro.AppIntro;

public class IntroSliderCustomActivity extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {
        addSlide(IntroSliderActivity.newInstance(R.layout.intro_slider_1));
        addSlide(IntroSliderActivity.newInstance(R.layout.intro_slider_2));
        addSlide(IntroSliderActivity.newInstance(R.layout.intro_slider_3));
        addSlide(IntroSliderActivity.newInstance(R.layout.intro_slider_4));

        // Hide the status bar and the Skip button.
        showStatusBar(false);
        showSkipButton(false);
        setDoneText("برو بریم!");


        Typeface typeface = null;
        // Both the font lookup and the Done view lookup may fail. Any exception is swallowed, so
        // the Done button keeps its default font.
        try {
            typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.iransans);
            TextView text = findViewById(R.id.done);
            text.setTypeface(typeface);
        } catch (Exception e) {

        }
        // Turn vibration on and set intensity.
        setVibrate(true);
        setVibrateIntensity(30);
        setDepthAnimation();

    }

    @Override
    public void onDonePressed() {
        finish();
    }

    @Override
    public void onSkipPressed() {
        // Do something when users tap on Skip button.
        Toast.makeText(getApplicationContext(), getString(R.string.app_intro_skip), Toast.LENGTH_SHORT).show();
        // MainActivity is started without finishing this activity, so pressing back returns to the
        // intro.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSlideChanged() {
    }

    @Override
    public void onNextPressed() {
    }
}
