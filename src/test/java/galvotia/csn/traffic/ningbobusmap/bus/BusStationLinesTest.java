package galvotia.csn.traffic.ningbobusmap.bus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import galvotia.csn.traffic.ningbobusmap.R;
import transitapi.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class BusStationLinesTest extends StationScreens {

	/**
	 * Set only by openBoard. Destroyed after each test that opened a board.
	 */
	private ActivityController<BusStationLinesActivity_Self> board;
	/**
	 * Set only by relay. Non-null means the app's server property now points at it and must be
	 * restored.
	 */
	private HttpServer reorder;
	/**
	 * The app's real server address, kept so the relay can forward to it and the property can be
	 * restored.
	 */
	private String server;

	@Before
	public void pinTheBusClock() {
		// Pins the bus clock (epoch ms) so arrival distances such as 距离3站 come out the same on
		// every run. It is reset to null after each test.
		TransitServer.clockMillis = 1700000000000L;
	}

	@After
	public void stopTheBoard() {
		TransitServer.clockMillis = null;
		if (board != null) {
			board.destroy();
		}
		if (reorder != null) {
			// The property is restored before the relay stops, so later tests don't reach a closed
			// port.
			System.setProperty("ningbobus.server", server);
			reorder.stop(0);
		}
	}

	/**
	 * Puts between the app and the server a relay that answers with the server's lists reversed (a
	 * station's lines, the buses coming: farthest first).
	 */
	private void reverseTheServersLists() throws Exception {
		relay((path, body) -> {
			// Only arrival lists and station 1005's line list are reversed. Every other answer
			// passes through unchanged.
			String key = path.contains("/busarrive/") ? "List" : path.contains("/bus/station/1005/") ? "LineList" : null;
			if (key == null) {
				return body;
			}
			try {
				JSONObject answer = new JSONObject(body);
				JSONArray list = answer.getJSONArray(key), reversed = new JSONArray();
				for (int i = list.length() - 1; i >= 0; i--) {
					reversed.put(list.get(i));
				}
				// The reversed array replaces the list in the same object, so every other field of
				// the answer is kept.
				return answer.put(key, reversed).toString();
			} catch (Exception e) {
				// The edit is a BinaryOperator and cannot throw checked exceptions, so JSON errors
				// are rethrown unchecked.
				throw new IllegalStateException(e);
			}
		});
	}

	/** The stop board of the station, opened from the station list's 电子站牌 button. */
	private ListView openBoard(String station) throws Exception {
		ListView stations = results(new Intent().putExtra("searchName", station));
		// The board opens from the Intent the station list builds. next checks that it targets
		// BusStationLinesActivity_Self.
		row(stations, 0).findViewById(R.id.btn_location_station_dzzp).performClick();
		board = Robolectric.buildActivity(BusStationLinesActivity_Self.class, next(BusStationLinesActivity_Self.class)).setup();
		ListView rows = board.get().findViewById(R.id.stationlinesList);
		// The board loads in the background. Rows are read only once its adapter is set.
		waitFor(() -> rows.getAdapter());
		return rows;
	}

	/** The stop board of 鼓楼 (1005), with its arrivals. */
	private ListView openBoard() throws Exception {
		ListView rows = openBoard("鼓楼");
		// Lines and arrivals arrive separately. This waits for the second row's arrival distance,
		// so the board needs at least two rows.
		waitFor(() -> text(row(rows, 1), R.id.dzzp_jlzj_tv_1).startsWith("距离"));
		return rows;
	}

	private static String strip(View row, int station) {
		LinearLayout strip = row.findViewById(R.id.linearBusLine);
		// The strip holds station i's view at child 2*i. Children at odd indexes are not stations.
		return text(strip.getChildAt(2 * station), R.id.textStationName);
	}

	@Test
	public void stopBoardShowsEachLinesStationsAndComingBuses() throws Exception {
		ListView rows = openBoard();
		BusStationLinesActivity_Self screen = board.get();
		assertEquals("共有7条公交线路经过", text(screen.getWindow().getDecorView(), R.id.stationlinesnumInfo).trim());
		View first = row(rows, 0);
		assertEquals("1路", text(first, R.id.dzzp_tv_xlmc));
		assertEquals("高桥西", strip(first, 0));
		assertEquals("鼓楼", strip(first, 5));
		assertEquals("距离3站", text(first, R.id.dzzp_jlzj_tv_1));
		assertEquals("距离5站", text(first, R.id.dzzp_jlzj_tv_2));

		pause();
		// Switching direction redraws the row, so row 0 is built again from the adapter before
		// reading.
		first.findViewById(R.id.dzzp_ckffx_lyt).performClick();
		first = row(rows, 0);
		assertEquals("福明路", text(first, R.id.dzzp_tv_sfz));
		assertEquals("福明路", strip(first, 0));
		// the down timetable, and 线路详情 opens the down direction
		assertEquals("首班:06:10", text(first, R.id.dzzp_tv_sb1_time));
		pause();
		first.findViewById(R.id.moreinfo).performClick();
		assertEquals(false, next(BusLineStationsActivity.class).getBooleanExtra("isUp", true));
		pause();
		screen.findViewById(R.id.dzzpref).performClick();
		// Refresh reloads the arrivals in the background. The test waits for the new distance
		// instead of reading at once.
		waitFor(() -> text(row(rows, 0), R.id.dzzp_jlzj_tv_1).equals("距离1站"));

		pause();
		row(rows, 0).findViewById(R.id.dzzp_bxdh_lyt).performClick();
		Intent walk = next(BMapRoutePlan.class);
		assertEquals(29.8746, walk.getDoubleExtra("endLat", 0), 1e-9);
		assertEquals("鼓楼", walk.getStringExtra("eaddress"));
		// no fix yet: a negative start, for which the route waits for a fix
		assertEquals(-1, walk.getDoubleExtra("startLat", 0), 0);
		pause();
		row(rows, 3).findViewById(R.id.moreinfo).performClick();
		assertEquals("91", next(BusLineStationsActivity.class).getStringExtra("id"));
	}

	@Test
	public void nightAndExpressLinesGoLastStopsAwayAreSorted() throws Exception {
		// The relay is put in place before any screen opens, so every request of the test goes
		// through it.
		reverseTheServersLists();
		BusStationActivity station = Robolectric.buildActivity(BusStationActivity.class, new Intent()
				.putExtra("name", "鼓楼").putExtra("id", "1005").putExtra("lon", 121.5462).putExtra("lat", 29.8746)).setup().get();
		ListView lines = station.findViewById(R.id.list);
		waitFor(() -> lines.getAdapter());
		// Even with the server's order reversed, the list comes out in this order, two rows per
		// line.
		String[] names = { "环线", "1路", "1路", "快1路", "快1路", "夜1路(夜间车)", "夜1路(夜间车)" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(row(lines, i), R.id.text_linename));
		}

		ListView rows = openBoard();
		assertEquals("环线", text(row(rows, 0), R.id.dzzp_tv_xlmc));
		assertEquals("福明路", text(row(rows, 1), R.id.dzzp_tv_sfz));
		// With arrivals reversed, the nearest bus still shows first: 距离1站 before 距离5站.
		assertEquals("距离1站", text(row(rows, 1), R.id.dzzp_jlzj_tv_1));
		assertEquals("距离5站", text(row(rows, 1), R.id.dzzp_jlzj_tv_2));
		assertEquals("快1路", text(row(rows, 3), R.id.dzzp_tv_xlmc));
		// The board's line name leaves out the (夜间车) suffix shown in the station list.
		assertEquals("夜1路", text(row(rows, 6), R.id.dzzp_tv_xlmc));
	}

	@Test
	public void aTerminusRowsViewRecycledForAPassingLineDropsTheTerminusMark() throws Exception {
		ListView rows = openBoard("宁波火车站");
		View terminus = row(rows, 0); // 2路 starts here, 10路 passes
		assertEquals(View.VISIBLE, terminus.findViewById(R.id.dzzp_sfinfo_tv).getVisibility());
		// Row 0's view is passed as convertView for a passing line. It must hide the terminus mark
		// again.
		assertEquals(View.GONE, rows.getAdapter().getView(2, terminus, rows).findViewById(R.id.dzzp_sfinfo_tv).getVisibility());
	}

	/** Puts between the app and the server a relay that hands each answer (path, body) through edit. */
	private void relay(java.util.function.BinaryOperator<String> edit) throws Exception {
		server = System.getProperty("ningbobus.server");
		// Port 0 lets the system choose a free port, which is read back when the property is set.
		reorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		reorder.createContext("/", ex -> {
			String path = ex.getRequestURI().toString();
			// Forwards the path and query unchanged. openConnection defaults to a GET.
			HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
			byte[] bytes;
			try (InputStream in = c.getInputStream()) {
				bytes = edit.apply(path, new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			}
			// Always answers 200. The length is in UTF-8 bytes, which for Chinese text is more
			// than the character count.
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		});
		reorder.start();
		// From here on the app talks to the relay instead of the server.
		System.setProperty("ningbobus.server", "http://127.0.0.1:" + reorder.getAddress().getPort());
	}

	@Test
	public void aLineWhoseDetailFailsKeepsNoLaterLineFromItsArrivals() throws Exception {
		// the detail of 1路 up (the board's first row) fails; openBoard waits for the second row's arrivals
		relay((path, body) -> path.contains("/bus/line/1/1/") ? "{}" : body);
		// There is no assertion. The test passes only if openBoard's wait for row 1's arrivals
		// succeeds while row 0's detail fails.
		openBoard();
	}

	@Test
	public void aLineRecordMissingAFieldShowsNoMixedUpList() throws Exception {
		// Drops the first IsRing field of the station answer, so one line record lacks it.
		relay((path, body) -> path.contains("/bus/station/1005/") ? body.replaceFirst("\"IsRing\":(true|false),", "") : body);
		BusStationActivity station = Robolectric.buildActivity(BusStationActivity.class, new Intent()
				.putExtra("name", "鼓楼").putExtra("id", "1005").putExtra("lon", 121.5462).putExtra("lat", 29.8746)).setup().get();
		// After state 2, late messages get 300 ms and the main looper is run before checking.
		waitFor(() -> station.messageHandler.state == 2);
		Thread.sleep(300);
		idle();
		// The incomplete answer must leave the list with no adapter at all.
		assertEquals(null, ((ListView) station.findViewById(R.id.list)).getAdapter());
	}
}
