package galvotia.csn.traffic.ningbobusmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import transitapi.TransitServer;

/** Issue 14: feedback, from the home screen's button to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends ServerTestBase {

	private static FeedbackActivity open() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.btn_feedback).performClick();
		return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void feedbackOfAChosenCategoryIsPostedAndThanked() throws Exception {
		FeedbackActivity feedback = open();
		feedback.findViewById(R.id.imageview_feedback_combox_btn).performClick();
		ListView categories = (ListView) feedback.dropdownPopup.getContentView().findViewById(R.id.menu_pop_list);
		// Row 1 of the category menu is 数据错误, which the server receives as Type 2.
		categories.performItemClick(null, 1, 1);
		feedback.contentInput.setText("5路末班车时间不对");
		// pause() clears the rapid-tap guard so the submit click is not dropped.
		pause();
		feedback.findViewById(R.id.text_feedback_submit).performClick();
		waitFor(() -> feedback.isFinishing());
		assertEquals("提交成功，谢谢您的反馈！", ShadowToast.getTextOfLatestToast());
		List<String> posted = TransitServer.posted("feedback/");
		// The server is shared across tests, so only the last posted body belongs to this one.
		JSONObject sent = new JSONObject(posted.get(posted.size() - 1));
		assertEquals(2, sent.getInt("Type"));
		assertEquals("5路末班车时间不对", sent.getString("Message"));
		assertEquals("数据错误", feedback.categoryView.getText().toString());
	}

	@Test
	public void anEmptyTextIsRefusedAndTheCounterStopsAt200() throws Exception {
		FeedbackActivity feedback = open();
		TextView count = (TextView) feedback.findViewById(R.id.text_feedback_count);
		int before = TransitServer.posted("feedback/").size();
		pause();
		feedback.findViewById(R.id.text_feedback_submit).performClick();
		assertEquals("你需要填写反馈内容哦！", ShadowToast.getTextOfLatestToast());
		feedback.contentInput.setText("站牌");
		assertEquals("2/200", count.getText().toString());
		// 210 characters exceed the limit. A counter of 200/200 shows the input is cut at 200.
		feedback.contentInput.setText(new String(new char[210]).replace('\0', '站'));
		assertEquals("200/200", count.getText().toString());
		assertFalse(feedback.isFinishing());
		// An unchanged post count shows neither the empty submit nor the long text sent anything.
		assertEquals(before, TransitServer.posted("feedback/").size());
	}

	@Test
	public void aFailedSubmitIsTold() throws Exception {
		FeedbackActivity feedback = open();
		String server = System.getProperty("ningbobus.server");
		// A closed port makes the submit fail. The finally puts back the shared server address for
		// later tests.
		System.setProperty("ningbobus.server", StartTest.closedServer());
		try {
			feedback.contentInput.setText("站牌");
			pause();
			feedback.findViewById(R.id.text_feedback_submit).performClick();
			waitFor(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(feedback.isFinishing());
		} finally {
			System.setProperty("ningbobus.server", server);
		}
	}
}
