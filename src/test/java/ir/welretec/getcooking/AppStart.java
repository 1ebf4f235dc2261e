package ir.welretec.getcooking;

import static org.robolectric.Shadows.shadowOf;

import Helpers.VolleySingleton;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.android.volley.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import api.ApiServer;

/**
 * The README's start command (not part of `mvn test`): starts the API stand-in, launches SplashActivity as the
 * launcher does, follows each screen into the one it starts (splash, main screen, on a first start the intro over it),
 * and writes a PNG of each under target/screens/ once its requests have their replies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    final AtomicInteger pending = new AtomicInteger();
    int shot;

    @Test
    public void start() throws Exception {
        ApiServer api = TestApi.start();
        System.out.println("API stand-in: " + api.baseUrl());
        try {
            TestApi.installProviders();
            RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.decrementAndGet();
            });
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
            for (Intent next = launcher; next != null; ) {
                Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                settle();
                shoot(a);
                next = shadowOf(a).getNextStartedActivity();
            }
        } finally {
            api.stop();
        }
    }

    /** Runs the main looper until every request has its reply and images have had time to load. */
    void settle() {
        long end = System.currentTimeMillis() + 2000;
        TestApi.idleUntil(() -> pending.get() == 0 && System.currentTimeMillis() > end);
    }

    void shoot(Activity a) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/screens", ++shot + "-" + a.getClass().getSimpleName() + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + f);
    }
}
