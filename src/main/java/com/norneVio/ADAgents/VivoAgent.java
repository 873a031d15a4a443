/*
 * Connects vivo's stock banner, interstitial and splash ads to the BaseADAgent lifecycle and
 * reports each result back through the ADParam it was given. loadAdSource starts the VivoAdManager
 * with the app id, so it must run after init has set mActivity and before any ad is requested.
 * Interstitials are built and loaded per request, then kept in a map by ADParam id so that
 * openIntersitial can show them later. Banners need loadBanner first, because it builds the
 * container that openBanner and closeBanner use. Splash display is handed to VivoSplashActivity.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

import java.util.HashMap;

public class VivoAgent extends BaseADAgent {
    public static final String AGENTNAME = "Vivo";
    static final String TAG = "VivoAgent";

    /**
     * Empty until loadAdSource copies the app id from the ad source.
     */
    String mAppid = "";
    /**
     * Holds only the most recently created interstitial; openIntersitial reads the map instead.
     */
    private VivoInterstialAd mVivoInterstialAd = null;
    /**
     * Built once by loadBanner and reused afterwards; openBanner and closeBanner use it without a
     * null check, so loadBanner must have run first.
     */
    private FrameLayout mBannerAdContainer = null;
    /**
     * The banner currently shown; openBanner destroys it before creating the next one.
     */
    private VivoBannerAd mVivoBanner;
    /**
     * Keyed by ADParam id. A second load with the same id replaces the earlier entry, so open
     * shows the newest ad.
     */
    private HashMap<Integer, VivoInterstialAd> mInterstitialAdMap = new HashMap<Integer, VivoInterstialAd>();

    @Override
    public String getAgentName() { return AGENTNAME; }

    @Override
    public boolean init(Activity activity) {
        // Nothing is requested from the SDK here; init reports finished at once, and SDK setup
        // waits for loadAdSource.
        super.init(activity);
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam) {
        mAppid = adSourceParam.getAppId();
        // Uses mActivity, which is set by super.init, so init must come before this call.
        VivoAdManager.getInstance().init(mActivity, mAppid);
    }

    @Override
    public void loadSplash(final ADParam adParam) {
        // Nothing is fetched at this stage; the splash is requested inside VivoSplashActivity once
        // openSplash starts it.
        adParam.setStatusLoadSuccess();
    }

    @Override
    public void openSplash(final ADParam adParam) {
        // The splash runs in its own activity, which reads the ad code from the "splashId" extra.
        // Below API 19 it is logged and reported as an open failure.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            Intent intent = new Intent(mActivity, VivoSplashActivity.class);
            intent.putExtra("splashId", adParam.getCode());
            mActivity.startActivity(intent);
        }else {
            Log.d(TAG, "openSplash: Build.VERSION.SDK_INT < 19 , is too old for vivo sdk.");
            adParam.openFail();
        }
    }

    @Override
    public void loadIntersitial(final ADParam adParam) {
        final String codeId = adParam.getCode();
        // The listener turns SDK events into ADParam state: ready becomes load success, failed
        // becomes load fail, and show, click and close go to openSuccess, onClicked and
        // setStatusClosed.
        mVivoInterstialAd = new VivoInterstialAd(mActivity, codeId, new IAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "VivoInterstialAd:onAdShow");
                adParam.openSuccess();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.i(TAG, "VivoInterstialAd:onAdFailed:---" + vivoAdError.toString());
                adParam.setStatusLoadFail();
            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "VivoInterstialAd:onAdReady");
                adParam.setStatusLoadSuccess();
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "VivoInterstialAd:onAdClick");
                adParam.onClicked();
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "VivoInterstialAd:onAdClosed");
                adParam.setStatusClosed();
            }
        });
        //开始加载广告
        mVivoInterstialAd.load();
        // The ad is stored as soon as load() is called, before onAdReady, so an open that arrives
        // before the ad is ready still finds it.
        mInterstitialAdMap.put(adParam.getId(), mVivoInterstialAd);
    }

    @Override
    public void openIntersitial(final ADParam adParam) {
        // Only an id that was never loaded gives null and openFail. On success, openSuccess comes
        // later from the listener's onAdShow, not from this method.
        VivoInterstialAd vivoInterstialAd = mInterstitialAdMap.get(adParam.getId());
        if (null != vivoInterstialAd){
            //展示广告
            vivoInterstialAd.showAd();
        }else{
            adParam.openFail();
        }
    }

    @Override
    public void closeIntersitial(final ADParam adParam) {
    }

    /**
     * Uses the system display density, for example 50 dp at density 3.0 gives 150 px.
     */
    public static int dpToPx(final float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sp2px(float spVal)
    {
        // Adding 0.5 before truncating to int rounds to the nearest pixel, for example 7 sp at
        // scaledDensity 1.5 gives 10.5 + 0.5 = 11.
        return (int) (spVal * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        // Reads the default display's metrics through the WindowManager and returns heightPixels;
        // getScreenWidth does the same with widthPixels.
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public void loadBanner(final ADParam adParam) {
        // Builds a full-screen RelativeLayout laid over the activity content through
        // addContentView, holding a wrap-content FrameLayout pinned to the bottom centre, so any
        // banner view added later sits at the bottom of the screen.
        if (null == mBannerAdContainer){
            RelativeLayout layout = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            mBannerAdContainer = new FrameLayout(mActivity);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(mBannerAdContainer,adParams);
            mActivity.addContentView(layout,layoutParams);
        }
        // Reported as loaded without contacting the SDK; the banner itself is requested in
        // openBanner.
        adParam.setStatusLoadSuccess();
    }

    @Override
    public void openBanner(final ADParam adParam) {
        // Clears the old view and destroys the old banner first, so only one banner is ever in the
        // container.
        mBannerAdContainer.removeAllViews();
        if (null != mVivoBanner)
            mVivoBanner.destroy();
        //初始化VivoBannerAd
        mVivoBanner = new VivoBannerAd(mActivity, adParam.getCode(), new IAdListener() {
            // Banner callbacks only log and do not change the ADParam status.
            @Override
            public void onAdShow() {
                Log.i(TAG, "VivoBannerAd:onAdShow");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.i(TAG, "VivoBannerAd:onAdFailed");
            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "VivoBannerAd:onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "VivoBannerAd:onAdClick");
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "VivoBannerAd:onAdClosed");
            }
        });
        //设置是否展示广告x号
        mVivoBanner.setShowClose(true);
        //设置刷新时间
        mVivoBanner.setRefresh(30);
        //获取BannerAd视图, 并添加到自己的广告容器中
        View adView = mVivoBanner.getAdView();
        // getAdView can return null, in which case nothing is added and the container stays empty.
        if (null != adView)
            mBannerAdContainer.addView(adView);
    }

    @Override
    public void closeBanner(final ADParam adParam) {
        // Needs the container from loadBanner; after this the container is empty until the next
        // openBanner.
        mBannerAdContainer.removeAllViews();
        if (null != mVivoBanner)
            mVivoBanner.destroy();
    }

    /**
     * Video and offer wall requests are accepted but do nothing and report no status.
     */
    @Override
    public void loadVideo(final ADParam adParam) { }

    @Override
    public void openVideo(final ADParam adParam) { }

    @Override
    public void closeVideo(final ADParam adParam) { }

    @Override
    public void loadOfferWall(final ADParam adParam) { }

    @Override
    public void openOfferWall(final ADParam adParam) { }
}
