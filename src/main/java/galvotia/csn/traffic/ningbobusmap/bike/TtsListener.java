/*
 * Serves the navigator's text-to-speech needs by passing state queries and playback requests
 * straight to BNTTSPlayer and returning its results. Phone call start and end are ignored.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;

class TtsListener implements IBNTTSPlayerListener {
    final BikeStationNavi navi;

    TtsListener(BikeStationNavi activity) {
        navi = activity;
    }

    @Override
    public int getTTSState() {
        return BNTTSPlayer.getTTSState();
    }

    @Override
    public void phoneCalling() {

    }

    @Override
    public void phoneHangUp() {

    }

    @Override
    public int playTTSText(String arg0, int arg1) {
        return BNTTSPlayer.playTTSText(arg0, arg1);
    }
}
