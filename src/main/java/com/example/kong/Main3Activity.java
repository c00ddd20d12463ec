/*
 * Guards entry to MainActivity with a password kept in a private file whose name comes from a
 * string resource. onCreate reads that file once, and an empty result (nothing stored, or a read
 * that threw) sets passif to 1, so the next confirmed entry becomes the stored password. On
 * confirm, an entry equal to a fixed string resource opens a dialog that overwrites the stored
 * password. Any other entry is checked against the file or saved, depending on passif. The cancel
 * button finishes the activity and stops the VM.
 */
package com.example.kong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.db.helper.ActivityUtils;
import com.db.helper.FilesUtil;

public class Main3Activity extends Activity {
	private ProgressDialog progress;
	private Button querenj;
	private Button exitj;
	private EditText peditj;
	private Resources res;
	/**
	 * 0 means a password was found at startup and entries are compared with it; 1 means none was
	 * found and the first non-empty entry is saved. Only onCreate assigns it.
	 */
	private int passif;
	private String passstr;
	private String ptext;
	private String filename;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main3);
		res=getResources();
		ptext=getString(R.string.passwordtext);
		filename=getString(R.string.passwordtext);
		//这是确认按钮
		querenj=(Button)findViewById(R.id.queren);
		querenj.setOnClickListener(new MyOnClickListener());
		passif=0;
//这是取消按钮
		exitj=(Button)findViewById(R.id.exitd);
		exitj.setOnClickListener(new MyOnClickListener());
		peditj=(EditText)findViewById(R.id.passedit);
		
		// Starts empty so that a read that throws still leaves the check below true, and the user
		// is told to create a password.
		passstr="";
		FilesUtil fileobj= new FilesUtil();
		try {
			passstr=fileobj.readFiles(this,filename );
		} catch (Exception e) {
		}
		if (passstr.equals(""))
		{
	new ActivityUtils().showDialog(this,
	res.getString(R.string.quding),
	res.getString(R.string.tishi),res.getString(R.string.pleacenewpass));
			passif=1;
						
		}
	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main3, menu);
		return true;
	} 
	private class MyOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId())
			{
			case R.id.queren:
				
				if (peditj.getText().toString().equals(""))
				{
					new ActivityUtils().showDialog(Main3Activity.this,
					res.getString(R.string.quding),
					res.getString(R.string.tishi),res.getString(R.string.pleacepass));					
					break;
				}
				// Tested before passif, so this fixed value opens the change dialog even when no
				// password is stored yet.
				if(peditj.getText().toString().equals(res.getString(R.string.password)))
				{
					//修改密码	
					final EditText input = new EditText(Main3Activity.this);
					input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					AlertDialog.Builder builder = new AlertDialog.Builder(Main3Activity.this);
					//设置对话框标题
					builder.setTitle(R.string.inputnewpass);
					//设置对话框显示的View对象
					builder.setView(input);   

					//为对话框设置一个“确定”按钮
					builder.setPositiveButton(getString(R.string.quding), new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {

							String inputName = input.getText().toString();
							// An empty new password only shows a notice; the dialog's positive
							// button has already closed it, so the user must start again from the
							// main field.
							if(inputName.equals(""))
							{
								new ActivityUtils().showDialog(Main3Activity.this,
										res.getString(R.string.black),
										res.getString(R.string.tishi),res.getString(R.string.inputnewpass2));
							}
							else
							{
								FilesUtil fileobj= new FilesUtil();
								try{
								// MODE_PRIVATE replaces the file's contents, so the typed value
								// fully replaces the old password rather than being appended.
								fileobj.writeFiles(Main3Activity.this,filename, inputName,Context.MODE_PRIVATE);
								new ActivityUtils().showDialog(Main3Activity.this,
										res.getString(R.string.quding),
										res.getString(R.string.tishi),res.getString(R.string.passok2));
								peditj.setText("");
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						}
					});
					builder.show();

					
					break;
				}
				if(passif==0)
				{
					FilesUtil fileobj= new FilesUtil();
					try {
						// Read again on each attempt so a password set through the change dialog
						// applies at once; if the read throws, passstr keeps its earlier value.
						passstr=fileobj.readFiles(Main3Activity.this,filename );
					} catch (Exception e) {
					}
					
					if (passstr.equals(""))
					{
				new ActivityUtils().showDialog(Main3Activity.this,
				res.getString(R.string.quding),
				res.getString(R.string.tishi),res.getString(R.string.pleacenewpass));					
					}
					else
					{
					// The comparison is exact, with no trimming, so stray spaces make a correct
					// password fail.
					if (passstr.equals(peditj.getText().toString()))
					{
					intent.setClass(Main3Activity.this, MainActivity.class);					
					startActivity(intent);	
					finish();
					}
					else
					{
					new ActivityUtils().showDialog(Main3Activity.this,
					res.getString(R.string.quding),
					res.getString(R.string.tishi),res.getString(R.string.pleaceonce));						
					}		
					}				
				}
				// Reached only when no password existed at startup. The entry is saved as typed,
				// with no second entry to confirm it, and the non-empty check above is its only
				// validation.
				if(passif==1)
				{
					FilesUtil fileobj= new FilesUtil();
					try{
					fileobj.writeFiles(Main3Activity.this,filename, peditj.getText().toString(),Context.MODE_PRIVATE);
					new ActivityUtils().showDialog(Main3Activity.this,
							res.getString(R.string.quding),
							res.getString(R.string.tishi),res.getString(R.string.passok));
					intent.setClass(Main3Activity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
					startActivity(intent);	
					android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
					
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				
				break;
			case R.id.exitd:
				Main3Activity.this.finish();
				// After finish, System.exit(0) ends the whole VM, so no other part of the app
				// stays running.
				System.exit(0);
				break;
			}
		}

	}
	/** 显示提示信息 */    
	public void showDialog2(Context context,String button1, String button2, String title, String message) {
		// 先new出一个监听器，设置好监听
		DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		// dialog参数设置
		AlertDialog.Builder builder = new AlertDialog.Builder(context); // 先得到构造器

		builder.setTitle(title); // 设置标题
		builder.setMessage(message);// 设置内容
		builder.setPositiveButton(button1, dialogOnclicListener);//设置确定按钮
		builder.setNegativeButton(button2, null);  //设置取消按钮
		AlertDialog dialog = builder.create(); // 生产dialog
		dialog.show(); // 显示dialog
	}
}
