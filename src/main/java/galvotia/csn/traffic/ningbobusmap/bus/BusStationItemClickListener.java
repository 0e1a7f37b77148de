package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BusStationItemClickListener implements AdapterView.OnItemClickListener {
	final BusStationActivity owner;
	
	BusStationItemClickListener(BusStationActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		System.out.println(arg2);
		
		Intent i = new Intent();
		
		// The id is sent as a String, and isUp is read straight from the list for that row.
		i.putExtra("id", String.valueOf(owner.lineData.lineIds.get(arg2)));
		i.putExtra("name", owner.lineData.lineNames.get(arg2));
		i.putExtra("shortname", owner.lineData.shortNames.get(arg2));
		i.putExtra("isUp", owner.lineData.upFlags.get(arg2));
		i.setClass(owner, BusLineStationsActivity.class);
		
		owner.startActivity(i);
	}
}
