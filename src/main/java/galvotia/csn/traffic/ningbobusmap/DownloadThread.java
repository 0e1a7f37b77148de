/*
 * Downloads the update package in the background when external storage is mounted, streaming
 * SoftUpdate.downloadUrl into a download folder in a file named after latestVersionCode. Progress,
 * completion and failure go to the updater's handler as messages 1, 2 and 3, so UI work happens on
 * the handler's thread. The loop ends early once downloadCancelled is set.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {
	
	final SoftUpdate updater;
	
	DownloadThread(SoftUpdate updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		try {
			String sdCard = Environment.getExternalStorageState();
			if (sdCard.equals(Environment.MEDIA_MOUNTED)) {
				sdCard = Environment.getExternalStorageDirectory() + "/";
				updater.downloadDir = sdCard + "download";
				URL url = new URL(SoftUpdate.downloadUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File downloadDirPath = new File(updater.downloadDir);
				if (!downloadDirPath.exists())
					downloadDirPath.mkdir();
				File file = new File(updater.downloadDir, SoftUpdate.latestVersionCode + "");
				FileOutputStream fos = new FileOutputStream(file);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int read = is.read(buf);
					count += read;
					// Percent of the Content-Length, e.g. 51200 of 204800 bytes gives 25.
					updater.downloadProgress = (int) (((float) count / length) * 100);
					updater.handler.sendEmptyMessage(1);
					// A non-positive read marks the end of the stream, and message 2 triggers
					// installApk.
					if (read <= 0) {
						updater.handler.sendEmptyMessage(2);
						break;
					}
					fos.write(buf, 0, read);
				} while (!updater.downloadCancelled);
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			updater.handler.sendEmptyMessage(3);
			System.out.println("下载异常:" + e.getMessage());
			e.printStackTrace();
		}
		updater.progressDialog.dismiss();
	}
}
