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

public class RouteStepAdapter extends BaseAdapter {
	private List<HashMap<String, String>> routeSteps;
	private Context context;
	private int layoutId;

	public RouteStepAdapter(Context context,
			List<HashMap<String, String>> routeSteps, int layoutId) {
		super();
		this.context = context;
		this.routeSteps = routeSteps;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return routeSteps.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		IconViewHolder holder = null;
		if (view == null) {
			holder = new IconViewHolder(this);
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(layoutId, null);
			holder.firstIcon = (ImageView) view.findViewById(R.id.icon_walk_s);
			holder.secondIcon = (ImageView) view.findViewById(R.id.icon_walk_e);
			holder.label = (TextView) view.findViewById(R.id.text_name);
			view.setTag(holder);
		} else {
			holder = (IconViewHolder) view.getTag();
		}
		HashMap<String, String> map = routeSteps.get(position);
		String index = map.get("index").toString();
		String content = map.get("content").toString();
		holder.firstIcon.setVisibility(View.INVISIBLE);
		holder.secondIcon.setVisibility(View.INVISIBLE);
		holder.label.setTextSize(12);
		if (index.equals("0")) {
			holder.firstIcon.setVisibility(View.GONE);
			holder.secondIcon.setVisibility(View.GONE);
			holder.label.setTextSize(14);
		} else if (index.equals("1")) {
			holder.firstIcon.setVisibility(View.VISIBLE);
			holder.secondIcon.setVisibility(View.INVISIBLE);
		} else if (index.equals(routeSteps.size() - 1 + "")) {
			holder.firstIcon.setVisibility(View.INVISIBLE);
			holder.secondIcon.setVisibility(View.VISIBLE);
		}
		holder.label.setText(content);
		return view;
	}
}
