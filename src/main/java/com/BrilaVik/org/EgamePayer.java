/*
 * Loads fee points from the "feedata_egame.xml" file into FeeInfo, hands their IDs and prices to
 * native code, starts the EgamePay SDK and then sends purchase requests through it. init must run
 * first with an Activity, because pay, viewMoreGames and exitGame cast the stored context to
 * Activity. Each pay call makes a new IAPListener that records the order, and the SDK callback
 * reports to it with codes 0, 1 or 2.
 */
package com.BrilaVik.org;

import android.app.Activity;
import android.content.Context;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.google.extra.FeeInfo;

import java.util.HashMap;
import java.util.Map;

public class EgamePayer {
	/**
	 * Created on the first getInstance call and shared by every caller afterwards.
	 */
	private static EgamePayer mInstance = null;
	private Context mContext = null;
	private IAPListener mIAPListener = null;
	/**
	 * Filled by init; pay looks up fee codes and prices here.
	 */
	private FeeInfo mFeeInfo = new FeeInfo();
	
	public static EgamePayer getInstance() {
		if(mInstance == null) {
			mInstance = new EgamePayer();
		}
		
		return mInstance;
	}
	
	/**
	 * Returns false and skips SDK setup when the XML yields no fee items.
	 */
	public boolean init(Context context) {
		boolean ret = false;
		
		mContext = context;
		// load配置信息
		mFeeInfo.loadXmlFile(context, "feedata_egame.xml");
		int feeNum = mFeeInfo.getFeeNumber();
		if(feeNum > 0) {
			// Parallel arrays: slot i in both holds the same fee item.
			int[] ids = new int[feeNum];
			int[] prices = new int[feeNum];
			FeeInfo.FeeItem feeItem;
			
			for(int i=0; i < feeNum; ++i) {
				feeItem = mFeeInfo.getFeeItemByIndex(i);
				ids[i] = feeItem.getID();
				prices[i] = feeItem.getPrice();
			}
			
			jniUtils.nativeInitPayIndexPrice(ids, prices);
			ret = true;
		} else {
			return ret;
		}
		
		// 初始化游戏信息
		EgamePay.init((Activity)context);
		// 设置渠道是否显示更多游戏
		jniUtils.nativeAddMoreGame();
		// 设置渠道是退出方式
		jniUtils.nativeSetExitGameType(1);
		// 设置渠道关于游戏方式
		jniUtils.nativeSetAbout(1);
		
		return ret;
	}
	
	
	/**
	 * With a negative index the price picks the fee code; otherwise the item with that ID supplies
	 * both code and price, replacing the price argument. For example, pay(t, -1, 600) asks FeeInfo
	 * for the code priced 600. Returns 0 once the request is handed to the SDK, and -1 when no
	 * code is found.
	 */
	public int pay(int payType, int index, int price) {
		int ret = -1;
		String payCode;
		
		if(index < 0) {
			//根据价格获取计费点
			payCode = mFeeInfo.getFeeCodeByPrice(price);
		} else {
			//根据ID获取计费点
			FeeInfo.FeeItem feeItem = mFeeInfo.getFeeItemByID(index);
			price = feeItem.getPrice();
			payCode = feeItem.getCode();
		}
		
		if(payCode.length() > 0) {
			// 请求计费代码
			HashMap<String, String> payParams = new HashMap<String, String>();
			payParams.put("toolsAlias", payCode);
			payParams.put("priority", "sms");
			
			// 记录计费相关数据
			mIAPListener = new IAPListener(mContext);
			// The SDK callbacks below read this field when they fire, so they report to the
			// listener set by the latest pay call.
			mIAPListener.setOrderLog(payType, price, payCode);
			
			EgamePay.pay((Activity)mContext, payParams, new EgamePayListener() {
	
				// billFinish receives 0 for success, 1 for failure and 2 for cancel; on failure
				// the SDK error number is also passed as retCode.
				@Override
				public void paySuccess(Map<String, String> params) {
					// 支付成功
					mIAPListener.billFinish(0,  "", params.get("toolsAlias")+"支付成功", "");
				}
	
				@Override
				public void payFailed(Map<String, String> params, int errorInt) {
					// 支付失败
					mIAPListener.billFinish(1,  "", params.get("toolsAlias")+"支付失败："+errorInt, errorInt+"");
				}
	
				@Override
				public void payCancel(Map<String, String> params) {
					// 取消支付
					mIAPListener.billFinish(2,  "", params.get("toolsAlias")+"支付已取消", "");
				}
			});
			ret = 0;
		}
		
		return ret;
	}
	
	
	/**
	 * Posts to the UI thread so the SDK screen opens there, whichever thread calls this.
	 */
	public void viewMoreGames() {
		// 显示更多游戏
		final Context context = mContext;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EgamePay.moreGame((Activity)context);
			}
		});
	}
	
	public void exitGame() {
		// 退出游戏
		final Context context = mContext;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On a confirmed exit the activity is finished and the process ends; cancel leaves
				// the game running.
				EgamePay.exit((Activity)context , new EgameExitListener() {	
						@Override
						public void cancel() {
							
						}	
						@Override
						public void exit() {
							// 退出游戏
							((Activity)context).finish();
							System.exit(0);	
						}			
				});	
			}
		});
	}
	
}
