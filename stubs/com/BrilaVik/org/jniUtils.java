/*
 * Stand-in for the game's native library (the game itself is not part of this project). Each call
 * that the Java side makes into the game is kept in order and logged, so a run can read what
 * reached the game.
 */
package com.BrilaVik.org;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class jniUtils {
	private static final String TAG = "jniUtils";
	private static final long mLoadedAt = SystemClock.elapsedRealtime();

	/** What the game was told, oldest first. */
	public static final List<String> told = new ArrayList<String>();

	private static void tell(String what) {
		told.add(what);
		Log.i(TAG, what);
	}

	public static void nativeInitPayIndexPrice(int[] ids, int[] prices) {
		tell("nativeInitPayIndexPrice " + Arrays.toString(ids) + " " + Arrays.toString(prices));
	}

	public static void nativeAddMoreGame() {
		tell("nativeAddMoreGame");
	}

	public static void nativeSetExitGameType(int type) {
		tell("nativeSetExitGameType " + type);
	}

	public static void nativeSetAbout(int type) {
		tell("nativeSetAbout " + type);
	}

	/** Seconds played, counted from when the game library was loaded. */
	public static long nativeGetTotalPlayTime() {
		return (SystemClock.elapsedRealtime() - mLoadedAt) / 1000;
	}

	public static void nativeOrderLog(int payType, String payCode, int price, int code, String retCode) {
		tell("nativeOrderLog " + payType + " " + payCode + " " + price + " " + code + " " + retCode);
	}

	public static void nativeAddCoin(int index) {
		tell("nativeAddCoin " + index);
	}
}
