/*
 * Takes payment results from the payer classes. On success it credits coins through jniPayer. It
 * shows the result text as a toast and reports the recorded order to native code. setOrderLog must
 * come before billFinish. OrderLog then resets the fields to -1, 0 and "", ready for the next
 * order. The context and handler are static, so each new instance replaces the context used by all
 * of them.
 */
package com.BrilaVik.org;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.extra.GCOffers;

public class IAPListener {	
	private static Context mContext = null;
	/**
	 * A no-argument Handler binds to the looper of the thread that loads this class, and toasts
	 * are shown on that thread.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_LONG).show();
		}
	};
	
	public IAPListener(Context context)
	{
		mContext = context;
		// Every construction copies these values into static fields from jniPayer.
		IMSI = jniPayer.IMSI;
		ProjectId = jniPayer.ProjectId + "";
	}

	public void initFinish(String data) {

	}
	
	/**
	 * Whatever the code, the pay index is reset to -1 and the order is reported afterwards.
	 */
	public void billFinish(int code, String data, String msg, String retCode) {
		if(code == 0) {
			// 加金币
			jniPayer.getInstance().addCoin(jniPayer.getInstance().getPayIndex());
			
			// 设置有米计费点
			if(jniPayer.isYouMiPost) {
				long online = jniUtils.nativeGetTotalPlayTime();
				// price here is the value stored earlier by setOrderLog.
				GCOffers.getInstance().postPayInfo(price, online);
			}
		}

		// 提示
		if(msg.length() > 0) {
        	Message message = mHandler.obtainMessage();
        	message.obj = msg;
        	mHandler.sendMessage(message);
		}
		
		// 重置index
		jniPayer.getInstance().setPayIndex(-1);
		
		// 上报，统计支付信息
		OrderLog(code, retCode);
	}
	
	//记录本次支付相关数据
	public void setOrderLog(int payType, int price, String payCode){
		// Takes values only while the fields still hold their sentinels, so a second call before
		// OrderLog keeps the first order.
		if(this.payType == -1 && this.price == 0 && this.payCode == ""){
			this.payType = payType;
			this.price = price;
			this.payCode = payCode;
		}
	}
	
	private void OrderLog(int code, String retCode){
		// Skips reporting when no order was recorded since the last reset.
		if(payType != -1 || price != 0 || payCode != ""){
			if(payCode == null){
				payCode = "";
			}
			jniUtils.nativeOrderLog(payType, payCode, price, code, retCode);
			payType = -1;
			price = 0;
			payCode = "";
		}
	}
	
	public static String IMSI = "";
	public static String ProjectId = "";
	int payType = -1;
	int price = 0;
	String payCode = "";
}
