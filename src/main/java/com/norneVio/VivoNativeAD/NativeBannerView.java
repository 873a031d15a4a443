/*
 * Shows one native ad as a banner row inside a RelativeLayout. The constructor inflates the item
 * layout by resource name and creates the ad client. loadInProcess stores the listener and
 * requests an ad, and the inner listener keeps the first ad returned and fetches its icon. showAD
 * fills the row, reports exposure, makes the view visible and posts the view itself as a Runnable,
 * so that run() requests another ad 30 seconds later; cancleAD notifies the listener and removes
 * that pending request.
 */
package com.norneVio.VivoNativeAD;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAD;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.List;

/**
 * Runnable is implemented so the view itself can be posted to mHandler as the delayed reload task.
 */
public class NativeBannerView extends RelativeLayout implements Runnable{

	private Context mContext;
    private Activity mActivity;
    private NativeAD mAdClient;
    private NativeResponse mAdData;
    /**
     * Filled once in the constructor, then read by the ad callback and by showAD.
     */
    ViewHolder holder = new ViewHolder();
    public  static class ViewHolder {
        public TextView app_name;
        public TextView desc;
        public ImageView icon;
    }

    BannerADListener mListener = null;
    
    /**
     * Bound to the Looper of the thread that builds the view, so run() executes on that thread.
     */
    Handler mHandler = new Handler();

    public NativeBannerView(Context context, String appId ,String posId) {
        super(context);
        Log.d("VivoNativeAgent", "NativeBannerView()");

        this.mContext = context;
        // The context must be an Activity; any other Context throws ClassCastException here and
        // again at the inflate call.
        this.mActivity = (Activity)mContext;

        View layout = ((Activity)context).getLayoutInflater().inflate(
        		      context.getResources().getIdentifier("resource_common_item",
        			  "layout", context.getPackageName()), null);
        addView(layout);
        // Stays hidden until showAD has an ad to display.
        setVisibility(View.INVISIBLE);
        
        holder.app_name = layout.findViewById(context.getResources().getIdentifier("label_app_name", "id" ,context.getPackageName()));
        holder.desc  = layout.findViewById(context.getResources().getIdentifier("app_category_size", "id" ,context.getPackageName()));
        holder.icon = layout.findViewById(context.getResources().getIdentifier("resource_icon", "id" ,context.getPackageName()));
        // Clicks before an ad has loaded are ignored; after that the listener hears first, then
        // the ad response records the click.
        layout.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (mAdData != null) {
                    if (mListener != null) {
                        mListener.onADClicked(NativeBannerView.this);
                    }
                    mAdData.onClicked(v);
                }
        	}
        });
        
        if (mAdClient == null) {
            mAdClient = new NativeAD(getContext(), posId, new NativeBannerView.AdListener());
        }

    }
    
    class AdListener implements NativeAdListener {
        @Override
        public void onADLoaded(List<NativeResponse> data) {
            Log.d("VivoNativeAgent", "onSuccess: " + data.toString());
            // Only the first ad is kept; an empty list would throw here.
            mAdData = data.get(0);
            // The placeholder shows until the icon below has downloaded.
            holder.icon.setImageResource(mContext.getResources().getIdentifier("software_icon_bg", "drawable", mContext.getPackageName()));
            
             new NormalLoadPictrue().getPicture(data.get(0).getIconUrl(), new NormalLoadPictrue.PicLoadListener(){

				@Override
				public void onLoaded(Bitmap bitmap) {
					holder.icon.setImageBitmap(bitmap);
				}
            	
            });
             
             // Fires as soon as the icon request starts, so a listener that calls showAD right
             // away may still show the placeholder icon.
             if (mListener != null) {
                 mListener.onADLoaded(NativeBannerView.this);
             }
        }

        @Override
        public void onNoAD(AdError error) {
            Log.d("VivoNativeAgent", "onFailed: " + error.getErrorMsg());
            if (mListener != null) {
                // The code is always 0; only the message carries the reason.
                mListener.onADError(NativeBannerView.this, 0, error.getErrorMsg());
            }
        }
    } 

	
    
    /**
     * The listener has to be given here, before the load finishes, or the loaded and error
     * callbacks are dropped.
     */
    public void loadInProcess(BannerADListener listener) {
        this.mListener = listener;
        loadAD();
    }
    
    private void loadAD() {
        if (mAdClient != null) {
            mAdClient.loadAd();
        }
        Log.d("VivoNativeAgent", "loadAD");
    }
	
    /**
     * Without a loaded ad this does nothing, not even scheduling a reload.
     */
    public void showAD() {
        Log.d("VivoNativeAgent", "showAD");
        
        if (mAdData != null) {
            
        	mAdData.onExposured(holder.desc);
        	holder.desc.setText(mAdData.getDesc());
	        holder.app_name.setText(mAdData.getTitle());
	        
	        setVisibility(View.VISIBLE);
	        
	        if (mListener != null) {
	            mListener.onADPresent(NativeBannerView.this);
	        }
	        
	        // reload the ad after 30 seconds
	        mHandler.postDelayed(this, 1000 * 30);
        }
    }
    
    
    /**
     * The view is not hidden; the listener is told and every pending reload of this Runnable is
     * removed.
     */
    public void cancleAD() {
        Log.d("VivoNativeAgent", "cancleAD");        
        if (mListener != null) {
            mListener.onADClosed(NativeBannerView.this);
        }
        mHandler.removeCallbacks(this);
    }
    
    public interface BannerADListener {

        void onADPresent(NativeBannerView view);
        void onADClosed(NativeBannerView view);
        void onADClicked(NativeBannerView view);
        void onADLoaded(NativeBannerView view);
        void onADError(NativeBannerView view, int code, String msg);
    }


	@Override
	public void run() {
		loadAD();
	}
}
