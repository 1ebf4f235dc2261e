// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache): keeps downloaded videos in the app's cache folder and hands back the cached file's url once it is there.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

public class HttpProxyCacheServer {
    private final File dir;
    private final Set<String> loading = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        dir = new File(context.getCacheDir(), "video-cache");
    }

    // The cached copy's file url when the video is complete in the cache; otherwise the url
    // itself, while the video is fetched into the cache in the background for next time.
    public String getProxyUrl(String url) {
        final File file = cacheFile(url);
        if (file.exists()) return Uri.fromFile(file).toString();
        synchronized (loading) {
            if (!loading.add(url)) return url;
        }
        new Thread(() -> {
            File part = new File(file.getPath() + ".download");
            try {
                dir.mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                part.renameTo(file);
            } catch (Exception e) {
                part.delete();
            }
            synchronized (loading) {
                loading.remove(url);
            }
        }).start();
        return url;
    }

    private File cacheFile(String url) {
        String name;
        try {
            name = new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16);
        } catch (Exception e) {
            name = Integer.toHexString(url.hashCode());
        }
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return new File(dir, dot < 0 ? name : name + path.substring(dot));
    }
}
