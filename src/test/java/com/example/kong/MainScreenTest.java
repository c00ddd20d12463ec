/*
 * Drives the main screen, reached through the password screen and usually with KONGHAO saved as
 * the control number. Each command is checked twice: first the confirmation dialog's message, then
 * the last SMS that the shadow SmsManager recorded after OK. Status texts put into the SMS inbox
 * must set the toggles and the zhtai file. After a restart, the toggles must be rebuilt from that
 * file or, when it is missing, from the inbox.
 */
package com.example.kong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends KongTest {
	/**
	 * A full status reply, 47 characters long; the want table in
	 * statusSmsFromTheBoxSetsTheScreenAndIsSaved is read from it.
	 */
	static final String ZHTAI = "输出:1开2关3开4关_动态:1点2常3常4点_回复:开_记忆:关_输入:通_输出2定时15时";

	private static boolean on(MainActivity main, int id) {
		return ((ToggleButton) main.findViewById(id)).isChecked();
	}

	/**
	 * The number file is written before main() so that the main screen finds it when it is
	 * created.
	 */
	private static MainActivity mainWithNumber() throws Exception {
		xie(R.string.kongfilename, KONGHAO);
		return main();
	}

	/** A tap asks to confirm; OK sends the command to the control number. */
	private static void tapOk(MainActivity main, int id, int command) {
		click(main, id);
		assertEquals(str(command), message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " " + str(command), sent());
	}

	@Test
	public void outputSwitchSendsAndSavesStatusAndCancelPutsItBack() throws Exception {
		MainActivity main = mainWithNumber();
		assertEquals(KONGHAO, ((TextView) main.findViewById(R.id.konghaot1)).getText().toString());
		tapOk(main, R.id.s1kaiguan, R.string.s1kai);
		assertTrue(on(main, R.id.s1kaiguan));
		// Only switch 1 changed from the starting status, so outputs 2 to 4 must still read 关.
		assertTrue(du(R.string.zhtai).startsWith("输出:1开2关3关4关"));
		tapOk(main, R.id.s3kaiguan, R.string.s3kai);
		tapOk(main, R.id.s3kaiguan, R.string.s3guan);

		// Cancel must undo the tap: switch 2 stays off, and switch 1, whose question is s1guan,
		// stays on.
		click(main, R.id.s2kaiguan);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(on(main, R.id.s2kaiguan));
		click(main, R.id.s1kaiguan);
		assertEquals(str(R.string.s1guan), message());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(on(main, R.id.s1kaiguan));
		// The last SMS is still s3guan from before, so neither cancelled tap sent anything.
		assertEquals(KONGHAO + " " + str(R.string.s3guan), sent());
	}

	@Test
	public void allOnAndAllOffMoveFourSwitches() throws Exception {
		MainActivity main = mainWithNumber();
		tapOk(main, R.id.allkai, R.string.scqkai);
		for (int id : new int[] { R.id.s1kaiguan, R.id.s2kaiguan, R.id.s3kaiguan, R.id.s4kaiguan }) {
			assertTrue(on(main, id));
		}
		tapOk(main, R.id.allguan, R.string.scqguan);
		for (int id : new int[] { R.id.s1kaiguan, R.id.s2kaiguan, R.id.s3kaiguan, R.id.s4kaiguan }) {
			assertFalse(on(main, id));
		}
	}

	@Test
	public void replyAndMemorySwitchesSendTheirCommands() throws Exception {
		MainActivity main = mainWithNumber();
		tapOk(main, R.id.huihu1, R.string.huihukai);
		tapOk(main, R.id.jiyi1b, R.string.jiyikai);
		// In a status laid out like ZHTAI, index 27 is the character right after 回复:, which must
		// be 开 once huihu is on.
		assertEquals("开", du(R.string.zhtai).substring(27, 28));
		tapOk(main, R.id.jiyi1b, R.string.jiyiguan);
		click(main, R.id.huihu1);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(on(main, R.id.huihu1));
	}

	/**
	 * The unit toggle is checked for input of two characters, so "5" goes with an unchecked toggle
	 * and 分, and "12" with a checked one and 时.
	 */
	private static void timer(MainActivity main, int edit, int unit, int button, String text) {
		type(main, edit, text);
		((ToggleButton) main.findViewById(unit)).setChecked(text.length() > 1);
		click(main, button);
	}

	@Test
	public void timersPadTheNumberAndRefuseAnEmptyField() throws Exception {
		MainActivity main = mainWithNumber();
		timer(main, R.id.dingshi1e, R.id.dingshi1t, R.id.dingshi1b, "5");
		// A single digit is padded to two, so "5" becomes 05.
		assertEquals("定时1-05分", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " 定时1-05分", sent());
		timer(main, R.id.dingshi4e, R.id.dingshi4t, R.id.dingshi4b, "12");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " 定时4-12时", sent());

		// An empty field gives a warning dialog, and sent() still shows 定时4-12时, so nothing new
		// went out.
		timer(main, R.id.dingshi2e, R.id.dingshi2t, R.id.dingshi2b, "");
		assertEquals(str(R.string.pleaseinputtimetext), message());
		assertEquals(KONGHAO + " 定时4-12时", sent());
	}

	@Test
	public void actionModesSendOneCommand() throws Exception {
		MainActivity main = mainWithNumber();
		// Clicking 1 and 3 checks them; the command lists all four in order, with checked as 点 and
		// unchecked as 常.
		click(main, R.id.diaochang1);
		click(main, R.id.diaochang3);
		click(main, R.id.facd);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " 动态点常点常", sent());
	}

	@Test
	public void queryButtonSendsChakan() throws Exception {
		MainActivity main = mainWithNumber();
		click(main, R.id.tongbubutton);
		assertEquals(str(R.string.genxin), message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " 查看", sent());
	}

	@Test
	public void statusSmsFromTheBoxSetsTheScreenAndIsSaved() throws Exception {
		MainActivity main = mainWithNumber();
		// A sender with +86 before KONGHAO must still count as the control number.
		sms("+86" + KONGHAO, ZHTAI);
		assertEquals(ZHTAI, du(R.string.zhtai));
		// Read from ZHTAI: outputs 开关开关; actions 点常常点, with 点 as checked; 回复 开; 记忆 关; 输入 通 as
		// checked; and 15时 as dingshi2e "15" with its unit toggle checked.
		boolean[] want = { true, false, true, false, true, false, false, true, true, false, true, true };
		int[] ids = { R.id.s1kaiguan, R.id.s2kaiguan, R.id.s3kaiguan, R.id.s4kaiguan, R.id.diaochang1,
				R.id.diaochang2, R.id.diaochang3, R.id.diaochang4, R.id.huihu1, R.id.jiyi1b, R.id.sr1t,
				R.id.dingshi2t };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(want[i], on(main, ids[i]));
		}
		assertEquals("15", text(main, R.id.dingshi2e));

		// another number, a text without 输出, a text shorter than the status: no change
		sms("13700000000", "输出:1关2关3关4关_动态:1常2常3常4常_回复:关_记忆:关_输入:断_输出2定时00分");
		sms(KONGHAO, "你好");
		assertEquals(ZHTAI, du(R.string.zhtai));
		// This text has 7 characters against 47 for a full status, and switch 1 must stay as ZHTAI
		// left it.
		sms(KONGHAO, "输出:1关2关");
		assertTrue(on(main, R.id.s1kaiguan));
	}

	@Test
	public void statusIsRestoredAtStartFromFileElseInboxElseWritten() throws Exception {
		xie(R.string.kongfilename, KONGHAO);
		MainActivity main = main();
		// With no status file and an empty inbox, opening main must write the default kongzhtai
		// into the file.
		assertEquals(str(R.string.kongzhtai), du(R.string.zhtai));

		app().deleteFile(str(R.string.zhtai));
		sms("13700000000", "输出:1关2开3关4关_动态:1常2常3常4常_回复:关_记忆:关_输入:断_输出2定时00分");
		sms(KONGHAO, ZHTAI);
		// The newest message of all is from another number, so the restore must pick the newest
		// one from KONGHAO.
		sms("13700000000", "你好");
		// The first main screen is still watching the inbox and can save an arriving status, so
		// the file is deleted again and the next start has to read the inbox.
		app().deleteFile(str(R.string.zhtai));
		main = main();
		// These values come from ZHTAI, not from the other number's 2开 status.
		assertTrue(on(main, R.id.s1kaiguan));
		assertTrue(on(main, R.id.diaochang4));
		assertEquals("15", text(main, R.id.dingshi2e));

		// A saved file beats the inbox: ZHTAI is still there, yet 2开 and 07 come from the file.
		xie(R.string.zhtai, "输出:1关2开3关4关_动态:1常2常3常4常_回复:关_记忆:关_输入:断_输出2定时07分");
		main = main();
		assertFalse(on(main, R.id.s1kaiguan));
		assertTrue(on(main, R.id.s2kaiguan));
		assertEquals("07", text(main, R.id.dingshi2e));
	}

	@Test
	public void callButtonDialsTheControlNumber() throws Exception {
		MainActivity main = mainWithNumber();
		click(main, R.id.fujiao);
		Intent call = next(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + KONGHAO, call.getDataString());
	}

	@Test
	public void withoutControlNumberNothingIsSent() throws Exception {
		MainActivity main = main();
		click(main, R.id.allkai);
		press(AlertDialog.BUTTON_POSITIVE);
		// Both the all-on command and the query end in the kongstrplease dialog instead of an SMS.
		assertEquals(str(R.string.kongstrplease), message());
		click(main, R.id.tongbubutton);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(str(R.string.kongstrplease), message());
		assertNull(sent());
	}

	@Test
	public void exitButtonAndBackKeyAskBeforeEnding() throws Exception {
		final MainActivity main = mainWithNumber();
		click(main, R.id.exitb);
		assertEquals(str(R.string.ifexitstr), message());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());

		// The back key must raise the same exit question as the exit button.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(str(R.string.ifexitstr), message());
		// exits stops System.exit and reports whether pressing OK tried to call it.
		assertTrue(exits(new Runnable() {
			public void run() {
				press(AlertDialog.BUTTON_POSITIVE);
			}
		}));
	}

	@Test
	public void leavingByHomeOpensThePasswordScreen() throws Exception {
		// Pausing and stopping, with no other screen started, must open the password screen.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.pause().stop();
		assertEquals(Main3Activity.class.getName(), next(home.get()).getComponent().getClassName());

		ActivityController<MainActivity> settings = Robolectric.buildActivity(MainActivity.class).setup();
		click(settings.get(), R.id.shezhibutton);
		assertEquals(Main2Activity.class.getName(), next(settings.get()).getComponent().getClassName());
		settings.pause().stop();
		// getNextStartedActivity removes what it returns, so once Main2Activity has been taken
		// above, this null means the stop started nothing.
		assertNull(next(settings.get()));

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// For close-system-dialogs, only the reason "homekey" may start the password screen;
		// "recentapps" starts nothing.
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		idle();
		assertNull(next(main));
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idle();
		assertEquals(Main3Activity.class.getName(), next(main).getComponent().getClassName());
	}
}
