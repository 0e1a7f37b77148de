package galvotia.csn.traffic.ningbobusmap.subway;

import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.next;
import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.pick;
import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.row;
import static galvotia.csn.traffic.ningbobusmap.subway.SubwayPlannerTest.text;
import static org.junit.Assert.assertEquals;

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

/** Job 2: the older planner (SubwayActivity), opened from a subway step of a transfer scheme. */
@RunWith(RobolectricTestRunner.class)
public class SubwayOldPlannerTest extends ServerTestBase {

	@Test
	public void tripTowardsGaoqiaoxiShowsFareStopsTimesAndOpensTheEndStation() throws Exception {
		// Static fields outlive each activity. SubwayPlannerTest's @Before does not run for this
		// class, so they are cleared here as the screens' onDestroy would clear them.
		SubwayActivity.startStationName = SubwayActivity.endStationName = null;
		// as BusTransferSchemeClickListener opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubwayActivity.class);
		SubwayActivity a = Robolectric.buildActivity(SubwayActivity.class, intent).setup().get();
		pick(a, R.id.startInfo, a.stationsListView, "鼓楼");
		pick(a, R.id.endInfo, a.stationsListView, "高桥西");
		// The fare, times and stops show only once the route query has answered.
		waitFor(() -> a.detailsLayout.getVisibility() == View.VISIBLE);
		// 9 stops towards 高桥西; trains leave 东环南路 10 stops before 鼓楼 at 06:00 / 22:30
		assertEquals("票价:4.0元,途径站点数:10站", text(a, R.id.tv_station_detail));
		// Ten stops at 2 minutes each move 06:00 and 22:30 to 06:20 and 22:50.
		assertEquals("首/末班时间:06:20--22:50", text(a, R.id.tv_station_time));
		// The older planner writes an ASCII colon after 票价, while SubwayActivity_self writes a
		// full-width one.
		assertEquals("去往高桥西方向", text(a, R.id.tv_tostartstation));
		ListView stops = (ListView) a.findViewById(R.id.list_subway_station);
		assertEquals(9, stops.getAdapter().getCount());
		// Row 8 is the last of the 9 rows, the end station. Its id is 900000000 + 1.
		stops.performItemClick(row(stops, 8), 8, 0);
		Intent info = next(a, SubwayStationInfo.class);
		assertEquals("高桥西", info.getStringExtra("name"));
		assertEquals(900000001L, info.getLongExtra("id", 0));
	}
}
