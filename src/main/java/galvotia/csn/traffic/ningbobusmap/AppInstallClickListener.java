package galvotia.csn.traffic.ningbobusmap;

import android.view.View;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

/**
 * 应用安装点击
 */
class AppInstallClickListener implements View.OnClickListener {
    final MainActivity activity;

    AppInstallClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        try {
            if (!AppUtils.isRapidTap()) {
                String appName = "com.jielan.ningbowisdom.ui";
                String appClass = "com.jielan.ningbowisdom.ui.SplashActivity";
                String appPath = "http://203.0.113.7:8088/downloads/partner.apk";
                Boolean isSuccess = AppUtils.launchApp(activity, appName, appClass, appPath);
                if (isSuccess) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
