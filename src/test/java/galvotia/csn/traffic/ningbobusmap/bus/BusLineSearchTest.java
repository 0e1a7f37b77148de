package galvotia.csn.traffic.ningbobusmap.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import galvotia.csn.traffic.ningbobusmap.R;

@RunWith(RobolectricTestRunner.class)
public class BusLineSearchTest extends BusTestBase {

	@Test
	public void aSearchListsEachDirectionAndItsHistoryRowSearchesAgain() throws Exception {
		BusLineSearchActivity search = open(main(), R.id.tvLine, BusLineSearchActivity.class);
		EditText edit = (EditText) search.findViewById(R.id.editLine);
		shadowOf(search).setCurrentFocus(edit);
		edit.setText("2路");
		BusLinesActivity lines = open(search, R.id.btn_line_search, BusLinesActivity.class);
		ListView list = (ListView) lines.findViewById(R.id.searchResultList);
		waitFor(() -> list.getAdapter() != null);
		// 2路 has two directions, so there are two rows.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2路", rowText(list, 0, R.id.text_linename));
		assertEquals("宁波火车站-孔浦", rowText(list, 0, R.id.text_lineese));
		assertEquals("孔浦-宁波火车站", rowText(list, 1, R.id.text_lineese));

		// Tapping the box shows the history list, with the search just made in row 0.
		edit.performClick();
		ListView history = (ListView) search.findViewById(R.id.record_listview);
		assertEquals("2路", rowText(history, 0, R.id.text_linename));
		shadowOf(history).performItemClick(0);
		assertEquals("2路", shadowOf(search).getNextStartedActivity().getStringExtra("searchName"));
	}

	@Test
	public void voiceFillsTheBoxAndAnEmptyNameIsRefused() throws Exception {
		// The speech result is taken from this property. It is cleared once the screen has idled
		// so it cannot reach later tests.
		System.setProperty("ningbobus.speech", "环线");
		BusLineSearchActivity search = open(main(), R.id.btn_voice_line, BusLineSearchActivity.class);
		idle();
		System.clearProperty("ningbobus.speech");
		EditText edit = (EditText) search.findViewById(R.id.editLine);
		assertEquals("环线", edit.getText().toString());
		// A name of only spaces counts as empty.
		edit.setText("  ");
		search.findViewById(R.id.btn_line_search).performClick();
		assertEquals("线路不能为空", ShadowToast.getTextOfLatestToast());
	}
}
