/*
 * Downloads an APK over HTTP on a background thread into the external-storage DownLoad folder,
 * then passes the file to AppUtils.installApk. Progress goes to a ProgressDialog as a whole
 * percent through ProgressHandler. AppUtils.showDownloadProgress creates and starts the thread.
 * The dialog's key listeners stop it through cancel(), which clears the running flag that the copy
 * loop checks before each write. A cancelled run, or one with no mounted storage, yields no file
 * and so installs nothing, and run() dismisses the dialog in its finally block.
 */
package galvotia.csn.traffic.ningbobusmap.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadThread extends Thread {
	ProgressDialog progressDialog;
	private String url;
	private Context context;
	/**
	 * Volatile because cancel() writes it on the UI thread while the copy loop reads it on this
	 * thread.
	 */
	private volatile Boolean running = true;
	/**
	 * The handler binds to the looper of the thread that constructs this object, so progress
	 * messages sent from run() are handled there.
	 */
	private Handler handler = new ProgressHandler(this);

	public ApkDownloadThread(Context context, String url,
			ProgressDialog progressDialog) {
		this.url = url;
		this.progressDialog = progressDialog;
		this.context = context;
	}

	private File downloadFile(String url) throws IOException {
		String apkName = null;

		File file = null;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			URL myURL = new URL(AppConfig.serverUrl(url));
			HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
			conn.setConnectTimeout(5 * 1000);
			progressDialog.setMax(100);

			// 文件大小
			int fileSize = conn.getContentLength();
			InputStream is = conn.getInputStream();

			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/DownLoad";
			file = new File(path);

			if (!file.exists()) {
				file.mkdirs();

			}
			try {
				System.out.println("---------" + context.getPackageName());
				apkName = context.getPackageName() + ".apk";

			} catch (Exception e) {
				apkName = "updata.apk";

				e.printStackTrace();
			}

			file = new File(file, apkName);
			FileOutputStream fos = new FileOutputStream(file);

			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int downloadedSize = 0;

			int len;
			while ((len = bis.read(buffer)) != -1) { // 读取的数据是-1时，标示着数据读完了
				if (running) {
					running = true;
					fos.write(buffer, 0, len); // 将缓冲区buff写入输出流
					// The percent sent next is computed in double arithmetic, so 512000 of 1024000
					// bytes gives 50, within the dialog maximum of 100.
					downloadedSize += len; // 计算已经下载的大小
					// 发送下载进度给进度框更新
					handler.sendEmptyMessage((int) (100.0 * downloadedSize / fileSize));
				} else {
					running = false;
					// A null file tells run() to skip installing the partial download.
					file = null;
					break;
				}
			}

			fos.flush();
			fos.close();
			bis.close();
			is.close();

		}
		return file;
	}

	public void cancel() {
		running = false;
	}

	@Override
	public void run() {
		try {
			File file = downloadFile(url);
			if (null != file) {
				sleep(2000);
				AppUtils.installApk(this.context, file);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			progressDialog.dismiss();
			// Resets the shared flags so the next download does not start out cancelled.
			running = true;
			AppUtils.downloadCancelled = false;
		}
	}

}
