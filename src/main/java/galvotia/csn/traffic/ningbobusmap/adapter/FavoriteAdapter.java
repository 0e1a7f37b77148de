/*
 * Binds favorite BusArrival entries to rows of the caller's layout and caches each row's child
 * views in a FavoriteViewHolder kept as the view's tag. Each bound row copies three fields of its
 * entry, shows the arrival description with a matching status background, and marks the first two
 * rows as pinned. When a click listener is given, the delete button, the more-info text, the
 * direction-change area and, on unpinned rows, the pin label all report to that one listener, each
 * tagged with the row index.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.data.BusArrival;
import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

public class FavoriteAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BusArrival> favorites;
	private int layoutRes;
	private OnClickListener clickListener;
	public FavoriteAdapter(Context context, ArrayList<BusArrival> list, int layoutRes, OnClickListener listener) {
		this.context = context;
		this.favorites = list;
		this.layoutRes = layoutRes;
		this.clickListener = listener;
	}
	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it directly.
		return this.favorites.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		FavoriteViewHolder holder = null;
		// Each entry must be non-null, because its fields are read below without a check.
		BusArrival fav = this.favorites.get(index);
		if(convertView == null) {
			holder = new FavoriteViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
			holder.numberView = (TextView) convertView.findViewById(R.id.text_num_twofav);
			holder.stationView = (TextView) convertView.findViewById(R.id.text_fav_station);
			holder.nextStationView = (TextView) convertView.findViewById(R.id.text_fav_nextstation);
			holder.tipLayout = (RelativeLayout) convertView.findViewById(R.id.layout_twofav_tiptxt);
			holder.tipView = (TextView) convertView.findViewById(R.id.text_twofav_tiptxt);
			holder.deleteButton = (CircleButton) convertView.findViewById(R.id.fav_del);
			holder.moreInfoView = (TextView) convertView.findViewById(R.id.text_fav_linemoreinfo);
			holder.topView = (TextView) convertView.findViewById(R.id.text_fav_top);
			holder.changeDirectionLayout = (LinearLayout) convertView.findViewById(R.id.dzzp_ckffx_lyt);
			convertView.setTag(holder);
		}
		else if(convertView != null && convertView.getTag() != null) {
			holder = (FavoriteViewHolder) convertView.getTag();
		}
		if(holder != null) {
			holder.numberView.setText(fav.directionName);
			holder.stationView.setText(fav.stationName);
			holder.nextStationView.setText(fav.directionText);
			// The same description text selects the background below, so a change to the two fixed
			// strings changes which shape is chosen.
			String str = fav.describeArrival();
			holder.tipView.setText(str);
			// Rows 0 and 1 get the pinned style and text; the others the layout's pin label.
			if (index < 2) {
				holder.topView.setBackgroundResource(R.drawable.fav_top_shape);
				holder.topView.setText("已置顶在首页");
			} else {
				holder.topView.setBackgroundResource(R.drawable.layout_default_click_selector);
				holder.topView.setText(R.string.set_top);
			}
			// The first fixed string selects the zwcl shape, the second the jjdz shape, and any
			// other text the jlnz shape.
			if (str.equals("暂无车辆")) {
				holder.tipLayout.setBackgroundResource(R.drawable.twofav_shape_zwcl);
			} else if (str.equals("即将到站")) {
				holder.tipLayout.setBackgroundResource(R.drawable.twofav_shape_jjdz);
			} else {
				holder.tipLayout.setBackgroundResource(R.drawable.twofav_shape_jlnz);
			}
			// Without a listener, no click target is touched, so a recycled view keeps whatever
			// listener and tag its earlier row left.
			if(this.clickListener != null) {
				holder.deleteButton.setOnClickListener(this.clickListener);
				// The tags carry the row index, so the delete button of row 3 has tag 3 and the
				// shared listener can tell which entry was acted on.
				holder.deleteButton.setTag(index);
				holder.moreInfoView.setOnClickListener(this.clickListener);
				holder.moreInfoView.setTag(index);
				holder.changeDirectionLayout.setOnClickListener(this.clickListener);
				holder.changeDirectionLayout.setTag(index);
				// Only unpinned rows get the pin click; a recycled view that shows row 0 or 1 loses it.
				if(index > 1) {
					holder.topView.setOnClickListener(this.clickListener);
					holder.topView.setTag(index);
				} else {
					holder.topView.setOnClickListener(null);
				}
			}
		}
		return convertView;
	}

}
