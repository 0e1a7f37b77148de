package galvotia.csn.traffic.ningbobusmap.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.ServerTestBase;

/** Helpers of the station tests: waiting for the screens' background queries, reading rows, map taps. */
abstract class StationScreens extends ServerTestBase {

	/** The next screen that the app started, or null. */
	static Intent next() {
		// Reads from the application, so Intents started by any activity are seen. Each one is
		// returned once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next screen that the app started, which must be the given one. */
	static Intent next(Class<?> screen) {
		Intent intent = next();
		// Fails, on a null Intent, when no screen was started.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The station list (BusStationsActivity) opened by the Intent, once its rows are there. */
	static ListView results(Intent open) throws Exception {
		BusStationsActivity list = Robolectric.buildActivity(BusStationsActivity.class, open).setup().get();
		ListView rows = list.findViewById(R.id.searchResultList);
		waitFor(() -> rows.getAdapter());
		return rows;
	}

	static View row(ListView list, int i) {
		// Builds a new row with no convertView on every call.
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The map SDK's delivery of a tap on marker i of an overlay. */
	static void tapMarker(Object overlay, int i) throws Exception {
		// getDeclaredMethod finds onTap only if the overlay's own class declares it, not a
		// superclass.
		Method onTap = overlay.getClass().getDeclaredMethod("onTap", int.class);
		onTap.setAccessible(true);
		onTap.invoke(overlay, i);
	}

	/** A field of a map stand-in (what it was given, e.g. a popup's listener). */
	static Object field(Object of, String name) throws Exception {
		// Only fields declared on the object's own class are found.
		Field f = of.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(of);
	}
}
