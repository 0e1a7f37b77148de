package galvotia.csn.traffic.ningbobusmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.List;

/**
 * 创建时即为给定的 action 注册自己; 使用者只需在退出时 unregisterReceiver
 */
public abstract class MyBroadcastReceiver extends BroadcastReceiver {

	public MyBroadcastReceiver(Context context, List<String> actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		// Registered in the constructor, so each instance must be unregistered with this same
		// context.
		context.registerReceiver(this, filter);
	}
}
