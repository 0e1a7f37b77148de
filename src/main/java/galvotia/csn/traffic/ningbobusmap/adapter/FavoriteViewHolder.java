/*
 * Caches the child views of one FavoriteAdapter row, so a recycled row can be bound again without
 * looking its views up; owner is the adapter that created it.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

class FavoriteViewHolder {
	final FavoriteAdapter owner;
	TextView numberView;
	TextView stationView;
	TextView nextStationView;
	TextView tipView;
	RelativeLayout tipLayout;
	CircleButton deleteButton;
	TextView moreInfoView;
	TextView topView;
	LinearLayout changeDirectionLayout;
	
	FavoriteViewHolder(FavoriteAdapter o) {
		this.owner = o;
	}
}
