/*
 * Serves interstitials and banners through the NativeDialogView and NativeBannerView wrappers and
 * reports SDK events to each ADParam. An interstitial enters the map by ADParam id only once it
 * has loaded and leaves it when it closes, so openIntersitial only shows ads that are ready. For a
 * banner, loadBanner adds a full-screen container once, and openBanner creates a banner and starts
 * loading it. When the load finishes, openNativeBanner moves the latest banner into the container
 * and shows it, unless the ADParam has been closed in the meantime. showingNativeBannerView is the
 * state that openBanner, openNativeBanner and closeBanner share.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.VivoNativeAD.NativeBannerView;
import com.norneVio.VivoNativeAD.NativeDialogView;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.HashMap;

public class VivoNativeAgent extends BaseADAgent {
    public static final String AGENTNAME = "VIVONative";
    public static final String TAG = "VivoNativeAgent";

    /**
     * Set by loadAdSource and passed into every dialog and banner view created later.
     */
    String mAppid = "";
    /**
     * Created lazily by loadBanner; while it is null, openNativeBanner reports openFail.
     */
    private RelativeLayout mBannerAdContainer = null;
    /**
     * The banner from the latest openBanner. openNativeBanner attaches this field, not the banner
     * passed to the callback, so a newer openBanner call changes which banner is attached.
     */
    private NativeBannerView showingNativeBannerView;
    /**
     * Holds only loaded and not yet closed dialogs; an open that comes before onADLoaded finds
     * nothing and fails.
     */
    private HashMap<Integer, NativeDialogView> mIntersitialAdMap = new HashMap<>();

    @Override
    public String getAgentName() { return AGENTNAME; }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam) {
        mAppid = adSourceParam.getAppId();
        // Must follow init, since it uses the activity that super.init stores.
        VivoAdManager.getInstance().init(mActivity, mAppid);
    }

    @Override
    public void loadSplash(final ADParam adParam) {
    }

    @Override
    public void openSplash(final ADParam adParam) {
    }



    @Override
    public void loadIntersitial(final ADParam adParam) {
        // Each load creates a new dialog; it becomes reachable by id only through the onADLoaded
        // callback below.
        final NativeDialogView nativeDialog = new NativeDialogView(mActivity, mAppid, adParam.getCode());
        nativeDialog.loadInProcess(new NativeDialogView.DialogADListener() {
            @Override
            public void onADLoaded(NativeDialogView dialog) {
                Log.i(TAG, "NativeIntersitial:onADLoaded");
                adParam.setStatusLoadSuccess();
                // Stored only after the load succeeds, so a failed load leaves no entry behind.
                mIntersitialAdMap.put(adParam.getId(), nativeDialog);
            }

            @Override
            public void onADError(NativeDialogView dialog, int errorCode, String errorMsg) {
                Log.i(TAG, String.format("NativeIntersitial onADError, error code: %d, error msg: %s", errorCode, errorMsg));
                adParam.setStatusLoadFail();
            }

            @Override
            public void onADPresent(NativeDialogView dialog) {
                Log.i(TAG, "NativeIntersitial:onADPresent");
                adParam.setStatusOpened();
                adParam.openSuccess();

            }

            @Override
            public void onADClosed(NativeDialogView dialog) {
                Log.i(TAG, "NativeIntersitial:onADClosed");
                adParam.setStatusClosed();
                // Removing the entry means a later open with the same id fails until the ad is
                // loaded again.
                mIntersitialAdMap.remove(adParam.getId());
            }

            @Override
            public void onADClicked(NativeDialogView dialog) {
                Log.i(TAG, "NativeIntersitial:onADClicked");
                adParam.onClicked();
            }
        });
    }

    @Override
    public void openIntersitial(final ADParam adParam) {
        NativeDialogView nativeDialogView =  mIntersitialAdMap.get(adParam.getId());
        if (null != nativeDialogView){
            //展示广告
            nativeDialogView.showAD();
            // Opened and openSuccess are reported straight after showAD, without waiting for
            // onADPresent.
            adParam.setStatusOpened();
            adParam.openSuccess();
        }else{
            adParam.openFail();
        }
    }

    @Override
    public void closeIntersitial(final ADParam adParam) {
        // Status does not change here; the dialog's onADClosed callback sets it and removes the
        // map entry.
        NativeDialogView nativeDialogView =  mIntersitialAdMap.get(adParam.getId());
        if (null != nativeDialogView){
            nativeDialogView.cancleAD();
        }
    }

    @Override
    public void loadBanner(final ADParam adParam) {
        if (null == mBannerAdContainer){

            // The full-screen RelativeLayout only positions its children; each banner brings its
            // own bottom-centre layout params.
            mBannerAdContainer = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(mBannerAdContainer,layoutParams);
        }
        adParam.setStatusLoadSuccess();
    }

    @Override
    public void openBanner(final ADParam adParam) {
        // A new banner view is built on every open; its layout params are set before it is
        // attached, so the container places it at the bottom centre.
        NativeBannerView nativeBanner = new NativeBannerView(mActivity, mAppid, adParam.getCode());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nativeBanner.setLayoutParams(layoutParams);
        nativeBanner.loadInProcess(new NativeBannerView.BannerADListener() {
            @Override
            public void onADLoaded(NativeBannerView banner) {
                Log.i(TAG, "NativeBanner:onADLoaded");
                // If closeBanner has already set the status to closed, the loaded banner is not
                // attached or shown.
                if (adParam.getStatus() != ADParam.ADItemStaus_Closed){
                    openNativeBanner(adParam);
                }
            }

            @Override
            public void onADError(NativeBannerView banner, int errorCode, String errorMsg) {
                Log.i(TAG, String.format("NativeBanner onADError, error code: %d, error msg: %s", errorCode, errorMsg));
                // A load error sets load fail only; openFail is not reported.
                adParam.setStatusLoadFail();
            }

            @Override
            public void onADPresent(NativeBannerView banner) {
                Log.i(TAG, "NativeBanner:onADPresent");
                adParam.setStatusOpened();
                adParam.openSuccess();

            }

            @Override
            public void onADClosed(NativeBannerView banner) {
                Log.i(TAG, "NativeBanner:onADClosed");
                adParam.setStatusClosed();
            }

            @Override
            public void onADClicked(NativeBannerView banner) {
                Log.i(TAG, "NativeBanner:onADClicked");
                adParam.onClicked();
            }
        });
        // Assigned after loading starts; openNativeBanner reads this field when the load callback
        // fires.
        showingNativeBannerView =  nativeBanner;
    }

    private void openNativeBanner(final ADParam adParam){
        if (null != mBannerAdContainer && null != showingNativeBannerView){

            // An Android view can have only one parent, and addView throws if the child is still
            // attached, so the banner is detached first.
            ViewGroup parent = (ViewGroup) showingNativeBannerView.getParent();
            if (null != parent){
                parent.removeView(showingNativeBannerView);
            }
            mBannerAdContainer.addView(showingNativeBannerView);
            //加载广告成功后立即展示
            showingNativeBannerView.showAD();
        }else{
            // Reached when loadBanner has not created the container or no banner has been opened.
            adParam.openFail();
        }
    }

    @Override
    public void closeBanner(final ADParam adParam) {
        // Needs a prior openBanner and loadBanner, since neither field is checked for null. The
        // closed status stops a pending onADLoaded from attaching the banner.
        showingNativeBannerView.cancleAD();
        showingNativeBannerView.destroyDrawingCache();
        mBannerAdContainer.removeAllViews();
        adParam.setStatusClosed();
    }

    /**
     * Video and offer wall are not served: these methods do nothing.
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
    public void openOfferWall(final ADParam adParam){ }

    @Override
    public void onDestroy(Activity activity) {
        // No agent-specific cleanup; only the base class handles destruction.
        super.onDestroy(activity);
    }
}
