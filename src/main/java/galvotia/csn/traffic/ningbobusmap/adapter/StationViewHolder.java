/*
 * Caches the three text views and the location button of a StationAdapter row, together with the
 * adapter that created it.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.TextView;

import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

class StationViewHolder {
	final StationAdapter owner;
	TextView numberView;
	TextView nameView;
	TextView infoView;
	CircleButton locationButton;
	StationViewHolder(StationAdapter o) {
		this.owner = o;
	}
}
