/*
 * Message-driven start-up sequence for the logo screen: what -1 checks connectivity, 0 runs the
 * activity as a Runnable on a new thread, 2 and 3 open MainActivity and finish, and 1 and 4 report
 * failures by toast.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

class LogoHandler extends Handler {
	
	final LogoActivity activity;

	LogoHandler(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "请求服务器数据");
			new Thread(activity).start();
			break;
		case 1:
			LogUtil2.showToast(activity, "连接服务器失败!");
			// Failure still moves on to the main screen, after a two-second delay so the toast can
			// be read.
			activity.handler.sendEmptyMessageDelayed(3, 2000);
			break;
		case 2:
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 3:
			Intent intent1 = new Intent();
			intent1.setClass(activity, MainActivity.class);
			activity.startActivity(intent1);
			activity.finish();
			break;
		case 4:
			LogUtil2.showToast(activity, "获取更新信息失败");
			break;
		case -1:
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "判断是否有可用网络");
			if (AppUtils.isNetworkConnected(activity)) {
				// Marks the network as available application-wide before message 0 starts the
				// server request.
				BaseApplication.setNetworkAvailable(true);
				activity.handler.sendEmptyMessage(0);
			} else {
				LogUtil2.showToast(activity, "无法连接到网络");
				activity.handler.sendEmptyMessageDelayed(3, 2000);
			}
			break;
		}
	}
}
