/*
 * Downloads an image over HTTP on a new thread named BitmapUtil, decodes it with BitmapFactory and
 * reports back through a Handler on the main looper, so the callback runs on the main thread
 * whichever thread called load. success receives only a non-null bitmap, while a non-200 response,
 * a caught exception or a stream that BitmapFactory cannot decode each end in error.
 */
package fenvelin.toolkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a bitmap from a URL off the main thread and answers on the main thread.
 */
public class BitmapUtil {

    public interface BitmapCallback {
        void success(Bitmap bitmap);

        void error();
    }

    public static void load(final String url, final BitmapCallback callback) {
        // The Handler is bound to the main looper rather than the caller's, so load may be called
        // from a thread that has no looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Any other status leaves bitmap null, and the callback then hears error.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("BitmapUtil", "load " + url, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // This is a final copy for the inner Runnable, because bitmap itself is reassigned
                // and so cannot be captured.
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.success(result);
                        } else {
                            callback.error();
                        }
                    }
                });
            }
        }, "BitmapUtil").start();
    }
}
