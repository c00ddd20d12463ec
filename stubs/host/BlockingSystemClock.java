// Host configuration, not app code: a Robolectric shadow of android.os.SystemClock whose sleep blocks
// for real, as on a phone (Robolectric's own only moves its fake clock on). Named in robolectric.properties.
package host;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(SystemClock.class)
public class BlockingSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			// Unlike Android, interruption cuts sleep short.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
