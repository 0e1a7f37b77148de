package galvotia.csn.traffic.ningbobusmap.subway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import galvotia.csn.traffic.ningbobusmap.LocationService;
import galvotia.csn.traffic.ningbobusmap.MainActivity;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.ServerTestBase;
import galvotia.csn.traffic.ningbobusmap.data.StationItem;

/** Job 1: the subway trip planner (SubwayActivity_self and its page assets/subway.html). */
@RunWith(RobolectricTestRunner.class)
public class SubwayPlannerTest extends ServerTestBase {

	@Before
	public void noStationsLeftFromAnEarlierScreen() {
		// what the screens' onDestroy clears
		SubwayActivity_self.startName = SubwayActivity_self.endName = null;
		SubwayActivity.startStationName = SubwayActivity.endStationName = null;
	}

	/** The location service reports the position (the stand-in reads ningbobus.lat/lon). */
	static void locate(double lat, double lon) {
		// The LocationClient stub reads these properties at each fix, so they must be set before
		// the service starts it.
		System.setProperty("ningbobus.lat", String.valueOf(lat));
		System.setProperty("ningbobus.lon", String.valueOf(lon));
		Robolectric.buildService(LocationService.class).create();
		// Cleared at once, so any later fix falls back to the default 29.8683, 121.5440.
		System.clearProperty("ningbobus.lat");
		System.clearProperty("ningbobus.lon");
		// The fix is posted to the main looper, and idling delivers it before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int i) {
		// Builds the row from the adapter instead of taking a child of the list, so a row works
		// whether or not the list has drawn it.
		return list.getAdapter().getView(i, null, list);
	}

	static Intent next(Activity a, Class<?> expected) {
		// Robolectric removes the intent from its queue, so each start is checked once. If nothing
		// was started the intent is null, and this fails with a NullPointerException.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** MainActivity's 地铁 button, as the user opens the planner; waits for the station list. */
	static SubwayActivity_self openPlanner() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_subway).performClick();
		// Built from the intent MainActivity sent, so the planner gets whatever extras that intent
		// carries.
		SubwayActivity_self a = Robolectric.buildActivity(SubwayActivity_self.class,
				next(main, SubwayActivity_self.class)).setup().get();
		// The station list's adapter is set only once the stations have loaded.
		waitFor(() -> a.stationsList.getAdapter());
		return a;
	}

	/** Taps 起点/终点, then the station's row in the list. */
	static void pick(Activity a, int which, ListView list, String name) {
		// The 起点 or 终点 button decides which end the next row tap sets.
		a.findViewById(which).performClick();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			if (text(row, R.id.text_Info).equals(name)) {
				// The row's position is passed as its id too.
				list.performItemClick(row, i, i);
				return;
			}
		}
		// Fails when no row's text_Info equals the name exactly.
		throw new AssertionError("no station " + name);
	}

	@Test
	public void tripAcrossTwoLinesPickedInTheListAndOnThePage() throws Exception {
		// Set before the planner opens. The nearby-stations intent at the end must carry these
		// same coordinates.
		locate(29.8683, 121.5440);
		SubwayActivity_self a = openPlanner();
		pick(a, R.id.startInfo, a.stationsList, "高桥西");
		// the page's 设为终点 on 宁波火车站 (id 202)
		a.choosepoint(0, "btn_2020", 202, "宁波火车站", 202);
		waitFor(() -> a.detailPanel.getVisibility() == View.VISIBLE);
		// The Java side echoes the choice back to the page as point_202.
		assertEquals("javascript:choosepoint(0,'btn_2020','point_202')", shadowOf(a.webView).getLastLoadedUrl());
		// 高桥西 … 鼓楼 on line 1 (9 stops), 城隍庙, 宁波火车站 on line 2
		assertEquals("票价：4.0元,途径站点数:11站,换乘1次", text(a, R.id.tv_station_detail));
		assertEquals("首/末班时间:06:00--22:30", text(a, R.id.tv_station_time));
		// the panel spans the screen (MainActivity's initCommon measures it)
		assertEquals(a.getResources().getDisplayMetrics().widthPixels, a.detailPanel.getLayoutParams().width);
		ListView stops = (ListView) a.findViewById(R.id.list_subway_station);
		assertEquals(11, stops.getAdapter().getCount());
		assertEquals("高桥", text(row(stops, 0), R.id.tv_endstation_detail));
		// Row 10 is the last of the 11 rows. Its id is 900000000 + 202.
		stops.performItemClick(row(stops, 10), 10, 0);
		Intent info = next(a, SubwayStationInfo.class);
		assertEquals("宁波火车站", info.getStringExtra("name"));
		assertEquals(900000202L, info.getLongExtra("id", 0));
		pause();
		a.findViewById(R.id.nearsubwaystationtv).performClick();
		Intent near = next(a, SubwayNearByStationsActivity_Self.class);
		assertEquals(29.8683, near.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(121.5440, near.getDoubleExtra("lon", 0), 1e-9);
	}

	@Test
	public void theSameStationAsStartAndEndDropsTheStartAndQueriesNothing() throws Exception {
		SubwayActivity_self a = openPlanner();
		// no fix yet: the page is sent no position
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(shadowOf(a.webView).getLastLoadedUrl().startsWith("javascript:getPosition"));
		pick(a, R.id.startInfo, a.stationsList, "鼓楼");
		// Choosing the start station as the end clears the start instead of querying a trip from a
		// station to itself.
		pick(a, R.id.endInfo, a.stationsList, "鼓楼");
		assertEquals("请选择起点", text(a, R.id.startInfo));
		assertEquals("鼓楼", text(a, R.id.endInfo));
		// no "查询线路中..." after the screen's own "定位中......"
		assertEquals("定位中......", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertNotEquals(View.VISIBLE, a.detailPanel.getVisibility());
	}

	@Test
	public void thePageHoldsEveryStationUnderTheIdTheJavaSideUsesAndTheFunctionsItCalls() throws Exception {
		SubwayActivity_self a = openPlanner();
		// With the delimiter "\\A", the whole file is read as one token.
		String page = new Scanner(a.getAssets().open("subway.html"), "UTF-8").useDelimiter("\\A").next();
		for (StationItem s : a.stationObjects) {
			// SelfStationClickListener marks "point_" + (Id - 900000000)
			assertTrue(s.getStationName(), page.contains("[" + (s.getStationIndex() - 900000000) + ", \""
					+ s.getStationName() + "\""));
		}
		// the older planner marks "point_" + (list position + 1)
		String[] names = Robolectric.buildActivity(SubwayActivity.class).create().get().stationNames;
		for (int i = 0; i < names.length; i++) {
			// Position 0 must be point 1. This matches 高桥西's id 900000001 in the older planner's
			// test.
			assertTrue(names[i], page.contains("[" + (i + 1) + ", \"" + names[i] + "\""));
		}
		assertTrue(page.contains("function choosepoint(type, btnKey, pointId)"));
		assertTrue(page.contains("function fnHidden(startPointId, endPointId)"));
		assertTrue(page.contains("function getPosition(lat, lon)"));
		// The page text is matched exactly, spaces and quotes included, so any reformatting of
		// subway.html fails here.
		assertTrue(page.contains("call(\"choosepoint\", [0, \"btn_\" + id + \"0\", id, s.name, id])"));
		assertTrue(page.contains("call(\"detail\", [\"2\", \"btn_\" + id, id, s.name, id])"));
	}
}
