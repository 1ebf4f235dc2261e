/*
 * Shows a full-screen maintenance screen with no title bar and a logo. Pressing back relaunches
 * MainActivity with CLEAR_TOP and the EXIT extra, which makes it leave at once, then finishes this
 * screen.
 */
package ir.welretec.getcooking;

import Helpers.ConfigActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class MaintenanceActivity extends AppCompatActivity {

    public Context context;
    public ImageView logoImage;

    @Override
    public void onBackPressed() {
        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        // In the standard launch mode, CLEAR_TOP finishes the existing MainActivity and creates a
        // new one, so its onCreate runs and sees EXIT.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivityIntent.putExtra("EXIT", true);
        startActivity(mainActivityIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConfigActivity.setLanguage(MaintenanceActivity.this, "en");
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);

        context = this;
        logoImage = findViewById(R.id.ivLogo);
    }
}
