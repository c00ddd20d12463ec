/*
 * Watches close-system-dialogs broadcasts and opens Main3Activity only when the reason extra is
 * "homekey".
 */
package com.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.kong.Main3Activity;

// 按home键时回到密码界面
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& "homekey".equals(intent.getStringExtra("reason"))) {
			Intent intent3 = new Intent(context, Main3Activity.class);
			// A receiver's context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
			// to start a screen from it.
			intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent3);
		}
	}
}
