package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View cache for BusStationLinesAdapter rows: the line's texts and its station strip.
 */
class BusStationLinesViewHolder {
	/**
	 * The owning adapter. The holder is stored as the row view's tag and reused when the row is
	 * recycled.
	 */
	final BusStationLinesAdapter owner;
	TextView moreInfo;
	TextView terminusText;
	LinearLayout walkNaviLayout;
	LinearLayout changeDirectionLayout;
	LinearLayout secondTimesLayout;
	TextView lineNameView;
	TextView startView;
	TextView endView;
	TextView selfServiceTicketView;
	TextView priceView;
	TextView firstBus1TimeView;
	TextView lastBus1TimeView;
	TextView firstBus2TimeView;
	TextView lastBus2TimeView;
	TextView arrival1View;
	TextView arrival2View;
	TextView intervalView;
	HorizontalScrollView scrollView;
	LinearLayout stationsLayout;

	BusStationLinesViewHolder(BusStationLinesAdapter o) {
		this.owner = o;
	}
}
