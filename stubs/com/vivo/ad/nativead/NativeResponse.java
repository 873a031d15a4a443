/*
 * Stand-in for the Vivo ad SDK: one ad of the inventory. The native views read it whole; the
 * banner, interstitial and splash of the stand-in show its title.
 */
package com.vivo.ad.nativead;

import android.util.Log;
import android.view.View;

public class NativeResponse {
    private final String mTitle;
    private final String mDesc;
    private final String mIconUrl;
    private final String mImgUrl;
    private final int mAdType;

    public NativeResponse(String title, String desc, String iconUrl, String imgUrl, int adType) {
        mTitle = title;
        mDesc = desc;
        mIconUrl = iconUrl;
        mImgUrl = imgUrl;
        mAdType = adType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public int getAdType() {
        return mAdType;
    }

    public void onExposured(View view) {
        Log.d("NativeResponse", "exposure: " + mTitle);
    }

    public void onClicked(View view) {
        Log.d("NativeResponse", "click: " + mTitle);
    }
}
