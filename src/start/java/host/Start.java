// The start: runs the app on Robolectric (the Android host here) with the SMS inbox stand-in, starts
// the manifest's launcher activity, lets the splash run and prints the screen that it opened.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Runs the one test below through JUnit from a plain main method, prints each failure's trace,
	 * and exits with 0 on success or 1 otherwise.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * asSubclass throws ClassCastException if the intent names a class that is not an Activity;
	 * setup() creates, starts and resumes the screen before it is returned.
	 */
	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println("opened " + screen.getSimpleName());
		return activity;
	}

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		Context context = RuntimeEnvironment.getApplication();
		Activity splash = open(context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()));
		Intent next = null;
		// Polls for up to 15000 ms in 100 ms steps: each round sleeps in real time, runs the
		// main-looper tasks that are due, then checks whether the splash started a screen.
		for (int waited = 0; next == null && waited < 15000; waited += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		// If nothing started within the limit, next is null and open fails with a
		// NullPointerException.
		open(next);
	}
}
