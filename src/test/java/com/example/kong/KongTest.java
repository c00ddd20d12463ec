package com.example.kong;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.Menu;
import android.widget.EditText;

import com.db.helper.FilesUtil;

import host.SmsInbox;

import java.security.Permission;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** What the screen tests share: the SMS inbox stand-in, the app's files, dialogs and sent SMS. */
@RunWith(RobolectricTestRunner.class)
public abstract class KongTest {
	static final String KONGHAO = "13900000000";
	static final String PASS = "1234";
	/**
	 * This starts at the current time and rises by one per message, so "date desc" always puts the
	 * latest sms() first.
	 */
	private static long date = System.currentTimeMillis();

	@Before
	public void phone() {
		// Registered before each test so screens find the sms authority. The last sent SMS is
		// cleared, so sent() sees only this test's messages.
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static String str(int id) {
		return app().getString(id);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * MODE_PRIVATE replaces the file, so the text is the whole new content.
	 */
	static void xie(int name, String text) throws Exception {
		new FilesUtil().writeFiles(app(), str(name), text, Context.MODE_PRIVATE);
	}

	/**
	 * Null stands for a missing file; any other read failure looks the same.
	 */
	static String du(int name) {
		try {
			return new FilesUtil().readFiles(app(), str(name));
		} catch (Exception e) {
			return null;
		}
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Idling runs what the click posted, such as dialogs and screen starts, before the test looks.
	 */
	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void press(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	/** The last SMS sent, as "number text", or null. */
	static String sent() {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault())
				.getLastSentTextMessageParams();
		return sms == null ? null : sms.getDestinationAddress() + " " + sms.getText();
	}

	/** An SMS arrives in the phone's inbox. */
	static void sms(String from, String body) {
		ContentValues values = new ContentValues();
		values.put("address", from);
		values.put("body", body);
		values.put("date", ++date);
		app().getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
		idle();
	}

	/** The phone stores a command that it sent; the inbox gains nothing. */
	static void outbox(String body) {
		ContentValues values = new ContentValues();
		values.put("address", KONGHAO);
		values.put("body", body);
		values.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
		app().getContentResolver().insert(Uri.parse("content://sms/sent"), values);
		idle();
	}

	static Intent next(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Opens the screen that an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// The screen is built with the intent itself, so its extras reach the new screen.
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The main screen, reached as the user does: the password screen, then the right password. */
	static MainActivity main() throws Exception {
		// The password is saved first so that Main3Activity checks it instead of asking for a new
		// one.
		xie(R.string.passwordtext, PASS);
		Main3Activity mima = Robolectric.setupActivity(Main3Activity.class);
		type(mima, R.id.passedit, PASS);
		click(mima, R.id.queren);
		return open(next(mima));
	}

	/** The screen's options menu inflates, with its settings item. */
	static void assertMenu(Activity screen) {
		Menu menu = new RoboMenu(screen);
		assertTrue(screen.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
	}

	/** Runs a step and tells whether it called System.exit, which is stopped. */
	static boolean exits(Runnable step) {
		// This is an array so that the anonymous manager can set the flag.
		final boolean[] exited = { false };
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission keeps the runner working while this manager is in
			// place.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				// Throwing stops the JVM from exiting; the exception is swallowed below.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			step.run();
		} catch (SecurityException e) {
		} finally {
			// The old manager is restored even when the step throws something else.
			System.setSecurityManager(old);
		}
		return exited[0];
	}
}
