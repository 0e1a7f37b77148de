/*
 * Shows stations, each one a string-keyed map, as rows of the caller's layout. It uses the same
 * three text view ids as LineListAdapter but reads different map keys. A StationViewHolder kept as
 * the view's tag caches the views, which are filled again on each call. When a listener is given,
 * each row's location button reports its clicks to that listener, with the row index as its tag.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

public class StationAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> stations;
	private int layoutRes;
	private OnClickListener clickListener;
	public StationAdapter(Context context, List<HashMap<String, Object>> rows, int layoutRes, OnClickListener listener) {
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
		StationViewHolder holder = null;
		if(convertView == null) {
			holder = new StationViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(layoutRes, null);
			holder.numberView = (TextView) convertView.findViewById(R.id.text_num);
			holder.nameView = (TextView) convertView.findViewById(R.id.text_linename);
			holder.infoView = (TextView) convertView.findViewById(R.id.text_lineese);
			holder.locationButton = (CircleButton) convertView.findViewById(R.id.btn_location_station_dzzp);
			convertView.setTag(holder);
		}
		else {
			// The tag of a recycled view is cast to StationViewHolder, so only views made by this
			// adapter may be passed back in.
			holder = (StationViewHolder) convertView.getTag();
		}
		HashMap<String, Object> row = this.stations.get(index);
		// Values under text_num, textName and textInfo must be non-null, because toString() is
		// called on each; a row keyed textLineName instead of textName, for example, fails on the
		// next line.
		holder.numberView.setText(row.get("text_num").toString());
		holder.nameView.setText(row.get("textName").toString());
		holder.infoView.setText(row.get("textInfo").toString());
		if(this.clickListener != null) {
			holder.locationButton.setOnClickListener(this.clickListener);
			// Tagging the button with the index lets one listener serve every row.
			holder.locationButton.setTag(index);
		}
		return convertView;
	}

}
