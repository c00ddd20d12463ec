/*
 * Shows a splash screen whose five indicator images light up one at a time in a loop, then opens
 * Main3Activity after six seconds and finishes. Two background threads drive it: one posts
 * highlight and reset messages every 500 ms, and the other sleeps and then posts a stop message.
 * The handler, created on the main thread, applies every view change and sets the shared isStop
 * flag that ends the animation loop.
 */
package com.example.kong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Menu;
import android.widget.ImageView;

public class ActivityloadMainActivity extends Activity{
	private static final int TYPE_SELECTED = 1;
	private static final int TYPE_NO_SELECTED = 2;
	private static final int TYPE_STOP = 3;
	/**
	 * Must not exceed imgIDs.length, because indices 0 to count - 1 are read from that array.
	 */
	private int count = 5;
	private int[] imgIDs = { R.id.widget0, R.id.widget1, R.id.widget2,
			R.id.widget3, R.id.widget4 };

	/**
	 * Delay in milliseconds before the stop message is posted.
	 */
	private long time = 6000;
	// 控制线程结束的条件
	boolean isStop = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityload_main);

		// Every indicator starts unselected before the animation thread begins.
		for (int id : imgIDs) {
			ImageView imgView = (ImageView) this.findViewById(id);
			imgView.setBackgroundResource(R.drawable.progress_bg_small);
		}

		// 一个线程循环显示进度动画，另一个线程等待后跳转
		IndexThread showThread = new IndexThread();
		InitialThread workingThread = new InitialThread();
		showThread.start();
		workingThread.start();

	}

	class IndexThread extends Thread {
		public IndexThread() {
		}

		@Override
		public void run() {
			// Checked only between full passes of count steps, so a pass already under way
			// finishes its steps.
			while (!isStop) {
				for (int i = 0; i < count; i++) {
					Message msg = new Message();
					msg.what = TYPE_SELECTED;
					msg.arg1 = imgIDs[i];
					myHandler.sendMessage(msg);
					Message msg1 = new Message();
					// For i = 0 the image reset is the last one (index count - 1 = 4), so the
					// highlight wraps around the ring.
					if (i == 0) {
						msg1.what = TYPE_NO_SELECTED;
						msg1.arg1 = imgIDs[count - 1];
						myHandler.sendMessage(msg1);
					} else {
						msg1.what = TYPE_NO_SELECTED;
						msg1.arg1 = imgIDs[i - 1];
						myHandler.sendMessage(msg1);
					}

					SystemClock.sleep(500);
				}
			}
		}

	}

	class InitialThread extends Thread {

		public InitialThread() {
		}

		@Override
		public void run() {
			try {
				Thread.sleep(time);
				Message msg = new Message();
				msg.what = TYPE_STOP;
				myHandler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = TYPE_STOP;
				myHandler.sendMessage(msg);
			}

		}

	}

	public Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			case TYPE_SELECTED: {
				// Views are changed only here, on the handler's thread, because the worker threads
				// must not touch views directly.
				ImageView imgView = (ImageView) ActivityloadMainActivity.this
						.findViewById(msg.arg1);
				imgView.setBackgroundResource(R.drawable.progress_go_small);
				break;
			}
			case TYPE_NO_SELECTED: {
				ImageView imgView = (ImageView) ActivityloadMainActivity.this
						.findViewById(msg.arg1);
				imgView.setBackgroundResource(R.drawable.progress_bg_small);
				break;
			}
			case TYPE_STOP: {
				intent = new Intent(ActivityloadMainActivity.this,
						Main3Activity.class);
				// A splash that the user has already left opens no screen.
				if (!isFinishing()) {
					startActivity(intent);
				}
				isStop = true;
				finish();
				break;
			}
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activityload_main, menu);
		return true;
	}

}
