/*
 * Shows the map SDK's message in a long toast when key authorization reports a non-zero status. A
 * zero status counts as success and shows nothing.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

/**
 * 百度地图授权结果监听器
 */
class AuthResultListener implements LBSAuthManagerListener {
    private final BusLineStationsActivity activity;

    AuthResultListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthResult(int status, String msg) {
        if (status != 0) {
            String result = "key校验失败, " + msg;
            Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
        }
    }
}
