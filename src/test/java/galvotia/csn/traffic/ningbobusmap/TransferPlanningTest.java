package galvotia.csn.traffic.ningbobusmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import galvotia.csn.traffic.ningbobusmap.baidu.BMapSelectAddressActivity;
import galvotia.csn.traffic.ningbobusmap.bus.BMapRoutePlan;
import galvotia.csn.traffic.ningbobusmap.bus.BusSelectEnd;
import galvotia.csn.traffic.ningbobusmap.bus.BusSelectStart;
import galvotia.csn.traffic.ningbobusmap.bus.BusTransferScheme;
import galvotia.csn.traffic.ningbobusmap.bus.BusTransferSchemes;
import galvotia.csn.traffic.ningbobusmap.bus.BusTransferSchemes_fangan_self;
import galvotia.csn.traffic.ningbobusmap.bus.BusTransferSchemes_self;
import galvotia.csn.traffic.ningbobusmap.bus.SelectBaiduPoi;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import transitapi.TransitServer;

/** Transfer planning (issue 10): start and end on the home screen, schemes, detail, walking route. */
@RunWith(RobolectricTestRunner.class)
public class TransferPlanningTest extends ServerTestBase {

	/** A moment where 1路 has buses 0, 4 and 8 stops before 江厦桥 (see Buses). */
	static final long CLOCK = 1800000000000L;

	/**
	 * Several statics outlive an activity and carry over from one test to the next, so they are
	 * reset before each test.
	 */
	@Before
	public void clear() {
		// A test starts with no chosen points. A name equal to its box's text counts as already
		// resolved, so a leftover name would skip the POI search.
		MainActivity.startName = MainActivity.endName = null;
		MainActivity.startChosen = MainActivity.endChosen = false;
		// These are cleared so a test that waits for a fix or an address doesn't find one left by
		// an earlier test.
		AppConfig.fixTime = AppConfig.addressTime = 0;
		AppConfig.streetAddress = null;
		// Pins the server's clock so bus positions and arrivals are the ones CLOCK gives, whenever
		// the test runs.
		TransitServer.clockMillis = CLOCK;
	}

	@After
	public void unpin() {
		// Null unpins the clock, so later test classes see arrivals for their own moment.
		TransitServer.clockMillis = null;
	}

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		// setup() runs the activity through create, start and resume, so its first loads have
		// already been started.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static Intent next(Activity a) {
		// Each call takes one intent from the queue and returns null when nothing more was
		// started.
		return shadowOf(a).getNextStartedActivity();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits until the list shows rows, then returns its rows' visible texts, one string a row. */
	static String[] rows(Activity a, int id) throws Exception {
		// The lambda returns null while there is no adapter or it is still empty, so waitFor keeps
		// waiting for the rows to load.
		ListView l = waitFor(() -> {
			ListView v = a.findViewById(id);
			return v.getAdapter() != null && v.getAdapter().getCount() > 0 ? v : null;
		});
		String[] r = new String[l.getAdapter().getCount()];
		for (int i = 0; i < r.length; i++) {
			// A null convertView makes every row a fresh view, so one row's texts never mix into
			// another's.
			r[i] = texts(l.getAdapter().getView(i, null, l));
		}
		return r;
	}

