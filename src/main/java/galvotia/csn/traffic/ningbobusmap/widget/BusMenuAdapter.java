package galvotia.csn.traffic.ningbobusmap.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 弹出菜单的文字列表, 每行一项
 */
public class BusMenuAdapter extends BaseAdapter {
	private Context context;
	private String[] names;

	public BusMenuAdapter(Context context, String[] names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					context.getResources().getDisplayMetrics());
			tv.setPadding(padding, padding, padding, padding);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.BLACK);
		}
		tv.setText(names[position]);
		return tv;
	}
}
