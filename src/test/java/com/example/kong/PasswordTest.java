/*
 * Tests the password screen against the passwordtext file. On first use the screen sets a
 * password, and later a saved password must match. The master code str(R.string.password) opens a
 * dialog that changes the password, and the exit button must call System.exit and finish.
 */
package com.example.kong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordTest extends KongTest {

	private static void passOk(Main3Activity mima, String pass) {
		type(mima, R.id.passedit, pass);
		click(mima, R.id.queren);
	}

	@Test
	public void firstUseSetsPasswordAndOpensMain() {
		Main3Activity mima = Robolectric.setupActivity(Main3Activity.class);
		// With no saved password, the screen asks with pleacenewpass at once.
		assertEquals(str(R.string.pleacenewpass), message());

		passOk(mima, "");
		assertEquals(str(R.string.pleacepass), message());
		// An empty entry is refused and writes no file.
		assertNull(du(R.string.passwordtext));

		passOk(mima, "2468");
		assertEquals("2468", du(R.string.passwordtext));
		assertEquals(str(R.string.passok), message());
		assertEquals(MainActivity.class.getName(), next(mima).getComponent().getClassName());
	}

	@Test
	public void savedPasswordOpensMainAndWrongOneIsRefused() throws Exception {
		xie(R.string.passwordtext, PASS);
		Main3Activity mima = Robolectric.setupActivity(Main3Activity.class);
		// With a saved password, no dialog shows at start.
		assertNull(dialog());

		passOk(mima, "4321");
		assertEquals(str(R.string.pleaceonce), message());
		// A wrong password shows pleaceonce and starts no screen.
		assertNull(next(mima));

		passOk(mima, PASS);
		assertEquals(MainActivity.class.getName(), next(mima).getComponent().getClassName());
		assertTrue(mima.isFinishing());
	}

	/**
	 * Typing the master code opens a dialog titled inputnewpass whose view is an EditText; the new
	 * password is typed there and OK is pressed.
	 */
	private static void newPass(Main3Activity mima, String pass) {
		passOk(mima, str(R.string.password));
		AlertDialog ask = dialog();
		assertEquals(str(R.string.inputnewpass), shadowOf(ask).getTitle().toString());
		((EditText) shadowOf(ask).getView()).setText(pass);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void masterCodeChangesPassword() throws Exception {
		xie(R.string.passwordtext, PASS);
		Main3Activity mima = Robolectric.setupActivity(Main3Activity.class);

		newPass(mima, "");
		assertEquals(str(R.string.inputnewpass2), message());
		// An empty new password keeps the old file content.
		assertEquals(PASS, du(R.string.passwordtext));

		newPass(mima, "8642");
		assertEquals(str(R.string.passok2), message());
		assertEquals("8642", du(R.string.passwordtext));
		// Changing the password keeps the user on this screen; only a later correct entry opens
		// main.
		assertNull(next(mima));

		passOk(mima, PASS);
		assertEquals(str(R.string.pleaceonce), message());
		passOk(mima, "8642");
		assertEquals(MainActivity.class.getName(), next(mima).getComponent().getClassName());
	}

	@Test
	public void exitButtonEndsTheApp() {
		final Main3Activity mima = Robolectric.setupActivity(Main3Activity.class);
		assertTrue(exits(new Runnable() {
			public void run() {
				click(mima, R.id.exitd);
			}
		}));
		assertTrue(mima.isFinishing());
	}
}
