/*
 * Stand-in for the Vivo ad SDK: loads the native ad of a position from the inventory.
 */
package com.vivo.ad.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.Collections;

public class NativeAD {
    private final String mPosId;
    private final NativeAdListener mListener;

    public NativeAD(Context context, String posId, NativeAdListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAd() {
        final NativeResponse ad = VivoAdManager.find(mPosId);
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    mListener.onNoAD(new AdError(40218, "no ad for " + mPosId));
                } else {
                    mListener.onADLoaded(Collections.singletonList(ad));
                }
            }
        });
    }
}
