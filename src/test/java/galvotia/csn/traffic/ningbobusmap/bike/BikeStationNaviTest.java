package galvotia.csn.traffic.ningbobusmap.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;
import com.baidu.navisdk.ui.routeguide.a.c;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import galvotia.csn.traffic.ningbobusmap.LocationService;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.ServerTestBase;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

/**
 * Drives BikeStationNavi under Robolectric. Each test builds its own navigator, and tearDown
 * releases it along with any LocationService and the location properties a test set.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeStationNaviTest extends ServerTestBase {
	private ActivityController<BikeStationNavi> navi;
	private ServiceController<LocationService> location;

	/**
	 * Tests that destroy the navigator themselves set the field to null so it is not destroyed a
	 * second time here. The location properties are cleared so a fixed position cannot carry into
	 * the next test.
	 */
	@After
	public void tearDown() {
		if (navi != null) {
			navi.destroy();
		}
		if (location != null) {
			location.destroy();
		}
		System.clearProperty("ningbobus.lat");
		System.clearProperty("ningbobus.lon");
	}

	@Test
	public void tappingTheBikeStationPopupShowsTheNavigatorToIt() throws Exception {
		// A fixed position for LocationService to report. The intent's start point is later
		// expected to equal it, 29.87/121.55.
		System.setProperty("ningbobus.lat", "29.8700");
		System.setProperty("ningbobus.lon", "121.5500");
		// Cleared so the wait below only passes once the service has produced an address, not on
		// one left from an earlier test.
		AppConfig.fullAddress = null;
		location = Robolectric.buildService(LocationService.class).create();
		waitFor(() -> AppConfig.fullAddress);
		Intent near = new Intent(RuntimeEnvironment.getApplication(), BikeStations.class)
				.putExtra("lat", 29.8722).putExtra("lon", 121.5550).putExtra("name", "我的位置");
		BikeStations list = Robolectric.buildActivity(BikeStations.class, near).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView);
		waitFor(() -> rows.getAdapter());
		rows.performItemClick(null, 0, 0); // 东门口, the nearest
		BMapBikeStation map = Robolectric.buildActivity(BMapBikeStation.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> map.currentItem); // the popup is shown on the opened station
		// The overlay keeps its click listener in a non-public field, so it is read by reflection
		// and called with index 0 instead of tapping the map.
		Field listener = map.popupOverlay.getClass().getDeclaredField("listener");
		listener.setAccessible(true);
		((PopupClickListener) listener.get(map.popupOverlay)).onClickedPopup(0);

		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(BikeStationNavi.class.getName(), intent.getComponent().getClassName());
		assertEquals("东门口", intent.getStringExtra(BNavConfig.KEY_END_NAME));
		// The end point is the station's own position, 29.8726/121.5545, not the search point
		// 29.8722/121.5550 handed to BikeStations.
		assertEquals(29.8726, intent.getDoubleExtra(BNavConfig.KEY_END_LAT, 0), 1e-9);
		assertEquals(121.5545, intent.getDoubleExtra(BNavConfig.KEY_END_LON, 0), 1e-9);
		// The start point is the position LocationService was given above.
		assertEquals(29.87, intent.getDoubleExtra(BNavConfig.KEY_START_LAT, 0), 1e-9);
		assertEquals(121.55, intent.getDoubleExtra(BNavConfig.KEY_START_LON, 0), 1e-9);
		navi = Robolectric.buildActivity(BikeStationNavi.class, intent).setup();
		// the project's panel, shown, in the callers' locate mode 1: no speed button
		assertTrue(navi.get().findViewById(R.id.nsdk_id_route_guide_try_bus).isShown());
		assertTrue(navi.get().findViewById(R.id.nsdk_id_route_guide_guide_car).isShown());
		assertEquals(View.INVISIBLE, navi.get().findViewById(R.id.nsdk_id_route_guide_feedback).getVisibility());
		// 实时路况 is off (pRGRoadConditionEnable): its button, which would have no action, is not shown
		assertFalse(navi.get().findViewById(R.id.nsdk_id_route_guide_road_condition).isShown());
	}

	@Test
	public void backAsksBeforeClosingTheNavigator() throws Exception {
		navi = navigator(1);
		navi.get().onBackPressed();
		// getLatestDialog returns the newest dialog, so it is read right after each back press;
		// the second press shows a fresh one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(find(dialog.getWindow().getDecorView(), "确定要退出导航吗？"));
		find(dialog.getWindow().getDecorView(), "取消").performClick();
		assertFalse(dialog.isShowing());
		assertFalse(navi.get().isFinishing());

		navi.get().onBackPressed();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		assertTrue(navi.get().isFinishing());
	}

	@Test
	public void exitCountdownCountsDownFiveSecondsThenClosesTheNavigator() throws Exception {
		navi = navigator(1);
		c.a().e();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(dialog, "5秒后自动退出导航"));
		// idleFor advances the paused main looper's clock. One second moves the text from 5 to 4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(find(dialog, "4秒后自动退出导航"));
		assertFalse(navi.get().isFinishing());
		// Four more seconds reach 0, and the navigator finishes in that same step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNotNull(find(dialog, "0秒后自动退出导航"));
		assertTrue(navi.get().isFinishing());

		// simulated navigation (locate mode 2) has its own text; the button quits at once
		navi.destroy();
		navi = navigator(2);
		c.a().e();
		dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(dialog, "5秒后自动退出模拟导航"));
		find(dialog, "确定").performClick();
		assertTrue(navi.get().isFinishing());
	}

	@Test
	public void speedAndPauseButtonsSwitchTheirModes() throws Exception {
		// Set before the navigator is built, because the route type button acts differently in
		// Car3D and North2D.
		RouteGuideFSM.getInstance().setCurrentState("Car3D");
		navi = navigator(2);
		ImageButton speed = (ImageButton) navi.get().findViewById(R.id.nsdk_id_route_guide_feedback);
		ImageButton type = (ImageButton) navi.get().findViewById(R.id.nsdk_id_route_guide_try_bus);
		ImageButton pause = (ImageButton) navi.get().findViewById(R.id.nsdk_id_route_guide_metro);
		// Visible because locate mode is 2; in mode 1 the first test finds it INVISIBLE.
		assertEquals(View.VISIBLE, speed.getVisibility());
		speed.performClick();
		// Each tap advances the speed icon one step: feedback, feedback_2, metro, then back to
		// feedback.
		assertEquals(R.drawable.img_main_feedback_2, icon(speed));
		type.performClick(); // in Car3D the route type button switches the speed too
		assertEquals(R.drawable.img_main_metro, icon(speed));
		RouteGuideFSM.getInstance().setCurrentState("North2D");
		type.performClick(); // ... in North2D it does not
		assertEquals(R.drawable.img_main_metro, icon(speed));
		RouteGuideFSM.getInstance().setCurrentState("Car3D");
		speed.performClick();
		assertEquals(R.drawable.img_main_feedback, icon(speed));

		// The pause button toggles between two icons.
		pause.performClick();
		assertEquals(R.drawable.icon_change_bike, icon(pause));
		pause.performClick();
		assertEquals(R.drawable.icon_bus_nomal, icon(pause));
	}

	/** The navigator for a route to 东门口 as launchNavigator hands it, in the given locate mode. */
	private static ActivityController<BikeStationNavi> navigator(int locateMode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BikeStationNavi.class)
				.putExtra(BNavConfig.KEY_START_LAT, 29.87).putExtra(BNavConfig.KEY_START_LON, 121.55)
				.putExtra(BNavConfig.KEY_END_LAT, 29.8726).putExtra(BNavConfig.KEY_END_LON, 121.5545)
				.putExtra(BNavConfig.KEY_END_NAME, "东门口").putExtra(BNavConfig.KEY_LOCATE_MODE, locateMode);
		return Robolectric.buildActivity(BikeStationNavi.class, intent).setup();
	}

	/**
	 * Returns the resource id the current drawable was created from, so icons are compared by id.
	 */
	private static int icon(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Depth-first search for the first TextView whose text equals the string exactly. Returns null
	 * when nothing matches.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theNavigatorsDialogsCloseWithIt() throws Exception {
		navi = navigator(1);
		navi.get().onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		navi.destroy(); // destroyed by the system, not finished
		navi = null;
		// The back dialog must be dismissed when the activity is destroyed, not only when the user
		// answers it.
		assertFalse(exit.isShowing());

		navi = navigator(1);
		c.a().e();
		Dialog countdown = ShadowDialog.getLatestDialog();
		// Six seconds is past the five-second count, so the navigator has already finished before
		// it is destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(navi.get().isFinishing());
		navi.destroy();
		navi = null;
		assertFalse(countdown.isShowing());
	}

	@Test
	public void theCountdownsButtonEndsTheCountdown() throws Exception {
		navi = navigator(2);
		// Wraps the app's listener in a proxy. The proxy records onPageJump's first argument and
		// forwards every call, so the app behaves as usual.
		IBNavigatorListener app = BNavigator.getInstance().getListener();
		List<Object> jumps = new ArrayList<Object>();
		BNavigator.getInstance().setListener((IBNavigatorListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IBNavigatorListener.class }, (proxy, method, args) -> {
					if (method.getName().equals("onPageJump")) {
						jumps.add(args[0]);
					}
					return method.invoke(app, args);
				}));
		c.a().e();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		// Idling past the countdown shows that the tapped button stopped the timer. A timer that
		// kept running would add a second entry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(List.of(1), jumps); // the timeout is told once
	}

	@Test
	public void aGuideRefreshPendingWhenTheNavigatorClosesIsDropped() throws Exception {
		navi = navigator(1);
		c.a().P(); // refreshes the guide views in 300 ms
		navi.destroy();
		navi = null;
		// Runs the looper past the 300 ms delay. The test passes only if the refresh left pending
		// at destroy does not fail on the destroyed views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
