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
 * 弹出菜单的列表: 每行一个图标和一段文字, names[i] 与 icons[i] 为同一行
 */
public class MenuPopupAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private int[] icons;

	/**
	 * icons must be at least as long as names, since getView indexes both by the same position.
	 */
	public MenuPopupAdapter(Context context, String[] names, int[] icons) {
		this.context = context;
		this.names = names;
		this.icons = icons;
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
		// Recycled rows are always TextViews built below, so the cast holds and setup runs once
		// per row.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// This is 10 dp in pixels. At density 2.0 that is 20 px.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					context.getResources().getDisplayMetrics());
			tv.setPadding(padding, padding, padding, padding);
			tv.setCompoundDrawablePadding(padding);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.BLACK);
		}
		tv.setText(names[position]);
		tv.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
		return tv;
	}
}
