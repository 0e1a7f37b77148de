package galvotia.csn.traffic.ningbobusmap.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View cache for BusLineAdapter rows. Type 0 holds a full arrival row and type 1 a default
 * placeholder row with only bottomDivider set.
 */
class BusLineViewHolder {
	final BusLineAdapter owner;
	int type;
	TextView numberView;
	TextView stationView;
	TextView nextStationView;
	TextView tipView;
	RelativeLayout tipLayout;
	TextView infoView;
	View bottomDivider;
	
	BusLineViewHolder(BusLineAdapter o) {
		this.owner = o;
		this.type = 0;
	}
}
