package com.google.extra;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The fee table, read from an XML file in the assets: one item element per fee point, with its
 * id, price and pay code as attributes.
 */
public class FeeInfo {
	private static final String TAG = "FeeInfo";
	private List<FeeItem> mFeeItems = new ArrayList<FeeItem>();
	
	public static class FeeItem {
		private int mID;
		private int mPrice;
		private String mCode;
		
		FeeItem(int id, int price, String code) {
			mID = id;
			mPrice = price;
			mCode = code;
		}
		
		public int getID() {
			return mID;
		}
		
		public int getPrice() {
			return mPrice;
		}
		
		public String getCode() {
			return mCode;
		}
	}
	
	/**
	 * Replaces the table with the items of the named asset. A missing or broken file is logged and
	 * leaves the items read so far.
	 */
	public void loadXmlFile(Context context, String fileName) {
		mFeeItems.clear();
		try {
			InputStream is = context.getAssets().open(fileName);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if(event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
						mFeeItems.add(new FeeItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
								Integer.parseInt(parser.getAttributeValue(null, "price")),
								parser.getAttributeValue(null, "code")));
					}
				}
			} finally {
				is.close();
			}
		} catch (IOException | XmlPullParserException e) {
			Log.w(TAG, "cannot read " + fileName, e);
		}
	}
	
	public int getFeeNumber() {
		return mFeeItems.size();
	}
	
	public FeeItem getFeeItemByIndex(int index) {
		return mFeeItems.get(index);
	}
	
	public FeeItem getFeeItemByID(int id) {
		for(FeeItem item : mFeeItems) {
			if(item.getID() == id) {
				return item;
			}
		}
		return null;
	}
	
	public String getFeeCodeByPrice(int price) {
		for(FeeItem item : mFeeItems) {
			if(item.getPrice() == price) {
				return item.getCode();
			}
		}
		return "";
	}
}