	static String texts(View v) {
		// Views that are GONE or INVISIBLE add nothing, and neither do their children, so a row
		// reads as the user sees it.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Non-empty texts are joined depth first, each ending in "|". For example, views showing
		// "01" and "14路" give "01|14路|". Empty texts add nothing, so "||" never appears.
		String s = v instanceof TextView && ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	static Object field(Object o, String name) throws Exception {
		// Looks from the runtime class upward, so a field declared in a superclass is also found.
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// the field is in a superclass
			}
		}
	}

	/** The location service as the host starts it: its fix and address are broadcast on the main looper. */
	static void locate() {
		Robolectric.buildService(LocationService.class).create();
		// Runs the broadcasts posted on the main looper, so the fix and address have arrived when
		// this returns.
		idle();
	}

	/** Chooses the start (or end) through the popup of its icon. */
	static void menu(MainActivity main, int icon, int item) throws Exception {
		click(main, icon);
		PopupWindow popup = (PopupWindow) field(main, "popupWindow");
		ListView list = popup.getContentView().findViewById(R.id.menu_pop_list);
		// Passing the item index as both position and id is enough for the popup's list listener.
		// No row view is needed.
		list.performItemClick(null, item, item);
		idle();
	}

	static ActivityController<MainActivity> home(String start, String end) {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().startEdit.setText(start);
		c.get().endEdit.setText(end);
		return c;
	}

	/** The schemes screen as the home screen opens it for two points chosen on the map. */
	static BusTransferSchemes_self schemes(String s, double sLon, double sLat, String e, double eLon, double eLat) {
		// The statics are set before the home screen is built, and the boxes get the same names,
		// so both sides count as resolved and the search goes straight to the schemes.
		MainActivity.startName = s;
		MainActivity.startLon = sLon;
		MainActivity.startLat = sLat;
		MainActivity.endName = e;
		MainActivity.endLon = eLon;
		MainActivity.endLat = eLat;
		MainActivity main = home(s, e).get();
		click(main, R.id.btn_exchange_search);
		return open(BusTransferSchemes_self.class, next(main));
	}

	/** Opens the detail of a scheme row (its 详情), a second after the last tap (faster ones are refused). */
	static Intent detail(Activity schemes, int row) throws Exception {
		rows(schemes, R.id.searchResultList);
		// Taps less than a second apart are refused, and that rule follows the real clock rather
		// than the looper, so the thread really sleeps.
		Thread.sleep(1100);
		ListView l = schemes.findViewById(R.id.searchResultList);
		l.getAdapter().getView(row, null, l).findViewById(R.id.bus_change_infos).performClick();
		return next(schemes);
	}

	@Test
	public void homeScreenTakesTheStartFromTheMapAndTheEndFromTheLastSearch() throws Exception {
		UserDataStore store = new UserDataStore(RuntimeEnvironment.getApplication());
		store.saveTransfer("宁波火车站", 121.5483, 29.8636, "老外滩", 121.564, 29.88);
		store.closeAll();
		ActivityController<MainActivity> home = home("", "");
		MainActivity main = home.get();
		menu(main, R.id.bus_change_select_start, 2); // 地图选址 waits for a fix
		locate();
		Intent pick = next(main);
		assertEquals("起点", pick.getStringExtra("info"));
		BMapSelectAddressActivity map = open(BMapSelectAddressActivity.class, pick);
		View mapView = map.findViewById(R.id.bmapView);
		// A DOWN with no UP is held at the centre, which is what places a point on the map.
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
		Object popup = waitFor(() -> field(map, "popup"));
		// Lets the delayed main-looper work run before the popup is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		((PopupClickListener) field(popup, "listener")).onClickedPopup(0);
		assertTrue(map.isFinishing());
		menu(main, R.id.bus_change_select_end, 1); // 上次终点
		// The boxes are checked after onResume, where the chosen start and end are written back
		// into them.
		home.pause().resume();
		assertEquals("海曙区偃月街12号", main.startEdit.getText().toString());
		assertEquals("老外滩", main.endEdit.getText().toString());
		assertEquals(121.544, MainActivity.startLon, 1e-6);
		assertEquals(29.88, MainActivity.endLat, 1e-6);
	}

	@Test
	public void typedNamesAreResolvedByPoiSearchAsAListOrOnTheMap() throws Exception {
		MainActivity main = home("宁波火车站", "老外滩").get();
		click(main, R.id.btn_exchange_search);
		BusSelectStart start = open(BusSelectStart.class, next(main));
		assertEquals("01|宁波火车站|海曙区南站西路1号|", rows(start, R.id.searchResultList)[0]);
		((ListView) start.findViewById(R.id.searchResultList)).performItemClick(null, 0, 0);
		BusSelectEnd end = open(BusSelectEnd.class, next(start));
		rows(end, R.id.searchResultList);
		click(end, R.id.btn_buschangeselectmap); // the map, its first pin selected
		assertEquals("01  老外滩", ((TextView) end.findViewById(R.id.text_map_station_name)).getText().toString());
		click(end, R.id.near_list_stations_ok);
		Intent schemes = next(end);
		assertEquals(BusTransferSchemes_self.class.getName(), schemes.getComponent().getClassName());
		assertEquals("宁波火车站", schemes.getStringExtra("startName"));
		assertEquals(121.5483, schemes.getDoubleExtra("startLon", 0), 1e-6);
		assertEquals("老外滩", schemes.getStringExtra("endName"));
		assertEquals(29.88, schemes.getDoubleExtra("endLat", 0), 1e-6);
	}

	@Test
	public void searchResolvesEachSideOrRefusesAsTheHomeScreenRules() throws Exception {
		MainActivity main = home("", "老外滩").get();
		click(main, R.id.btn_exchange_search);
		assertEquals("起点不能为空", ShadowToast.getTextOfLatestToast());
		main.startEdit.setText("当前位置");
		main.endEdit.setText("当前位置");
		click(main, R.id.btn_exchange_search);
		assertEquals("起点和终点不能相同", ShadowToast.getTextOfLatestToast());
		// a resolved start (its name unchanged) with a typed end: only the end is searched
		MainActivity.startName = "天一广场";
		MainActivity.startLon = 121.5574;
		main.startEdit.setText("天一广场");
		main.endEdit.setText("老外滩");
		click(main, R.id.btn_exchange_search);
		Intent i = next(main);
		assertEquals(BusSelectEnd.class.getName(), i.getComponent().getClassName());
		assertEquals(121.5574, i.getDoubleExtra("startLon", 0), 1e-6);
		assertEquals("老外滩", i.getStringExtra("end"));
		// a typed start with a resolved end: only the start is searched, the end passed on
		MainActivity.endName = "老外滩";
		MainActivity.endLat = 29.88;
		main.startEdit.setText("城隍庙");
		click(main, R.id.btn_exchange_search);
		i = next(main);
		assertEquals(BusSelectStart.class.getName(), i.getComponent().getClassName());
		assertEquals("城隍庙", i.getStringExtra("start"));
		assertEquals(29.88, i.getDoubleExtra("endLat", 0), 1e-6);
		// 当前位置 (from the start's popup) waits for the located address, then goes to the schemes
		menu(main, R.id.bus_change_select_start, 0);
		click(main, R.id.btn_exchange_search);
		locate();
		i = next(main);
		assertEquals(BusTransferSchemes_self.class.getName(), i.getComponent().getClassName());
		assertEquals("海曙区偃月街12号", i.getStringExtra("startName"));
		assertEquals(29.8683, i.getDoubleExtra("startLat", 0), 1e-6);
		assertEquals("老外滩", i.getStringExtra("endName"));
	}

	@Test
	public void swapAndLastSchemeFillBothBoxesWithTheirPoints() throws Exception {
		UserDataStore store = new UserDataStore(RuntimeEnvironment.getApplication());
		store.saveTransfer("宁波火车站", 121.5483, 29.8636, "老外滩", 121.564, 29.88);
		store.closeAll();
		MainActivity.startName = "天一广场"; // the start chosen on the map, the end typed
		MainActivity.startLon = 121.5574;
		MainActivity.startChosen = true;
		ActivityController<MainActivity> home = home("天一广场", "城隍庙");
		MainActivity main = home.get();
		click(main, R.id.exchange);
		home.pause().resume();
		assertEquals("城隍庙", main.startEdit.getText().toString());
		assertEquals("天一广场", main.endEdit.getText().toString());
		assertEquals(121.5574, MainActivity.endLon, 1e-6);
		click(main, R.id.text_exchange_lastfangan);
		assertEquals("宁波火车站", main.startEdit.getText().toString());
		assertEquals("老外滩", main.endEdit.getText().toString());
		assertEquals(29.88, MainActivity.endLat, 1e-6);
	}

	@Test
	public void schemesListInEachOrderAndDirectionAndSavesTheSearch() throws Exception {
		BusTransferSchemes_self s = schemes("宁波火车站", 121.5483, 29.8636, "天一广场", 121.5574, 29.8698);
		String[] r = rows(s, R.id.searchResultList); // 少换乘 first
		// Five schemes in total. The first two rows show the 少换乘 order.
		assertEquals(5, r.length);
		assertEquals("01|步行直达|详情|全程约14分钟|", r[0]);
		assertEquals("02|14路|详情|全程约15分钟|", r[1]);
		click(s, R.id.buttonOrder2); // 少步行
		r = rows(s, R.id.searchResultList);
		assertEquals("01|14路|详情|全程约15分钟|", r[0]);
		// Under 少步行 the walk-only scheme moves from first to last, keeping its minutes.
		assertEquals("05|步行直达|详情|全程约14分钟|", r[4]);
		click(s, R.id.buttonExchange);
		assertEquals("天一广场", ((TextView) s.findViewById(R.id.textStart)).getText().toString());
		click(s, R.id.buttonOrder3); // 时间短
		assertEquals("01|环线|详情|全程约14分钟|", rows(s, R.id.searchResultList)[0]);
		// The most recent saved search is read back as JSON text, and its end is 天一广场.
		assertTrue(new UserDataStore(s).getRecentTransfers().get(0).contains("\"endName\":\"天一广场\""));
	}

	@Test
	public void schemeDetailShowsTheStepsWithArrivalsAndRefreshes() throws Exception {
		BusTransferSchemes_self s = schemes("江厦桥", 121.5605, 29.8738, "福明路", 121.5882, 29.877);
		// The controller is kept so the screen can be destroyed once the refresh is checked.
		ActivityController<BusTransferSchemes_fangan_self> c = Robolectric.buildActivity(
				BusTransferSchemes_fangan_self.class, detail(s, 1)).setup();
		BusTransferSchemes_fangan_self d = c.get();
		assertEquals("方案2|", texts(d.findViewById(R.id.textview_title)));
		assertEquals("1路|", texts(d.findViewById(R.id.buschange_select_info_title)));
		assertEquals("约8分钟|", texts(d.findViewById(R.id.buschange_select_info_times)));
		// The arrivals fill in after the rows appear, so this waits until the ride row ends in its
		// 下车 stop.
		String[] r = waitFor(() -> {
			String[] v = rows(d, R.id.searchResultList);
			return v[2].contains("站|下车") ? v : null;
		});
		assertEquals("起点：江厦桥|", r[0]);
		assertEquals("步行至 江厦桥 站|", r[1]);
		// At CLOCK the buses are 0, 4 and 8 stops away. The one 0 stops away shows as 即将到站.
		assertEquals("1路|2站|上车：|江厦桥 上车|首06:00|末22:00|即将到站|距离4站|距离8站|下车：|福明路 下车|", r[2]);
		// Two minutes later the distances read 3, 7 and 8, but the screen shows them only after
		// 刷新.
		TransitServer.clockMillis = CLOCK + 120000;
		// Also keeps the refresh tap more than a second after the tap that opened the detail.
		Thread.sleep(1100);
		click(d, R.id.flush);
		waitFor(() -> rows(d, R.id.searchResultList)[2].contains("|距离3站|距离7站|距离8站|") ? true : null);
		c.destroy();
	}

	@Test
	public void walkOnlySchemeShowsTheWalkingRoute() throws Exception {
		BusTransferSchemes_self s = schemes("宁波火车站", 121.5483, 29.8636, "天一广场", 121.5574, 29.8698);
		BMapRoutePlan plan = open(BMapRoutePlan.class, detail(s, 0));
		String[] r = rows(plan, R.id.list);
		assertEquals("宁波火车站 步行前往 天一广场|", r[0]);
		assertEquals("从起点出发，向东步行878米|", r[1]);
		assertEquals("到达终点，全程1567米|", r[r.length - 1]);
		// The walk-only scheme draws a single overlay on the map.
		assertEquals(1, ((MapView) plan.findViewById(R.id.bmapView)).getOverlays().size());
	}

	@Test
	public void routePlanWithoutAStartWaitsForTheLocationFix() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BMapRoutePlan.class).putExtra("id", 4)
				.putExtra("endLon", 121.5574).putExtra("endLat", 29.8698)
				.putExtra("saddress", "当前位置").putExtra("eaddress", "天一广场");
		BMapRoutePlan plan = open(BMapRoutePlan.class, i);
		idle();
		// With saddress 当前位置 and no start coordinates, no route is asked for and the list stays
		// without an adapter until a fix comes.
		assertEquals(null, ((ListView) plan.findViewById(R.id.list)).getAdapter());
		locate();
		String[] r = rows(plan, R.id.list);
		assertEquals("当前位置 步行前往 天一广场|", r[0]);
		assertEquals("从起点出发，向东步行1292米|", r[1]);
	}

	@Test
	public void transferSummaryStepTextsAndArrivalTips() throws Exception {
		TransitServer.clockMillis = CLOCK + 90000; // no 1路 waits at 高桥西 this second
		BusTransferSchemes_self s = schemes("高桥西", 121.4685, 29.8893, "孔浦北", 121.5528, 29.9010);
		assertEquals("01|1路 -> 夜1路|详情|全程约28分钟|", rows(s, R.id.searchResultList)[0]);
		BusTransferSchemes_fangan_self d = open(BusTransferSchemes_fangan_self.class, detail(s, 0));
		String[] r = waitFor(() -> {
			String[] v = rows(d, R.id.searchResultList);
			return v[3].contains("站|下车") ? v : null;
		});
		assertEquals("步行至 高桥西 站|", r[1]);
		// startsWith is used because more text follows the 下车 stop.
		assertTrue(r[2], r[2].startsWith("1路|5站|上车：|高桥西 上车|首06:00|末22:00|暂无车辆|下车：|鼓楼 下车|"));
		// The night line shows its own first and last times, 21:00 and 01:00.
		assertTrue(r[3], r[3].startsWith("夜1路|3站|上车：|鼓楼 上车|首21:00|末01:00|距离2站|下车：|孔浦 下车|"));
		assertEquals("向北 步行 245米|", r[4]);
	}

	@Test
	public void selectBaiduPoiReturnsThePickedPlace() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectBaiduPoi.class)
				.putExtra("searchName", "医院").putExtra("searchType", 1);
		SelectBaiduPoi poi = open(SelectBaiduPoi.class, i);
		String[] r = rows(poi, R.id.searchResultList);
		assertEquals(2, r.length);
		assertEquals("02|宁波市第二医院|海曙区西北街41号|", r[1]);
		((ListView) poi.findViewById(R.id.searchResultList)).performItemClick(null, 1, 1);
		Intent result = shadowOf(poi).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(poi).getResultCode());
		assertEquals("宁波市第二医院", result.getStringExtra("startName"));
		assertEquals(121.5452, result.getDoubleExtra("startLon", 0), 1e-6);
	}

	@Test
	public void assembledSchemesAndTheirDetailWorkWithTheirExtras() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BusTransferSchemes.class)
				.putExtra("startName", "宁波火车站").putExtra("startLon", 121.5483).putExtra("startLat", 29.8636)
				.putExtra("endName", "天一广场").putExtra("endLon", 121.5574).putExtra("endLat", 29.8698);
		BusTransferSchemes list = open(BusTransferSchemes.class, i);
		String[] r = rows(list, R.id.searchResultList);
		// A walk has no fare, so its row ends in 暂无票价信息.
		assertEquals("01|步行方案|全程约14分钟/1116米/暂无票价信息|", r[0]);
		assertEquals("02|14路|全程约15分钟/2042米/1.5元|", r[1]);
		((ListView) list.findViewById(R.id.searchResultList)).performItemClick(null, 1, 1);
		BusTransferScheme scheme = open(BusTransferScheme.class, next(list));
		r = rows(scheme, R.id.searchResultList);
		assertEquals("全程约15分钟/2042米", ((TextView) scheme.findViewById(R.id.textInfo)).getText().toString());
		assertEquals("宁波火车站|", r[0]);
		assertEquals("步行352米到宁波火车站站|", r[1]);
		assertEquals("天一广场|", r[4]);
		ListView steps = scheme.findViewById(R.id.searchResultList);
		steps.performItemClick(null, 3, 3); // the walk after the ride
		Intent walk = next(scheme);
		assertEquals(BMapRoutePlan.class.getName(), walk.getComponent().getClassName());
		assertTrue(walk.getStringExtra("saddress").endsWith("在天一广场站下车"));
		assertEquals("天一广场", walk.getStringExtra("eaddress"));
		assertEquals(121.5574, walk.getDoubleExtra("endLon", 0), 1e-6);
	}

	@Test
	public void planDetailRowsDrawnOnARecycledRowOfAnotherKind() throws Exception {
		BusTransferSchemes_self s = schemes("江厦桥", 121.5605, 29.8738, "福明路", 121.5882, 29.877);
		BusTransferSchemes_fangan_self d = open(BusTransferSchemes_fangan_self.class, detail(s, 1));
		ListView l = d.findViewById(R.id.searchResultList);
		View walk = l.getAdapter().getView(1, null, l);
		// The walk row is handed in as convertView for the ride row. The adapter must still draw a
		// ride row, not reuse the walk layout.
		assertTrue(texts(l.getAdapter().getView(2, walk, l)).startsWith("1路|2站|上车：|江厦桥 上车|"));
	}

	@Test
	public void aPlanThatStartsOnTheBusShowsItsRideFirst() throws Exception {
		BusTransferSchemes_self s = schemes("江厦桥", 121.5605, 29.8738, "福明路", 121.5882, 29.877);
		Intent i = detail(s, 1);
		Bundle b = i.getExtras();
		// Every list extra loses its first element, so the walk to the first station is dropped
		// from each list alike and they stay the same length.
		for (String k : b.keySet()) {
			if (b.get(k) instanceof ArrayList) {
				((ArrayList<?>) b.get(k)).remove(0); // no walk to the first station
			}
		}
		BusTransferSchemes_fangan_self d = open(BusTransferSchemes_fangan_self.class, i.replaceExtras(b));
		// The ride follows the start row at once, and it shows no 江厦桥 上车 text after 上车：.
		assertTrue(rows(d, R.id.searchResultList)[1].startsWith("1路|2站|上车：|首06:00|"));
	}

	@Test
	public void aRoutePlanClosedWhileLoadingTakesNoLateRoute() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BMapRoutePlan.class).putExtra("id", 4)
				.putExtra("startLon", 121.5483).putExtra("startLat", 29.8636)
				.putExtra("endLon", 121.5574).putExtra("endLat", 29.8698)
				.putExtra("saddress", "宁波火车站").putExtra("eaddress", "天一广场");
		ActivityController<BMapRoutePlan> c = Robolectric.buildActivity(BMapRoutePlan.class, i).create().start().resume();
		// The screen is destroyed before idle(), so the route reply can arrive only after it is
		// gone.
		c.pause().stop().destroy(); // back, before the route comes
		idle();
		// The late route must not fill the list of a destroyed screen.
		assertEquals(null, ((ListView) c.get().findViewById(R.id.list)).getAdapter());
	}
}
