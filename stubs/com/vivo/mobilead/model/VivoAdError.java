/*
 * Stand-in for the Vivo ad SDK: the error of a banner or interstitial ad.
 */
package com.vivo.mobilead.model;

public class VivoAdError {
    private final int mCode;
    private final String mMsg;

    public VivoAdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + mCode + ", msg=" + mMsg + "}";
    }
}
