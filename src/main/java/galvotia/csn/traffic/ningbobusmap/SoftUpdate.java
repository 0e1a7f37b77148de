/*
 * Drives the in-app update: showUpdateDialog asks the user, and UpdateConfirmListener opens the
 * progress dialog, which starts DownloadThread. UpdateHandler receives the thread's messages to
 * update the bar, install the package or show a failure. Static fields hold the installed version
 * and the server's latest version, download URL and description. Instance fields are shared with
 * the thread and the listeners.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public class SoftUpdate {

	public static String versionName = "2.4";
	public static int versionCode = 7;

	private Context context;
	ProgressBar progressBar;
	TextView progressText;
	Dialog progressDialog;
	/**
	 * Compared with versionCode in isUpdateAvailable, and also used as the name of the downloaded
	 * file.
	 */
	public static int latestVersionCode;
	public static String downloadUrl;
	public static String updateDescription;
 	/**
 	 * Written by the confirm and cancel listeners and read by the download loop.
 	 */
 	boolean downloadCancelled = false;
	int downloadProgress;
	String downloadDir;
	
	
	public boolean isUpdateAvailable() {
		// With installed 7 and latest 8 this is true; an unset latest of 0 gives false.
		return versionCode < latestVersionCode;
	}
	
	Handler handler = new UpdateHandler(this);
	
	public SoftUpdate(Context context)
	{
		this.context = context;
	}
	
	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件更新");

		String message = "检测到新版本，立即更新吗?<br><br>";

		builder.setMessage(Html.fromHtml(message));

		// 更新提示
		builder.setPositiveButton("更新", new UpdateConfirmListener(this));
		// 稍后更新
		builder.setNegativeButton("稍后更新", new LaterUpdateListener(this));
		Dialog noticeDialog = builder.create();
		// Not cancelable, so Back cannot close the prompt; the user must choose one of the
		// buttons.
		noticeDialog.setCancelable(false);
		noticeDialog.show();
	}
	
	// 弹出下载框
	final void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在更新...");
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.softupdate_view, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		progressText = (TextView) v.findViewById(R.id.updateProgressBar);
		builder.setView(v);
		builder.setNegativeButton("取消", new CancelDownloadListener(this));
		progressDialog = builder.create();
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The download starts only after the dialog and its views exist, because the handler
		// writes to progressBar and progressText.
		startDownload();
	}
	/**
	 * 开始下载apk服务器
	 */
	private void startDownload() {
		new DownloadThread(this).start();
	}

	

	/**
	 * 显示失败
	 */
	final void showDownloadFailed() {
		new AlertDialog.Builder(context)
				.setTitle("失败！")
				.setMessage("更新失败，请重新下载")
				.setPositiveButton("确定", new FailureDismissListener(this)).show();
	}

	final void installApk() {
		// The same path DownloadThread wrote to, so downloadDir must already have been set by that
		// thread.
		File file = new File(downloadDir, latestVersionCode + "");
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SharedPreferences spf = context.getSharedPreferences(
					"first_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = spf.edit();
			edit.clear();
			edit.commit();
			context.startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
