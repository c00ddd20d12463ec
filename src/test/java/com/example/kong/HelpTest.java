/*
 * Checks the help screen's two ways back to the main screen, and that three screens inflate an
 * options menu with the settings item.
 */
package com.example.kong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpTest extends KongTest {

	@Test
	public void helpShowsTheTextAndGoesBack() throws Exception {
		MainActivity main = main();
		click(main, R.id.fuwubutton);
		MainhelpActivity help = open(next(main));
		assertEquals(str(R.string.helptext), ((TextView) help.findViewById(R.id.textview)).getText().toString());
		click(help, R.id.fanhuib);
		assertEquals(MainActivity.class.getName(), next(help).getComponent().getClassName());
		assertTrue(help.isFinishing());

		// A second, fresh help screen, so the back key is tried on one that is not already
		// finishing.
		help = Robolectric.setupActivity(MainhelpActivity.class);
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), next(help).getComponent().getClassName());
	}

	@Test
	public void passwordMainAndSettingsInflateTheirMenus() {
		// Each screen's onCreateOptionsMenu must return true and add action_settings.
		Activity[] screens = { Robolectric.setupActivity(Main3Activity.class),
				Robolectric.setupActivity(MainActivity.class), Robolectric.setupActivity(Main2Activity.class) };
		for (Activity screen : screens) {
			assertMenu(screen);
		}
	}
}
