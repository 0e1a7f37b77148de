package galvotia.csn.traffic.ningbobusmap;

import android.app.ProgressDialog;
import android.util.DisplayMetrics;

import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

/**
 * 查询界面: 加载框, 后台查询 (doQuery) 与主线程结果处理 (onMessage)
 */
public class BaseQueryActivity extends BaseTitleActivity {

	/**
	 * Must be set before runQuery, because QueryRunnable sends -1 to it when doQuery throws.
	 */
	public MessageHandler messageHandler;
	private ProgressDialog loadingDialog;

	/**
	 * 后台查询, 结果码发给 messageHandler
	 */
	public boolean doQuery() {
		return true;
	}

	/**
	 * 主线程处理结果, 结果码为 messageHandler.state
	 */
	public void onMessage() {
	}

	protected void initViews() {
	}

	public void initCommon() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		AppConfig.screenWidth = metrics.widthPixels;
		AppConfig.screenHeight = metrics.heightPixels;
	}

	public void runQuery() {
		// doQuery runs on this new thread and reports only through messageHandler.
		new Thread(new QueryRunnable(this)).start();
	}

	public void initLoading(String text) {
		loadingDialog = showLoading(null, text);
		loadingDialog.setOnKeyListener(new BackKeyFinishListener(this));
	}

	public void initLoadingNoClose(String text) {
		loadingDialog = showLoading(null, text);
		loadingDialog.setOnKeyListener(new BackKeyNoCloseLoadingListener(this));
	}

	public void initLoadingNoClose(String title, String text) {
		loadingDialog = showLoading(title, text);
		loadingDialog.setOnKeyListener(new BackKeyNoCloseDialogListener(this));
	}

	private ProgressDialog showLoading(String title, String text) {
		// Closes the previous dialog first, since only the latest one is kept in loadingDialog.
		dialogClose();
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(title);
		dialog.setMessage(text);
		// Not cancelable, so the back key goes only to the key listener that each init method
		// sets.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public void doLoadingNoClose() {
		dialogClose();
	}

	public void dialogClose() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void finishActivity() {
		dialogClose();
		finish();
	}
}
