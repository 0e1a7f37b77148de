/*
 * Caches the three text views of a LineListAdapter row, together with the adapter that owns it.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.TextView;

class LineListViewHolder {
	final LineListAdapter owner;
	TextView numberView;
	TextView nameView;
	TextView infoView;
	LineListViewHolder(LineListAdapter o) {
		this.owner = o;
	}
}
