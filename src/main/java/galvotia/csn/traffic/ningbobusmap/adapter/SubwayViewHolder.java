package galvotia.csn.traffic.ningbobusmap.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View cache for SubwayAdapter rows: the start/end marker and the station name.
 */
class SubwayViewHolder {
	/**
	 * Fixed at construction to the adapter that created this holder.
	 */
	final SubwayAdapter owner;
	ImageView markerView;
	TextView infoView;
	View bottomDivider;

	SubwayViewHolder(SubwayAdapter o) {
		this.owner = o;
	}
}
