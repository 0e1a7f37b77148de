/*
 * Caches the name, distance and walk-area views of a NearStationAdapter row, together with the
 * adapter that owns it.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class NearStationViewHolder {
	final NearStationAdapter owner;
	TextView nameView;
	TextView distView;
	LinearLayout walkLayout;
	NearStationViewHolder(NearStationAdapter o) {
		this.owner = o;
	}
}
