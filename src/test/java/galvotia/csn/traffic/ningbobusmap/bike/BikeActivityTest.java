package galvotia.csn.traffic.ningbobusmap.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.PopupClickListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import galvotia.csn.traffic.ningbobusmap.LocationService;
import galvotia.csn.traffic.ningbobusmap.MainActivity;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.ServerTestBase;
import galvotia.csn.traffic.ningbobusmap.bus.BusNearByStationsActivity_Self;
import galvotia.csn.traffic.ningbobusmap.subway.SubwayNearByStationsActivity_Self;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

/** Public bikes: bike home, station query, nearby bikes and their map, map pick, guides. */
@RunWith(RobolectricTestRunner.class)
public class BikeActivityTest extends ServerTestBase {

	private static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The location stand-in reports this position once LocationService starts, as the host starts it. */
	private static void locateAt(String lat, String lon) {
		System.setProperty("ningbobus.lat", lat);
		System.setProperty("ningbobus.lon", lon);
		Robolectric.buildService(LocationService.class).create();
		// Zero time still runs what is already posted, such as the fix broadcast.
		advance(0);
	}

	private static BikeActivity openBikeHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_bike).performClick();
		return next(BikeActivity.class);
	}

	private static Intent started() {
		// Reads from the application, so a start made by any activity is seen. Each call takes one
		// intent, and null means none.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static <T extends Activity> T next(Class<T> type) {
		Intent intent = started();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static BikeStationQuery search(BikeActivity bike, String text) {
		((EditText) bike.findViewById(R.id.editStation)).setText(text);
		bike.findViewById(R.id.btn_station_search).performClick();
		return next(BikeStationQuery.class);
	}

	private static List<String> rows(Activity screen, String... keys) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// The rows load in the background. The adapter appears only once they are there.
		waitFor(() -> list.getAdapter());
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String row = "";
			for (String key : keys) {
				// Each item is a Map. A missing key adds the text "null". The trailing space is
				// trimmed, so name and count give "江厦桥 总数量14辆".
				row += ((Map<?, ?>) list.getAdapter().getItem(i)).get(key) + " ";
			}
			rows.add(row.trim());
		}
		return rows;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void bikeHomeSendsTheUsersFixToNearbyBikesAndMapPick() throws Exception {
		locateAt("29.8749", "121.5592");
		BikeActivity bike = openBikeHome();
		// Lets the bike home's delayed work on the main looper run before the buttons are tapped.
		advance(3000);
		bike.findViewById(R.id.btn_location_bike).performClick();
		Intent nearby = started();
		assertEquals(BikeStations.class.getName(), nearby.getComponent().getClassName());
		assertEquals(29.8749, nearby.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(121.5592, nearby.getDoubleExtra("lon", 0), 1e-9);
		assertEquals("海曙区和义路66号", nearby.getStringExtra("name"));
		bike.findViewById(R.id.btn_map_bike).performClick();
		assertEquals(BikeSelectStationAddress.class.getName(),
				started().getComponent().getClassName());
	}

	@Test
	public void withoutAFixTheHomeWaitsWithoutBlockingAndGoesOnOnceLocated() throws Exception {
		// A latitude and longitude of zero count as having no fix here.
		AppConfig.fixLatitude = 0;
		AppConfig.fixLongitude = 0;
		BikeActivity bike = openBikeHome();
		advance(3000);
		bike.findViewById(R.id.btn_location_bike).performClick();
		assertEquals("未获取到当前位置信息", ShadowToast.getTextOfLatestToast());
		bike.findViewById(R.id.btn_map_bike).performClick();
		// Without a fix, the map pick waits instead of starting, and the screen stays usable.
		assertNull(started());
		locateAt("29.8712", "121.5566");
		advance(1000);
		// The waiting map pick starts by itself once the fix arrives, with no second tap.
		next(BikeSelectStationAddress.class);
		bike.findViewById(R.id.btn_location_bike).performClick();
		assertEquals(29.8712, next(BikeStations.class).getIntent().getDoubleExtra("lat", 0), 1e-9);
	}

	@Test
	public void stationQueryByNameListsTheMatchesAndARowOpensItsNearbyBikes() throws Exception {
		BikeStationQuery query = search(openBikeHome(), "广场");
		assertEquals(List.of("01 火车站南广场 南站西路", "02 天一广场 药行街"), rows(query, "text_num", "name", "address"));
		assertTrue(text(query, R.id.textView).contains("(共2个)"));
		shadowOf((ListView) query.findViewById(R.id.listView)).performItemClick(1);
		Intent nearby = started();
		assertEquals(BikeStations.class.getName(), nearby.getComponent().getClassName());
		assertEquals("天一广场", nearby.getStringExtra("name"));
		assertEquals(29.8712, nearby.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(121.5566, nearby.getDoubleExtra("lon", 0), 1e-9);
	}

	@Test
	public void digitsAreQueriedAsAnIdAnUnknownIdAndAServerFailureAreToldApart() throws Exception {
		BikeActivity bike = openBikeHome();
		assertEquals(List.of("天一广场 药行街"), rows(search(bike, "5003"), "name", "address"));

		BikeStationQuery unknown = search(bike, "5999");
		// An unknown id makes the query screen finish itself after the toast.
		waitFor(unknown::isFinishing);
		assertEquals("输入的站点id不存在", ShadowToast.getTextOfLatestToast());

		String server = System.getProperty("ningbobus.server");
		// Nothing listens on port 1, so the connection fails. The server is restored in finally so
		// later tests reach it.
		System.setProperty("ningbobus.server", "http://127.0.0.1:1");
		try {
			BikeStationQuery failed = search(bike, "广场");
			waitFor(failed::isFinishing);
		} finally {
			System.setProperty("ningbobus.server", server);
		}
		assertEquals("服务器连接错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nearbyBikesWithin500mOpenTheStationMapWithItsNeighbours() throws Exception {
		locateAt("29.8749", "121.5592");
		BikeActivity bike = openBikeHome();
		advance(3000);
		bike.findViewById(R.id.btn_location_bike).performClick();
		BikeStations nearby = next(BikeStations.class);
		// 江厦桥 212 m and 天一广场 482 m away; 东门口 (520 m) and 老外滩 (545 m) are beyond the radius
		assertEquals(List.of("江厦桥 总数量14辆", "天一广场 总数量25辆"), rows(nearby, "name", "count"));
		shadowOf((ListView) nearby.findViewById(R.id.listView)).performItemClick(1);

		BMapBikeStation map = next(BMapBikeStation.class);
		// The neighbours load after the screen opens. The tapped station comes first in names.
		waitFor(() -> map.names.size() > 1);
		assertEquals(List.of("天一广场", "东门口"), map.names);
		assertEquals("天一广场", map.cacheView.getText().toString());
		assertEquals("25", text(map, R.id.textCount));
		assertEquals("地址 : 药行街", text(map, R.id.textAddress));
		assertEquals("区域 : 海曙区", text(map, R.id.textArea));
		((StationOverlay) map.mapView.getOverlays().get(0)).onTap(1);
		assertEquals("名称 : 东门口", text(map, R.id.textName));
		assertEquals("3", text(map, R.id.textCount));
		assertEquals("地址 : 中山东路", text(map, R.id.textAddress));

		map.findViewById(R.id.near_bus).performClick();
		Intent bus = started();
		assertEquals(BusNearByStationsActivity_Self.class.getName(), bus.getComponent().getClassName());
		assertEquals("东门口", bus.getStringExtra("name"));
		assertEquals(29.8726, bus.getDoubleExtra("lat", 0), 1e-9);
		Thread.sleep(1100); // a second tap within 1 s counts as a repeat (AppUtils.isRapidClick)
		map.findViewById(R.id.near_metros).performClick();
		assertEquals(SubwayNearByStationsActivity_Self.class.getName(),
				started().getComponent().getClassName());
	}

	@Test
	public void mapPickLongPressGeocodesThePointAndItsBubbleOpensNearbyBikes() throws Exception {
		locateAt("29.8698", "121.5574");
		BikeActivity bike = openBikeHome();
		bike.findViewById(R.id.btn_map_bike).performClick();
		BikeSelectStationAddress pick = next(BikeSelectStationAddress.class);
		View map = pick.findViewById(R.id.bmapView);
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		// DOWN with no UP. The map counts it as a long press only once enough looper time has
		// passed.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		waitFor(() -> {
			advance(200);
			return pick.messageHandler.state > 100; // 100: the long press; 101: the marker and its bubble
		});
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals("海曙区药行街188号", pick.infoView.getText().toString());

		((PopupClickListener) ReflectionHelpers.getField(pick.popupOverlay, "listener")).onClickedPopup(0);
		Intent nearby = started();
		assertEquals(BikeStations.class.getName(), nearby.getComponent().getClassName());
		assertEquals("海曙区药行街188号", nearby.getStringExtra("name"));
		// The point comes back from the screen position, so a looser tolerance than a typed fix is
		// allowed.
		assertEquals(29.8698, nearby.getDoubleExtra("lat", 0), 1e-5);
		assertEquals(121.5574, nearby.getDoubleExtra("lon", 0), 1e-5);
		assertTrue(pick.isFinishing());
	}

	@Test
	public void guideRowsShowTheirImageAndTitleAndTheFeeTableShowsNinghaiFees() throws Exception {
		BikeActivity bike = openBikeHome();
		String[] titles = { "宁波公共自行车收费标准", "办卡指南", "宁海公共自行车收费标准", "宁海办卡指南" };
		int[] images = { R.drawable.icon_ningbo1, R.drawable.icon_ningbo2, R.drawable.icon_ningbo3,
				R.drawable.icon_ningbo4 };
		for (int i = 0; i < 4; i++) {
			shadowOf((ListView) bike.findViewById(R.id.listView)).performItemClick(i);
			ShowViewOne guide = next(ShowViewOne.class);
			assertEquals(titles[i], text(guide, R.id.textview_title));
			ImageView image = (ImageView) guide.findViewById(R.id.showView);
			// The image is a BitmapDrawable, and its bitmap keeps the resource id it was decoded
			// from.
			assertEquals(images[i], shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
		}

		ShowViewTwo fees = Robolectric.buildActivity(ShowViewTwo.class,
				new Intent(bike, ShowViewTwo.class).putExtra("position", 2)).setup().get();
		assertEquals("宁海收费标准", text(fees, R.id.textview_title));
		GridView grid = (GridView) fees.findViewById(R.id.gridview);
		// The 宁海 fee table has 14 cells, and cell 9 reads 6元.
		assertEquals(14, grid.getAdapter().getCount());
		assertEquals("6元", ((TextView) grid.getAdapter().getView(9, null, grid)).getText().toString());
		assertEquals(View.VISIBLE, fees.findViewById(R.id.tv_bottom).getVisibility());
	}
}
