package galvotia.csn.traffic.ningbobusmap.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupClickListener;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import galvotia.csn.traffic.ningbobusmap.LocationService;
import galvotia.csn.traffic.ningbobusmap.MainActivity;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.subway.BMapSubway;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class NearbyStationsTest extends StationScreens {

	private MainActivity main;

	/** The device stands at the stop 人民路 (1018); 外滩 is 741 m away, every other stop beyond 1000 m. */
	@Before
	public void locateAtRenminRoad() {
		// The position is taken from these properties. The service is created and idled so a fix
		// exists before the home screen opens.
		System.setProperty("ningbobus.lat", "29.8855");
		System.setProperty("ningbobus.lon", "121.5545");
		Robolectric.buildService(LocationService.class).create();
		idle();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static ListView stationsOf(Intent open) throws Exception {
		BusNearByStationsActivity_Self near = Robolectric.buildActivity(BusNearByStationsActivity_Self.class, open).setup().get();
		ListView rows = near.findViewById(R.id.searchResultListNear);
		waitFor(() -> rows.getAdapter());
		return rows;
	}

	@Test
	public void nearbyStationsOfTheCurrentPositionInListAndMap() throws Exception {
		main.findViewById(R.id.nearstationtv).performClick();
		ListView rows = stationsOf(next(BusNearByStationsActivity_Self.class));
		// Only 人民路 (0 m, where the device stands) and 外滩 (741 m) lie within 1000 m.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("人民路", text(row(rows, 0), R.id.text_station_name_near));
		assertEquals("距当前位置0米", text(row(rows, 0), R.id.tv_near_dist));
		assertEquals("外滩", text(row(rows, 1), R.id.text_station_name_near));
		assertEquals("距当前位置741米", text(row(rows, 1), R.id.tv_near_dist));

		View screen = rows.getRootView();
		screen.findViewById(R.id.near_map_stations).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.mapstations_content).getVisibility());
		assertEquals("人民路", text(screen, R.id.text_map_station_name));
		// The map card shows the first, nearest station.
		assertEquals("2路，夜1路", text(screen, R.id.text_mapstation_buslinesName));
		screen.findViewById(R.id.btn_station_dzzp).performClick();
		assertEquals("1018", next(BusStationLinesActivity_Self.class).getStringExtra("id"));
		screen.findViewById(R.id.near_list_stations).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.stationslist_content).getVisibility());
		shadowOf(rows).performItemClick(1);
		assertEquals("外滩", next(BusStationActivity.class).getStringExtra("name"));
	}

	@Test
	public void theOlderScreenSearches500mAndOpensASingleStationAtOnceAndAStaleFixIsRefused() throws Exception {
		// the subway station 大卿桥: its stop is 53 m away, 西门口 850 m
		BMapSubway subway = Robolectric.buildActivity(BMapSubway.class, new Intent().putExtra("name", "大卿桥")
				.putExtra("lat", 29.8772).putExtra("lon", 121.5300).putExtra("id", 104L)).setup().get();
		subway.findViewById(R.id.around_bus).performClick();
		BusNearByStationsActivity older = Robolectric.buildActivity(BusNearByStationsActivity.class,
				next(BusNearByStationsActivity.class)).setup().get();
		ListView rows = older.findViewById(R.id.searchResultList);
		waitFor(() -> rows.getAdapter());
		// Only 大卿桥's stop lies within 500 m. A single result opens its station at once, with no
		// tap.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("1014", next(BusStationActivity.class).getStringExtra("id"));

		// Ages the last fix by 30 s. The nearby button then refuses with the GPS toast and starts
		// nothing.
		AppConfig.fixTime -= 30000;
		main.findViewById(R.id.nearstationtv).performClick();
		assertEquals("当前操作需要GPS位置信息!", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void aLongPressOnTheMapPicksAPointWhoseNearbyStationsThePopupOpens() throws Exception {
		main.findViewById(R.id.btn_nearstation_map).performClick();
		BusMapSelectAddress select = Robolectric.buildActivity(BusMapSelectAddress.class,
				next(BusMapSelectAddress.class)).setup().get();
		MapView map = select.findViewById(R.id.bmapView);
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent. The press is held, not released, so it counts as a long press.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		waitFor(() -> select.pop);
		// Runs the main thread's delayed work for 800 ms so the picked point's address is shown
		// before checking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals("江北区大庆南路99号", select.pointInfoView.getText().toString());
		assertTrue((Boolean) field(select.pop, "shown"));

		((PopupClickListener) field(select.pop, "listener")).onClickedPopup(0);
		Intent open = next(BusNearByStationsActivity_Self.class);
		assertEquals("江北区大庆南路99号", open.getStringExtra("name"));
		ListView rows = stationsOf(open);
		assertEquals("人民路", text(row(rows, 0), R.id.text_station_name_near));
	}
}
