/*
 * A Volley image loader that changes only the retry policy of its image requests; get passes
 * straight to the base class.
 */
package Helpers;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class PasazhImageLoader extends ImageLoader {
    public PasazhImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    public ImageContainer get(String requestUrl, final ImageListener listener) {
        return  super.get(requestUrl, listener);
    }


    @Override
    public Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, final String cacheKey) {
        Request<Bitmap>  request=  super.makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
        // Each request starts with a 5000 ms timeout and retries up to 5 times. With the default
        // backoff multiplier of 1, the timeout doubles on each retry (5000, 10000, 20000 and so
        // on), for six attempts in all.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }
}
