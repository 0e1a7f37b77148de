package galvotia.csn.traffic.ningbobusmap.bike;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;

/**
 * 导航界面: 按导航 SDK 给的参数显示导航器
 */
public class BikeStationNavi extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view comes from the navigator, which builds it from this intent's extras.
		setContentView(BNavigator.getInstance().init(this, getIntent().getExtras()));
		BNavigator.getInstance().setListener(new NaviListener(this));
		BNTTSPlayer.setTTSPlayerListener(new TtsListener(this));
		new RoutePlanObserver(this, new DownloadJumpListener(this));
		BNavigator.getInstance().startNav();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BNavigator.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// super is not called; the navigator handles back itself.
		BNavigator.getInstance().onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Tears down the shared navigator, so the next onCreate must call init again.
		BNavigator.destroy();
		super.onDestroy();
	}
}
