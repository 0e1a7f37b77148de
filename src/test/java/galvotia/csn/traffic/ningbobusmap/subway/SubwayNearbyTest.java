package galvotia.csn.traffic.ningbobusmap.subway;

import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.locate;
import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.next;
import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.openPlanner;
import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.row;
import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.ServerTestBase;
import galvotia.csn.traffic.ningbobusmap.bus.BMapRoutePlan;
import galvotia.csn.traffic.ningbobusmap.bus.BusStationLinesActivity_Self;

/** Jobs 4 and 5: nearby subway stations, and the bus stops and bikes near a station. */
@RunWith(RobolectricTestRunner.class)
public class SubwayNearbyTest extends ServerTestBase {

	@Test
	public void stationsWithin2000mOfThePositionListedAndOnTheMap() throws Exception {
		// The position is 鼓楼's own, so it lists first at 0 m.
		locate(29.8746, 121.5462); // at 鼓楼
		SubwayActivity_self planner = openPlanner();
		pause();
		planner.findViewById(R.id.nearsubwaystationtv).performClick();
		SubwayNearByStationsActivity_Self a = Robolectric.buildActivity(SubwayNearByStationsActivity_Self.class,
				next(planner, SubwayNearByStationsActivity_Self.class)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.searchResultListNear);
		waitFor(() -> list.getAdapter());
		// 鼓楼, 西门口, 城隍庙, 东门口（天一广场）, 外滩大桥, 宁波火车站, 大卿桥, 江厦桥东
		assertEquals(8, list.getAdapter().getCount());
		// The header's count agrees with the list's eight rows.
		assertTrue(text(a, R.id.searchInfoself).endsWith("(共8个)"));
		View first = row(list, 0);
		assertEquals("鼓楼", text(first, R.id.text_station_name_near));
		assertEquals("距当前位置0米", text(first, R.id.tv_near_dist));
		assertEquals("地铁1,2号线", text(first, R.id.text_station_linename));
		assertEquals("江厦桥东", text(row(list, 7), R.id.text_station_name_near));
		a.findViewById(R.id.near_map_stations).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.mapstations_content).getVisibility());
		assertEquals(9, a.overlayItems.size()); // the position and 8 stations
		assertEquals("鼓楼", text(a, R.id.text_map_station_name));
		// Clicks row 0 through the ListView, passing its view, as a tap would.
		list.performItemClick(first, 0, 0);
		assertEquals(900000010L, next(a, SubwayStationInfo.class).getLongExtra("id", 0));
	}

	@Test
	public void busStopsAndBikesWithin1000mOfAStation() throws Exception {
		locate(29.8746, 121.5462);
		// as the nearby list opens a station
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubwayStationInfo.class)
				.putExtra("name", "鼓楼").putExtra("id", 900000010L).putExtra("showbxdh", true);
		SubwayStationInfo info = Robolectric.buildActivity(SubwayStationInfo.class, intent).setup().get();
		waitFor(() -> ((ListView) info.findViewById(R.id.list_subway_outdoor)).getAdapter());
		info.findViewById(R.id.tv_subwaystationname).performClick();
		SubwayStation_NearBusBike_Infos_self a = Robolectric.buildActivity(SubwayStation_NearBusBike_Infos_self.class,
				next(info, SubwayStation_NearBusBike_Infos_self.class)).setup().get();
		ListView bikes = (ListView) a.findViewById(R.id.listview_subway_near_bikestations);
		// Buses are read without a wait of their own. They are taken to be in place once bikes
		// are.
		waitFor(() -> bikes.getAdapter());
		assertEquals("宁波地铁1,2号线", text(a, R.id.searchInfoself));
		ListView buses = (ListView) a.findViewById(R.id.listview_subway_near_busstations);
		// Nine bus stops lie within 1000 m. Row 1, 中山广场, is 424 m away.
		assertEquals(9, buses.getAdapter().getCount());
		assertEquals("中山广场", text(row(buses, 1), R.id.text_stationname));
		assertEquals("距当前位置424米", text(row(buses, 1), R.id.text_bus_dis));
		row(buses, 1).findViewById(R.id.btn_location_station_dzzp).performClick();
		assertEquals("1006", next(a, BusStationLinesActivity_Self.class).getStringExtra("id"));
		// 鼓楼 (5002), 月湖公园, 东门口
		assertEquals(3, bikes.getAdapter().getCount());
		assertEquals("月湖公园", text(row(bikes, 1), R.id.text_bikestation_name_near));
		// Asks for a walking route to the bike station.
		row(bikes, 1).findViewById(R.id.nearclickwalk).performClick();
		assertEquals("月湖公园", next(a, BMapRoutePlan.class).getStringExtra("eaddress"));
	}
}
