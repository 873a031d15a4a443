/*
 * Stand-in for the Vivo ad SDK: fetches the splash ad of a position as soon as it is made. With
 * an ad it shows the ad's title over the activity, then dismisses it after a short display.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.manager.VivoAdManager;

public class VivoSplashAd {
    static final long DISPLAY_MILLIS = 3000;

    public VivoSplashAd(final Activity activity, final String posId, final SplashADListener listener, SplashAdParams params) {
        Log.d("VivoSplashAd", "fetch " + posId + " for " + params.title + " " + params.desc);
        final NativeResponse ad = VivoAdManager.find(posId);
        if (ad == null) {
            VivoAdManager.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(new AdError(40218, "no ad for " + posId));
                }
            });
            return;
        }
        TextView view = new TextView(activity);
        view.setText(ad.getTitle());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
            }
        });
        VivoAdManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, DISPLAY_MILLIS);
    }
}
