package galvotia.csn.traffic.ningbobusmap.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import galvotia.csn.traffic.ningbobusmap.MainActivity;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.data.BusArrival;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import transitapi.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class BusLineFavouritesTest extends BusTestBase {

	@Test
	public void aSavedFavouriteShowsOnTheHomeScreenWithItsArrivalAndRefreshes() throws Exception {
		// The fake server's clock decides where the buses are. At CLOCK the nearest bus is 1 stop
		// away; at CLOCK + 240_000 (four minutes later) it is 3.
		TransitServer.clockMillis = CLOCK;
		BusLineStationsActivity d = openLine("2路", 0);
		d.findViewById(R.id.busline_fav).performClick();
		AlertDialog dialog = d.stationPickDialog;
		dialog.findViewById(R.id.busline_fav_selectwaitstation).performClick();
		// Item 3 is the fourth station, 城隍庙.
		shadowOf((ListView) d.popupWindow.getContentView().findViewById(R.id.menu_pop_list)).performItemClick(3);
		dialog.findViewById(R.id.busline_fav_setwaitstation).performClick();

		MainActivity main = main();
		ListView top = (ListView) main.findViewById(R.id.def_favlistView);
		waitFor(() -> rowText(top, 0, R.id.text_twofav_tiptxt).equals("1站"));
		assertEquals("城隍庙 宁波火车站-孔浦",
				rowText(top, 0, R.id.text_fav_station) + " " + rowText(top, 0, R.id.text_fav_nextstation));
		TransitServer.clockMillis = CLOCK + 240_000;
		main.findViewById(R.id.favfirstref).performClick();
		waitFor(() -> rowText(top, 0, R.id.text_twofav_tiptxt).equals("3站"));

		BusLinesFavActivity_Self favs = open(main, R.id.favfirstmoreline, BusLinesFavActivity_Self.class);
		waitFor(() -> favs.favListView.getAdapter() != null);
		assertEquals("3站", rowText(favs.favListView, 0, R.id.text_twofav_tiptxt));
	}

	/**
	 * Builds a favourite without the server. directionText is fixed at 甲-乙 so a flip shows as 乙-甲.
	 */
	static BusArrival fav(int line, int direction, int station, String name) {
		BusArrival b = new BusArrival();
		b.lineId = line;
		b.lineName = line + "路";
		b.directionName = String.valueOf(line);
		b.directionText = "甲-乙";
		b.direction = direction;
		b.stationId = station;
		b.stationName = name;
		return b;
	}

	/**
	 * Joins station names in list order, so order is checked as one string such as "CBA".
	 */
	static String stations(ArrayList<BusArrival> list) {
		String s = "";
		for (BusArrival b : list) {
			s += b.stationName;
		}
		return s;
	}

	@Test
	public void pinningPutsAFavouriteFirstOnBothScreensAndDeletingAsksFirst() throws Exception {
		BusLinesFavActivity_Self favs = threeFavourites();
		// Newest first: C was inserted last.
		assertEquals("CBA", stations(favs.favLines));
		// Pinning row 2 (A) moves it to the front, and the rest keep their order.
		favs.favListView.getAdapter().getView(2, null, favs.favListView).findViewById(R.id.text_fav_top).performClick();
		assertEquals("ACB", stations(favs.favLines));
		assertEquals("A", rowText((ListView) main().findViewById(R.id.def_favlistView), 0, R.id.text_fav_station));

		favs.favListView.getAdapter().getView(1, null, favs.favListView).findViewById(R.id.fav_del).performClick();
		favs.deleteDialog.findViewById(R.id.busline_fav_del_no).performClick();
		assertEquals("ACB", stations(favs.favLines));
		favs.favListView.getAdapter().getView(1, null, favs.favListView).findViewById(R.id.fav_del).performClick();
		favs.deleteDialog.findViewById(R.id.busline_fav_del_yes).performClick();
		assertEquals("AB", stations(favs.favLines));
		// A fresh store reads the database back, showing the pin and the deletion were saved, not
		// only held in the list.
		UserDataStore again = new UserDataStore(favs);
		assertEquals("AB", stations(again.getFavorites()));
		again.closeAll();
	}

	@Test
	public void aFavouriteFlipsItsDirectionAndOpensItsLine() throws Exception {
		UserDataStore store = new UserDataStore(main());
		store.insertFavorite(fav(2, 1, 1013, "城隍庙"));
		store.closeAll();
		BusLinesFavActivity_Self favs = open(main(), R.id.favfirstmoreline, BusLinesFavActivity_Self.class);
		waitFor(() -> favs.favListView.getAdapter() != null);
		favs.favListView.getAdapter().getView(0, null, favs.favListView).findViewById(R.id.dzzp_ckffx_lyt).performClick();
		assertEquals("乙-甲", rowText(favs.favListView, 0, R.id.text_fav_nextstation));
		favs.favListView.getAdapter().getView(0, null, favs.favListView).findViewById(R.id.text_fav_linemoreinfo).performClick();
		Intent line = shadowOf(favs).getNextStartedActivity();
		// The isUp default is true, so a missing extra fails the check.
		assertEquals("2 false", line.getStringExtra("id") + " " + line.getBooleanExtra("isUp", true));
	}

	@Test
	public void theArrivalTextFollowsTheNearestBusAndCanGrowAgain() throws Exception {
		TransitServer.clockMillis = CLOCK;
		BusArrival b = fav(2, 1, 1013, "城隍庙");
		b.fetchArrival(-1);
		assertEquals("1站", b.describeArrival());
		TransitServer.clockMillis = CLOCK + 120_000;
		b.fetchArrival(-1);
		// Two minutes on, the bus is about to arrive. After two more, the text moves to a bus 3
		// stops away, so the count can grow again.
		assertEquals("即将到站", b.describeArrival());
		TransitServer.clockMillis = CLOCK + 240_000;
		b.fetchArrival(-1);
		assertEquals("3站", b.describeArrival());
		BusArrival off = fav(1, 1, 1001, "宁波火车站");
		off.fetchArrival(-1);
		assertEquals("暂无车辆", off.describeArrival());
	}

	@Test
	public void homeScreenRowsOfAFavouriteAndOfAnEmptySlotTakeEachOthersViews() throws Exception {
		UserDataStore store = new UserDataStore(main());
		store.insertFavorite(fav(2, 1, 1013, "城隍庙"));
		store.closeAll();
		ListView top = (ListView) main().findViewById(R.id.def_favlistView);
		// Row 0 is a favourite and row 1 an empty slot. Each is then rebuilt from the other's
		// view, so a recycled view of the other kind must still show the right content.
		View fav = top.getAdapter().getView(0, null, top), empty = top.getAdapter().getView(1, null, top);
		top.getAdapter().getView(1, fav, top);
		View again = top.getAdapter().getView(0, empty, top);
		assertEquals("城隍庙", ((TextView) again.findViewById(R.id.text_fav_station)).getText().toString());
	}

	static BusLinesFavActivity_Self threeFavourites() throws Exception {
		UserDataStore store = new UserDataStore(main());
		store.insertFavorite(fav(1, 1, 1005, "A"));
		// The sleeps keep the three insert times apart so their order is fixed.
		Thread.sleep(5);
		store.insertFavorite(fav(2, 1, 1007, "B"));
		Thread.sleep(5);
		store.insertFavorite(fav(10, 1, 1004, "C"));
		store.closeAll();
		BusLinesFavActivity_Self favs = open(main(), R.id.favfirstmoreline, BusLinesFavActivity_Self.class);
		waitFor(() -> favs.favListView.getAdapter() != null);
		return favs;
	}

	@Test
	public void aPinnedRowsViewRecycledForAThirdRowOffersToPin() throws Exception {
		ListView l = threeFavourites().favListView;
		View pinned = l.getAdapter().getView(0, null, l);
		// Row 0 is pinned. Its view, reused for row 2, must offer 置顶 again instead of keeping the
		// pinned label.
		assertEquals("置顶", ((TextView) l.getAdapter().getView(2, pinned, l).findViewById(R.id.text_fav_top)).getText().toString());
	}

	@Test
	public void thePinnedLabelOfARecycledRowPinsNothing() throws Exception {
		BusLinesFavActivity_Self favs = threeFavourites();
		ListView l = favs.favListView;
		View third = l.getAdapter().getView(2, null, l);
		// Row 2's view is reused for row 0, and tapping its pin label must leave the order at CBA.
		l.getAdapter().getView(0, third, l).findViewById(R.id.text_fav_top).performClick();
		assertEquals("CBA", stations(favs.favLines));
	}
}
