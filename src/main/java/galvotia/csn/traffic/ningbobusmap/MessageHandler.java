package galvotia.csn.traffic.ningbobusmap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

/**
 * 查询结果码交给界面 (state); -1 为网络失败, 提示 AppConfig.networkErrorMsg; 4/5 为提交成功/失败
 */
public class MessageHandler extends Handler {

	final BaseQueryActivity activity;
	public int state;

	public MessageHandler(BaseQueryActivity activity) {
		// Bound to the main looper, so results sent from the query thread are handled on the UI
		// thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		state = msg.what;
		activity.dialogClose();
		if (state == -1) {
			LogUtil2.showToast(activity, AppConfig.networkErrorMsg);
		} else if (state == 4) {
			AppUtils.showToast(activity, "提交成功，谢谢您的反馈！");
			activity.finish();
		} else if (state == 5) {
			AppUtils.showToast(activity, "提交失败，请稍后再试");
		}
		// Runs for every code, including 4 after finish was called.
		activity.onMessage();
	}
}
