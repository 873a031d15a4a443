/*
 * Wraps the Purchase SDK with a fixed order. init sets the app info and registers this object as
 * the listener. When onInitFinish reports status 100, a background thread fetches the order queue
 * into mQOderList. pay then picks an order by price, records it through an IAPListener and asks
 * the SDK to bill it. onBillingFinish maps the SDK status to codes 0, 1 or 2 and forwards the
 * result to that listener.
 */
package com.BrilaVik.org;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.daemonservice.Util;
import com.google.purchase.OnPurchaseListener;
import com.google.purchase.OrderInfo;
import com.google.purchase.Purchase;

import java.util.HashMap;
import java.util.List;

public class QPayer implements OnPurchaseListener {
	private static final String TAG = "QpayListener";
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";

	private static Context mContext = null;
	private static QPayer mInstance = null;
	
	/**
	 * Adds nothing beyond the default message handling.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Written by the loader thread and read by pay; null until the first load completes.
	 */
	private List<OrderInfo> mQOderList;
	
	private  IAPListener mIAPListener = null;
	
	public static QPayer getInstance() {
		if(mInstance == null) {
			mInstance = new QPayer();
		}
		
		return mInstance;
	}
	
	private void loadQpayOrderQueue() {
		// 在后台线程获取计费点队列
		Log.d("BrilaVik", "getQpayOrderQueueException!");
		new Thread(){
			public void run(){
				try {
					mQOderList = Purchase.getInstance().getOrderQueue(mContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public void init(Context context) {
		mContext = context;
		
		try
		{
			Purchase purchase = Purchase.getInstance();
			purchase.setAppInfo(APPID, APPKEY);
			purchase.init(context, this);
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
		}
	}
	
	
	/**
	 * index is ignored and only price selects the order. Returns 0 once billing is requested.
	 * Returns -1 when no order matches or an exception occurs, which includes the list not yet
	 * being loaded.
	 */
	public int pay(int payType, int index, int price) {
		int ret = -1;
		
		try {
			OrderInfo order = null;
			List<OrderInfo> list = mQOderList;
			// The first match wins; if two orders cost 600, the earlier one in the queue is used.
			for(int i=0; i < list.size(); ++i) {
				OrderInfo tmp = list.get(i);
				if(tmp.getPrice() == price) {
					order = tmp;
					break;
				}
			}
			
			if(order != null) {
				int projectId = Util.gbmcGetProjectId();
				String imsi = Util.gbmcGetActiveImsi();
				
				// 记录计费相关数据
				mIAPListener = new IAPListener(mContext);
				mIAPListener.setOrderLog(payType, price, ""+order.getPaycode());
				
				// 请求计费
				Purchase.getInstance().payOrder(mContext, imsi, projectId+"", order, this);
				ret = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	public void onBillingFinish(int statusCode, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + statusCode);
		// The reason text from getReason becomes the toast message, and the raw status code
		// becomes retCode.
		String result = Purchase.getReason(statusCode);
		
		// 初始化计费结果标记
		int code = 0;
		String data = "";
		
		// Statuses 102, 104 and 1001 count as success and 401 as cancel; any other value is a
		// failure.
		if(statusCode == 102 || statusCode == 104 || statusCode == 1001) {
			//支付成功
			code = 0;
			int payType = jniPayer.getInstance().getPayType(); 
			if(payType == 1) {	//iap计费卸载 并 重新获取新的计费点
				try {
					Purchase.getInstance().deinit(mContext, this);
					// The reload runs in the background and replaces mQOderList only when it
					// finishes, so a pay made just after may still see the old list.
					loadQpayOrderQueue();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} else if(statusCode == 401) {
			//取消计费
			code = 2;
		} else {
			//计费失败
			code = 1;
		}
		
		//监听有回调
		mIAPListener.billFinish(code, data, result, statusCode+"");
	}

	public void onInitFinish(int statusCode) {
		Log.d(TAG, "Init finish, status code = " + statusCode);
		// Any other status leaves the queue unloaded, so pay keeps returning -1.
		if (statusCode == 100) {
			loadQpayOrderQueue();
		}
	}
	
	public void onBeforeApply() {
		
	}
	
	public void onAfterApply() {
	}
	
	public void onBeforeDownload() {
	}
	
	public void onAfterDownload() {
	}
	
	public void onQueryFinish(int arg0, HashMap arg1) {
	}
}
