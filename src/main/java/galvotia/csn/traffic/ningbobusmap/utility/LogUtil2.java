/*
 * Thin wrapper over android.util.Log. log picks the priority from a LEVEL_ constant and falls back
 * to info for any other value. logIfEnabled writes at error level only while debugEnabled is set,
 * and showToast shows a short toast.
 */
package galvotia.csn.traffic.ningbobusmap.utility;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtil2 {
	/**
	 * These values only need to differ from each other; they are switch keys, not Android
	 * priorities.
	 */
	public static final int LEVEL_D = 0x00010003;
	public static final int LEVEL_W = 0x00010004;
	public static final int LEVEL_E = 0x00010001;

	private static boolean debugEnabled = false;
	/**
	 * 无标识时候用的Tag
	 */
	public static String defaultTag = "CSN";

	/**
	 * 按级别直接打印日志 level=LEVEL_*
	 */
	public static void log(int level, String TAG, String msg) {
		switch (level) {
		case LEVEL_E:
			Log.e(TAG, msg);
			break;
		case LEVEL_D:
			Log.d(TAG, msg);
			break;
		case LEVEL_W:
			Log.w(TAG, msg);
			break;
		default:
			Log.i(TAG, msg);
			break;
		}
	}

	private static String fallbackTag = null;

	/**
	 * 可以将输出信息转为Toast显示
	 */
	public static void showToast(Context act, String msg) {

		Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();

	}

	public static void logIfEnabled(String tag, String msg) {
		if (debugEnabled)
			Log.e(tag, msg);
	}
}
