package galvotia.csn.traffic.ningbobusmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

/** Issue 14: voice input into the home screen's start/end boxes and the line and station searches. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest extends ServerTestBase {

	@After
	public void silence() {
		// Without the property, recognition fails with error 1, as
		// aRecogniserErrorIsShownAndNoTextIsPut expects. The property is cleared so a spoken text
		// doesn't reach other tests.
		System.clearProperty("ningbobus.speech");
	}

	static MainActivity home() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the device gives the screen's first focusable view the focus (ViewRootImpl, target SDK 19);
		// the host's Activity.getCurrentFocus() tells only what it is told
		View decor = main.getWindow().getDecorView();
		decor.restoreDefaultFocus();
		shadowOf(main).setCurrentFocus(decor.findFocus());
		idle();
		return main;
	}

	/** Opens the start (or end) box's popup and picks an item (3: 语音输入). */
	static void pick(MainActivity main, int selectView, int item) throws Exception {
		main.findViewById(selectView).performClick();
		ListView menu = (ListView) main.popupWindow.getContentView().findViewById(R.id.menu_pop_list);
		menu.performItemClick(null, item, item);
		idle();
	}

	private static int imageOf(ImageView view) {
		// The resource id the drawable was made from, so the shown image can be compared with
		// R.drawable ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theSpokenPlaceFillsTheStartBox() throws Exception {
		System.setProperty("ningbobus.speech", "宁波火车站");
		MainActivity main = home();
		main.endEdit.setText("天一广场");
		pick(main, R.id.bus_change_select_start, 3);
		assertEquals("宁波火车站", main.startEdit.getText().toString());
		assertEquals("天一广场", main.endEdit.getText().toString());
		// After recognition the volume image is left at mic4_img and the voice dialog is gone.
		assertEquals(R.drawable.mic4_img, imageOf(main.volumeView));
		assertNull(main.voiceDialog);
	}

	@Test
	public void aRecogniserErrorIsShownAndNoTextIsPut() throws Exception {
		MainActivity main = home();
		main.startEdit.setText("天一广场");
		pick(main, R.id.bus_change_select_end, 3);
		assertEquals("您好像没有说话哦（错误码：1）", ShadowToast.getTextOfLatestToast());
		assertEquals("天一广场", main.startEdit.getText().toString());
		assertEquals("", main.endEdit.getText().toString());
	}

	@Test
	public void theResultJsonGivesTheFirstWordOfEachSegment() {
		// The first word of each ws entry is joined, so "宁波" + "火车站" gives "宁波火车站" and the second
		// choice "凝波" is ignored.
		assertEquals("宁波火车站", AppUtils.parseVoiceResult(
				"{\"ws\":[{\"cw\":[{\"w\":\"宁波\"},{\"w\":\"凝波\"}]},{\"cw\":[{\"w\":\"火车站\"}]}]}"));
		// Without ws the result is an empty string, not null.
		assertEquals("", AppUtils.parseVoiceResult("{\"sn\":1}"));
	}
}
