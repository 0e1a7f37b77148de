/*
 * Binds rows of a transfer-route list: each row shows a tip, a line name and a time text from its
 * HashMap, plus a nested ListView of segment rows shown through a ChangeInfoAdapter. Rows reuse a
 * TransferViewHolder kept in the view tag. One caller-supplied listener receives taps on each
 * row's info view, with the row position as that view's tag.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

public class TransferAdapter extends BaseAdapter {
	private Context context;
	private View.OnClickListener clickListener;

	private List<HashMap<String, Object>> items;

	public TransferAdapter(Context context,
			List<HashMap<String, Object>> items,
			View.OnClickListener clickListener) {
		this.context = context;
		this.items = items;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		TransferViewHolder holder = null;
		if (convertView == null) {
			holder = new TransferViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bus_change_list_self, null);
			holder.tipText = (TextView) convertView
					.findViewById(R.id.text_tiptxt);
			holder.changeName = (TextView) convertView
					.findViewById(R.id.text_change_name);
			holder.changeTime = (TextView) convertView
					.findViewById(R.id.text_change_time);
			holder.changeInfo = (TextView) convertView
					.findViewById(R.id.bus_change_infos);
			holder.infoList = (ListView) convertView
					.findViewById(R.id.buschangeinfs_listView);
			convertView.setTag(holder);
		} else {
			holder = (TransferViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = items.get(position);
		// The keys "text_num", "textLineName" and "textLineSe" must be present, because a missing
		// one makes toString throw.
		holder.tipText.setText(map.get("text_num").toString());
		holder.changeName.setText(map.get("textLineName").toString());
		holder.changeTime.setText(map.get("textLineSe").toString());
		// The "submap" entry is cast without a check; each element becomes one row of the nested
		// list.
		List<HashMap<String, Object>> subdata = (List<HashMap<String, Object>>) map.get("submap");
		// When there are no segments, the nested list is emptied; a recycled row keeps the previous
		// row's height.
		if(subdata != null) {
			android.view.ViewGroup.LayoutParams layoutpara = holder.infoList.getLayoutParams();
			// The nested list gets a fixed height of 40 dp per segment, converted to pixels by
			// AppUtils.dpToPx, so three segments give a height of 120 dp.
			layoutpara.height = subdata.size() * AppUtils.dpToPx(context, 40);
			holder.infoList.setLayoutParams(layoutpara);
			// A new adapter is built on every bind, with no click listener for the segment rows.
			ChangeInfoAdapter changeInfos = new ChangeInfoAdapter(this.context, subdata, null);
			holder.infoList.setAdapter(changeInfos);
		} else {
			holder.infoList.setAdapter(null);
		}
		if(this.clickListener!=null) {
			// A layout without the info view gets no listener, and the row is still bound.
			if(holder.changeInfo!=null) {
				holder.changeInfo.setOnClickListener(this.clickListener);
				holder.changeInfo.setTag(position);
			}
		}

		return convertView;
	}
}
