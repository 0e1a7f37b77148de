package galvotia.csn.traffic.ningbobusmap.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import galvotia.csn.traffic.ningbobusmap.R;
import transitapi.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class BusLineErrorReportTest extends BusTestBase {

	static BusLine_Error_Report_Self openReport() throws Exception {
		return open(openLine("2路", 0), R.id.busline_error, BusLine_Error_Report_Self.class);
	}

	static void type(BusLine_Error_Report_Self r, int id, String text) {
		((EditText) r.findViewById(id)).setText(text);
	}

	/**
	 * Taps submit and waits for the given toast. Returns the last body posted to error/line/, or
	 * null when the tap posted nothing.
	 */
	static JSONObject submit(BusLine_Error_Report_Self r, String toast) throws Exception {
		// The count is taken before the tap so an earlier post is not mistaken for this one.
		int before = TransitServer.posted("error/line/").size();
		pause();
		r.findViewById(R.id.text_busline_report_btn).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		List<String> posted = TransitServer.posted("error/line/");
		return posted.size() == before ? null : new JSONObject(posted.get(posted.size() - 1));
	}

	@Test
	public void aReportOfTheLineIsPostedAndItsReplyTold() throws Exception {
		BusLine_Error_Report_Self r = openReport();
		assertEquals("2路 宁波火车站-孔浦", text(r, R.id.text_linename) + " " + text(r, R.id.text_linedirection));
		r.findViewById(R.id.imageview_error_report_combox_btn).performClick();
		shadowOf((ListView) r.typePopupWindow.getContentView().findViewById(R.id.menu_pop_list)).performItemClick(0);
		assertEquals("线路变更", text(r, R.id.text_errortypename));
		type(r, R.id.text_error_des, "首班车已改为05:50");
		// The description "首班车已改为05:50" is 11 characters, out of 200 allowed.
		assertEquals("11/200", text(r, R.id.text_error_des_tip));
		type(r, R.id.text_tel, "13800000000");

		JSONObject sent = submit(r, "提交成功，谢谢您的反馈！");
		assertEquals("2路 宁波火车站-孔浦 1 1 2 13800000000 首班车已改为05:50",
				sent.getString("LineName") + " " + sent.getString("DirectDescription") + " " + sent.getInt("Type") + " "
						+ sent.getInt("Direct") + " " + sent.getInt("LineId") + " " + sent.getString("Phone") + " "
						+ sent.getString("Message"));
		assertEquals(true, r.isFinishing());
	}

	@Test
	public void anEmptyDescriptionIsRefusedTheDefaultTypeIsStationErrorAndAFailureIsTold() throws Exception {
		BusLine_Error_Report_Self r = openReport();
		assertEquals(null, submit(r, "你需要描述纠错内容哦！"));
		type(r, R.id.text_error_des, "站名有误");
		String server = System.getProperty("ningbobus.server");
		// Points the server at a local address expected to refuse the connection. The old value is
		// restored in finally for later tests.
		System.setProperty("ningbobus.server", "http://127.0.0.1:1");
		try {
			assertEquals(null, submit(r, "提交失败，请稍后再试"));
		} finally {
			System.setProperty("ningbobus.server", server);
		}
		assertEquals("站点错误", text(r, R.id.text_errortypename));
		// Type 2 is sent for 站点错误, the type used when none is chosen.
		assertEquals(2, submit(r, "提交成功，谢谢您的反馈！").getInt("Type"));
	}
}
