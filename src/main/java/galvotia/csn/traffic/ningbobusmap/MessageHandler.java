package galvotia.csn.traffic.ningbobusmap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

/**
 * 查询结果码交给界面 (state); -1 为网络失败, 提示 AppConfig.networkErrorMsg
 */
public class MessageHandler extends Handler {

	final BaseQueryActivity activity;
	public int state;

	public MessageHandler(BaseQueryActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		state = msg.what;
		activity.dialogClose();
		if (state == -1) {
			LogUtil2.showToast(activity, AppConfig.networkErrorMsg);
		}
		activity.onMessage();
	}
}
