/*
 * Shows nearby stations, each one a string-keyed map, as rows of the caller's layout. Each row's
 * name and distance views are cached in a NearStationViewHolder held as the view's tag and filled
 * again from the map on every call. When a listener is given, the row's walk area reports its
 * clicks to that listener.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;

public class NearStationAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> stations;
	private int layoutRes;
	private OnClickListener clickListener;
	public NearStationAdapter(Context context, List<HashMap<String, Object>> rows, int layoutRes, OnClickListener listener) {
		this.context = context;
		this.stations = rows;
		this.layoutRes = layoutRes;
		this.clickListener = listener;
	}
	@Override
	public int getCount() {
		return this.stations.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup container) {
		NearStationViewHolder holder = null;
		if(convertView == null) {
			holder = new NearStationViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(layoutRes, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.text_station_name_near);
			holder.distView = (TextView) convertView.findViewById(R.id.tv_near_dist);
			holder.walkLayout = (LinearLayout) convertView.findViewById(R.id.nearclickwalk);
			convertView.setTag(holder);
		}
		else {
			// Recycled views must come from this adapter, because the tag is cast to
			// NearStationViewHolder.
			holder = (NearStationViewHolder) convertView.getTag();
		}
		HashMap<String, Object> row = this.stations.get(index);
		// The map must hold non-null values under stationName and stationDis, because toString()
		// is called on each of them.
		holder.nameView.setText(row.get("stationName").toString());
		holder.distView.setText(row.get("stationDis").toString());
		if(this.clickListener != null) {
			holder.walkLayout.setOnClickListener(this.clickListener);
			// The tag is the row index, so one shared listener can find the station; without a
			// listener, a recycled walk area keeps its old listener and tag.
			holder.walkLayout.setTag(index);
		}
		return convertView;
	}

}
