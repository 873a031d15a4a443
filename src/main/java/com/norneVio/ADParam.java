package com.norneVio;

/**
 * One ad request of the game: its id and the ad position code. The agents record the load
 * status, the open result and the clicks on it, and the game reads them back.
 */
public class ADParam {
    public static final int ADItemStaus_Init = 0;
    public static final int ADItemStaus_LoadSuccess = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Opened = 3;
    public static final int ADItemStaus_Closed = 4;

    public static final int ADOpenResult_None = 0;
    public static final int ADOpenResult_Success = 1;
    public static final int ADOpenResult_Fail = 2;

    private final int mId;
    private final String mCode;
    private int mStatus = ADItemStaus_Init;
    private int mOpenResult = ADOpenResult_None;
    private int mClickCount = 0;

    public ADParam(int id, String code) {
        mId = id;
        mCode = code;
    }

    public int getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getOpenResult() {
        return mOpenResult;
    }

    public int getClickCount() {
        return mClickCount;
    }

    public void setStatusLoadSuccess() {
        mStatus = ADItemStaus_LoadSuccess;
    }

    public void setStatusLoadFail() {
        mStatus = ADItemStaus_LoadFail;
    }

    public void setStatusOpened() {
        mStatus = ADItemStaus_Opened;
    }

    public void setStatusClosed() {
        mStatus = ADItemStaus_Closed;
    }

    public void openSuccess() {
        mOpenResult = ADOpenResult_Success;
    }

    public void openFail() {
        mOpenResult = ADOpenResult_Fail;
    }

    public void onClicked() {
        mClickCount++;
    }
}
