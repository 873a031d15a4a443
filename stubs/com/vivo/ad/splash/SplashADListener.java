/*
 * Stand-in for the Vivo ad SDK: the listener of a splash ad.
 */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();
}
