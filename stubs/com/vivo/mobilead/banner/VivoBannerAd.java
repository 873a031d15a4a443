/*
 * Stand-in for the Vivo ad SDK: a banner that shows the title of the position's ad, with a close
 * control when asked for one.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;

public class VivoBannerAd {
    private final Activity mActivity;
    private final IAdListener mListener;
    private final NativeResponse mAd;
    private boolean mShowClose = false;
    private int mRefreshSeconds = 0;
    private LinearLayout mAdView = null;

    public VivoBannerAd(Activity activity, String posId, IAdListener listener) {
        mActivity = activity;
        mListener = listener;
        mAd = VivoAdManager.find(posId);
        VivoAdManager.reportLoad(mAd, posId, listener);
    }

    public void setShowClose(boolean showClose) {
        mShowClose = showClose;
    }

    /**
     * This stub keeps the refresh interval but nothing reads it, so the banner never changes its
     * ad; the SDK reloads the banner at that interval.
     */
    public void setRefresh(int seconds) {
        mRefreshSeconds = seconds;
    }

    /** The banner's view, or null when there is no ad. */
    public View getAdView() {
        if (mAd == null) {
            return null;
        }
        if (mAdView == null) {
            mAdView = new LinearLayout(mActivity);
            mAdView.setBackgroundColor(Color.WHITE);
            TextView title = new TextView(mActivity);
            title.setText(mAd.getTitle());
            title.setTextColor(Color.BLACK);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAdClick();
                }
            });
            mAdView.addView(title);
            if (mShowClose) {
                TextView close = new TextView(mActivity);
                close.setText(" × ");
                close.setTextColor(Color.DKGRAY);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        destroy();
                        mListener.onAdClosed();
                    }
                });
                mAdView.addView(close);
            }
            VivoAdManager.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdShow();
                }
            });
        }
        return mAdView;
    }

    public void destroy() {
        if (mAdView != null && mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        mAdView = null;
    }
}
