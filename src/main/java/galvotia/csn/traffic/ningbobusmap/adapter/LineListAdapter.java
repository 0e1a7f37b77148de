/*
 * Shows a list of string-keyed maps as rows of the caller's layout. Each row's three text views
 * are cached in a LineListViewHolder stored as the view's tag, and they are filled again from the
 * row's map on every call.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;

public class LineListAdapter extends BaseAdapter {
	private Context context;
	private int layoutRes;
	private List<HashMap<String, Object>> rows;
	public LineListAdapter(Context context, List<HashMap<String, Object>> items, int layoutRes) {
		this.context = context;
		this.rows = items;
		this.layoutRes = layoutRes;
	}
	@Override
	public int getCount() {
		return rows.size();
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
		LineListViewHolder holder = null;
		if(convertView == null) {
			holder = new LineListViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
			holder.numberView = (TextView) convertView.findViewById(R.id.text_num);
			holder.nameView = (TextView) convertView.findViewById(R.id.text_linename);
			holder.infoView = (TextView) convertView.findViewById(R.id.text_lineese);
			convertView.setTag(holder);
		}
		else {
			// A recycled view must come from this adapter, because its tag is cast to
			// LineListViewHolder without a check.
			holder = (LineListViewHolder) convertView.getTag();
		}
		HashMap<String, Object> row = rows.get(index);
		// Each row map needs non-null values under text_num, textLineName and textLineSe, because
		// toString() is called on each of them.
		holder.numberView.setText(row.get("text_num").toString());
		holder.nameView.setText(row.get("textLineName").toString());
		holder.infoView.setText(row.get("textLineSe").toString());
		return convertView;
	}

}
