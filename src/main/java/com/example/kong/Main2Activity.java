/*
 * Settings screen that sends text commands to a control number. The user stores that number, upper
 * and lower temperature limits for two channels, and five user numbers; each value lives in its
 * own private file and is sent as an SMS after a confirmation dialog. onCreate loads the fields
 * from the files and registers a ContentObserver on the SMS provider. When the newest inbox
 * message comes from the control number and contains "主", the observer splits it on underscores,
 * saves the parts to files and shows them in the five fields. The static flag kg marks in-screen
 * navigation, so onStop can tell when to jump to Main3Activity.
 */
package com.example.kong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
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

import com.db.helper.ActivityUtils;
import com.db.helper.FilesUtil;
import com.pei.util.SmsContent;
import com.pei.util.SmsInfo;

import java.util.List;

public class Main2Activity extends Activity {
	/**
	 * Control number as loaded in onCreate; it is passed to the observer.
	 */
	public String tel = "";
	/**
	 * Sender of the newest inbox message, overwritten by the observer on each change.
	 */
	public String photoNo = "";
	private EditText swene1j;
	private EditText xwene1j;
	private EditText swene2j;
	private EditText xwene2j;
	private EditText kongzhihao1j;
	private Button baochen1j;
	private Button fanhuibj;
	private Button exitbj;
	private Button tongbuj;
	private Button w1bj;
	private Button w2bj;
	private Button w11bj;
	private Button w22bj;
	private Button y1bj;
	private Button y2bj;
	private Button y3bj;
	private Button y4bj;
	private Button y5bj;
	private EditText y1ej;
	private EditText y2ej;
	private EditText y3ej;
	private EditText y4ej;
	private EditText y5ej;
	private String smsstr;
	private ListView listview;
	private List<SmsInfo> infos;
	private ProgressDialog progress;
	private String wen1shang;
	private String wen1xia;
	private String wen2shang;
	private String wen2xia;
	private String yuhufile1;
	private String yuhufile2;
	private String yuhufile3;
	private String yuhufile4;
	private String yuhufile5;
	private String filename;
	/**
	 * Static, so it is shared by every instance; onStart sets "1", the back key and the two
	 * navigation buttons set "0", and onStop reads it.
	 */
	public static String kg = "";
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private SmsReceiver co;

	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		// 初始化
		filename = this.getString(R.string.kongfilename);
		yuhufile1 = this.getString(R.string.yuhufile1s);
		yuhufile2 = this.getString(R.string.yuhufile2s);
		yuhufile3 = this.getString(R.string.yuhufile3s);
		yuhufile4 = this.getString(R.string.yuhufile4s);
		yuhufile5 = this.getString(R.string.yuhufile5s);
		wen1shang = this.getString(R.string.wen1shangs);
		wen1xia = this.getString(R.string.wen1xias);
		wen2shang = this.getString(R.string.wen2shangs);
		wen2xia = this.getString(R.string.wen2xias);
		// 按钮监听初始化
		baochen1j = (Button) findViewById(R.id.baochen1);
		baochen1j.setOnClickListener(new MyOnClickListener());
		fanhuibj = (Button) findViewById(R.id.fanhuib);
		fanhuibj.setOnClickListener(new MyOnClickListener());
		exitbj = (Button) findViewById(R.id.exitb);
		exitbj.setOnClickListener(new MyOnClickListener());
		tongbuj = (Button) findViewById(R.id.tongbu);
		tongbuj.setOnClickListener(new MyOnClickListener());
		y1bj = (Button) findViewById(R.id.y1b);
		y1bj.setOnClickListener(new MyOnClickListener());
		y2bj = (Button) findViewById(R.id.y2b);
		y2bj.setOnClickListener(new MyOnClickListener());
		y3bj = (Button) findViewById(R.id.y3b);
		y3bj.setOnClickListener(new MyOnClickListener());
		y4bj = (Button) findViewById(R.id.y4b);
		y4bj.setOnClickListener(new MyOnClickListener());
		y5bj = (Button) findViewById(R.id.y5b);
		y5bj.setOnClickListener(new MyOnClickListener());
		y1ej = (EditText) findViewById(R.id.y1e);
		y2ej = (EditText) findViewById(R.id.y2e);
		y3ej = (EditText) findViewById(R.id.y3e);
		y4ej = (EditText) findViewById(R.id.y4e);
		y5ej = (EditText) findViewById(R.id.y5e);
		// Each field shows its file's content, or "" when the read fails.
		y1ej.setText(readzhuhao(yuhufile1));
		y2ej.setText(readzhuhao(yuhufile2));
		y3ej.setText(readzhuhao(yuhufile3));
		y4ej.setText(readzhuhao(yuhufile4));
		y5ej.setText(readzhuhao(yuhufile5));
		swene1j = (EditText) findViewById(R.id.swene1);
		swene2j = (EditText) findViewById(R.id.swene2);
		xwene1j = (EditText) findViewById(R.id.xwene1);
		xwene2j = (EditText) findViewById(R.id.xwene2);
		w1bj = (Button) findViewById(R.id.w1b);
		w1bj.setOnClickListener(new MyOnClickListener());
		w11bj = (Button) findViewById(R.id.w11b);
		w11bj.setOnClickListener(new MyOnClickListener());
		w2bj = (Button) findViewById(R.id.w2b);
		w2bj.setOnClickListener(new MyOnClickListener());
		w22bj = (Button) findViewById(R.id.w22b);
		w22bj.setOnClickListener(new MyOnClickListener());
		swene1j.setText(readwendu(wen1shang));
		xwene1j.setText(readwendu(wen1xia));
		swene2j.setText(readwendu(wen2shang));
		xwene2j.setText(readwendu(wen2xia));
		kongzhihao1j = (EditText) findViewById(R.id.kongzhihao1);
		res = this.getResources();
		// Must run before tel is read, because it fills the control-number field from its file.
		readkonghao();
		tel = kongzhihao1j.getText().toString();
		// The observer gets the number as loaded now; an empty value is re-read from the file on
		// each change, and baochenkonghao replaces it after a save.
		co = new SmsReceiver(new Handler(), this, tel);
		// Watches all SMS changes, including changes below this address, until onDestroy.
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, co);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main2, menu);
		return true;
	}

	/**
	 * One listener class routes every button by view id: w* buttons build temperature commands and
	 * y* buttons build user-number commands.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.baochen1: {
				baochenkonghao();
				break;
			}
			case R.id.tongbu: {
				chakan();
				break;
			}
			case R.id.exitb: {
				// 启动新的intent
				intent.setClass(Main2Activity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				kg = "0";
				startActivity(intent);
				finish();
				break;
			}
			case R.id.fanhuib: {
				// 启动新的intent
				intent.setClass(Main2Activity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				kg = "0";
				startActivity(intent);
				finish();
				break;
			}
			case R.id.w1b: {
				wenfa(swene1j, swene1j.getText().toString(), res
						.getString(R.string.wen)
						+ res.getString(R.string.shang) + "1", wen1shang);
				break;
			}
			case R.id.w2b: {
				wenfa(swene2j, swene2j.getText().toString(), res
						.getString(R.string.wen)
						+ res.getString(R.string.shang) + "2", wen2shang);
				break;
			}
			case R.id.w11b: {
				wenfa(xwene1j, xwene1j.getText().toString(), res
						.getString(R.string.wen)
						+ res.getString(R.string.xia) + "1", wen1xia);
				break;
			}
			case R.id.w22b: {
				wenfa(xwene2j, xwene2j.getText().toString(), res
						.getString(R.string.wen)
						+ res.getString(R.string.xia) + "2", wen2xia);
				break;
			}
			case R.id.y1b: {
				youfuhao(y1ej.getText().toString(), "1");
				break;
			}
			case R.id.y2b: {
				youfuhao(y2ej.getText().toString(), "2");
				break;
			}
			case R.id.y3b: {
				youfuhao(y3ej.getText().toString(), "3");
				break;
			}
			case R.id.y4b: {
				youfuhao(y4ej.getText().toString(), "4");
				break;
			}
			case R.id.y5b: {
				youfuhao(y5ej.getText().toString(), "5");
				break;
			}
			}
		}

	}

	// Activity返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent = new Intent();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 启动新的intent
			intent.setClass(Main2Activity.this, MainActivity.class);
			startActivity(intent);
			// Setting "0" here keeps onStop from opening Main3Activity after the back key.
			kg = "0";
			finish();
		}
		// Reports every key as unhandled, including back.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, re-arming the jump in onStop.
		kg = "1";

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(co);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// When the screen is hidden by anything other than the back key or the two navigation
		// buttons, kg is still "1", so Main3Activity is opened and this screen finishes.
		if (kg.equals("1")) {
			Intent intent = new Intent();
			intent.setClass(Main2Activity.this, Main3Activity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			kg = "0";
			startActivity(intent);
			finish();
		}
	}

	public class SmsReceiver extends ContentObserver {
		private Activity activity = null;
		private String Hao = "";
		private List<SmsInfo> infos;

		public SmsReceiver(Handler handler, Activity activity, String hao) {
			super(handler);
			this.activity = activity;
			this.Hao = hao;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			{
				Uri uri = Uri.parse("content://sms/inbox");
				SmsContent sc = new SmsContent(Main2Activity.this, uri, "");
				infos = sc.getSmsInfo();
				// Reads index 0 of the inbox list, the newest; an empty inbox has nothing to read.
				if (infos.isEmpty()) {
					return;
				}
				photoNo = infos.get(0).getPhoneNumber();// 短信发送者号码
				smsstr = infos.get(0).getSmsbody();// 短信内容

				// When no number was known at creation, it is re-read from the control-number file
				// on each change until one is found.
				if (Hao.equals("")) {
					Hao = readkonghao2();
				}
				// A "+86" prefix is dropped before comparing, so a sender "+86123" matches a saved
				// "123".
				if (photoNo.replace("+86", "").equals(Hao)) {
					// Only replies containing "主" are taken as the user numbers; they are saved to
					// files and then shown in the five fields.
					if (smsstr.indexOf("主") != -1) {
						writezhuhao(smsstr);
						chagezhuhao(smsstr);
					}
				}
				
			}

		}
	}

	/**
	 * Turns the typed temperature into a sign plus at least two digits, then confirms before
	 * sending zi followed by that value. Empty input shows a prompt. Input that does not parse as
	 * an integer shows an error and clears the field.
	 */
	private void wenfa(EditText ex, String wendu, String zi, String wfilename) {
		if (wendu.equals(""))
		{
			ActivityUtils.showDialog(Main2Activity.this,
					res.getString(R.string.quding), res.getString(R.string.tishi),
					res.getString(R.string.wenplease));
		} else {
			try {
				String s = wendu.trim().replaceAll("\\+", "");
				// Worked values: " 5" gives s = "5", then "05", then "+05"; "-12" stays "-12";
				// "+7" loses its plus sign, gives "07", then "+07".
				String wen = String.valueOf(Math.abs(Integer.parseInt(s)));
				if (wen.length() < 2) {
					wen = "0" + wen;
				}
				if (Integer.parseInt(s) < 0) {
					wen = "-" + wen;
				} else {
					wen = "+" + wen;
				}
				// The dialog message and the SMS are both fwen, while the file receives only wen,
				// the signed value without the prefix.
				String fwen = zi + wen;
				showDialogzhu(Main2Activity.this,
						res.getString(R.string.quding), res.getString(R.string.quxiao),
						res.getString(R.string.fashongif), fwen, fwen, wfilename, wen);
			} catch (Exception e) {
				e.printStackTrace();
				ActivityUtils.showDialog(Main2Activity.this,
						res.getString(R.string.quding), res.getString(R.string.tishi),
						res.getString(R.string.Numplease));
				ex.setText("");
			}
		}

	}

	/**
	 * Picks the user-number file by slot, and any slot other than "2" to "5" uses file 1.
	 * Non-empty input is confirmed and sent as the R.string.zhuhao text followed by slot and
	 * number, so slot "3" with "123" sends that text plus "3123".
	 */
	private void youfuhao(String str, String zhuno) {
		String zstr = res.getString(R.string.zhuhao);
		String fn = yuhufile1;
		if (zhuno == "2") {
			fn = yuhufile2;
		}
		if (zhuno == "3") {
			fn = yuhufile3;
		}
		if (zhuno == "4") {
			fn = yuhufile4;
		}
		if (zhuno == "5") {
			fn = yuhufile5;
		}
		if (!str.equals("")) {
			zstr += zhuno + str;
			showDialogzhu(Main2Activity.this,
					res.getString(R.string.quding), res.getString(R.string.quxiao),
					res.getString(R.string.fashongif), zstr, zstr, fn, str);
		} else {
			ActivityUtils.showDialog(Main2Activity.this,
					res.getString(R.string.quding), res.getString(R.string.tishi),
					res.getString(R.string.yonghaopleasexie));
		}
	}

	/**
	 * Saves a non-empty control number and points the observer at it. If the write throws, neither
	 * the observer update nor the confirmation happens.
	 */
	private void baochenkonghao() {
		if (!kongzhihao1j.getText().toString().equals("")) {
			FilesUtil fileobj = new FilesUtil();
			try {
				fileobj.writeFiles(Main2Activity.this, filename,
						kongzhihao1j.getText().toString(), Context.MODE_PRIVATE);
				// Replies are taken from the number just saved.
				co.Hao = kongzhihao1j.getText().toString();
				ActivityUtils.showDialog(Main2Activity.this,
						res.getString(R.string.quding), res.getString(R.string.tishi),
						res.getString(R.string.sheOK));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ActivityUtils.showDialog(Main2Activity.this,
					res.getString(R.string.quding), res.getString(R.string.tishi),
					res.getString(R.string.kongstrpleasezhen));
		}
	}
	
    /**
     * Splits the reply on "_", removes "主号" from the first part, and writes at most the first five
     * parts to yuhufile0.txt through yuhufile4.txt. For example, "主号111_222" writes "111" and
     * "222" to the first two files. A failed write is ignored, and the loop moves on to the next
     * part.
     */
    private void  writezhuhao(String zhuhaosms )
   {  
      String fname="yuhufile";
        String[] arr = zhuhaosms.split("_");
      arr[0]=arr[0].replace("主号","");
        for (int ix=0; ix<=4 && ix<arr.length; ix++)
        {
    	FilesUtil fileobj = new FilesUtil();
		try {
			fileobj.writeFiles(Main2Activity.this, fname+ix+".txt",
					arr[ix],Context.MODE_PRIVATE);
		} catch (Exception e) {
		}
      }
    	
    }
    /**
     * Uses the same split as writezhuhao and fills the fields in order. Extra parts are ignored,
     * and with fewer parts the later fields keep their text.
     */
    private void  chagezhuhao(String zhuhaosms )
    {  
          String[] arr = zhuhaosms.split("_");
        arr[0]=arr[0].replace("主号","");
          EditText[] fields = { y1ej, y2ej, y3ej, y4ej, y5ej };
          for (int ix=0; ix<fields.length && ix<arr.length; ix++)
          {
     	  fields[ix].setText(arr[ix]);
          }
    }
	/**
	 * Returns "" when the file cannot be read; readzhuhao and readkonghao2 follow the same
	 * pattern.
	 */
	private String readwendu(String fname) {
		String wen = "";
		FilesUtil fileobj = new FilesUtil();
		try {
			wen = fileobj.readFiles(Main2Activity.this, fname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wen;
	}

	private String readzhuhao(String fname) {
		String zhustr = "";
		FilesUtil fileobj = new FilesUtil();
		try {
			zhustr = fileobj.readFiles(Main2Activity.this, fname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zhustr;
	}

	private void readkonghao() {
		// When the field already holds the value compared here, a prompt is shown instead of
		// loading the file.
		if (kongzhihao1j.getText().toString().equals("88888888888")) {
			ActivityUtils.showDialog(Main2Activity.this,
					res.getString(R.string.quding), res.getString(R.string.tishi),
					res.getString(R.string.kongstrpleasexie));
		} else {
			FilesUtil fileobj = new FilesUtil();
			try {
				kongzhihao1j.setText(fileobj.readFiles(Main2Activity.this,
						filename));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the positive button acts; the negative button just closes the dialog.
	 */
	public void showDialogzhu(Context context, String button1, String button2,
			String title, String message, final String sms, final String fname,
			final String hao) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Sends first, then saves the value under the given file name; a failed
						// save leaves the sent message in place. Without a control number nothing
						// is sent, so nothing is saved.
						faxin(sms.toString());// 进行相应的操作
						if (ifkong(kongzhihao1j.getText().toString()).equals("0")) {
							return;
						}
						FilesUtil fileobj = new FilesUtil();
						try {
					    fileobj.writeFiles(Main2Activity.this, fname, hao,
							Context.MODE_PRIVATE);
						} catch (Exception e) {
								e.printStackTrace();
							}
					}
				}).setNegativeButton(button2, null).create().show();
	}

	/**
	 * Same dialog as showDialogzhu, but the positive button only sends and saves no file.
	 */
	public void showDialog2(Context context, String button1, String button2,
			String title, String message, final String sms) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						faxin(sms.toString());// 进行相应的操作
					}
				}).setNegativeButton(button2, null).create().show();
	}

	/**
	 * Returns "1" for a non-empty number and "0" for an empty one; callers test for "0".
	 */
	private String ifkong(String konghaostr) {
		String ss = "";
		if (!konghaostr.equals("")) {
			ss = "1";
		} else {
			ss = "0";
		}
		return ss;
	}

	/**
	 * Asks for confirmation before sending the R.string.chakanjuhao text to the control number.
	 */
	public void chakan() {

		showDialog2(Main2Activity.this, res.getString(R.string.quding),
				res.getString(R.string.quxiao), res.getString(R.string.tishi),
				res.getString(R.string.genxin), res.getString(R.string.chakanjuhao));
	}

	/**
	 * Sends only when the control number is non-empty. A send failure is printed to the log, not
	 * shown to the user.
	 */
	public void faxin(String smsstr) {
		if (ifkong(kongzhihao1j.getText().toString()) != "0") {
			try {
				smsc(kongzhihao1j.getText().toString(), smsstr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ActivityUtils.showDialog(Main2Activity.this,
					res.getString(R.string.quding), res.getString(R.string.tishi),
					res.getString(R.string.kongstrplease));
		}
	}

	// 发送短信函数
	private void smsc(String phone_number, String sms_content) {
		SmsManager smsManager = SmsManager.getDefault();
		// No sent or delivery intents are passed, so the result of the send is never reported
		// back.
		smsManager.sendTextMessage(phone_number, null, sms_content, null, null);// 发送短信

	}

	private String readkonghao2() {
		String khao = "";
		FilesUtil fileobj = new FilesUtil();
		try {
			khao = fileobj.readFiles(Main2Activity.this, filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return khao;
	}

	/**
	 * Returns the body of the first message SmsContent lists for the inbox with tel, or "" on any
	 * failure, including an empty list.
	 */
	public String getSmsbody(String hao) {
		String smsbodystr = "";
		try {
			Uri uri = Uri.parse("content://sms/inbox");
			SmsContent sc = new SmsContent(Main2Activity.this, uri, tel);
			infos = sc.getSmsInfo();
			smsbodystr = infos.get(0).getSmsbody();
		} catch (Exception e) {

		}

		return smsbodystr;
	}


}
