package com.BrilaVik.org;

/**
 * The game's Java entry for payment. The game sets the static fields and calls pay; the order it
 * records here is read back by IAPListener when the bill finishes.
 */
public class jniPayer {
	public static String IMSI = "";
	public static int ProjectId = 0;
	public static boolean isYouMiPost = false;

	private static jniPayer mInstance = null;
	private int mPayIndex = -1;
	private int mPayType = -1;
	
	public static jniPayer getInstance() {
		if(mInstance == null) {
			mInstance = new jniPayer();
		}
		
		return mInstance;
	}
	
	public int getPayIndex() {
		return mPayIndex;
	}
	
	public void setPayIndex(int index) {
		mPayIndex = index;
	}
	
	public int getPayType() {
		return mPayType;
	}
	
	public int pay(int payType, int index, int price) {
		mPayType = payType;
		mPayIndex = index;
		return EgamePayer.getInstance().pay(payType, index, price);
	}
	
	public void addCoin(int index) {
		// 通知游戏发放道具
		jniUtils.nativeAddCoin(index);
	}
}
