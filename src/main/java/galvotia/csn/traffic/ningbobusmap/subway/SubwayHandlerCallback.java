/*
 * Consumes no message: handleMessage always returns false, so the Handler falls through to its own
 * handleMessage.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.os.Handler;
import android.os.Message;

class SubwayHandlerCallback implements Handler.Callback {
	final SubwayActivity activity;

	SubwayHandlerCallback(SubwayActivity outer) {
		activity = outer;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
