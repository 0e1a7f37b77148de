package galvotia.csn.traffic.ningbobusmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import galvotia.csn.traffic.ningbobusmap.bus.BusNearByStationsActivity_Self;
import galvotia.csn.traffic.ningbobusmap.bus.BusSelectEnd;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

/** Issue 14: the location service's fixes and addresses, as the home screen uses them. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest extends ServerTestBase {

	private ServiceController<LocationService> service;

	@Before
	public void atTianyiSquare() throws Exception {
		// JUnit runs ServerTestBase.startUp first, and it clears these properties, so they are set
		// again here for every test.
		System.setProperty("ningbobus.lat", "29.8698");
		System.setProperty("ningbobus.lon", "121.5574");
	}

	@After
	public void stop() {
		if (service != null) {
			// The service is destroyed only when a test started one.
			service.destroy();
		}
		System.clearProperty("ningbobus.lat");
		System.clearProperty("ningbobus.lon");
	}

	/** The location service as the host starts it for MainActivity's startService(). */
	private void locate() {
		// create() runs onCreate. idle() then runs what it posted to the main looper.
		service = Robolectric.buildService(LocationService.class).create();
		idle();
	}

	@Test
	public void theCurrentPositionIsWaitedForThenItsAddressStartsTheTransferSearch() throws Exception {
		// The stored address is 30 s old. The search below waits and uses the address of the new
		// position, so an address that old is not used.
		AppConfig.streetAddress = "海曙区中山西路2号";
		AppConfig.addressTime = System.currentTimeMillis() - 30000;
		MainActivity main = VoiceInputTest.home();
		VoiceInputTest.pick(main, R.id.bus_change_select_start, 0);
		main.endEdit.setText("宁波火车站");
		main.findViewById(R.id.btn_exchange_search).performClick();
		// No search starts until a position arrives.
		assertNull(shadowOf(main).getNextStartedActivity());
		locate();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(BusSelectEnd.class.getName(), search.getComponent().getClassName());
		assertEquals("海曙区药行街188号", search.getStringExtra("startName"));
		assertEquals(121.5574, search.getDoubleExtra("startLon", 0), 1e-6);
		assertEquals(29.8698, search.getDoubleExtra("startLat", 0), 1e-6);
		assertEquals("宁波火车站", search.getStringExtra("end"));
	}

	@Test
	public void theNearbyStationsUseAFreshFixButNotAStaleOne() throws Exception {
		MainActivity main = VoiceInputTest.home();
		locate();
		main.findViewById(R.id.nearstationtv).performClick();
		Intent nearby = shadowOf(main).getNextStartedActivity();
		assertEquals(BusNearByStationsActivity_Self.class.getName(), nearby.getComponent().getClassName());
		assertEquals(121.5574, nearby.getDoubleExtra("lon", 0), 1e-6);
		assertEquals(29.8698, nearby.getDoubleExtra("lat", 0), 1e-6);
		// Ageing the position by 30 s makes it too old, so the second click starts nothing and
		// shows the GPS toast.
		AppConfig.fixTime -= 30000;
		main.findViewById(R.id.nearstationtv).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("当前操作需要GPS位置信息!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aHomePickedOnTheMapIsSavedAndTheRouteHomeEndsThere() throws Exception {
		MainActivity main = VoiceInputTest.home();
		main.pickHomeAddress();
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		Intent picked = new Intent().putExtra("address", "宁波火车站").putExtra("lon", 121.5405).putExtra("lat", 29.8637);
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, picked);
		assertEquals("家设置成功", ShadowToast.getTextOfLatestToast());
		// A pending route home is started by the next position, which locate() delivers.
		main.routeHomePending = true;
		locate();
		Intent route = shadowOf(main).getNextStartedActivity();
		assertEquals("家", route.getStringExtra("endName"));
		assertEquals(121.5405, route.getDoubleExtra("endLon", 0), 1e-6);
		assertEquals(29.8637, route.getDoubleExtra("endLat", 0), 1e-6);
	}
}
