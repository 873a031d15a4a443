package com.norneVio;

/**
 * What an agent needs to set up its ad SDK: the app id of the ad platform.
 */
public class ADSourceParam {
    private final String mAppId;

    public ADSourceParam(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
