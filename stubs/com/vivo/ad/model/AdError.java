/*
 * Stand-in for the Vivo ad SDK: the error of a splash or native ad.
 */
package com.vivo.ad.model;

public class AdError {
    private final int mCode;
    private final String mMsg;

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public String getErrorMsg() {
        return mMsg + " (" + mCode + ")";
    }
}
