/*
 * Fetches an image over HTTP on a new thread per request and hands the decoded bitmap to the
 * listener on the main looper. A connection or read error, or a body that does not decode as an
 * image, ends after a log line. In those cases the listener is never called, so callers must not
 * wait on it.
 */
package com.norneVio.VivoNativeAD;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture on a worker thread and hands the bitmap to the listener on the UI thread.
 * A failed download is only logged.
 */
public class NormalLoadPictrue {
    private static final String TAG = "NormalLoadPictrue";
    /**
     * Bound to the main looper so onLoaded can touch views; one handler is shared by every
     * instance.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public interface PicLoadListener {
        void onLoaded(Bitmap bitmap);
    }

    public void getPicture(final String url, final PicLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Five-second limits on connect and read make a stalled server end the worker thread
            // with an IOException instead of holding it open.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream is = conn.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                // decodeStream returns null rather than throwing for bytes that are not an image,
                // so this case is logged here and then dropped by the null check in getPicture.
                if (bitmap == null) {
                    Log.w(TAG, "not a picture: " + url);
                }
                return bitmap;
            } finally {
                is.close();
                conn.disconnect();
            }
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + url, e);
            return null;
        }
    }
}
