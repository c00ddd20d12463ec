/*
 * Queries a content URI for the address and body columns, newest first, and turns each row into an
 * SmsInfo; a null cursor gives an empty list.
 */
package com.pei.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

// 读取短信：最新的在前；号码不为空时只读这个号码（带或不带+86）的短信
public class SmsContent {
	private Activity activity;
	private Uri uri;
	private String number;

	public SmsContent(Activity activity, Uri uri, String number) {
		this.activity = activity;
		this.uri = uri;
		this.number = number;
	}

	public List<SmsInfo> getSmsInfo() {
		List<SmsInfo> infos = new ArrayList<SmsInfo>();
		String selection = null;
		String[] args = null;
		// Example: number "13900000000" matches only addresses "13900000000" or "+8613900000000";
		// a null or empty number leaves the query unfiltered.
		if (number != null && !number.equals("")) {
			selection = "address = ? or address = ?";
			args = new String[] { number, "+86" + number };
		}
		// The projection order makes getString(0) the address and getString(1) the body.
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { "address", "body" }, selection, args,
				"date desc");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					infos.add(new SmsInfo(cursor.getString(0), cursor
							.getString(1)));
				}
			} finally {
				cursor.close();
			}
		}
		return infos;
	}
}
