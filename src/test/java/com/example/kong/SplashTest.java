package com.example.kong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SplashTest extends KongTest {
	private static final int[] WIDGETS = { R.id.widget0, R.id.widget1,
			R.id.widget2, R.id.widget3, R.id.widget4 };

	/** The one image that is lit, or -1; each one is lit or off. */
	private static int lit(ActivityloadMainActivity splash) {
		int on = -1;
		for (int i = 0; i < WIDGETS.length; i++) {
			int res = shadowOf(splash.findViewById(WIDGETS[i]).getBackground())
					.getCreatedFromResId();
			if (res == R.drawable.progress_go_small) {
				assertEquals(-1, on);
				on = i;
			} else {
				assertEquals(R.drawable.progress_bg_small, res);
			}
		}
		return on;
	}

	@Test
	public void imagesLightInTurnThenPasswordScreenOpens() throws Exception {
		long begin = System.currentTimeMillis();
		ActivityloadMainActivity splash = open(app().getPackageManager()
				.getLaunchIntentForPackage(app().getPackageName()));
		List<Integer> order = new ArrayList<Integer>();
		Intent next = null;
		while (next == null && System.currentTimeMillis() - begin < 15000) {
			Thread.sleep(100);
			idle();
			int on = lit(splash);
			if (on != -1 && (order.isEmpty() || order.get(order.size() - 1) != on)) {
				order.add(on);
			}
			next = next(splash);
		}
		assertEquals(Main3Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - begin >= 6000);
		assertTrue(splash.isFinishing());
		assertMenu(splash);
		assertTrue(order.size() >= 8);
		for (int i = 1; i < order.size(); i++) {
			assertEquals((order.get(i - 1) + 1) % 5, (int) order.get(i));
		}
	}
}
