/*
 * Submit button handler for feedback: rapid repeat taps are ignored, empty content shows a toast,
 * and otherwise submitting is flagged and a loading dialog is shown before runQuery sends the
 * feedback.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.view.View;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class FeedbackSubmitListener implements View.OnClickListener {

	final FeedbackActivity activity;
	
	FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (AppUtils.isRapidTap()) {// 防抖
			return;
		}
		String content = activity.contentInput.getText().toString();
		if (content.equals("")) {
			AppUtils.showToast(activity, "你需要填写反馈内容哦！");
		} else {
			activity.submitting = true;
			activity.initLoading("提交中...");
			
			// 请求接口
			activity.runQuery();
		}
	}

}
