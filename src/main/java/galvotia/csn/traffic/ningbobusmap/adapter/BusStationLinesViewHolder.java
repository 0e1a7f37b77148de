package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View cache for BusStationLinesAdapter rows: the line's texts and its station strip.
 */
class BusStationLinesViewHolder {
	final BusStationLinesAdapter owner;
	TextView moreInfo;
	TextView infoText;
	LinearLayout bxdhLayout;
	LinearLayout ckffxLayout;
	LinearLayout tempMetroLayout;
	TextView lineNameView;
	TextView startView;
	TextView endView;
	TextView wrspView;
	TextView priceView;
	TextView sb1TimeView;
	TextView mb1TimeView;
	TextView sb2TimeView;
	TextView mb2TimeView;
	TextView jlzj1View;
	TextView jlzj2View;
	TextView sjjgTimeView;
	HorizontalScrollView scrollView;
	LinearLayout linearLayout;

	BusStationLinesViewHolder(BusStationLinesAdapter o) {
		this.owner = o;
	}
}
