package galvotia.csn.traffic.ningbobusmap.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import galvotia.csn.traffic.ningbobusmap.LocationService;
import galvotia.csn.traffic.ningbobusmap.R;
import transitapi.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class BusLineStationsTest extends BusTestBase {

	/** The drawable of the bus mark in the container's child (station i is child 2i, the gap after it 2i+1). */
	static String busMark(BusLineStationsActivity d, int child) {
		View mark = d.stationContainer.getChildAt(child).findViewById(R.id.lineBusCenter);
		// null when no bus is drawn at that child.
		return mark.getBackground() == null ? null
				: d.getResources().getResourceEntryName(shadowOf(mark.getBackground()).getCreatedFromResId());
	}

	@Test
	public void theLineShowsStationsLiveBusesAndNearestStopAndWarnsOfABusAtTheWaitingStation() throws Exception {
		TransitServer.clockMillis = CLOCK;
		// The location service is started so the nearest stop can be marked; station 1 is expected
		// in color_line_blue2.
		Robolectric.buildService(LocationService.class).create();
		BusLineStationsActivity d = openLine("2路", 0);
		assertEquals("宁波火车站", text(d, R.id.textStart));
		assertEquals("孔浦", text(d, R.id.textEnd));
		assertEquals("06:00 21:30 票价：2.0 元",
				text(d, R.id.textStartTime) + " " + text(d, R.id.textEndTime) + " " + text(d, R.id.textPrice));
		assertEquals(d.getColor(R.color.color_line_blue2), d.stationNameViews[1].getCurrentTextColor());
		// Buses are drawn at stations 2 and 6 at CLOCK, and none at station 3.
		waitFor(() -> busMark(d, 2 * 2));
		assertEquals("icon_bus_green_description_p", busMark(d, 2 * 2));
		assertEquals("icon_bus_green_description_p", busMark(d, 2 * 6));
		assertEquals(null, busMark(d, 2 * 3));
		// The text counts seconds since the last report, so only its pattern is checked.
		waitFor(() -> text(d, R.id.hint_textview_time).matches("\\d+秒前报上数据"));

		// Choosing station 2, where a bus stands at CLOCK, raises notification 1.
		d.stationButtons[2].performClick();
		NotificationManager nm = (NotificationManager) d.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("已到达 柳汀街", n.tickerText.toString());
		assertEquals("android.resource://galvotia.csn.traffic.ningbobusmap/" + 0x7f050001, n.sound.toString());

		d.stationNameViews[3].performClick();
		Intent station = shadowOf(d).getNextStartedActivity();
		assertEquals(BusStationActivity.class.getName(), station.getComponent().getClassName());
		assertEquals("城隍庙 1013", station.getStringExtra("name") + " " + station.getStringExtra("id"));
	}

	@Test
	public void aMarkersPopupLeadsToTheStopBoardBikesSubwayAndAWalk() throws Exception {
		BusLineStationsActivity d = openLine("2路", 0);
		d.findViewById(R.id.btn_map).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.mapstations_content).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.stationslist_content).getVisibility());
		// Overlay 0 holds the station markers; its item 4 is 城隍庙.
		BusStationOverlay markers = (BusStationOverlay) d.mapView.getOverlays().get(0);
		assertEquals("城隍庙", markers.getItem(4).getTitle());
		markers.onTap(4);
		assertEquals("城隍庙", text(d, R.id.text_map_station_name));
		waitFor(() -> text(d, R.id.text_mapstation_buslinesName).equals("2路"));
		int[] buttons = { R.id.btn_station_dzzp, R.id.near_bikes, R.id.near_metros, R.id.near_bxdh };
		String[] screens = { "BusStationLinesActivity_Self", "BikeStations", "SubwayNearByStationsActivity_Self",
				"BMapRoutePlan" };
		for (int i = 0; i < buttons.length; i++) {
			pause();
			d.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(d).getNextStartedActivity();
			assertTrue(next.getComponent().getClassName().endsWith("." + screens[i]));
			// Every screen gets the station's latitude 29.869. The route planner takes it as its
			// end point, under endLat.
			assertEquals(29.869, next.getDoubleExtra(i == 3 ? "endLat" : "lat", 0), 1e-9);
		}
	}

	@Test
	public void theDirectionSwitchLoadsTheOtherWayButIsRefusedOnARingLine() throws Exception {
		BusLineStationsActivity d = openLine("2路", 0);
		d.stationButtons[2].performClick();
		d.findViewById(R.id.busline_exchange).performClick();
		waitFor(() -> text(d, R.id.textStart).equals("孔浦"));
		assertEquals("06:15", text(d, R.id.textStartTime));
		// the third station of the other way is chosen, not taken for the earlier choice
		d.stationButtons[2].performClick();
		// The index is that of the new direction's station, 2.
		assertEquals(2, d.selectedWaitIndex);

		BusLineStationsActivity ring = openLine("环线", 0);
		ring.findViewById(R.id.busline_exchange).performClick();
		assertEquals("本线路是环线", ShadowToast.getTextOfLatestToast());
		// The refused switch leaves the ring line's direction unchanged.
		assertTrue(ring.busLine.isUp);
	}

	@Test
	public void refreshTapsUnderASecondApartAreRefused() throws Exception {
		BusLineStationsActivity d = openLine("2路", 0);
		pause();
		// Cleared so a toast from opening the line cannot pass the first check.
		ShadowToast.reset();
		d.findViewById(R.id.img_flush).performClick();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// The second tap, 5 ms later, falls within one second of the first and is refused.
		Thread.sleep(5);
		d.findViewById(R.id.img_flush).performClick();
		assertEquals("不要刷新太快哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMarkerTappedWhileTheOtherDirectionLoadsShowsNoStation() throws Exception {
		BusLineStationsActivity d = openLine("2路", 0);
		BusStationOverlay markers = (BusStationOverlay) d.mapView.getOverlays().get(0);
		d.findViewById(R.id.busline_exchange).performClick();
		// Tapped before the other direction has loaded, so no station name is shown.
		markers.onTap(4);
		assertEquals("", text(d, R.id.text_map_station_name));
		waitFor(() -> text(d, R.id.textStart).equals("孔浦")); // the load ends within this test
	}

	@Test
	public void leavingTheLineEndsItsCountdown() throws Exception {
		// A separate controller is built so the test can destroy it; the openLine activity only
		// supplies the intent.
		ActivityController<BusLineStationsActivity> c = Robolectric.buildActivity(BusLineStationsActivity.class,
				openLine("2路", 0).getIntent()).setup();
		BusLineStationsActivity d = c.get();
		waitFor(() -> text(d, R.id.hint_textview_time).matches("\\d+秒前报上数据"));
		c.destroy();
		idle();
		String shown = text(d, R.id.hint_textview_time);
		// Long enough for the seconds text to have changed if the countdown had kept running after
		// destroy.
		Thread.sleep(2500);
		idle();
		assertEquals(shown, text(d, R.id.hint_textview_time));
	}

	@Test
	public void turningTheScreenShowsTheLineInTheNewLayoutsTitleAndMap() throws Exception {
		ActivityController<BusLineStationsActivity> c = Robolectric.buildActivity(BusLineStationsActivity.class,
				openLine("2路", 0).getIntent()).setup();
		BusLineStationsActivity d = c.get();
		waitFor(() -> d.stationButtons != null);
		String title = text(d, R.id.textview_title);
		// Switching to landscape and applying the change re-lays out the screen. The wait for map
		// overlays shows the new layout's map was filled.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		waitFor(() -> !((MapView) d.findViewById(R.id.bmapView)).getOverlays().isEmpty());
		assertEquals(title, text(d, R.id.textview_title));
	}
}
