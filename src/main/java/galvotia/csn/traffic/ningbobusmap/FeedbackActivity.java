package galvotia.csn.traffic.ningbobusmap;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.widget.BusMenuAdapter;

/**
 * 意见反馈: 选类别, 写内容 (200 字), 提交
 */
public class FeedbackActivity extends BaseQueryActivity {

	String[] categories = new String[]{"功能建议", "数据错误", "程序问题", "其它"};
	/**
	 * Sent as Type in the request; starts at 1 while categories[0] is shown.
	 */
	int categoryId = 1;
	/**
	 * doQuery posts only while this is true and clears it first, so each submission is sent once.
	 */
	boolean submitting = false;

	TextView categoryView;
	TextView countView;
	EditText contentInput;
	PopupWindow dropdownPopup;

	final void initDropdown() {
		if (dropdownPopup == null) {
			View popupView = LayoutInflater.from(this).inflate(R.layout.menu_popupwindow_right, null);
			ListView list = (ListView) popupView.findViewById(R.id.menu_pop_list);
			list.setAdapter(new BusMenuAdapter(this, categories));
			list.setOnItemClickListener(new FeedbackItemClickListener(this));
			// Built only once; the width falls back to 400 px when categoryView has not been laid
			// out yet.
			dropdownPopup = new PopupWindow(popupView, categoryView.getWidth() > 0 ? categoryView.getWidth() : 400, 400);
			dropdownPopup.setFocusable(true);
			dropdownPopup.setOutsideTouchable(true);
			// A background drawable lets outside touches dismiss the popup.
			dropdownPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
	}

	/**
	 * 提交反馈: 成功 4, 失败 5
	 */
	@Override
	public boolean doQuery() {
		if (submitting) {
			submitting = false;
			JSONObject json = new JSONObject();
			try {
				json.put("Type", categoryId);
				json.put("Message", contentInput.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A null response counts as failure, code 5. Code 4 makes MessageHandler show a toast
			// and finish.
			if (HttpHelper.httpPost("feedback/?application=" + HttpHelper.appName, json) == null) {
				messageHandler.sendEmptyMessage(5);
				return false;
			}
			messageHandler.sendEmptyMessage(4);
		}
		return true;
	}

	@Override
	protected void initViews() {
		categoryView = (TextView) findViewById(R.id.text_feedback_category);
		categoryView.setText(categories[0]);
		findViewById(R.id.imageview_feedback_combox_btn).setOnClickListener(new FeedbackDropdownListener(this));
		countView = (TextView) findViewById(R.id.text_feedback_count);
		contentInput = (EditText) findViewById(R.id.edit_feedback_content);
		contentInput.addTextChangedListener(new FeedbackTextWatcher(this));
		findViewById(R.id.text_feedback_submit).setOnClickListener(new FeedbackSubmitListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setupTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
		setTitleText("意见反馈");
		initViews();
		// doQuery and QueryRunnable both send to messageHandler.
		messageHandler = new MessageHandler(this);
	}
}
