package galvotia.csn.traffic.ningbobusmap;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import transitapi.TransitServer;

/**
 * Starts the transit API replacement once, points the app's addresses at it, and runs the app's
 * start-up request (LogoActivity) before each test, as the launcher does.
 */
public abstract class ServerTestBase {

	/** The position that the app holds before its first location fix. */
	private static final double NO_FIX_LATITUDE = AppConfig.fixLatitude, NO_FIX_LONGITUDE = AppConfig.fixLongitude;

	@Before
	public void startUp() throws Exception {
		// each test starts from the stand-ins' defaults: no position, no speech, the real clock
		System.clearProperty("ningbobus.lat");
		System.clearProperty("ningbobus.lon");
		System.clearProperty("ningbobus.speech");
		TransitServer.clockMillis = null;
		// The position fields are static and outlive each test, so they are put back to the values
		// held before any position.
		AppConfig.fixLatitude = NO_FIX_LATITUDE;
		AppConfig.fixLongitude = NO_FIX_LONGITUDE;
		// The server starts once per JVM. A test that swaps this property must restore it, or
		// later tests reach the wrong address.
		if (System.getProperty("ningbobus.server") == null) {
			System.setProperty("ningbobus.server", TransitServer.start(0).base());
		}
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).create().get();
		waitFor(() -> shadowOf(logo).getNextStartedActivity());
	}

	/** Forgets the last tap, as a user's pause of a second does (AppUtils refuses taps under 1 s apart). */
	protected static void pause() throws Exception {
		Field last = AppUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background queries post to it). */
	protected static <T> T waitFor(Callable<T> condition) throws Exception {
		// 200 tries 50 ms apart give about 10 s before timing out.
		for (int i = 0; i < 200; i++) {
			idle();
			T value = condition.call();
			// Null and false both mean not yet. Any other value is returned.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
