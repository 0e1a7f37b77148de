/*
 * Receives the result of the map SDK's key check; a nonzero code marks a failed check, and the
 * reason text is then appended to a fixed prefix.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

class AuthResultListener implements LBSAuthManagerListener {
    final SubwayNearByStationsActivity_Self activity;

    AuthResultListener(SubwayNearByStationsActivity_Self param) {
        activity = param;
    }

    @Override
    public void onAuthResult(int i, String s) {
        if (i != 0) {
            String sm = (new StringBuilder("key\u6821\u9A8C\u5931\u8D25, ")).append(s).toString();
        }
    }
}
