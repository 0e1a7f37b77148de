package galvotia.csn.traffic.ningbobusmap.bus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.baidu.mapapi.map.MapView;

import galvotia.csn.traffic.ningbobusmap.LocationService;
import galvotia.csn.traffic.ningbobusmap.MainActivity;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.ServerTestBase;

@RunWith(RobolectricTestRunner.class)
public class NearbyStationsTest extends ServerTestBase {

	@Test
	public void explore() throws Exception {
		System.setProperty("ningbobus.lat", "29.8855");
		System.setProperty("ningbobus.lon", "121.5545");
		Robolectric.buildService(LocationService.class).create();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.nearstationtv).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + it);
		BusNearByStationsActivity_Self near = Robolectric.buildActivity(BusNearByStationsActivity_Self.class, it).setup().get();
		ListView rows = near.findViewById(R.id.searchResultListNear);
		BusStationSearchTest.await(() -> rows.getAdapter());
		System.out.println(((TextView) near.findViewById(R.id.searchInfoself)).getText());
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View v = rows.getAdapter().getView(i, null, rows);
			System.out.println(((TextView) v.findViewById(R.id.text_station_name_near)).getText() + " " + ((TextView) v.findViewById(R.id.tv_near_dist)).getText());
		}
		near.findViewById(R.id.near_map_stations).performClick();
		System.out.println("map " + near.findViewById(R.id.mapstations_content).getVisibility() + " list " + near.findViewById(R.id.stationslist_content).getVisibility());
		System.out.println(((TextView) near.findViewById(R.id.text_map_station_name)).getText() + " / " + ((TextView) near.findViewById(R.id.text_mapstation_buslinesName)).getText());
		near.findViewById(R.id.btn_station_dzzp).performClick();
		System.out.println(shadowOf(near).getNextStartedActivity().getExtras());

		main.findViewById(R.id.btn_nearstation_map).performClick();
		Intent it2 = shadowOf(main).getNextStartedActivity();
		BusMapSelectAddress sel = Robolectric.buildActivity(BusMapSelectAddress.class, it2).setup().get();
		MapView map = sel.findViewById(R.id.bmapView);
		System.out.println("size " + map.getWidth() + "x" + map.getHeight());
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
		}
		System.out.println("addr " + sel.address + " " + sel.latitude + "," + sel.longitude + " info " + sel.pointInfoView.getText());
		java.lang.reflect.Field f = com.baidu.mapapi.map.PopupOverlay.class.getDeclaredField("listener");
		f.setAccessible(true);
		((com.baidu.mapapi.map.PopupClickListener) f.get(sel.pop)).onClickedPopup(0);
		Intent it3 = shadowOf(sel).getNextStartedActivity();
		System.out.println(it3.getExtras());
	}
}
