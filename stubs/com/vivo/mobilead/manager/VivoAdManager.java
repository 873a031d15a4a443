/*
 * Stand-in for the Vivo ad SDK, which this build does not have. It serves only the ads that the
 * host puts into its inventory, keyed by ad position code; with none there, every load reports
 * no ad. Callbacks are posted on the main thread, as the SDK's are.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import java.util.HashMap;
import java.util.Map;

public class VivoAdManager {
    private static VivoAdManager sInstance = null;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** The ads served, by position code. */
    public static final Map<String, NativeResponse> inventory = new HashMap<String, NativeResponse>();

    private String mAppId = null;

    public static VivoAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new VivoAdManager();
        }
        return sInstance;
    }

    public void init(Context context, String appId) {
        mAppId = appId;
        Log.i("VivoAdManager", "init appId=" + appId);
    }

    /** The ad for a position code, or null when there is none. */
    public static NativeResponse find(String posId) {
        return inventory.get(posId);
    }

    /** Tells a banner or interstitial listener whether its position has an ad. */
    public static void reportLoad(final NativeResponse ad, final String posId, final IAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onAdFailed(new VivoAdError(40218, "no ad for " + posId));
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    public static void post(Runnable callback) {
        sMainHandler.post(callback);
    }

    public static void postDelayed(Runnable callback, long delayMillis) {
        sMainHandler.postDelayed(callback, delayMillis);
    }
}
