/*
 * Handles no messages: handleMessage always returns false, so the Handler's own handleMessage
 * still runs.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.os.Handler;
import android.os.Message;

class SelfHandlerCallback implements Handler.Callback {
	final SubwayActivity_self activity;

	SelfHandlerCallback(SubwayActivity_self outer) {
		activity = outer;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
