/*
 * Screen shown when there is no connection. On open it records the app usage start time. Retry
 * restarts SplashActivity in a new task, and leaving takes two back presses within two seconds,
 * exiting through MainActivity.
 */
package ir.welretec.getcooking;

import Helpers.AppUsageHelper;
import Helpers.SharedPrefrence;
import Helpers.ToastHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

public class NoNetworkActivity extends AppCompatActivity {
    public Context context;

    public ViewPager viewPager;
    public boolean pressedBackOnce = false;

    @Override
    public void onBackPressed() {
        // A second press inside the window launches MainActivity with CLEAR_TOP and the EXIT
        // extra, then finishes. The rest of the method still runs, so the toast shows and the flag
        // is set again.
        if(pressedBackOnce){
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);

            this.startActivity(intent);
            this.finish();
        }
        pressedBackOnce = true;

        ToastHelper.makeTextGrayShort(context, "جهت خروج دوبار کلیک کنید!");

        // Clears the flag after 2000 ms. For example, presses at 0 s and 1.5 s exit, while presses
        // at 0 s and 2.5 s each just show the toast.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                pressedBackOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_network);

        context = this;

        viewPager = (ViewPager) findViewById(R.id.vpPager);

        Button reconnectBtn = findViewById(R.id.ReconnectBtn);

        long usage = AppUsageHelper.getInstance().getStartTime();
        SharedPrefrence.write(context, "recently_app_usage_time", usage);

        reconnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent homeIntent = new Intent(context, SplashActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.putExtra("EXIT", true);
                startActivity(homeIntent);
                finish();

            }
        });
    }
}
