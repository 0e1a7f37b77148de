package galvotia.csn.traffic.ningbobusmap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.utility.DesCrypto;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;

/**
 * 启动界面: 检查网络, 向服务器取启动信息 (签名密钥和更新信息), 然后进入主界面
 */
public class LogoActivity extends Activity implements Runnable {

	Handler handler = new LogoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		handler.sendEmptyMessage(-1);
	}

	/**
	 * 请求启动信息: 成功 2, 连不上服务器 1, 读不出更新信息 4
	 */
	@Override
	public void run() {
		// This is network I/O, so run() must not be on the main thread. A null result means the
		// server could not be reached.
		String data = HttpHelper.httpGet("app/startup/?application=" + HttpHelper.appName);
		if (data == null) {
			handler.sendEmptyMessage(1);
			return;
		}
		try {
			JSONObject info = new JSONObject(data);
			String key = info.getString("Key");
			String iv = info.getString("Iv");
			UserDataStore store = new UserDataStore(this);
			store.upsertString("des", "key", key);
			store.upsertString("des", "iv", iv);
			store.closeAll();
			DesCrypto.setDesKey(key);
			DesCrypto.setDesIv(iv);
			SoftUpdate.latestVersionCode = info.getInt("VersionCode");
			SoftUpdate.downloadUrl = info.getString("DownloadUrl");
			SoftUpdate.updateDescription = info.getString("Description");
		} catch (JSONException e) {
			// A missing field stops here, but key and iv may already be stored and set, e.g. when
			// only VersionCode is absent. Code 3 follows 2 s later.
			handler.sendEmptyMessage(4);
			handler.sendEmptyMessageDelayed(3, 2000);
			return;
		}
		handler.sendEmptyMessage(2);
	}
}
