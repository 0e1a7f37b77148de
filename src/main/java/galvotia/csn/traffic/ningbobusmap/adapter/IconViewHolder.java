/*
 * Holds one label and two icon views for a RouteStepAdapter row, together with the adapter that
 * owns it.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class IconViewHolder {
	final RouteStepAdapter owner;
	TextView label;
	ImageView firstIcon;
	ImageView secondIcon;
	IconViewHolder(RouteStepAdapter o) {
		this.owner = o;
	}
}
