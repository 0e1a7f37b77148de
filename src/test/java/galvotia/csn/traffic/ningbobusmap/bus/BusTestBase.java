package galvotia.csn.traffic.ningbobusmap.bus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import galvotia.csn.traffic.ningbobusmap.MainActivity;
import galvotia.csn.traffic.ningbobusmap.ServerTestBase;

/** Helpers of the bus screens' tests: wait for the background queries, follow the app's Intents. */
abstract class BusTestBase extends ServerTestBase {

	static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T> T await(Callable<T> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			idleMain();
			T value = condition.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the view with the id and opens the screen that the click started. */
	static <A extends Activity> A open(Activity from, int viewId, Class<A> type) {
		from.findViewById(viewId).performClick();
		return next(from, type);
	}

	/** The text of the view with the id in row i of the list, as its adapter draws it. */
	static String rowText(ListView list, int i, int id) {
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static <A extends Activity> A next(Activity from, Class<A> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
