/*
 * Shows one native ad in a title-less Dialog whose content is built when the dialog is first
 * created. loadInProcess stores the listener and asks the ad client for an ad; the inner
 * AdListener keeps the first result and sets the ready flag. showAD calls show(), which makes the
 * Dialog run onCreate; onCreate sizes a frame from the screen and, by the ad's type, builds either
 * a code-made layout (addView with creatRootLayout) or an inflated one (addView2). Each layout
 * reports exposure, forwards clicks and adds a close image that dismisses the dialog, and the
 * dismiss listener reports onADClosed.
 */
package com.norneVio.VivoNativeAD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.norneVio.Vivo.R;
import com.norneVio.VivoUtils.AutoAdjustSizeTextView;
import com.norneVio.VivoUtils.RoundImageView;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAD;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class NativeDialogView extends Dialog {
    private Context mContext;
    private Activity mActivity;
    private NativeAD mAdClient;
    private NativeResponse mAdData;
    private ImageView mCloseImgView;
    /**
     * Set true by the first successful load; nothing here resets it.
     */
    private boolean mIsReady = false;
    
    private RoundImageView icon;
    private AutoAdjustSizeTextView description;
    private TextView title;
    private LinearLayout titleContanier;
    private FrameLayout frame;
    private LinearLayout rootContanier;
    private ViewGroup rootLayout;
    private ImageView  mWebImgView;
    
    public interface DialogADListener {

        void onADPresent(NativeDialogView view);
        void onADClosed(NativeDialogView view);
        void onADClicked(NativeDialogView view);
        void onADLoaded(NativeDialogView view);
        void onADError(NativeDialogView view, int code, String msg);
    }

    private DialogADListener mListener = null;
    /**
     * Dialog width in pixels, 0 until onCreate computes it; every child size is derived from it.
     */
    private  int width = 0 ;
    /**
     * Scale factors applied to the close image bitmap, set in onCreate.
     */
    private float scaleX = 0;
    private  float scaleY = 0;
    /**
     * The context must be an Activity, because it is cast here.
     * appId is not used.
     */
    public NativeDialogView(Context context, String appId ,String posId) {
        super(context);
        aQuery = new AQuery(context);
        this.mContext = context;
        this.mActivity = (Activity)mContext;

        if (mAdClient == null) {
            mAdClient = new NativeAD(getContext(), posId, new NativeDialogView.AdListener());
        }
        // Dismissal by the close image, by cancleAD or by cancelling the dialog passes through
        // here, so onADClosed is reported from one place.
        setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				  if (mListener != null) {
			            mListener.onADClosed(NativeDialogView.this);
			        }
			}});
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this precedes
        // super.onCreate and addContentView.
        requestFeature();
        super.onCreate(savedInstanceState);
        int screenWidth = getScreenWidth(getContext());
        int screenHeight = getScreenHeight(getContext());
        if (screenWidth < screenHeight) {
            // Portrait: 90% of the width; a 1080 px wide screen gives 1080 / 10 * 9 = 972.
            width = screenWidth / 10 * 9;
            // Integer division happens before the float conversion: 1080 / 350 = 3, so scaleX is
            // 3.0, and a side under 350 px gives 0.
            scaleX = screenWidth / 350;
        } else {
            // Landscape: 80% of the height, e.g. 1080 / 10 * 8 = 864.
            width = screenHeight / 10 * 8;
            scaleX = screenHeight / 350;
        }
        scaleY = scaleX;
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frame = new FrameLayout(getContext());
        frame.setLayoutParams(params);
        frame.setBackgroundColor(Color.WHITE);
        // Dialog runs onCreate once per instance, so if no ad has loaded yet, or the type is
        // neither 1 nor 2, the frame is never added and a later load does not rebuild it.
        if (mAdData != null && mAdData.getAdType() == 1) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            addContentView(frame, frameLayoutParams);
            this.setCanceledOnTouchOutside(false);
            addView();
        } else if (mAdData != null && mAdData.getAdType() == 2) {
            // The type 2 frame is 0.8 times as tall as wide: 972 gives 777 px.
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, (int) (width * 0.8));
            addContentView(frame, frameLayoutParams);
            this.setCanceledOnTouchOutside(false);
            addView2();
        }
        
    } 
    
    private AQuery aQuery;
    /**
     * Builds the type 1 layout in code: a title row with icon and title, a one-line description,
     * then the image area from creatRootLayout, with a close image over the top-right corner.
     */
    private void addView() {
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(width, width);
        frameParams.gravity = Gravity.CENTER;

        rootContanier = new LinearLayout(getContext());
        rootContanier.setOrientation(LinearLayout.VERTICAL);
        rootContanier.setGravity(Gravity.CENTER);
        frame.addView(rootContanier);

        // Title row height is two ninths of the width: 972 / 9 * 2 = 216 px.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 9 * 2);
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        titleContanier = new LinearLayout(getContext());
        titleContanier.setLayoutParams(linearParams);
        titleContanier.setOrientation(LinearLayout.HORIZONTAL);
        titleContanier.setGravity(Gravity.CENTER_VERTICAL);
        titleContanier.setPadding(dpToPx(8), 0, dpToPx(8), 0);

        rootContanier.addView(titleContanier);

        icon = new RoundImageView(getContext());
        // Icon is a fifth of the width, e.g. 194 px square.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(width / 5, width / 5);
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        icon.setLayoutParams(imageParams);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        aQuery.id(icon).image(mAdData.getIconUrl(), false, true);
        titleContanier.addView(icon);

        title = new TextView(getContext());
        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, width / 9 * 2);
        linearParams2.gravity = Gravity.CENTER_VERTICAL;
        title.setLayoutParams(linearParams2);
        title.setPadding(dpToPx(8), 0, 0, 0);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // Four pixels larger than the default TextView size.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getTextSize() + 4);
        title.setTextColor(Color.BLACK);
        title.setSingleLine();
        aQuery.id(title).text(mAdData.getTitle());
        titleContanier.addView(title);

        description = new AutoAdjustSizeTextView(getContext());
        // Description row is one ninth of the width, e.g. 108 px high.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(width, width / 9);
        textParams.gravity = Gravity.CENTER;
        textParams.setMargins(0, 0, 0, dpToPx(8));
        description.setLayoutParams(textParams);
        description.setGravity(Gravity.CENTER_VERTICAL);
        description.setTypeface(Typeface.SANS_SERIF);
        description.setSingleLine();
        description.setTextColor(Color.BLACK);
        description.setPadding(dpToPx(8), 0, dpToPx(8), 0);
        aQuery.id(description).text(mAdData.getDesc());
        rootContanier.addView(description);

        creatRootLayout();
        // rootLayout is built by the call just above; adding it before that call would add null.
        rootContanier.addView(rootLayout);
        // Exposure is reported on the whole container after all parts are in place.
        mAdData.onExposured(rootContanier);

        // The whole container is the click target; the listener hears first, then the ad records
        // the click.
        aQuery.id(rootContanier).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onADClicked(NativeDialogView.this);
                }
                mAdData.onClicked(view);
            }
        });

        mCloseImgView = new ImageView(mContext);

        FrameLayout.LayoutParams closeImgViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        closeImgViewParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mCloseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeDialogView.this.dismiss();
            }
        });
        
        // The close image comes from the bnclose.png asset; if it is missing or undecodable the
        // ImageView stays empty but is still added.
        Bitmap defaultIcon = null;
        AssetManager am = getContext().getResources().getAssets();
        try {
            InputStream is = am.open("bnclose.png");
            defaultIcon = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (defaultIcon != null) {
            Matrix matrix = new Matrix();
            // Scales the asset bitmap by the screen factor, e.g. 3.0 triples both sides.
            matrix.postScale(scaleX, scaleY); 
            Bitmap resizeBitmap = Bitmap.createBitmap(defaultIcon, 0, 0, defaultIcon.getWidth(), defaultIcon.getHeight(), matrix, true);

            mCloseImgView.setImageBitmap(resizeBitmap);
        }
        // Added to the frame after the container, so it is drawn on top at the top-right corner.
        frame.addView(mCloseImgView, closeImgViewParams);
    }

    /**
     * Builds the ad image area: a full-width image whose height follows the loaded bitmap, plus an
     * overlaid logo.
     */
    private void creatRootLayout() {
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);

        rootLayout = new FrameLayout(getContext());
        rootLayout.setLayoutParams(rootLayoutParams);

        mWebImgView = new ImageView(mContext);
        mWebImgView.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        // The ImageView stretches the bitmap to its bounds; the height set in onLoaded keeps that
        // stretch proportional.
        mWebImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        rootLayout.addView(mWebImgView);

        new NormalLoadPictrue().getPicture(mAdData.getImgUrl(), new NormalLoadPictrue.PicLoadListener(){

			@Override
			public void onLoaded(Bitmap bitmap) {
				 // keep the image's aspect ratio at the dialog width
				 float ratio = 	(float)bitmap.getHeight()/bitmap.getWidth();	
				 Log.d("VivoNativeAgent","ratio ="+ratio);	
				 Log.d("VivoNativeAgent","bitmap.getHeight ="+bitmap.getHeight());		
				 Log.d("VivoNativeAgent","bitmap.getWidth ="+bitmap.getWidth());	
				 mWebImgView.setImageBitmap(bitmap);
				 Log.d("VivoNativeAgent","mWebImgView.getLayoutParams().width"+mWebImgView.getLayoutParams().width);	
		         Log.d("VivoNativeAgent","mWebImgView.getLayoutParams().height"+mWebImgView.getLayoutParams().height);	
		         ViewGroup.LayoutParams params = mWebImgView.getLayoutParams();
		         params.width = width;
		         // A 1200 x 628 image gives ratio 0.5233, so at width 972 the height becomes 508
		         // px.
		         params.height =(int) (ratio * width);
		         mWebImgView.setLayoutParams(params);
		         Log.d("VivoNativeAgent","mWebImgView.getLayoutParams().width"+mWebImgView.getLayoutParams().width);	
		         Log.d("VivoNativeAgent","mWebImgView.getLayoutParams().height"+mWebImgView.getLayoutParams().height);	
			}
        	
        });
       
        FrameLayout.LayoutParams logoImgViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Added after the ad image, so the 25 x 13 dp logo overlays its bottom-left corner.
        ImageView  logoView = new ImageView(mContext);
        logoView.setImageResource(mContext.getResources().getIdentifier("guanggao_logo", "drawable", mContext.getPackageName()));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(25), dpToPx(13));
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setLayoutParams(params);
        rootLayout.addView(logoView);
    }
    
    /**
     * Builds the type 2 layout from an inflated resource: icon picture, title and description,
     * with a scaled close image in the top-right corner.
     */
    private void addView2() {
    	Log.d("VivoNativeAgent", "NativeDialogView addView");
    	
    	// Uses the compiled R ids here, whereas the other layouts look resources up by name.
    	RelativeLayout view = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.resource_common_dialog, null);
    	frame.addView(view);
    	
    	final ImageView picView = view.findViewById(R.id.img_pic);
		final TextView descView = view.findViewById(R.id.tv_desc);
		final TextView titleView = view.findViewById(R.id.tv_title);
		
		 Log.d("VivoNativeAgent", "NativeDialogView addView 2");

	     ViewGroup.LayoutParams params = picView.getLayoutParams();
	     // Picture is 30% of the dialog width, e.g. 0.3 * 972 = 291 px square.
	     params.width = (int) (width * 0.3);
	     params.height =(int) (width * 0.3);
	     picView.setLayoutParams(params);
		
		new NormalLoadPictrue().getPicture(mAdData.getIconUrl(), new NormalLoadPictrue.PicLoadListener(){

			@Override
			public void onLoaded(Bitmap bitmap) {
				picView.setImageBitmap(bitmap);
			}
		});

     	 // Null texts are replaced by empty strings.
     	 descView.setText(mAdData.getDesc()!=null? mAdData.getDesc() : "");
	     titleView.setText(mAdData.getTitle()!=null?mAdData.getTitle() : "");
		   
		// Exposure is reported on the inflated root before the click and close handlers are
		// attached.
		mAdData.onExposured(view);
	
	    view.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			if (mListener != null) {
                mListener.onADClicked(NativeDialogView.this);
            }
            mAdData.onClicked(view);
		}});
        
		 Log.d("VivoNativeAgent", "NativeDialogView addView 3");

        mCloseImgView = new ImageView(mContext);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mCloseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeDialogView.this.dismiss();
            }
        });
        
        Bitmap defaultIcon = null;
    	AssetManager am = getContext().getResources().getAssets();
        try {
            InputStream is = am.open("bnclose.png");
            defaultIcon = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (defaultIcon != null) {
            Matrix matrix = new Matrix();
            // The close bitmap here is 90% of the screen factor, e.g. 3.0 becomes 2.7.
            matrix.postScale((float)(scaleX * 0.9), (float)(scaleY * 0.9)); 
            Bitmap resizeBitmap = Bitmap.createBitmap(defaultIcon, 0, 0, defaultIcon.getWidth(), defaultIcon.getHeight(), matrix, true);

            mCloseImgView.setImageBitmap(resizeBitmap);
        }

        // Added last, so it sits on top of the inflated children.
        view.addView(mCloseImgView, closeParams);
        
        Log.d("VivoNativeAgent", "NativeDialogView addView 4");
    }

    /**
     * The listener has to be set before the load finishes so that onADLoaded reaches it.
     */
    public void loadInProcess(DialogADListener listener) {
        this.mListener = listener;
        if (mAdClient != null) {
            mAdClient.loadAd();
        }
        Log.d("VivoNativeAgent", "loadAD");
    }


    /**
     * The first show() triggers onCreate, so the ad must already be loaded; onADPresent fires even
     * if no content was built.
     */
    public void showAD() {
        Log.d("VivoNativeAgent", "showAD");
        show();
        if (mListener != null) {
            mListener.onADPresent(NativeDialogView.this);
        }
        Log.d("VivoNativeAgent", "showAD end");
    }
    
    
    /**
     * The dismiss listener set in the constructor then reports onADClosed.
     */
    public void cancleAD() {
    	 dismiss();
    }
    
    /**
     * True once an ad has loaded.
     */
    public boolean isReady() {
        return mIsReady;
    }

    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void requestFeature() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Uses the system density rather than the dialog's context: 8 dp at density 3.0 gives 24 px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Full display height in pixels from the default display metrics.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Full display width in pixels, read the same way as the height.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    
    class AdListener implements NativeAdListener {
        @Override
        public void onADLoaded(List<NativeResponse> data) {
            Log.d("VivoNativeAgent", "onSuccess");
            // Only the first ad is kept; an empty list would throw here.
            mAdData = data.get(0);
            Log.d("VivoNativeAgent", "onSuccess adData.getImgUrl():" + mAdData.getImgUrl());
            mIsReady = true;
            if (mListener != null) {
                mListener.onADLoaded(NativeDialogView.this);
            }
        }

        @Override
        public void onNoAD(AdError error) {
            Log.d("VivoNativeAgent", "onFailed: " + error.getErrorMsg());
            if (mListener != null) {
                // The code is always 0; only the message carries the reason.
                mListener.onADError(NativeDialogView.this, 0, error.getErrorMsg());
            }
        }
    } 
}
