package galvotia.csn.traffic.ningbobusmap;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bus.BusLineStationsActivity;

class BusLineClickListener implements View.OnClickListener {
	final MainActivity activity;

	BusLineClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.text_buslineinfos:
			Intent intent = new Intent();
			intent.putExtra("id",
					String.valueOf(activity.favoriteLines.get(position).lineId));
			intent.putExtra("name",
					activity.favoriteLines.get(position).lineName);
			intent.putExtra("shortname",
					activity.favoriteLines.get(position).directionName);
			intent.putExtra("isUp",
					activity.favoriteLines.get(position).direction == 1 ? true
							: false);
			intent.setClass(activity, BusLineStationsActivity.class);
			activity.startActivity(intent);
			break;
		}
	}
}
