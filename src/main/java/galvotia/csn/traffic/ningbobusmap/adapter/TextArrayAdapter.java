/*
 * Shows the first count strings of an array as centred black text views of fixed height on a
 * shared background drawable.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galvotia.csn.traffic.ningbobusmap.R;

public class TextArrayAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	private int count;
	
	public TextArrayAdapter(Context context, int count, String[] text) {
		this.context = context;
		this.items = text;
		this.count = count;
	}
	
	@Override
	public int getCount() {
		// count is used as given, so it must not exceed the array length, or items[position] in
		// getView throws.
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call and convertView is ignored; setHeight takes
		// pixels, so 108 is not scaled for screen density.
		TextView tv = new TextView(this.context);
        tv.setHeight(108);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv.setText(items[position]);
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundResource(R.drawable.bike_bg_tv);
		return tv;
	}

}
