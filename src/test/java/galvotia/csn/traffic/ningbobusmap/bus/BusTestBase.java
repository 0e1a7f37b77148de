package galvotia.csn.traffic.ningbobusmap.bus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import galvotia.csn.traffic.ningbobusmap.MainActivity;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.ServerTestBase;

/** Helpers of the bus screens' tests: wait for the background queries, follow the app's Intents. */
abstract class BusTestBase extends ServerTestBase {

	/** A bus clock (epoch ms) at which line 2 up has buses standing at 柳汀街 and 外滩. */
	static final long CLOCK = (480L * 3_750_000 + 370) * 1000;

	/**
	 * Builds a fresh home screen on every call.
	 */
	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the view with the id and opens the screen that the click started. */
	static <A extends Activity> A open(Activity from, int viewId, Class<A> type) {
		from.findViewById(viewId).performClick();
		return next(from, type);
	}

	static <A extends Activity> A next(Activity from, Class<A> type) {
		// getNextStartedActivity removes the Intent it returns, so each started screen can be
		// opened only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the view with the id in row i of the list, as its adapter draws it. */
	static String rowText(ListView list, int i, int id) {
		// No convertView is passed, so each read gets a new row regardless of recycling.
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Searches the line name from the home screen and opens the row of the result list. */
	static BusLineStationsActivity openLine(String name, int row) throws Exception {
		BusLineSearchActivity search = open(main(), R.id.tvLine, BusLineSearchActivity.class);
		EditText edit = (EditText) search.findViewById(R.id.editLine);
		// Focus is set before the text, as a user's tap leaves it.
		shadowOf(search).setCurrentFocus(edit);
		edit.setText(name);
		BusLinesActivity lines = open(search, R.id.btn_line_search, BusLinesActivity.class);
		ListView list = (ListView) lines.findViewById(R.id.searchResultList);
		// Search results load in the background.
		waitFor(() -> list.getAdapter() != null);
		shadowOf(list).performItemClick(row);
		BusLineStationsActivity detail = next(lines, BusLineStationsActivity.class);
		// stationButtons is set only once the line's stations have loaded.
		waitFor(() -> detail.stationButtons != null);
		return detail;
	}
}
