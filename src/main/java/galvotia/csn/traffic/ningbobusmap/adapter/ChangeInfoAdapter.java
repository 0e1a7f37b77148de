/*
 * Fills a list with one row per transfer step, each step a map read under the keys "changetype",
 * "text_linename" and "changeinfo_dic". getView inflates the row layout once, caches its views in
 * a ChangeInfoHolder kept as the view's tag, and takes the holder back from the tag when a row is
 * recycled. It then picks an icon from the step type, sets the line name, underlines the
 * description and hides the divider on the last row.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;

public class ChangeInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is kept as given, so getCount and getView see any later change to it.
	 */
	private List<HashMap<String, Object>> mData;
	private View.OnClickListener clickListener;

	public ChangeInfoAdapter(Context context,
			List<HashMap<String, Object>> mData1, View.OnClickListener clickListener) {
		super();
		this.context = context;
		this.mData = mData1;
		this.clickListener = clickListener;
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
		ChangeInfoHolder holder = null;
		if (convertView == null) {
			holder = new ChangeInfoHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bus_change_list_sub_self, null);
			holder.changeIcon = (ImageView) convertView
					.findViewById(R.id.changeinfo_icon);
			holder.lineNameText = (TextView) convertView
					.findViewById(R.id.text_linename);
			holder.changeInfoText = (TextView) convertView
					.findViewById(R.id.changeinfo_dic);
			holder.bottomDivider = convertView.findViewById(R.id.bottom);
			convertView.setTag(holder);
		} else {
			holder = (ChangeInfoHolder) convertView.getTag();
		}

		HashMap<String, Object> item = mData.get(position);

		// Codes "0" to "3" pick the people, bus, bike and metro icons; any other value, such as
		// "4", falls back to the default icon. A missing key makes toString throw on null.
		String changetype = item.get("changetype").toString();
		if (changetype.equals("0"))
			holder.changeIcon
					.setBackgroundResource(R.drawable.icon_change_people);
		else if (changetype.equals("1"))
			holder.changeIcon
					.setBackgroundResource(R.drawable.icon_change_bus);
		else if (changetype.equals("2"))
			holder.changeIcon
					.setBackgroundResource(R.drawable.icon_change_bike);
		else if (changetype.equals("3"))
			holder.changeIcon
					.setBackgroundResource(R.drawable.icon_change_metro);
		else
			holder.changeIcon
					.setBackgroundResource(R.drawable.icon_change_default);

		holder.lineNameText.setText(item.get("text_linename").toString());
		// 换乘换乘第一行下划线
		String txt = item.get("changeinfo_dic").toString();
		// Html.fromHtml turns the <u> wrapper into an underline, and any other HTML in the text is
		// interpreted too.
		txt = "<u>" + txt + "</u>";
		holder.changeInfoText.setText(Html.fromHtml(txt));

		// Both states are set because a recycled row may still carry its earlier position's
		// divider; with 5 items only position 4 hides it.
		if (holder != null)
			if (position == mData.size() - 1)
				holder.bottomDivider.setVisibility(View.GONE);
			else
				holder.bottomDivider.setVisibility(View.VISIBLE);

		return convertView;
	}
}
