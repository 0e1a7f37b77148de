package galvotia.csn.traffic.ningbobusmap;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.baidu.BMapSelectAddressActivity;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class LocationMenuItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	LocationMenuItemClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println(position);
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		if (activity.popupForEnd) {
			switch (position) {
			case 0:
				if (activity.startSideSelected) {
					activity.startEdit.setText("当前位置");
				} else {
					activity.endEdit.setText("当前位置");
				}
				break;
			case 1:
				try {
					ArrayList<String> jsonList = new UserDataStore(activity)
							.getRecentTransfers();
					if (jsonList != null && jsonList.size() > 0) {
						JSONObject jsonObject = new JSONObject(jsonList.get(0));
						MainActivity.endName = jsonObject.getString("endName");
						MainActivity.endLon = jsonObject.getDouble("endLon");
						MainActivity.endLat = jsonObject.getDouble("endLat");
						activity.endEdit.setText(MainActivity.endName);
					} else {
						AppUtils.showToast(activity, "没有历史换乘记录！");
					}
				} catch (Exception e) {
				}
				break;
			case 2:
				// Relocate unless a valid location under 30 seconds old is at hand
				if (AppConfig.fixLongitude <= 0 || AppConfig.fixLatitude <= 0
						|| System.currentTimeMillis() - AppConfig.fixTime >= 30 * 1000) {
					activity.mapPickPending = true;
					activity.initLoadingNoClose("正在获取当前位置", "请稍等...");
				} else {
					Intent intent = new Intent(activity,
							BMapSelectAddressActivity.class);
					if (activity.startSideSelected)
						intent.putExtra("info", "起点");
					else
						intent.putExtra("info", "终点");
					activity.startActivity(intent);
				}
				break;
			case 3:
				if (!activity.voiceActive) {
					activity.showMessage("语音功能初始化失败！");
				} else {
					if (activity.startSideSelected) {
						activity.startEdit.setText(null);
						activity.voiceState = 2;
						activity.startVoiceRecognition();
					} else {
						activity.endEdit.setText(null);
						activity.voiceState = 3;
						activity.startVoiceRecognition();
					}
				}

				break;
			}
		} else {
			switch (position) {
			case 0:
				if (activity.startSideSelected) {
					activity.startEdit.setText("当前位置");
				} else {
					activity.endEdit.setText("当前位置");
				}
				break;
			case 1:
				try {
					ArrayList<String> jsonList = new UserDataStore(activity)
							.getRecentTransfers();
					if (jsonList != null && jsonList.size() > 0) {
						JSONObject jsonObject = new JSONObject(jsonList.get(0));
						MainActivity.startName = jsonObject
								.getString("startName");
						MainActivity.startLon = jsonObject.getDouble("startLon");
						MainActivity.startLat = jsonObject.getDouble("startLat");
						activity.startEdit.setText(MainActivity.startName);
					} else {
						AppUtils.showToast(activity, "没有历史换乘记录！");
					}
				} catch (Exception e) {
				}
				break;
			case 2:
				// Relocate unless a valid location under 30 seconds old is at hand
				if (AppConfig.fixLongitude <= 0
						|| AppConfig.fixLatitude <= 0
						|| System.currentTimeMillis() - AppConfig.fixTime >= 30 * 1000) {
					activity.mapPickPending = true;
					activity.initLoadingNoClose("正在获取当前位置", "请稍等...");
				} else {
					Intent intent = new Intent(activity,
							BMapSelectAddressActivity.class);
					if (activity.startSideSelected)
						intent.putExtra("info", "起点");
					else
						intent.putExtra("info", "终点");
					activity.startActivity(intent);
				}
				break;
			case 3:
				if (!activity.voiceActive) {
					activity.showMessage("语音功能初始化失败！");
				} else {
					if (activity.startSideSelected) {
						activity.startEdit.setText(null);
						activity.voiceState = 2;
						activity.startVoiceRecognition();
					} else {
						activity.endEdit.setText(null);
						activity.voiceState = 3;
						activity.startVoiceRecognition();
					}
				}

				break;
			}
		}
	}

}
