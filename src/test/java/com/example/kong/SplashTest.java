/*
 * Checks the launcher splash: its five progress images light one at a time in cyclic order until
 * the password screen opens, at least 6 seconds after the start. Leaving early must stop the
 * splash without opening any screen.
 */
package com.example.kong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class SplashTest extends KongTest {
	private static final int[] WIDGETS = { R.id.widget0, R.id.widget1,
			R.id.widget2, R.id.widget3, R.id.widget4 };

	/** The image that is lit when exactly one is, else -1; each one is lit or off. */
	private static int lit(ActivityloadMainActivity splash) {
		int on = -1;
		int count = 0;
		for (int i = 0; i < WIDGETS.length; i++) {
			int res = shadowOf(splash.findViewById(WIDGETS[i]).getBackground())
					.getCreatedFromResId();
			if (res == R.drawable.progress_go_small) {
				on = i;
				count++;
			} else {
				// Any image that is not lit must show progress_bg_small.
				assertEquals(R.drawable.progress_bg_small, res);
			}
		}
		return count == 1 ? on : -1;
	}

	@Test
	public void imagesLightInTurnThenPasswordScreenOpens() throws Exception {
		long begin = System.currentTimeMillis();
		ActivityloadMainActivity splash = open(app().getPackageManager()
				.getLaunchIntentForPackage(app().getPackageName()));
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		List<Integer> order = new ArrayList<Integer>();
		Intent next = null;
		// One main-looper task at a time, so that no step the splash posts is missed on a slow machine.
		while (next == null && System.currentTimeMillis() - begin < 60000) {
			// Sleeping while the looper is idle lets the splash's delayed tasks come due in real
			// time.
			if (main.isIdle()) {
				Thread.sleep(10);
				continue;
			}
			main.runOneTask();
			int on = lit(splash);
			// Only changes of the lit image are recorded, so frames that repeat the same image
			// count once.
			if (on != -1 && (order.isEmpty() || order.get(order.size() - 1) != on)) {
				order.add(on);
			}
			next = next(splash);
		}
		assertEquals(Main3Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - begin >= 6000);
		assertTrue(splash.isFinishing());
		assertMenu(splash);
		assertTrue(order.size() >= 2);
		for (int i = 1; i < order.size(); i++) {
			// Each change moves to the next image and wraps after the fifth, so 4 is followed by
			// 0.
			assertEquals((order.get(i - 1) + 1) % 5, (int) order.get(i));
		}
	}

	@Test
	public void leavingTheSplashEarlyOpensNoScreen() throws Exception {
		long begin = System.currentTimeMillis();
		ActivityloadMainActivity splash = open(app().getPackageManager()
				.getLaunchIntentForPackage(app().getPackageName()));
		splash.onBackPressed();
		assertTrue(splash.isFinishing());
		// Waits up to 60 seconds, running the looper, for the splash's isStop flag to be set.
		while (!splash.isStop && System.currentTimeMillis() - begin < 60000) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(splash.isStop);
		// No screen may start once the splash has been left.
		assertNull(next(splash));
	}
}
