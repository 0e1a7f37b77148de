/*
 * Binds each row of a list of bus lines at a station: line name, start and end stops, price, first
 * and last bus times, interval, the nearest approaching buses and a horizontal strip of all the
 * line's stations. getView reads the row's HashMap, then calls populateStations, which rebuilds
 * the strip from the BusLineInfo and highlights the current station. It also attaches metro and
 * bike listeners that start activities through this adapter's context, and it posts a
 * ScrollToSelectedRunnable that scrolls the strip to the highlighted station. Each row's
 * direction, walking and more-info views forward taps to one listener supplied by the caller.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.data.BusLineInfo;
import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

public class BusStationLinesAdapter extends BaseAdapter {
	/**
	 * Layout resource inflated for each new row in getView.
	 */
	private int resource;
	/**
	 * Shared by the direction, walking and more-info views of every row; when null, getView
	 * attaches no listener to them.
	 */
	private View.OnClickListener clickListener = null;
	/**
	 * Package-private so the station click listeners can start activities with it through their
	 * owner reference.
	 */
	Context context;
	/**
	 * One map per row; getView always reads "stationName", "lineSE", "linename" and
	 * "lineStationList", and reads "timesplit" only when the line data is present, and a missing
	 * key among the ones passed to toString makes that call throw.
	 */
	private List<HashMap<String, Object>> list;

	public BusStationLinesAdapter(Context context,
			List<HashMap<String, Object>> list, int resource,
			View.OnClickListener listener) {
		this.context = context;
		this.list = list;
		this.resource = resource;
		clickListener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Rebuilds the strip in linearlayout by adding a station view and then a spacer view per
	 * station, so the station at display position k is child 2k. With bReverse the data is walked
	 * from the last index down, so display position and data index differ. currentStation is
	 * matched with equals to choose the highlighted station and the scroll target. stationCount
	 * must not exceed the sizes of stationNames, subwayFlags and bikeFlags, which are read at
	 * every index.
	 */
	public void populateStations(boolean bReverse,
			HorizontalScrollView scrollView, LinearLayout linearlayout,
			BusLineInfo content, String currentStation) {
		// These arrays are sized by stationCount and indexed by data index; they only hold
		// references during this call.
		TextView[] textview = new TextView[content.stationCount];
		View[] view = new View[content.stationCount];
		Button[] metroButtons = new Button[content.stationCount];
		TextView[] busview = new TextView[content.stationCount];
		View[] bikeview = new View[content.stationCount];
		TextView busCountViews[] = new TextView[content.stationCount];
		// Stays -1 when no name matches, and the scroll runnable then does nothing; with duplicate
		// names, the last match in display order wins.
		int selectedIndex = -1;

		// Clearing first keeps a recycled row from showing the previous line's stations.
		linearlayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		if (bReverse) {
			// j is the display position, i the index into the station data
			int j = -1;
			for (int i = content.stationCount - 1; i >= 0; i--) {
				j++;
				view[i] = inflater
						.inflate(R.layout.bus_line_stations_list_dzzp, null);

				View spacer = inflater.inflate(
						R.layout.bus_line_stations_list_null_dzzp, null);
				busCountViews[i] = (TextView) spacer.findViewById(R.id.lineStationBusNum);
				// Data index 0 is shown last in reverse order, so its trailing spacer is hidden.
				if (i == 0) {
					spacer.setVisibility(View.GONE);
				}

				textview[i] = (TextView) view[i]
						.findViewById(R.id.textStationName);				
				String stationName = content.stationNames.get(i);
				textview[i].setText(stationName);
				// The tag holds the data index, not the display position.
				textview[i].setTag(i);
				if (stationName.equals(currentStation)) {
					textview[i].setBackgroundResource(R.drawable.blue_shape_1);
					// The display position is stored because the scroll runnable counts children
					// in display order: with 10 stations, data index 7 is display position 2.
					selectedIndex = j;
				}

				// Metro and bike buttons are made visible and wired only when the station's flag
				// is true; the listener gets data index i, so it reads this station's coordinates
				// and name.
				if (content.subwayFlags.get(i)) {
					metroButtons[i] = (CircleButton) view[i]
							.findViewById(R.id.btn_busline_metro);
					metroButtons[i].setVisibility(View.VISIBLE);
					metroButtons[i]
							.setOnClickListener(new ReverseMetroClickListener(this, content, i));
				}

				if (content.bikeFlags.get(i)) {
					bikeview[i] = view[i].findViewById(R.id.btn_busline_bike);
					bikeview[i].setVisibility(View.VISIBLE);
					bikeview[i]
							.setOnClickListener(new ReverseBikeClickListener(this, content, i));
				}				
				linearlayout.addView(view[i]);
				linearlayout.addView(spacer);
			}
		} else {
		
			for (int i = 0; i < content.stationCount; i++) {
				view[i] = inflater
						.inflate(R.layout.bus_line_stations_list_dzzp, null);

				View spacer = inflater.inflate(
						R.layout.bus_line_stations_list_null_dzzp, null);
				busCountViews[i] = (TextView) spacer.findViewById(R.id.lineStationBusNum);
				// The last station's spacer is hidden, except for a one-station line, where i is
				// both 0 and the last index and the spacer stays visible.
				if (i != 0 && i == content.stationCount - 1) {
					spacer.setVisibility(View.GONE);
				}

				textview[i] = (TextView) view[i]
						.findViewById(R.id.textStationName);
				String stationName = content.stationNames.get(i);
				textview[i].setText(stationName);
				textview[i].setTag(i);
				if (stationName.equals(currentStation)) {
					textview[i].setBackgroundResource(R.drawable.blue_shape_1);
					// In forward order the data index is also the display position.
					selectedIndex = i;
				}

				if (content.subwayFlags.get(i)) {
					metroButtons[i] = (CircleButton) view[i]
							.findViewById(R.id.btn_busline_metro);
					metroButtons[i].setVisibility(View.VISIBLE);
					metroButtons[i]
							.setOnClickListener(new MetroClickListener(this, content, i));
				}

				if (content.bikeFlags.get(i)) {
					bikeview[i] = view[i].findViewById(R.id.btn_busline_bike);
					bikeview[i].setVisibility(View.VISIBLE);
					bikeview[i]
							.setOnClickListener(new BikeClickListener(this, content, i));
				}

				linearlayout.addView(view[i]);
				linearlayout.addView(spacer);
			}
		}

		// The scroll is posted to the current thread's looper, so it runs in a later message after
		// this call has added all the children.
		Runnable runnable = new ScrollToSelectedRunnable(this, selectedIndex, scrollView, linearlayout);
		Handler handler = new Handler();
		handler.post(runnable);
	}

	/**
	 * Reuses the holder stored in convertView's tag when a row is recycled; otherwise it inflates
	 * resource and caches every child view once. It then fills the row from the map at position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusStationLinesViewHolder holder = null;
		if (convertView == null) {
			holder = new BusStationLinesViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(resource, null);
			holder.moreInfo = (TextView) convertView
					.findViewById(R.id.moreinfo);
			holder.terminusText = (TextView) convertView
					.findViewById(R.id.dzzp_sfinfo_tv);
			holder.walkNaviLayout = (LinearLayout) convertView
					.findViewById(R.id.dzzp_bxdh_lyt);
			holder.changeDirectionLayout = (LinearLayout) convertView
					.findViewById(R.id.dzzp_ckffx_lyt);
			holder.secondTimesLayout = (LinearLayout) convertView
					.findViewById(R.id.dzzp_temp_metor_lyt1);

			holder.lineNameView = (TextView) convertView
					.findViewById(R.id.dzzp_tv_xlmc);
			holder.startView = (TextView) convertView
					.findViewById(R.id.dzzp_tv_sfz);
			holder.endView = (TextView) convertView
					.findViewById(R.id.dzzp_tv_zdz);
			holder.selfServiceTicketView = (TextView) convertView
					.findViewById(R.id.dzzp_tv_wrsp);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.dzzp_tv_pj);
			holder.firstBus1TimeView = (TextView) convertView
					.findViewById(R.id.dzzp_tv_sb1_time);
			holder.lastBus1TimeView = (TextView) convertView
					.findViewById(R.id.dzzp_tv_mb1_time);
			holder.firstBus2TimeView = (TextView) convertView
					.findViewById(R.id.dzzp_tv_sb2_time);
			holder.lastBus2TimeView = (TextView) convertView
					.findViewById(R.id.dzzp_tv_mb2_time);
			holder.arrival1View = (TextView) convertView
					.findViewById(R.id.dzzp_jlzj_tv_1);
			holder.arrival2View = (TextView) convertView
					.findViewById(R.id.dzzp_jlzj_tv_2);
			holder.intervalView = (TextView) convertView
					.findViewById(R.id.dzzp_tv_sjjg_time);

			holder.scrollView = (HorizontalScrollView) convertView
					.findViewById(R.id.scrollBusLine);
			holder.stationsLayout = (LinearLayout) convertView
					.findViewById(R.id.linearBusLine);
			convertView.setTag(holder);
		} else {
			holder = (BusStationLinesViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = list.get(position);
		String stationName = map.get("stationName").toString();
		String strSE = map.get("lineSE").toString();

		String strS = "", strE = "";
		// lineSE must split on "-" into exactly two parts: "A-B" gives start A and end B, while
		// "A-B-C" or a value with no dash leaves both empty.
		String[] tempStrSE = strSE.split("-");
		if (tempStrSE.length == 2) {
			strS = tempStrSE[0];
			strE = tempStrSE[1];
		}

		// May be null; then the price, times, arrivals, interval, station strip and listeners
		// below are not set for this row.
		BusLineInfo content = (BusLineInfo) map.get("lineStationList");
		// terminusText shows only when the station is a terminus of the line, also on a recycled row.
		if (content != null
				&& content.stationCount > 0
				&& (content.stationNames.get(0).equals(stationName) || content.stationNames
						.get(content.stationCount - 1).equals(stationName))) {
			holder.terminusText.setVisibility(View.VISIBLE);
		} else {
			holder.terminusText.setVisibility(View.GONE);
		}
		holder.lineNameView.setText(map.get("linename").toString());
		holder.startView.setText(strS);
		holder.endView.setText(strE);

		if (content != null) {
			String priceText = "票价：";
			// A price above 0 is appended with the yuan unit; otherwise a fixed unknown-price text
			// is shown.
			if (content.price > 0) {
				priceText += content.price + " 元";
			} else {
				priceText += "未知";
			}

			holder.priceView.setText(priceText);
			// isUp chooses the up-direction times, and both time rows receive the same pair.
			if (content.isUp) {
				holder.firstBus1TimeView.setText("首班:" + content.upStartTime);
				holder.lastBus1TimeView.setText("末班:" + content.upEndTime);
				holder.firstBus2TimeView.setText("首班:" + content.upStartTime);
				holder.lastBus2TimeView.setText("末班:" + content.upEndTime);
			} else {
				holder.firstBus1TimeView.setText("首班:" + content.startTime);
				holder.lastBus1TimeView.setText("末班:" + content.endTime);
				holder.firstBus2TimeView.setText("首班:" + content.startTime);
				holder.lastBus2TimeView.setText("末班:" + content.endTime);
			}

			String arrival1Text = "";
			String arrival2Text = "";
			if (content.arrivals != null
					&& content.arrivals.size() > 0) {
				// Takes the first two nonzero entries in order, skipping zeros: arrivals [0, 3, 5,
				// 7] give 距离3站 and 距离5站, and the loop breaks after the second.
				for (int i = 0; i < content.arrivals.size(); i++) {
					int stops = content.arrivals.get(i);
					if (stops == 0) {
						continue;
					}

					if (arrival1Text.equals("")) {
						arrival1Text = "距离" + String.valueOf(stops) + "站";
					} else if (arrival2Text.equals("")) {
						arrival2Text = "距离" + String.valueOf(stops) + "站";
						break;
					}
				}
			}
			
			// When there is no nonzero entry, including a null or empty list, the first view shows
			// a no-bus text and the second stays empty.
			if(arrival1Text.equals("") && arrival2Text.equals("")){
				arrival1Text = "暂无车辆";
			}
			
			holder.arrival1View.setText(arrival1Text);
			holder.arrival2View.setText(arrival2Text);
			holder.intervalView.setText(map.get("timesplit").toString());

			// The strip is rebuilt on every bind, with the row's station name as the one to
			// highlight.
			populateStations(content.reversed, holder.scrollView,
					holder.stationsLayout, content,
					stationName);
			if (clickListener != null) {
				holder.changeDirectionLayout.setOnClickListener(clickListener);
				// Each tag holds the row position, so the shared listener can read which row the
				// tapped view belongs to.
				holder.changeDirectionLayout.setTag(position);
				holder.walkNaviLayout.setOnClickListener(clickListener);
				holder.walkNaviLayout.setTag(position);
				holder.moreInfo.setOnClickListener(clickListener);
				holder.moreInfo.setTag(position);
			}
		}
		return convertView;
	}
}
