/*
 * Tests the settings screen, reached through the password and main screens. Each field and button
 * pair builds a command, confirms it in a dialog and sends it to KONGHAO on OK. It also saves the
 * value to a private file, which a freshly created settings screen shows again. The 查看主号 query
 * fills the number fields from a later reply in the inbox.
 */
package com.example.kong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

public class SettingsTest extends KongTest {

	/** The settings screen, reached from the main screen's settings button. */
	private static Main2Activity settings() throws Exception {
		MainActivity main = main();
		click(main, R.id.shezhibutton);
		return open(next(main));
	}

	/**
	 * The control number is written first so that commands can be sent.
	 */
	private static Main2Activity settingsWithNumber() throws Exception {
		xie(R.string.kongfilename, KONGHAO);
		return settings();
	}

	@Test
	public void controlNumberIsSavedAndShownOnMain() throws Exception {
		Main2Activity shezhi = settings();
		// Saving with an empty number field warns kongstrpleasezhen and writes no file.
		click(shezhi, R.id.baochen1);
		assertEquals(str(R.string.kongstrpleasezhen), message());
		assertNull(du(R.string.kongfilename));

		type(shezhi, R.id.kongzhihao1, KONGHAO);
		click(shezhi, R.id.baochen1);
		assertEquals(str(R.string.sheOK), message());
		assertEquals(KONGHAO, du(R.string.kongfilename));
		// The return button starts MainActivity, which must show and use the number just saved.
		click(shezhi, R.id.fanhuib);
		MainActivity main = open(next(shezhi));
		assertEquals(KONGHAO, ((TextView) main.findViewById(R.id.konghaot1)).getText().toString());
		click(main, R.id.tongbubutton);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " 查看", sent());
	}

	private static void fill(Main2Activity shezhi, int edit, int button, String text) {
		type(shezhi, edit, text);
		click(shezhi, button);
	}

	@Test
	public void temperatureLimitsAreSignedSentSavedAndShownAgain() throws Exception {
		Main2Activity shezhi = settingsWithNumber();
		// The value is signed and padded: "5" gives +05, "-3" gives -03 and "+7" gives +07; the
		// signed form is what gets saved, as in wen1shangs.
		fill(shezhi, R.id.swene1, R.id.w1b, "5");
		assertEquals("温上1+05", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " 温上1+05", sent());
		assertEquals("+05", du(R.string.wen1shangs));
		fill(shezhi, R.id.xwene1, R.id.w11b, "-3");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " 温下1-03", sent());
		fill(shezhi, R.id.swene2, R.id.w2b, "+7");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " 温上2+07", sent());
		// Cancelling "120" neither saves wen2xias nor sends anything.
		fill(shezhi, R.id.xwene2, R.id.w22b, "120");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNull(du(R.string.wen2xias));
		assertEquals(KONGHAO + " 温上2+07", sent());

		// A new settings screen must load the three saved limits back into their fields.
		shezhi = Robolectric.setupActivity(Main2Activity.class);
		assertEquals("+05", text(shezhi, R.id.swene1));
		assertEquals("-03", text(shezhi, R.id.xwene1));
		assertEquals("+07", text(shezhi, R.id.swene2));
	}

	@Test
	public void temperatureRefusesEmptyAndNotANumber() throws Exception {
		Main2Activity shezhi = settingsWithNumber();
		fill(shezhi, R.id.swene1, R.id.w1b, "");
		assertEquals(str(R.string.wenplease), message());
		// Text that is not a number warns Numplease, and the field is cleared.
		fill(shezhi, R.id.xwene2, R.id.w22b, "abc");
		assertEquals(str(R.string.Numplease), message());
		assertEquals("", text(shezhi, R.id.xwene2));
		assertNull(sent());
	}

	@Test
	public void userNumbersAreSentSavedAndShownAgain() throws Exception {
		Main2Activity shezhi = settingsWithNumber();
		// The command is 主号, then the field's index, then the number, with no separator.
		fill(shezhi, R.id.y2e, R.id.y2b, "13800000002");
		assertEquals("主号213800000002", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " 主号213800000002", sent());
		fill(shezhi, R.id.y5e, R.id.y5b, "13800000005");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " 主号513800000005", sent());
		fill(shezhi, R.id.y3e, R.id.y3b, "");
		assertEquals(str(R.string.yonghaopleasexie), message());

		shezhi = Robolectric.setupActivity(Main2Activity.class);
		// y1 was never set, so it stays empty after the reload.
		assertEquals("", text(shezhi, R.id.y1e));
		assertEquals("13800000002", text(shezhi, R.id.y2e));
		assertEquals("13800000005", text(shezhi, R.id.y5e));
	}

	@Test
	public void queryUserNumbersFillsTheFieldsFromTheReply() throws Exception {
		Main2Activity shezhi = settingsWithNumber();
		click(shezhi, R.id.tongbu);
		assertEquals(str(R.string.genxin), message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(KONGHAO + " 查看主号", sent());

		// A reply with three numbers fills y1 to y3 by splitting on underscores, while y4, typed
		// by hand, must stay "keep".
		type(shezhi, R.id.y4e, "keep");
		sms("+86" + KONGHAO, "主号13900000001_13900000002_13900000003");
		assertEquals("13900000001", text(shezhi, R.id.y1e));
		assertEquals("13900000003", text(shezhi, R.id.y3e));
		assertEquals("keep", text(shezhi, R.id.y4e));
		// A reply from another number, and a status text from KONGHAO, must both leave the fields
		// unchanged.
		sms("13700000000", "主号1_2_3_4_5");
		sms(KONGHAO, "输出:1开");
		assertEquals("13900000002", text(shezhi, R.id.y2e));

		shezhi = Robolectric.setupActivity(Main2Activity.class);
		assertEquals("13900000001", text(shezhi, R.id.y1e));
		assertEquals("13900000002", text(shezhi, R.id.y2e));
		assertEquals("13900000003", text(shezhi, R.id.y3e));
		// With six parts, the fifth one fills y5 and is saved to yuhufile5s.
		sms(KONGHAO, "主号1_2_3_4_5_6");
		assertEquals("5", text(shezhi, R.id.y5e));
		assertEquals("5", du(R.string.yuhufile5s));
	}

	@Test
	public void withoutControlNumberNothingIsSent() throws Exception {
		Main2Activity shezhi = settings();
		// With no control number, confirming a user number shows kongstrplease and sends no SMS.
		fill(shezhi, R.id.y1e, R.id.y1b, "13800000001");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(str(R.string.kongstrplease), message());
		assertNull(sent());
	}

	@Test
	public void returnExitAndBackGoToMainAndHomeToPassword() throws Exception {
		for (int button : new int[] { R.id.fanhuib, R.id.exitb }) {
			Main2Activity shezhi = settings();
			click(shezhi, button);
			assertEquals(MainActivity.class.getName(), next(shezhi).getComponent().getClassName());
			assertTrue(shezhi.isFinishing());
		}
		ActivityController<Main2Activity> back = Robolectric.buildActivity(Main2Activity.class).setup();
		// The back key followed by a stop must start MainActivity once and no password screen.
		back.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back.pause().stop();
		assertEquals(MainActivity.class.getName(), next(back.get()).getComponent().getClassName());
		assertNull(next(back.get()));

		// Stopping without leaving through a button must open the password screen.
		ActivityController<Main2Activity> home = Robolectric.buildActivity(Main2Activity.class).setup();
		home.pause().stop();
		Intent mima = next(home.get());
		assertEquals(Main3Activity.class.getName(), mima.getComponent().getClassName());
	}

	@Test
	public void repliesCountFromTheNumberSavedLast() throws Exception {
		Main2Activity shezhi = settingsWithNumber();
		// The number is changed and saved while the screen is open, and a reply from the new
		// number must still be read, so replies are matched against the number saved last.
		type(shezhi, R.id.kongzhihao1, "13911111111");
		click(shezhi, R.id.baochen1);
		sms("13911111111", "主号1_2_3_4_5");
		assertEquals("1", text(shezhi, R.id.y1e));
	}

	@Test
	public void aSentCommandWithAnEmptyInboxIsPassedOver() throws Exception {
		MainActivity main = main();
		// A command stored in the sent box, with an empty inbox, must leave the status file at its
		// default and y1 empty.
		outbox("查看");
		assertEquals(str(R.string.kongzhtai), du(R.string.zhtai));
		click(main, R.id.shezhibutton);
		Main2Activity shezhi = open(next(main));
		outbox("查看主号");
		assertEquals("", text(shezhi, R.id.y1e));
	}

	@Test
	public void closedScreensStopWatchingTheInbox() throws Exception {
		ShadowContentResolver resolver = shadowOf(app().getContentResolver());
		Uri all = Uri.parse("content://sms/");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<Main2Activity> shezhi = Robolectric.buildActivity(Main2Activity.class).setup();
		assertEquals(2, resolver.getContentObservers(all).size());
		main.destroy();
		shezhi.destroy();
		assertTrue(resolver.getContentObservers(all).isEmpty());
	}
}
