/*
 * Stand-in for the offers service that paid orders are reported to. It keeps and logs each
 * report instead of sending it.
 */
package com.google.extra;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GCOffers {
	private static GCOffers mInstance = null;

	/** The reports, as "price online", oldest first. */
	public final List<String> posted = new ArrayList<String>();

	public static GCOffers getInstance() {
		if(mInstance == null) {
			mInstance = new GCOffers();
		}
		return mInstance;
	}

	public void postPayInfo(int price, long online) {
		posted.add(price + " " + online);
		Log.i("GCOffers", "postPayInfo price=" + price + " online=" + online);
	}
}
