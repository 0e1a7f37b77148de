package galvotia.csn.traffic.ningbobusmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.PopupClickListener;

import java.lang.reflect.Field;
import java.time.Duration;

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

	@Before
	public void clear() {
		MainActivity.startName = MainActivity.endName = null;
		MainActivity.startChosen = MainActivity.endChosen = false;
		AppConfig.startTime = AppConfig.endTime = 0;
		AppConfig.stationId = null;
		TransitServer.clockMillis = CLOCK;
	}

	@After
	public void unpin() {
		TransitServer.clockMillis = null;
	}

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits until the list shows rows, then returns its rows' visible texts, one string a row. */
	static String[] rows(Activity a, int id) throws Exception {
		ListView l = waitFor(() -> {
			ListView v = a.findViewById(id);
			return v.getAdapter() != null && v.getAdapter().getCount() > 0 ? v : null;
		});
		String[] r = new String[l.getAdapter().getCount()];
		for (int i = 0; i < r.length; i++) {
			r[i] = texts(l.getAdapter().getView(i, null, l));
		}
		return r;
	}

	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		String s = v instanceof TextView && ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	static Object field(Object o, String name) throws Exception {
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
		idle();
	}

	/** Chooses the start (or end) through the popup of its icon. */
	static void menu(MainActivity main, int icon, int item) throws Exception {
		click(main, icon);
		PopupWindow popup = (PopupWindow) field(main, "popupWindow");
		ListView list = popup.getContentView().findViewById(R.id.menu_pop_list);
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

	/** Opens the detail of a scheme row (its 详情). */
	static Intent detail(Activity schemes, int row) throws Exception {
		rows(schemes, R.id.searchResultList);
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
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
		Object popup = waitFor(() -> field(map, "popup"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		((PopupClickListener) field(popup, "listener")).onClickedPopup(0);
		assertTrue(map.isFinishing());
		menu(main, R.id.bus_change_select_end, 1); // 上次终点
		home.pause().resume();
		assertEquals("海曙区偃月街12号", main.startEdit.getText().toString());
		assertEquals("老外滩", main.endEdit.getText().toString());
		assertEquals(121.544, MainActivity.startLon, 1e-6);
		assertEquals(29.88, MainActivity.endLat, 1e-6);
	}
}
