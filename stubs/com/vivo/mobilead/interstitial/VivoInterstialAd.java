/*
 * Stand-in for the Vivo ad SDK: an interstitial that shows the title of the position's ad in a
 * plain dialog.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;

public class VivoInterstialAd {
    private final Activity mActivity;
    private final String mPosId;
    private final IAdListener mListener;
    private NativeResponse mAd = null;

    public VivoInterstialAd(Activity activity, String posId, IAdListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void load() {
        mAd = VivoAdManager.find(mPosId);
        VivoAdManager.reportLoad(mAd, mPosId, mListener);
    }

    public void showAd() {
        if (mAd == null) {
            VivoAdManager.reportLoad(null, mPosId, mListener);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(mAd.getTitle()).setMessage(mAd.getDesc())
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onAdClick();
                    }
                })
                .setNegativeButton("关闭", null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mListener.onAdClosed();
            }
        });
        dialog.show();
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
            }
        });
    }
}
