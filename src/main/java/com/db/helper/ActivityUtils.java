/*
 * Builds and shows an AlertDialog with the given title and message; its one positive button has a
 * null listener, so pressing it only dismisses the dialog.
 */
package com.db.helper;

import android.app.AlertDialog;
import android.content.Context;

public class ActivityUtils {

	/** 显示提示信息：一个按钮，按下关闭 */
	public static void showDialog(Context context, String button,
			String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(button, null);
		builder.create().show();
	}
}
