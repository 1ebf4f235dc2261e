/*
 * Screen that only sets the language, inflates activity_web_view and colors the status bar; it
 * loads nothing itself.
 */
package ir.welretec.getcooking;

import Helpers.ConfigActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate, as in WalletActivity, so it runs ahead of any view
        // creation.
        ConfigActivity.setLanguage(this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        this.context = this;

        ConfigActivity.setColorStatusBar(this, this.getWindow(), R.color.colorPrimaryDark);

    }
}
