package galvotia.csn.traffic.ningbobusmap.bus;

import android.os.Handler;
import android.os.Message;

import galvotia.csn.traffic.ningbobusmap.data.BusLineInfo;

class BusStationLinesHandler extends Handler {
	final BusStationLinesActivity_Self owner;
	
	BusStationLinesHandler(BusStationLinesActivity_Self owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Message 100 carries the row index in arg1 and the line details in obj; anything else is
		// ignored.
		if (msg.what == 100 && msg.obj != null)
		{
			int i = msg.arg1;
			BusLineInfo busLineinfo = (BusLineInfo)msg.obj;
			// set() replaces an existing slot, so stationDetails must already hold at least arg1 + 1
			// entries.
			owner.lineInfo.stationDetails.set(i, busLineinfo);
			owner.showLineList();
		}
	}
}
