/*
 * Binds a list of BusArrival entries to list rows. A null entry or an empty list gets a default
 * placeholder row, and any other entry gets a full row built from the caller's layout. getView
 * caches each inflated row's child views in a BusLineViewHolder kept as the view's tag, and reuses
 * a recycled view only when the holder type matches the row. Full rows copy three fields of the
 * entry into text views and show its arrival description with a matching status background. Every
 * row that has a holder sets its bottom divider by position, and the info view of a full row
 * reports clicks to the shared listener with the row index as its tag.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.data.BusArrival;

public class BusLineAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BusArrival> busLines;
	private int layoutRes;
	private OnClickListener clickListener;
	public BusLineAdapter(Context c, ArrayList<BusArrival> lines, int layoutResId, OnClickListener listener) {
		this.context = c;
		this.busLines = lines;
		this.layoutRes = layoutResId;
		this.clickListener = listener;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, the same as an empty one.
		return busLines == null ? 0 : busLines.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, final ViewGroup parent) {
		// Holder stays null when the list is empty. Binding below is then skipped.
		BusLineViewHolder holder = null;
		// With no entries, the default layout is returned without a holder, and a recycled view is
		// returned unchanged.
		if(busLines == null || busLines.size() == 0) {
			if(convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.twofavorite_bus_lines_list_default, null);
			}
		}
		else {
			// index must lie within the list, but the entry it returns may be null, which selects
			// the placeholder row.
			BusArrival line = busLines.get(index);
			// A recycled view is reused only when its holder is of this row's type (1 for a null entry).
			if(convertView == null || convertView.getTag() == null
					|| ((BusLineViewHolder) convertView.getTag()).type != (line == null ? 1 : 0)) {
				if(line == null) {
					convertView = LayoutInflater.from(this.context).inflate(R.layout.twofavorite_bus_lines_list_default, null);
					// Type 1 holders get only the divider, so infoView stays null and the click
					// wiring below skips these rows.
					holder = new BusLineViewHolder(this);
					holder.type = 1;
					holder.bottomDivider = convertView.findViewById(R.id.deffavfirstline);
					convertView.setTag(holder);
				}
				else {
					holder = new BusLineViewHolder(this);
					convertView = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
					holder.numberView = (TextView) convertView.findViewById(R.id.text_num_twofav);
					holder.stationView = (TextView) convertView.findViewById(R.id.text_fav_station);
					holder.nextStationView = (TextView) convertView.findViewById(R.id.text_fav_nextstation);
					holder.tipView = (TextView) convertView.findViewById(R.id.text_twofav_tiptxt);
					holder.tipLayout = (RelativeLayout) convertView.findViewById(R.id.layout_twofav_tiptxt);
					holder.infoView = (TextView) convertView.findViewById(R.id.text_buslineinfos);
					holder.bottomDivider = convertView.findViewById(R.id.favfirstline);
					convertView.setTag(holder);
				}
			}
			else if(convertView != null && convertView.getTag() != null) {
				// Here the recycled view's holder already has this row's type, so its cached views
				// are rebound instead of inflating again.
				holder = (BusLineViewHolder) convertView.getTag();
			}
			if(holder != null && holder.type == 0) {
				holder.numberView.setText(line.directionName);
				holder.stationView.setText(line.stationName);
				holder.nextStationView.setText(line.directionText);
				// The description is both shown and matched against two fixed strings: the first
				// selects the zwcl shape, the second the jjdz shape, and any other text the jlnz
				// shape.
				String str = line.describeArrival();
				holder.tipView.setText(str);
				if (str.equals("暂无车辆")) {
					holder.tipLayout.setBackgroundResource(R.drawable.twofav_shape_zwcl);
				} else if (str.equals("即将到站")) {
					holder.tipLayout.setBackgroundResource(R.drawable.twofav_shape_jjdz);
				} else {
					holder.tipLayout.setBackgroundResource(R.drawable.twofav_shape_jlnz);
				}
			}
			if(holder != null) {
				// The separator is hidden only on the last row and shown on the others.
				if(index == this.busLines.size() - 1) {
					// With 4 entries, index 3 hides its divider and indexes 0 to 2 show it; both
					// cases are set because a recycled view keeps its last visibility.
					holder.bottomDivider.setVisibility(View.GONE);
				} else {
					holder.bottomDivider.setVisibility(View.VISIBLE);
				}
				if(this.clickListener != null) {
					if(holder.infoView != null) {
						holder.infoView.setOnClickListener(this.clickListener);
						// The tag carries the row index, so the one listener shared by all rows
						// can tell which row was tapped.
						holder.infoView.setTag(index);
					}
				}
			}
		}
		return convertView;
	}

}
