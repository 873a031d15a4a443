/*
 * Sets the contract every ad source follows. init stores the activity, and onInitFinish marks the
 * agent ready and logs under the agent's own name. Each load, open and close method gets the
 * game's ADParam so the subclass can record status, open result and clicks on it. onDestroy
 * forgets the activity only when it is the one stored.
 */
package com.norneVio;

import android.app.Activity;
import android.util.Log;

/**
 * An ad source the game loads, opens and closes ads through. Each call carries the game's
 * ADParam, on which the agent records the outcome.
 */
public abstract class BaseADAgent {
    protected Activity mActivity = null;
    protected boolean mInitFinished = false;

    public abstract String getAgentName();

    /**
     * The base version always succeeds; a subclass that overrides it decides what a failed setup
     * returns.
     */
    public boolean init(Activity activity) {
        mActivity = activity;
        return true;
    }

    public void onInitFinish() {
        mInitFinished = true;
        Log.i(getAgentName(), "init finished");
    }

    public void onDestroy(Activity activity) {
        // The reference is cleared only for the same activity, so an activity stored by a later
        // init survives the older one's destroy.
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    public abstract void loadAdSource(ADSourceParam adSourceParam);

    public abstract void loadSplash(ADParam adParam);

    public abstract void openSplash(ADParam adParam);

    public abstract void loadIntersitial(ADParam adParam);

    public abstract void openIntersitial(ADParam adParam);

    public abstract void closeIntersitial(ADParam adParam);

    public abstract void loadBanner(ADParam adParam);

    public abstract void openBanner(ADParam adParam);

    public abstract void closeBanner(ADParam adParam);

    public abstract void loadVideo(ADParam adParam);

    public abstract void openVideo(ADParam adParam);

    public abstract void closeVideo(ADParam adParam);

    public abstract void loadOfferWall(ADParam adParam);

    public abstract void openOfferWall(ADParam adParam);
}
