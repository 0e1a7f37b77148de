/*
 * Lists subway stations, one row per map in the data list, showing its "textInfo" name and marking
 * the start and end stations with icons. The chosen stations are read from the static
 * SubwayActivity.startStationName and endStationName on each getView call, so the list must be
 * redrawn for the markers to follow a new choice. Row views are cached in a SubwayViewHolder kept
 * as the row's tag.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.subway.SubwayActivity;

public class SubwayAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> mData;

	public SubwayAdapter(Context context, List<HashMap<String, Object>> data) {
		super();
		this.context = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SubwayViewHolder holder = null;
		if (convertView == null) {
			holder = new SubwayViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_subway, null);
			holder.markerView = (ImageView) convertView
					.findViewById(R.id.text_num);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.text_Info);
			holder.bottomDivider = convertView.findViewById(R.id.bottom);
			convertView.setTag(holder);
		} else {
			holder = (SubwayViewHolder) convertView.getTag();
		}

		// When neither station is chosen, a marker left visible on a recycled row is hidden before
		// any match is tried.
		if (holder.markerView.getVisibility() == View.VISIBLE
				&& SubwayActivity.startStationName == null
				&& SubwayActivity.endStationName == null)
			holder.markerView.setVisibility(View.INVISIBLE);

		String stationName = mData.get(position).get("textInfo").toString();

		holder.infoView.setText("" + stationName);
		// Both branches test start before end, so a station equal to both names gets the start
		// icon. A visible marker on a non-matching station is hidden, while a hidden one is left
		// hidden.
		if (holder.markerView.getVisibility() == View.VISIBLE) {
			if (stationName.equals(SubwayActivity.startStationName)) {
				holder.markerView.setVisibility(View.VISIBLE);
				holder.markerView.setImageResource(R.drawable.icon_start);
			} else if (stationName.equals(SubwayActivity.endStationName)) {

				holder.markerView
						.setImageResource(R.drawable.icon_end);
				holder.markerView.setVisibility(View.VISIBLE);
			} else {
				holder.markerView.setVisibility(View.INVISIBLE);
			}

		} else {
			if (stationName.equals(SubwayActivity.startStationName)) {
				holder.markerView.setVisibility(View.VISIBLE);
				holder.markerView
						.setImageResource(R.drawable.icon_start);
			} else if (stationName.equals(SubwayActivity.endStationName)) {

				holder.markerView
						.setImageResource(R.drawable.icon_end);
				holder.markerView.setVisibility(View.VISIBLE);
			}

		}

		return convertView;
	}

	private boolean highlightEnabled = true;
}
