/*
 * The help screen: its return button and the back key both call fanhui, which starts MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and then finishes this screen.
 */
package com.example.kong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class MainhelpActivity extends Activity {
	private Button fanhuibj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainhelp);
		fanhuibj = (Button) findViewById(R.id.fanhuib);
		fanhuibj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fanhui();
			}
		});
	}

	// Activity返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fanhui();
		}
		// False is returned for every key, the back key included after fanhui has run, so no key
		// is reported as handled here.
		return false;
	}

	// 回到主界面
	private void fanhui() {
		Intent intent = new Intent();
		intent.setClass(MainhelpActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
