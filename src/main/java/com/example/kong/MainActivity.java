/*
 * Sends SMS commands to one remote number and mirrors that number's status replies in this
 * screen's toggles. The number is read from a private file into a text view, and every send goes
 * through a confirmation dialog and then faxin and smsc. A ContentObserver on the SMS provider
 * watches for new messages from that number containing "输出". Such a message is saved to the status
 * file and parsed by chagezhtai at fixed character positions. zhtainow builds a string in that
 * same layout from the toggles, so the two methods must change together.
 */
package com.example.kong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.db.helper.ActivityUtils;
import com.db.helper.FilesUtil;
import com.helper.HomeKeyEventBroadCastReceiver;
import com.pei.util.SmsContent;
import com.pei.util.SmsInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One screen with four output switches (s1–s4), four diaochang toggles, reply and jiyi toggles,
 * read-only sr indicators and four timer rows. The static kg flag decides whether stopping this
 * screen jumps to Main3Activity.
 */
public class MainActivity extends Activity {

	private Button shezhibuttonj, tongbubuttonj, fuwubuttonj, exitbj,
			dingshi1bj, dingshi2bj, dingshi3bj, dingshi4bj;
	private EditText dingshi1ej, dingshi2ej, dingshi3ej, dingshi4ej;
	private ListView listview;
	private ToggleButton s1kaiguanj, s2kaiguanj, s3kaiguanj, s4kaiguanj,
			diaochang1j, diaochang2j, diaochang3j, diaochang4j, fujiaoj,
			huihu1j, jiyi1bj, sr1tj, sr2tj, sr3tj, sr4tj, dingshi1tj,
			dingshi2tj, dingshi3tj, dingshi4tj;
	private Resources res;
	private TextView konghaot1j;
	private Button allguanj, allkaij, facdj;
	/**
	 * smsstr holds the body of the newest inbox message seen by the observer. kg is "1" while this
	 * screen is started; onStop reads it.
	 */
	public static String smsstr = "", kg = "";
	/**
	 * filename and zhtainame are file names taken from string resources in onCreate. zhtaistr is
	 * the status string loaded at startup.
	 */
	private String filename, zhtainame, zhtaistr = "";
	public String tel = "", photoNo = "";
	private Cursor cursor = null;
	private List<SmsInfo> infos;
	public String i = "", ci = "0";
	private ContentObserver co;
	private BroadcastReceiver mHomeKeyEventReceiver;

	private static Boolean isExit = false;
	private static Boolean hasTask = false;

