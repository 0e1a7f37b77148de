package galvotia.csn.traffic.ningbobusmap.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import galvotia.csn.traffic.ningbobusmap.MainActivity;
import galvotia.csn.traffic.ningbobusmap.NetworkStateService;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;

/** The network state service that MainActivity starts keeps the app's network flag in step with the device. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest extends BusTestBase {

	@After
	public void reconnect() {
		// Restores the network. The broadcast is sticky, so the last state would otherwise carry
		// into later tests.
		network(true);
	}

	/** Turns the device's network on or off and sends the system's (sticky) connectivity broadcast. */
	private static void network(boolean on) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(on);
		// Sticky, so receivers registered after this still get the latest connectivity state.
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	@Test
	public void aNetworkThatComesLetsTheSearchRunAndOneThatGoesIsTold() throws Exception {
		// The favourite is stored and the store closed before the home screen opens, so refresh
		// has something to load.
		UserDataStore store = new UserDataStore(RuntimeEnvironment.getApplication());
		store.insertFavorite(BusLineFavouritesTest.fav(2, 1, 1013, "城隍庙"));
		store.closeAll();
		// The network is off before the home screen and service start, so the flag begins
		// disconnected.
		network(false);
		MainActivity main = main();
		Intent start = shadowOf(main).getNextStartedService();
		assertEquals(NetworkStateService.class.getName(), main.getPackageManager().resolveService(start, 0).serviceInfo.name);
		// Robolectric only records started services, so the service is created by hand from the
		// same Intent.
		Robolectric.buildService(NetworkStateService.class, start).create();
		// The network comes back. The search below runs only if the flag followed.
		network(true);
		BusLineSearchActivity search = open(main, R.id.tvLine, BusLineSearchActivity.class);
		((EditText) search.findViewById(R.id.editLine)).setText("2路");
		ListView list = (ListView) open(search, R.id.btn_line_search, BusLinesActivity.class).findViewById(R.id.searchResultList);
		assertEquals(2, waitFor(() -> list.getAdapter()).getCount());
		network(false);
		// With the network gone again, refreshing favourites shows this toast.
		main.findViewById(R.id.favfirstref).performClick();
		assertEquals("网络连接异常，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
