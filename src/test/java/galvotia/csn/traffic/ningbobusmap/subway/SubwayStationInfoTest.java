package galvotia.csn.traffic.ningbobusmap.subway;

import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.locate;
import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.next;
import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.openPlanner;
import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.row;
import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.ServerTestBase;
import galvotia.csn.traffic.ningbobusmap.bike.BikeStations;
import galvotia.csn.traffic.ningbobusmap.bus.BMapRoutePlan;
import galvotia.csn.traffic.ningbobusmap.bus.BusNearByStationsActivity_Self;

/** Job 3: station info (SubwayStationInfo) and the station with its exits on the map (BMapSubway). */
@RunWith(RobolectricTestRunner.class)
public class SubwayStationInfoTest extends ServerTestBase {

	@Test
	public void stationFromThePageShowsLinesExitsWithTheirDistanceAndItsButtons() throws Exception {
		// Exit A sits at exactly this point, so its distance must read 0 m.
		locate(29.8753, 121.5458); // at 鼓楼's exit A
		SubwayActivity_self planner = openPlanner();
		// The page's id 10 becomes station id 900000010, which is checked further down.
		planner.detail("2", "btn_10", 10, "鼓楼", 10); // the page's 车站详情 on 鼓楼
		SubwayStationInfo a = Robolectric.buildActivity(SubwayStationInfo.class,
				next(planner, SubwayStationInfo.class)).setup().get();
		ListView exits = (ListView) a.findViewById(R.id.list_subway_outdoor);
		// The exits adapter is set only after the station's data has loaded.
		waitFor(() -> exits.getAdapter());
		assertEquals("鼓楼", text(a, R.id.tv_subwaystationname));
		assertEquals("地铁1,2号线", text(a, R.id.tv_subwaystationname2));
		ListView lines = (ListView) a.findViewById(R.id.list_subway_line);
		assertEquals(4, lines.getAdapter().getCount());
		// line 1 towards 东环南路: 9 stops from 高桥西 at 2 minutes each
		assertEquals("开往东环南路", text(row(lines, 0), R.id.tv1));
		// 06:00 + 9 × 2 min = 06:18, and 22:30 gives 22:48 the same way.
		assertEquals("06:18/22:48", text(row(lines, 0), R.id.tv2));
		assertEquals(3, exits.getAdapter().getCount());
		assertEquals("距当前位置0米", text(row(exits, 0), R.id.tv_near_dist));
		assertEquals("B口", text(row(exits, 1), R.id.tv1));
		assertEquals("距当前位置185米", text(row(exits, 1), R.id.tv_near_dist));
		// The walk button on exit B's row plans a walk from the located point to that exit.
		row(exits, 1).findViewById(R.id.nearclickwalk).performClick();
		Intent walk = next(a, BMapRoutePlan.class);
		assertEquals(29.8753, walk.getDoubleExtra("startLat", 0), 1e-9);
		// 29.8740 is exit B's latitude.
		assertEquals(29.8740, walk.getDoubleExtra("endLat", 0), 1e-9);
		a.findViewById(R.id.btn_subway_bus).performClick();
		next(a, BusNearByStationsActivity_Self.class);
		a.findViewById(R.id.btn_subway_bike).performClick();
		next(a, BikeStations.class);
		a.findViewById(R.id.tv_subwaystationname).performClick();
		// 900000000 + 10, the id the page passed.
		assertEquals(900000010L, next(a, SubwayStation_NearBusBike_Infos_self.class).getLongExtra("subwaystationid", 0));
		a.findViewById(R.id.btn_subwaymap).performClick();
		BMapSubway map = Robolectric.buildActivity(BMapSubway.class, next(a, BMapSubway.class)).setup().get();
		ListView mapExits = (ListView) map.findViewById(R.id.list_subway_station);
		waitFor(() -> mapExits.getAdapter());
		assertEquals("C口", text(row(mapExits, 2), R.id.tv1));
		// The map screen computes exit distances from the same location as the info screen.
		assertEquals("距当前位置169米", text(row(mapExits, 2), R.id.tv_near_dist));
	}
}
