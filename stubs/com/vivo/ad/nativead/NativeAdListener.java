/*
 * Stand-in for the Vivo ad SDK: the listener of a native ad load.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> data);

    void onNoAD(AdError error);
}
