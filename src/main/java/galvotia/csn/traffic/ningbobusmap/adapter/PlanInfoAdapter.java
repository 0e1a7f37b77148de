/*
 * Shows one route plan as a list: row 0 is the start point, and each later row n shows leg n-1,
 * whose kind comes from listViewItemType (0 walk, 1 bus, 2 bike, 3 metro). Plan-wide values such
 * as the start name, coordinates and real-time arrivals come from the data map, while per-leg text
 * comes from parallel lists indexed by leg. getView inflates the layout for the row's kind, caches
 * its views in a PlanInfoHolder tagged on the view, and reuses a recycled view only when the
 * holder's kind matches. Walk, bike and metro rows take their text from itemWalksAndBikes, and bus
 * rows combine the bus lists with the arrival entry for the same leg.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;

public class PlanInfoAdapter extends BaseAdapter {

	private Context c;
	/**
	 * Plan-wide values under fixed keys; every key read below must be present, because toString on
	 * a missing one throws, and the numeric ones must parse for every row after the first.
	 */
	private HashMap<String, Object> data;

	private List<String> lons;
	private List<String> lats;
	/**
	 * One entry per leg. Its size plus one is the row count, and every per-leg list is read at the
	 * same leg index, position - 1.
	 */
	private List<Integer> listViewItemType;
	/**
	 * Read for walk, bike and metro rows without a size check, so it needs an entry at every such
	 * leg index.
	 */
	private List<String> itemWalksAndBikes;

	private List<String> busLineNames;

	// bus data
	private List<String> lineIds;

	private List<Integer> directions;

	private List<String> busLinedis;

	private List<String> subTimes;

	private List<String> busLineStartTimes;

	private List<String> busLineEndTimes;

	/**
	 * Entry i names where leg i alights; a bus at leg i boards at entry i - 1.
	 */
	private List<String> busLineStations;

	private List<Integer> stationIds;

	private List<Integer> stationTypes;
	private View.OnClickListener onClickListener;

	public PlanInfoAdapter(Context c, HashMap<String, Object> data,
			List<String> lons, List<String> lats,
			List<Integer> listViewItemType, List<String> itemWalksAndBikes,
			List<String> busLineNames, List<String> lineIds,
			List<Integer> directions, List<String> busLinedis,
			List<String> subTimes, List<String> busLineStartTimes,
			List<String> busLineEndTimes, List<String> busLineStations,
			List<Integer> stationIds, List<Integer> stationTypes,
			View.OnClickListener clickListener) {
		super();

		this.c = c;
		this.data = data;

		this.lons = lons;
		this.lats = lats;
		this.listViewItemType = listViewItemType;
		this.itemWalksAndBikes = itemWalksAndBikes;

		this.busLineNames = busLineNames;

		this.lineIds = lineIds;

		this.directions = directions;

		this.busLinedis = busLinedis;

		this.subTimes = subTimes;

		this.busLineStartTimes = busLineStartTimes;
		this.busLineEndTimes = busLineEndTimes;
		this.busLineStations = busLineStations;
		this.stationIds = stationIds;
		this.stationTypes = stationTypes;

		this.onClickListener = clickListener;
	}

	@Override
	public int getCount() {
		// One extra row for the start point; for example, 3 legs give 4 rows at positions 0 to 3.
		return listViewItemType.size() + 1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanInfoHolder holder = null;
		// Stays -1 for the start row.
		int t = -1;
		if (position > 0) {
			// 0 walk, 1 bus, 2 bike, 3 metro
			t = listViewItemType.get(position - 1);
		}

		// A recycled view is reused only for a row of its own kind.
		if (convertView == null || ((PlanInfoHolder) convertView.getTag()).kind != t) {
			// The kind is stored before inflating, so the tag set below carries it to the match
			// test on the next reuse.
			holder = new PlanInfoHolder(this);
			holder.kind = t;

			// The start row binds only startText; every other holder field stays null for this
			// layout.
			if (position == 0) {
				convertView = LayoutInflater.from(c).inflate(
						R.layout.buschange_fangan_info_list_item_start, null);
				holder.startText = (TextView) convertView
						.findViewById(R.id.text_change_fangan_start);

			} else {
				// Each kind's layout binds only its own fields, which is why the fill code below
				// must branch on the same t.
				if (t == 0) {
					convertView = LayoutInflater.from(c).inflate(
							R.layout.buschange_fangan_info_list_item_walk,
							null);
					holder.walkInfoText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_walk_infos);

					holder.walkArrow = (ImageView) convertView
							.findViewById(R.id.img_change_fangan_walk_2point_down);

				} else if (t == 1) {
					convertView = LayoutInflater.from(c).inflate(
							R.layout.buschange_fangan_info_list_item_bus, null);

					holder.busLineNameText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_bus_linename);
					holder.busGoStationText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_bus_gostationname);
					holder.busDistanceText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_bus_dis);
					holder.busStartTimeText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_bus_starttime);
					holder.busEndTimeText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_bus_endtime);
					holder.busDownStationText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_bus_downstationname);

					// The three step layouts hold up to three real-time arrival lines for this bus
					// leg.
					holder.firstStepLayout = (LinearLayout) convertView
							.findViewById(R.id.lyt_change_fangan_bus_ss_1);
					holder.firstStepText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_bus_ss_1);
					holder.secondStepLayout = (LinearLayout) convertView
							.findViewById(R.id.lyt_change_fangan_bus_ss_2);
					holder.secondStepText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_bus_ss_2);
					holder.thirdStepLayout = (LinearLayout) convertView
							.findViewById(R.id.lyt_change_fangan_bus_ss_3);
					holder.thirdStepText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_bus_ss_3);

				} else if (t == 2) {
					convertView = LayoutInflater.from(c).inflate(
							R.layout.buschange_fangan_info_list_item_bike,
							null);

					holder.bikeInfoText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_bike_infos);

					holder.bikeArrow = (ImageView) convertView
							.findViewById(R.id.img_change_fangan_bike_2point_down);

				} else if (t == 3) {
					convertView = LayoutInflater.from(c).inflate(
							R.layout.buschange_fangan_info_list_item_metro,
							null);

					holder.metroInfoText = (TextView) convertView
							.findViewById(R.id.text_change_fangan_metro_infos);

					holder.metroArrow = (ImageView) convertView
							.findViewById(R.id.img_change_fangan_metro_2point_down);

				}
			}
			convertView.setTag(holder);
		} else {
			holder = (PlanInfoHolder) convertView.getTag();
		}

		// Read on every call, so a missing "startName" or "endName" fails even the start row.
		String sNames = data.get("startName").toString();
		String eNames = data.get("endName").toString();

		if (position == 0) {// 列表第一个元素 显示起点
			holder.startText.setText("起点：" + sNames);
		} else {

			// Double.valueOf and Integer.valueOf throw NumberFormatException on text that does not
			// parse, and this happens for every leg row, not only bus rows.
			double sLon = Double.valueOf(data.get("startLon").toString());
			double sLat = Double.valueOf(data.get("startLat").toString());
			double eLon = Double.valueOf(data.get("endLon").toString());
			double eLat = Double.valueOf(data.get("endLat").toString());
			int dis = Integer.valueOf(data.get("dis").toString());
			double price = Double.valueOf(data.get("price").toString());
			int time = Integer.valueOf(data.get("time").toString());
			String busLine = data.get("busLine").toString();
			// Unchecked cast: "arrival" must be an ArrayList of maps or null, and entry i belongs
			// to leg i.
			ArrayList<HashMap<String, Object>> arrival = (ArrayList<HashMap<String, Object>>) data
					.get("arrival");

			if (t == 0) {
				String text = itemWalksAndBikes.get(position - 1);
				holder.walkInfoText.setText(text);
				// The last leg is row listViewItemType.size(), so its arrow to a following leg is
				// hidden; other rows show it, also on a recycled view.
				if (listViewItemType.size() == position) {
					
					holder.walkArrow.setVisibility(View.GONE);
				} else {
					holder.walkArrow.setVisibility(View.VISIBLE);
				}

			} else if (t == 1) {

				String lineName = "";
				// Each bus field defaults to "" when its list is null or too short, so a short
				// list blanks that field instead of throwing. For example, with busLineNames of
				// size 2, row 3 asks for index 2 and gets an empty name.
				if (busLineNames != null && busLineNames.size() > position - 1)
					lineName = busLineNames.get(position - 1);
				String sstationname = "";
				// Boarding station comes from the previous index; a bus as the first leg (row 1) has
				// no previous leg, so no boarding station is shown.
				if (busLineStations != null
						&& position > 1
						&& busLineStations.size() > position - 2)
					sstationname = busLineStations.get(position - 2) + " 上车";
				String distance = "";
				if (busLinedis != null && busLinedis.size() > position - 1)
					distance = busLinedis.get(position - 1);
				String startTime = "";

				if (busLineStartTimes != null
						&& busLineStartTimes.size() > position - 1)
					startTime = busLineStartTimes.get(position - 1);
				String endTime = "";

				if (busLineEndTimes != null
						&& busLineEndTimes.size() > position - 1)
					endTime = busLineEndTimes.get(position - 1);
				// A bus on row 3 (leg 2) boards at busLineStations[1] and alights at
				// busLineStations[2].
				String estationname = "";
				if (busLineStations != null
						&& busLineStations.size() > position - 1)
					estationname = busLineStations.get(position - 1) + " 下车";

				// All six texts are set even when empty, which clears stale text left on a
				// recycled bus row.
				holder.busLineNameText.setText(lineName);
				holder.busGoStationText.setText(sstationname);
				holder.busDistanceText.setText(distance);
				holder.busStartTimeText.setText(startTime);
				holder.busEndTimeText.setText(endTime);
				holder.busDownStationText.setText(estationname);
				// 最多显示3条 实时公交信息
				if (arrival == null || arrival.size() == 0) {
					// An absent or empty arrival list means no real-time data yet, so only the
					// first step line shows, with a loading text.
					holder.secondStepLayout.setVisibility(View.GONE);
					holder.thirdStepLayout.setVisibility(View.GONE);
					holder.firstStepLayout.setVisibility(View.VISIBLE);
					holder.firstStepText.setText("加载……");
				} else {
					if (arrival.size() > position - 1) {
						HashMap<String, Object> arr = arrival.get(position - 1);

						// A null entry for this leg means no vehicle: only the first line shows,
						// with the "暂无车辆" text.
						if (arr == null) {
							holder.secondStepLayout.setVisibility(View.GONE);
							holder.thirdStepLayout.setVisibility(View.GONE);

							holder.firstStepLayout.setVisibility(View.VISIBLE);
							holder.firstStepText.setText("暂无车辆");
						} else {
							// Each of the three lines shows only when its key is present with
							// non-empty text. For example, a map holding only "arrivalinfos_1" and
							// "arrivalinfos_2" shows two lines and hides the third.
							String arrValue1 = "";
							String arrValue2 = "";
							String arrValue3 = "";
							if (arr.containsKey("arrivalinfos_1"))
								arrValue1 = arr
										.get("arrivalinfos_1").toString();

							if (arr.containsKey("arrivalinfos_2"))
								arrValue2 = arr
										.get("arrivalinfos_2").toString();

							if (arr.containsKey("arrivalinfos_3"))
								arrValue3 = arr
										.get("arrivalinfos_3").toString();

							if (arrValue1.equals("")) {
								holder.firstStepLayout.setVisibility(View.GONE);
							} else {
								holder.firstStepLayout
										.setVisibility(View.VISIBLE);
								holder.firstStepText.setText(arrValue1);
							}
							if (arrValue2.equals("")) {
								holder.secondStepLayout
										.setVisibility(View.GONE);
							} else {
								holder.secondStepLayout
										.setVisibility(View.VISIBLE);
								holder.secondStepText.setText(arrValue2);
							}
							if (arrValue3.equals("")) {
								holder.thirdStepLayout.setVisibility(View.GONE);
							} else {
								holder.thirdStepLayout
										.setVisibility(View.VISIBLE);
								holder.thirdStepText.setText(arrValue3);
							}
						}
					}

				}

			} else if (t == 2) {

				// Bike rows follow the walk rule: the text is taken by leg index, and the arrow is
				// hidden only on the last leg.
				String text = itemWalksAndBikes.get(position - 1);
				holder.bikeInfoText.setText(text);
				if (listViewItemType.size() == position) {
					holder.bikeArrow.setVisibility(View.GONE);
				} else {
					holder.bikeArrow.setVisibility(View.VISIBLE);
				}

			} else if (t == 3) {
				// Metro rows use the same rule: the text is taken by leg index, and the arrow is
				// hidden only when this is the last leg.
				String text = itemWalksAndBikes.get(position - 1);
				holder.metroInfoText.setText(text);
				if (listViewItemType.size() == position) {
					holder.metroArrow.setVisibility(View.GONE);
				} else {
					holder.metroArrow.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}

}
