/*
 * Opens BusLineStationsActivity for the clicked line row. It passes the line id as a string plus
 * the name, short name and direction flag, all read from the owner's lineData lists at the clicked
 * position, so those lists must line up with the rows.
 */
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println(position);
		
		Intent i = new Intent();
		
		i.putExtra("id", String.valueOf(owner.lineData.lineIds.get(position)));
		i.putExtra("name", owner.lineData.lineNames.get(position));
		i.putExtra("shortname", owner.lineData.shortNames.get(position));
		i.putExtra("isUp", owner.lineData.upFlags.get(position));
		i.setClass(owner, BusLineStationsActivity.class);
		
		owner.startActivity(i);
	}
}