	Timer tExit = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};

	/**
	 * Stopping the screen while kg is "1" opens Main3Activity and finishes this one. The buttons
	 * that move to other screens set kg to "0" first, so leaving through them skips this jump.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (kg.equals("1")) {
			Intent intent = new Intent();
			intent.setClass(this, Main3Activity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			kg = "0";
			startActivity(intent);
			finish();
		}

	}

	// A closed screen stops watching the inbox and the home key.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(co);
		unregisterReceiver(mHomeKeyEventReceiver);
	}

	/**
	 * Shared by the back key and the exit button. The positive button ends the whole process with
	 * System.exit, and any other button just closes the dialog.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序
				kg = "0";
				System.exit(0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The back key only opens the exit confirmation dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			isExit.setTitle(getString(R.string.tishi));
			// 设置对话框内容
			isExit.setMessage(getString(R.string.ifexitstr));
			// 添加选择按钮并注册监听
			isExit.setButton(getString(R.string.quding), listener);
			isExit.setButton2(getString(R.string.quxiao), listener);
			// 显示对话框
			isExit.show();
		}
		// Returns false for every key, including back, so no key is reported as handled.
		return false;
	}

	/**
	 * Binds every view before any status work, because readzhtai and chagezhtai read and set the
	 * toggles directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		filename = getString(R.string.kongfilename);
		zhtainame = getString(R.string.zhtai);

		shezhibuttonj = (Button) findViewById(R.id.shezhibutton);
		shezhibuttonj.setOnClickListener(new MyOnClickListener());

		tongbubuttonj = (Button) findViewById(R.id.tongbubutton);
		tongbubuttonj.setOnClickListener(new MyOnClickListener());

		fuwubuttonj = (Button) findViewById(R.id.fuwubutton);
		fuwubuttonj.setOnClickListener(new MyOnClickListener());

		exitbj = (Button) findViewById(R.id.exitb);
		exitbj.setOnClickListener(new MyOnClickListener());

		facdj = (Button) findViewById(R.id.facd);
		facdj.setOnClickListener(new MyOnClickListener());

		konghaot1j = (TextView) findViewById(R.id.konghaot1);
		// Fills the number view from the file before tel is copied from it below.
		readkonghao();

		// res must be set before readzhtai, since zhtainow and the dialogs look up strings through
		// it.
		res = getResources();

		s1kaiguanj = (ToggleButton) findViewById(R.id.s1kaiguan);
		s1kaiguanj.setOnClickListener(new MyOnClickListener());

		s2kaiguanj = (ToggleButton) findViewById(R.id.s2kaiguan);
		s2kaiguanj.setOnClickListener(new MyOnClickListener());

		s3kaiguanj = (ToggleButton) findViewById(R.id.s3kaiguan);
		s3kaiguanj.setOnClickListener(new MyOnClickListener());

		s4kaiguanj = (ToggleButton) findViewById(R.id.s4kaiguan);
		s4kaiguanj.setOnClickListener(new MyOnClickListener());

		huihu1j = (ToggleButton) findViewById(R.id.huihu1);
		huihu1j.setOnClickListener(new MyOnClickListener());

		jiyi1bj = (ToggleButton) findViewById(R.id.jiyi1b);
		jiyi1bj.setOnClickListener(new MyOnClickListener());

		diaochang1j = (ToggleButton) findViewById(R.id.diaochang1);
		diaochang1j.setOnClickListener(new MyOnClickListener());

		diaochang2j = (ToggleButton) findViewById(R.id.diaochang2);
		diaochang2j.setOnClickListener(new MyOnClickListener());

		diaochang3j = (ToggleButton) findViewById(R.id.diaochang3);
		diaochang3j.setOnClickListener(new MyOnClickListener());

		diaochang4j = (ToggleButton) findViewById(R.id.diaochang4);
		diaochang4j.setOnClickListener(new MyOnClickListener());

		fujiaoj = (ToggleButton) findViewById(R.id.fujiao);
		fujiaoj.setOnClickListener(new MyOnClickListener());

		dingshi1bj = (Button) findViewById(R.id.dingshi1b);
		dingshi1bj.setOnClickListener(new MyOnClickListener());

		dingshi2bj = (Button) findViewById(R.id.dingshi2b);
		dingshi2bj.setOnClickListener(new MyOnClickListener());

		dingshi3bj = (Button) findViewById(R.id.dingshi3b);
		dingshi3bj.setOnClickListener(new MyOnClickListener());

		dingshi4bj = (Button) findViewById(R.id.dingshi4b);
		dingshi4bj.setOnClickListener(new MyOnClickListener());

		allkaij = (Button) findViewById(R.id.allkai);
		allkaij.setOnClickListener(new MyOnClickListener());

		allguanj = (Button) findViewById(R.id.allguan);
		allguanj.setOnClickListener(new MyOnClickListener());

		dingshi1ej = (EditText) findViewById(R.id.dingshi1e);
		dingshi2ej = (EditText) findViewById(R.id.dingshi2e);
		dingshi3ej = (EditText) findViewById(R.id.dingshi3e);
		dingshi4ej = (EditText) findViewById(R.id.dingshi4e);

		dingshi1tj = (ToggleButton) findViewById(R.id.dingshi1t);
		dingshi2tj = (ToggleButton) findViewById(R.id.dingshi2t);
		dingshi3tj = (ToggleButton) findViewById(R.id.dingshi3t);
		dingshi4tj = (ToggleButton) findViewById(R.id.dingshi4t);
		sr1tj = (ToggleButton) findViewById(R.id.sr1t);
		sr2tj = (ToggleButton) findViewById(R.id.sr2t);
		sr3tj = (ToggleButton) findViewById(R.id.sr3t);
		sr4tj = (ToggleButton) findViewById(R.id.sr4t);

		// The sr indicators only show state parsed from status messages; the user cannot flip
		// them.
		sr1tj.setClickable(false);
		sr2tj.setClickable(false);
		sr3tj.setClickable(false);
		sr4tj.setClickable(false);

		// tel is captured once here. It is given to the observer and used by the call button, so a
		// number changed later in the file is not seen through tel.
		tel = konghaot1j.getText().toString();

		co = new SmsReceiver(new Handler(), this, tel);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, co);

		// readzhtai never returns an empty string (it falls back to zhtainow), so the toggles are
		// always set from some status here.
		zhtaistr = readzhtai();
		if (!zhtaistr.equals("")) {
			chagezhtai(zhtaistr);
		}
		
		// 注册home键监听
		mHomeKeyEventReceiver = new HomeKeyEventBroadCastReceiver();
		// The receiver listens for ACTION_CLOSE_SYSTEM_DIALOGS, which the system broadcasts when
		// the home key is pressed. onDestroy unregisters it.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(  
        Intent.ACTION_CLOSE_SYSTEM_DIALOGS));  
		
	}

	/**
	 * Re-reads the number file each time the screen becomes visible. faxin reads the number from
	 * this view, so sends use the file's latest content. Setting kg to "1" arms the onStop
	 * redirect.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		readkonghao();
		diaochang1j.requestFocus();
		kg = "1";
	}

	/**
	 * Reacts to SMS provider changes by checking the first inbox entry from SmsContent. Hao starts
	 * as the number given at construction.
	 */
	public class SmsReceiver extends ContentObserver {

		private Activity activity; // 引用activity
		private String Hao;

		public SmsReceiver(Handler handler, Activity activity, String hao) {
			super(handler);
			this.activity = activity;
			Hao = hao;
		}

		private List<SmsInfo> infos;

		/**
		 * Every provider change re-queries the inbox, so the same newest message can be processed
		 * again. Each pass rewrites the status file with the same text.
		 */
		@Override
		public void onChange(boolean selfChange) {

			super.onChange(selfChange);

			Uri uri = Uri.parse("content://sms/inbox");
			SmsContent sc = new SmsContent(MainActivity.this, uri, "");
			infos = sc.getSmsInfo();
			// A change such as a sent message leaves an empty inbox with nothing to read.
			if (infos.isEmpty()) {
				return;
			}
			// 要进行的操作，读取短信！
			photoNo = infos.get(0).getPhoneNumber();
			smsstr = infos.get(0).getSmsbody();

			// If the number was empty when the screen was created, the file is read on the first
			// change, and the result is kept for later changes.
			if (Hao.equals("")) {
				Hao = readkonghao2();
			}

			// Only a message from the saved number counts, with a leading "+86" removed first.
			// Example: "+8613800000000" matches a saved "13800000000". Its body must also contain
			// "输出".
			if ((photoNo.replace("+86", "").equals(Hao))
					&& (smsstr.indexOf("输出") != -1)) {
				// The status is written before it is applied, so the next onCreate restores it
				// from the file even if this screen is gone.
				writezhtai(smsstr);
				chagezhtai(smsstr);
			}
		}

	}

	// 获取收件箱短信内容
	public String getSmsbody(String hao) {
		Uri uri;
		String smsbodystr = "";
		// Any failure, such as an empty inbox making get(0) throw, is swallowed and gives "".
		// readzhtai relies on that "" to fall back. The hao argument is not used; the filter
		// passed is tel.
		try {
			uri = Uri.parse("content://sms/inbox");
			SmsContent sc = new SmsContent(this, uri, tel);
			infos = sc.getSmsInfo();
			smsbodystr = infos.get(0).getSmsbody();
		} catch (Exception e) {
		}
		return smsbodystr;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Routes every button and toggle tap by view id. A ToggleButton has already flipped its
	 * checked state when onClick runs.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		/**
		 * The intent is only used by the two navigation cases.
		 */
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {

			case R.id.s1kaiguan:
				// isChecked reports the new state after the tap. Checked sends the "on" command
				// with zt "1", and unchecked sends the "off" command with zt "0", so cancelling
				// can undo the flip.
				if (s1kaiguanj.isChecked()) {
					showDialogt(MainActivity.this, s1kaiguanj, "1",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.s1kai),
							res.getString(R.string.s1kai));
				} else {
					showDialogt(MainActivity.this, s1kaiguanj, "0",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.s1guan),
							res.getString(R.string.s1guan));
				}

				break;

			case R.id.s2kaiguan:
				if (s2kaiguanj.isChecked()) {
					showDialogt(MainActivity.this, s2kaiguanj, "1",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.s2kai),
							res.getString(R.string.s2kai));
				} else {
					showDialogt(MainActivity.this, s2kaiguanj, "0",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.s2guan),
							res.getString(R.string.s2guan));
				}

				break;

			case R.id.s3kaiguan:
				if (s3kaiguanj.isChecked()) {
					showDialogt(MainActivity.this, s3kaiguanj, "1",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.s3kai),
							res.getString(R.string.s3kai));
				} else {
					showDialogt(MainActivity.this, s3kaiguanj, "0",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.s3guan),
							res.getString(R.string.s3guan));
				}

				break;

			case R.id.s4kaiguan:
				if (s4kaiguanj.isChecked()) {
					showDialogt(MainActivity.this, s4kaiguanj, "1",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.s4kai),
							res.getString(R.string.s4kai));
				} else {
					showDialogt(MainActivity.this, s4kaiguanj, "0",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.s4guan),
							res.getString(R.string.s4guan));
				}

				break;

			// These taps only flip the toggle. The combined command built from all four is sent
			// with the facd button.
			case R.id.diaochang1:
				diangzhuangfa(diaochang1j);
				break;

			case R.id.diaochang2:
				diangzhuangfa(diaochang2j);
				break;

			case R.id.diaochang3:
				diangzhuangfa(diaochang3j);
				break;

			case R.id.diaochang4:
				diangzhuangfa(diaochang4j);
				break;

			// kg is cleared before leaving so onStop does not also open Main3Activity.
			case R.id.shezhibutton:
				intent.setClass(MainActivity.this, Main2Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				kg = "0";
				startActivity(intent);
				finish();
				break;

			case R.id.exitb:
				AlertDialog isExit = new AlertDialog.Builder(MainActivity.this)
						.create();
				isExit.setTitle(res.getString(R.string.tishi));
				isExit.setMessage(res.getString(R.string.ifexitstr));
				isExit.setButton(res.getString(R.string.quding), listener);
				isExit.setButton2(res.getString(R.string.quxiao), listener);
				isExit.show();
				break;

			case R.id.huihu1:
				if (huihu1j.isChecked()) {
					showDialogt(MainActivity.this, huihu1j, "1",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.huihukai),
							res.getString(R.string.huihukai));
				} else {
					showDialogt(MainActivity.this, huihu1j, "0",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.huihuguan),
							res.getString(R.string.huihuguan));
				}
				break;

			case R.id.jiyi1b:
				if (jiyi1bj.isChecked()) {
					showDialogt(MainActivity.this, jiyi1bj, "1",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.jiyikai),
							res.getString(R.string.jiyikai));
				} else {
					showDialogt(MainActivity.this, jiyi1bj, "0",
							res.getString(R.string.quding),
							res.getString(R.string.quxiao),
							res.getString(R.string.fashongif),
							res.getString(R.string.jiyiguan),
							res.getString(R.string.jiyiguan));
				}

				break;

			// The toggles are set only after the user confirms, inside showDialogall.
			case R.id.allkai:
				showDialogall(MainActivity.this, res.getString(R.string.quding),
						res.getString(R.string.quxiao),
						res.getString(R.string.fashongif),
						res.getString(R.string.scqkai),
						res.getString(R.string.scqkai));

				break;

			case R.id.allguan:
				showDialogall(MainActivity.this, res.getString(R.string.quding),
						res.getString(R.string.quxiao),
						res.getString(R.string.fashongif),
						res.getString(R.string.scqguan),
						res.getString(R.string.scqguan));
				break;

			// Each timer button passes its own field's text and row number, so dingshifa can pick
			// the matching unit toggle.
			case R.id.dingshi1b:
				dingshifa(dingshi1ej.getText().toString(), 1);
				break;

			case R.id.dingshi2b:
				dingshifa(dingshi2ej.getText().toString(), 2);
				break;

			case R.id.dingshi3b:
				dingshifa(dingshi3ej.getText().toString(), 3);
				break;

			case R.id.dingshi4b:
				dingshifa(dingshi4ej.getText().toString(), 4);
				break;

			// Asks to send the chakan query; the reply arrives through SmsReceiver.
			case R.id.tongbubutton:
				chakan();
				break;

			case R.id.fuwubutton:
				intent.setClass(MainActivity.this, MainhelpActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				kg = "0";
				startActivity(intent);
				finish();
				break;

			// Dials tel directly with ACTION_CALL, which needs the CALL_PHONE permission.
			// Unchecking does nothing, and after a call the toggle is forced to stay checked.
			case R.id.fujiao:
				if (fujiaoj.isChecked()) {
					Intent callIntent = new Intent();
					callIntent.setAction(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + tel));
					startActivity(callIntent);
					fujiaoj.setChecked(true);
				}
				break;
			// Sends one command holding the states of all four diaochang toggles.
			case R.id.facd:
				diangzhuangfaSms();
				break;
			default:
				break;
			}
		}

	}

	// 发送查看命令
	public void chakan() {
		// The dialog shows the genxin text, and confirming sends the chakan string as the SMS.
		showDialog2(MainActivity.this, res.getString(R.string.quding),
				res.getString(R.string.quxiao), res.getString(R.string.tishi),
				res.getString(R.string.genxin), res.getString(R.string.chakan));
	}

	// 定时器输入补成两位
	public String dingshitext(EditText ss) {
		// Pads the field to two characters. "" becomes "00", "5" becomes "05", and "12" or
		// anything longer is left as typed. The two-character result is what chagezhtai reads at
		// indices 44–45.
		String dingshistr = "";
		dingshistr = ss.getText().toString();
		if (dingshistr.equals("")) {
			dingshistr = "00";
		} else if (dingshistr.length() == 1) {
			dingshistr = "0" + dingshistr;
		}
		return dingshistr;
	}

	// 时间，分钟转换
	public String shiorfen(ToggleButton toggle) {
		// Checked means the shitime unit and unchecked means fentime. The first assignment is
		// always overwritten.
		String shiorfenstr;
		shiorfenstr = res.getString(R.string.fentime);
		if (toggle.isChecked()) {
			shiorfenstr = res.getString(R.string.shitime);

		} else {
			shiorfenstr = res.getString(R.string.fentime);
		}
		return shiorfenstr;
	}

	// 定时器功能
	public void dingshifa(String input, int index) {
		// Only the emptiness of input is checked. The text is then read again from the row's
		// EditText, so the two must match. Example: row 2, text "5", unit unchecked gives dingshi
		// + "2-05" + fentime.
		if (input.toString().equals("")) {
			ActivityUtils utilsobj = new ActivityUtils();
			utilsobj.showDialog(MainActivity.this,
					res.getString(R.string.quding),
					res.getString(R.string.tishi),
					res.getString(R.string.pleaseinputtimetext));
		} else {
			String content = "";
			// An index outside 1–4 leaves content empty, and the dialog would then send an empty
			// message.
			switch (index) {
			case 1:
				content = res.getString(R.string.dingshi);
				content = content + "1-" + dingshitext(dingshi1ej)
						+ shiorfen(dingshi1tj);
				break;
			case 2:
				content = res.getString(R.string.dingshi);
				content = content + "2-" + dingshitext(dingshi2ej)
						+ shiorfen(dingshi2tj);
				break;
			case 3:
				content = res.getString(R.string.dingshi);
				content = content + "3-" + dingshitext(dingshi3ej)
						+ shiorfen(dingshi3tj);
				break;
			case 4:
				content = res.getString(R.string.dingshi);
				content = content + "4-" + dingshitext(dingshi4ej)
						+ shiorfen(dingshi4tj);
				break;
			default:
				break;
			}
			showDialog2(MainActivity.this, res.getString(R.string.quding),
					res.getString(R.string.quxiao),
					res.getString(R.string.fashongif), content, content);
		}
	}

	// 动作命令
	public void diangzhuangfaSms() {
		// Builds dongtai followed by four tokens in order 1–4, one per toggle, each dian1 when
		// checked and chang1 otherwise.
		String zhangstr = res.getString(R.string.dongtai);
		zhangstr = zhangstr + dianchangzhang(diaochang1j)
				+ dianchangzhang(diaochang2j) + dianchangzhang(diaochang3j)
				+ dianchangzhang(diaochang4j);
		try {
			showDialogt1(MainActivity.this, res.getString(R.string.quding),
					res.getString(R.string.quxiao),
					res.getString(R.string.fashongif), zhangstr, zhangstr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void diangzhuangfa(ToggleButton ss) {
	}

	// 动作命令
	public String dianchangzhang(ToggleButton ss) {
		// Same token choice as diangzhuangfaSms uses. The first assignment is always replaced by
		// the if/else.
		String zhangdai = "";
		zhangdai = res.getString(R.string.chang1);
		if (ss.isChecked()) {
			zhangdai = res.getString(R.string.dian1);
		} else {
			zhangdai = res.getString(R.string.chang1);
		}
		return zhangdai;
	}

	// 动作命令
	public String dianchangzhang2(ToggleButton ss) {
		// Same check, but returns "1" or "0" instead of resource tokens.
		String zhangdai = "";
		zhangdai = res.getString(R.string.chang1);
		if (ss.isChecked()) {
			zhangdai = "1";
		} else {
			zhangdai = "0";
		}
		return zhangdai;
	}

	// 确认后发送短信的对话框
	public void showDialog2(Context context, String button1, String button2,
			String title, String message, final String sms) {
		// The message shown and the SMS sent are separate arguments, so the dialog may display
		// text different from what is sent.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button1,
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								faxin(sms.toString());
							}
						}).setNegativeButton(button2, null).create().show();
	}

	// 确认后发送短信并同步输出开关
	public void showDialogall(Context context, String button1, String button2,
			String title, String message, final String sms) {
		// The SMS is sent first, then all four switches are set. They are checked only when sms
		// equals "输出全開" exactly, and every other text unchecks them. smsc writes the status file
		// before the toggles change.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button1,
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								faxin(sms.toString());
								if (sms.toString().equals("输出全开")) {
									s1kaiguanj.setChecked(true);
									s2kaiguanj.setChecked(true);
									s3kaiguanj.setChecked(true);
									s4kaiguanj.setChecked(true);
								} else {
									s1kaiguanj.setChecked(false);
									s2kaiguanj.setChecked(false);
									s3kaiguanj.setChecked(false);
									s4kaiguanj.setChecked(false);
								}
							}
						}).setNegativeButton(button2, null).create().show();
	}

	// 确认后发送短信的对话框
	public void showDialogt1(Context context, String button1, String button2,
			String title, String message, final String sms) {
		// Like showDialog2, but with an explicit no-op cancel listener.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button1,
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								faxin(sms.toString());
							}
						})
				.setNegativeButton(button2,
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}

	// 确认后发送短信，取消时还原开关状态
	public void showDialogt(Context context, final ToggleButton toggle,
			final String zt, String button1, String button2, String title,
			String message, final String sms) {
		// zt records the state the tap produced, so cancel sets the opposite and the toggle
		// returns to its state before the tap. Confirming keeps the new state.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button1,
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								faxin(sms.toString());
							}
						})
				.setNegativeButton(button2,
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								if (zt == "1") {
									toggle.setChecked(false);
								} else {
									toggle.setChecked(true);
								}
							}
						}).create().show();
	}

	// 从文件里读取空号
	private void readkonghao() {
		// A read failure is printed and leaves the view's text unchanged.
		FilesUtil fileobj = new FilesUtil();
		try {
			konghaot1j.setText(fileobj.readFiles(this, filename));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 从文件里读取空号
	private String readkonghao2() {
		// Same file as readkonghao but returns the text, "" on failure, without touching the view.
		String khao = "";
		FilesUtil fileobj = new FilesUtil();
		try {
			khao = fileobj.readFiles(this, filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return khao;
	}

	// 从文件里读取状态
	private String readzhtai() {
		// Fallback order: status file, then the newest inbox body if it contains "输出", then a
		// fresh string from the current toggles. That fresh string is saved so the next start
		// finds the file.
		FilesUtil fileobj = new FilesUtil();
		String rz = "";
		try {
			rz = fileobj.readFiles(this, zhtainame);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 看文件里有没有，没有去读短信
		if (rz.equals("")) {
			rz = getSmsbody(tel);

			// 短信不是状态内容
			if (rz.indexOf("输出") == -1) {
				rz = "";
			}
		}

		// 还是空的，用当前状态新建文件
		if (rz.equals("")) {
			rz = zhtainow();
			writezhtai(rz);
		}
		return rz;
	}

	// 生成当前状态字符串
	private String zhtainow() {
		// The kongzhtai lookup is immediately replaced by the literal "输出:". Each part adds
		// fixed-width pieces: 3 prefix chars, then 2 per switch. Next come the separators "_动态:",
		// "_回复:", "_记忆:" and "_输入:" of 4 chars each, then "_输出2定时" of 6 chars, two timer digits
		// and one unit char, for 47 in total.
		String nowstr = res.getString(R.string.kongzhtai);

		nowstr = "输出:";

		if (s1kaiguanj.isChecked()) {
			nowstr = nowstr + "1开";
		} else {
			nowstr = nowstr + "1关";
		}

		if (s2kaiguanj.isChecked()) {
			nowstr = nowstr + "2开";
		} else {
			nowstr = nowstr + "2关";
		}

		if (s3kaiguanj.isChecked()) {
			nowstr = nowstr + "3开";
		} else {
			nowstr = nowstr + "3关";
		}

		if (s4kaiguanj.isChecked()) {
			nowstr = nowstr + "4开";
		} else {
			nowstr = nowstr + "4关";
		}

		nowstr = nowstr + "_动态:";

		if (diaochang1j.isChecked()) {
			nowstr = nowstr + "1点";
		} else {
			nowstr = nowstr + "1常";
		}

		if (diaochang2j.isChecked()) {
			nowstr = nowstr + "2点";
		} else {
			nowstr = nowstr + "2常";
		}

		if (diaochang3j.isChecked()) {
			nowstr = nowstr + "3点";
		} else {
			nowstr = nowstr + "3常";
		}

		if (diaochang4j.isChecked()) {
			nowstr = nowstr + "4点";
		} else {
			nowstr = nowstr + "4常";
		}

		nowstr = nowstr + "_回复:";

		if (huihu1j.isChecked()) {
			nowstr = nowstr + "开";
		} else {
			nowstr = nowstr + "关";
		}

		nowstr = nowstr + "_记忆:";

		if (jiyi1bj.isChecked()) {
			nowstr = nowstr + "开";
		} else {
			nowstr = nowstr + "关";
		}

		nowstr = nowstr + "_输入:";

		if (sr1tj.isChecked()) {
			nowstr = nowstr + "通";
		} else {
			nowstr = nowstr + "断";
		}

		nowstr = nowstr + "_输出2定时";

		nowstr = nowstr + dingshitext(dingshi2ej);

		nowstr = nowstr + shiorfen(dingshi2tj);

		return nowstr;
	}

	// 设置按钮状态
	private void chagezhtai(String zhutai) {
		// Shorter strings are ignored entirely. The indices follow zhtainow's layout: switch
		// states at 4, 6, 8 and 10, dynamic states at 16, 18, 20 and 22, reply at 27, jiyi at 32,
		// input at 37, timer digits at 44–45 and unit at 46. A character other than "关", "常", "断"
		// or "分" checks the toggle.
		if (!zhutai.equals("") && zhutai.length() >= 47) {
			if (zhutai.substring(4, 5).equals("关")) {
				s1kaiguanj.setChecked(false);
			} else {
				s1kaiguanj.setChecked(true);
			}

			if (zhutai.substring(6, 7).equals("关")) {
				s2kaiguanj.setChecked(false);
			} else {
				s2kaiguanj.setChecked(true);
			}

			if (zhutai.substring(8, 9).equals("关")) {
				s3kaiguanj.setChecked(false);
			} else {
				s3kaiguanj.setChecked(true);
			}

			if (zhutai.substring(10, 11).equals("关")) {
				s4kaiguanj.setChecked(false);
			} else {
				s4kaiguanj.setChecked(true);
			}

			if (zhutai.substring(16, 17).equals("常")) {
				diaochang1j.setChecked(false);
			} else {
				diaochang1j.setChecked(true);
			}

			if (zhutai.substring(18, 19).equals("常")) {
				diaochang2j.setChecked(false);
			} else {
				diaochang2j.setChecked(true);
			}

			if (zhutai.substring(20, 21).equals("常")) {
				diaochang3j.setChecked(false);
			} else {
				diaochang3j.setChecked(true);
			}

			if (zhutai.substring(22, 23).equals("常")) {
				diaochang4j.setChecked(false);
			} else {
				diaochang4j.setChecked(true);
			}

			if (zhutai.substring(27, 28).equals("关")) {
				huihu1j.setChecked(false);
			} else {
				huihu1j.setChecked(true);
			}

			if (zhutai.substring(32, 33).equals("关")) {
				jiyi1bj.setChecked(false);
			} else {
				jiyi1bj.setChecked(true);
			}

			if (zhutai.substring(37, 38).equals("断")) {
				sr1tj.setChecked(false);
			} else {
				sr1tj.setChecked(true);
			}

			dingshi2ej.setText(zhutai.substring(44, 46));

			if (zhutai.substring(46, 47).equals("分")) {
				dingshi2tj.setChecked(false);
			} else {
				dingshi2tj.setChecked(true);
			}
		}
	}

	// 把当前状态写进文件
	private void writezhtai(String zhutai) {
		// An empty status is replaced by the kongzhtai string, so the file never ends up empty
		// from here. MODE_PRIVATE overwrites the previous content.
		if (zhutai.equals("")) {
			zhutai = res.getString(R.string.kongzhtai);
		}

		FilesUtil fileobj = new FilesUtil();

		try {
			fileobj.writeFiles(this, zhtainame, zhutai, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 判断字符串是否为空
	private String ifkong(String konghaostr) {
		// Returns "1" for non-empty text and "0" for empty. A null argument would throw.
		String ss = "0";
		if (!konghaostr.equals("")) {
			ss = "1";
		} else {
			ss = "0";
		}
		return ss;
	}

	// 发送短信
	public void faxin(String smsstr) {
		// The number is read from the view each time, not from tel. An empty number only shows the
		// kongstrplease prompt and nothing is sent.
		if (ifkong(konghaot1j.getText().toString()) != "0") {
			try {
				smsc(konghaot1j.getText().toString(), smsstr);
				// 用这个函数需要加发送短信权限
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ActivityUtils utilsobj = new ActivityUtils();
			utilsobj.showDialog(this, res.getString(R.string.quding),
					res.getString(R.string.tishi),
					res.getString(R.string.kongstrplease));
		}
	}

	// 发送短信
	private void smsc(String phone_number, String sms_content) {
		// The current toggles are saved as the status before sending. A switch tap has already
		// flipped its toggle, so the saved status includes the requested change. The message goes
		// out through the default SmsManager, which needs the SEND_SMS permission, with no sent or
		// delivery callbacks.
		String rz = zhtainow();
		writezhtai(rz);
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phone_number, null, sms_content, null, null);

	}

}
