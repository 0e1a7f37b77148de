/*
 * Reacts to Baidu navigator events for the navigation activity. It dismisses the SDK's wait dialog
 * when guidance starts and finishes the activity on two page-jump timings. GPS, location, NMEA,
 * sensor, view-mode and yaw events are ignored.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

class NaviListener implements IBNavigatorListener {
    final BikeStationNavi navi;

    NaviListener(BikeStationNavi activity) {
        navi = activity;
    }

    @Override
    public void notifyGPSStatusData(int arg0) {
    }

    @Override
    public void notifyLoacteData(LocData arg0) {
    }

    @Override
    public void notifyNmeaData(String arg0) {
    }

    @Override
    public void notifySensorData(SensorData arg0) {
    }

    @Override
    public void notifyStartNav() {
        BaiduNaviManager.getInstance().dismissWaitProgressDialog();
    }

    @Override
    public void notifyViewModeChanged(int arg0) {
    }

    @Override
    public void onPageJump(int jumpTiming, Object arg) {
        // Jump timings 1 and 2 both finish the activity; any other timing value leaves it open.
        if (1 == jumpTiming) {
            navi.finish();
        } else if (2 == jumpTiming) {
            navi.finish();
        }
    }

    @Override
    public void onYawingRequestStart() {
    }

    @Override
    public void onYawingRequestSuccess() {

    }
}
