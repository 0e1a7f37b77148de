package galvotia.csn.traffic.ningbobusmap.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import galvotia.csn.traffic.ningbobusmap.MainActivity;
import galvotia.csn.traffic.ningbobusmap.R;

@RunWith(RobolectricTestRunner.class)
public class BusStationSearchTest extends StationScreens {

	/**
	 * Opens the search through the Intent the home screen's button starts.
	 */
	private static BusStationSearchActivity openSearch(int button) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		Intent open = next(BusStationSearchActivity.class);
		return Robolectric.buildActivity(BusStationSearchActivity.class, open).setup().get();
	}

	/** Types the name (the box focused, as a user's tap leaves it) and presses 查询. */
	private static void search(BusStationSearchActivity search, String name) {
		EditText edit = search.findViewById(R.id.editStation);
		shadowOf(search).setCurrentFocus(edit);
		edit.setText(name);
		search.findViewById(R.id.btn_station_search).performClick();
	}

	@Test
	public void typedNameListsMatchingStationsWithTheirLines() throws Exception {
		search(openSearch(R.id.tvStation), "广场");
		ListView rows = results(next(BusStationsActivity.class));
		assertEquals("站点列表", text(rows.getRootView(), R.id.textview_title));
		// "广场" matches two stations.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("中山广场", text(row(rows, 0), R.id.text_linename));
		// A station's lines are joined with a full-width comma.
		assertEquals("1路，环线", text(row(rows, 0), R.id.text_lineese));
		assertEquals("2路，14路，环线", text(row(rows, 1), R.id.text_lineese));

		// Item 1 opens station 1007 and row 0's board opens 1006, so each row carries its own
		// station.
		shadowOf(rows).performItemClick(1);
		assertEquals("1007", next(BusStationActivity.class).getStringExtra("id"));
		row(rows, 0).findViewById(R.id.btn_location_station_dzzp).performClick();
		assertEquals("1006", next(BusStationLinesActivity_Self.class).getStringExtra("id"));
	}

	@Test
	public void voiceFillsTheNameAnEmptyNameIsRefusedAndFoundNamesJoinTheHistory() throws Exception {
		// The voice button takes its result from this property. idle lets it reach the name box.
		System.setProperty("ningbobus.speech", "鼓楼");
		BusStationSearchActivity search = openSearch(R.id.btn_voice_station);
		idle();
		EditText edit = search.findViewById(R.id.editStation);
		assertEquals("鼓楼", edit.getText().toString());

		// A name of only spaces counts as empty. The toast shows and no screen opens.
		search(search, "  ");
		assertEquals("站点不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(next());

		search(search, "鼓楼");
		results(next(BusStationsActivity.class));
		// Tapping the box shows the search history.
		edit.performClick();
		ListView history = search.findViewById(R.id.record_listview);
		assertEquals("鼓楼", text(row(history, 0), R.id.text_linename));
		shadowOf(history).performItemClick(0);
		assertEquals("鼓楼", next(BusStationsActivity.class).getStringExtra("searchName"));
	}

	@Test
	public void stationDetailListsItsLinesAndShowsTheStationOnTheMap() throws Exception {
		ListView rows = results(new Intent().putExtra("searchName", "鼓楼"));
		shadowOf(rows).performItemClick(0);
		BusStationActivity station = Robolectric.buildActivity(BusStationActivity.class,
				next(BusStationActivity.class)).setup().get();
		ListView lines = station.findViewById(R.id.list);
		waitFor(() -> lines.getAdapter());
		// Each line takes two rows here, listed in this order.
		String[] names = { "1路", "1路", "环线", "夜1路(夜间车)", "夜1路(夜间车)", "快1路", "快1路" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(row(lines, i), R.id.text_linename));
		}
		// The second text of a line row is its two termini, joined with "-".
		assertEquals("高桥西-福明路", text(row(lines, 0), R.id.text_lineese));

		station.findViewById(R.id.imageview_right).performClick();
		MapView map = station.findViewById(R.id.bmapView);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(View.GONE, station.findViewById(R.id.relativeList).getVisibility());
		ItemizedOverlay<?> marker = (ItemizedOverlay<?>) map.getOverlays().get(0);
		OverlayItem item = marker.getItem(0);
		assertEquals("鼓楼", item.getTitle());
		// The latitude is in millionths of a degree: 29.8746 × 10^6 = 29874600.
		assertEquals(29874600, item.getPoint().getLatitudeE6());
		tapMarker(marker, 0);
		// Tapping the marker shows its popup, read through the popup's shown field.
		assertTrue((Boolean) field(field(marker, "popup"), "shown"));
		// A second click on the same button switches back to the list.
		station.findViewById(R.id.imageview_right).performClick();
		assertEquals(View.VISIBLE, station.findViewById(R.id.relativeList).getVisibility());

		shadowOf(lines).performItemClick(3);
		assertEquals("91", next(BusLineStationsActivity.class).getStringExtra("id"));
	}
}
