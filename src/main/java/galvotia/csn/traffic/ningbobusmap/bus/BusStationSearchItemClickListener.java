/*
 * Opens BusStationsActivity for the tapped history entry, passing that entry's text from the
 * owner's historyNames as searchName; the clicked position must index into that list.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BusStationSearchItemClickListener implements
		AdapterView.OnItemClickListener {

	final BusStationSearchActivity owner;

	BusStationSearchItemClickListener(BusStationSearchActivity owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println(position);

		Intent i = new Intent();
		i.putExtra("searchName", owner.historyNames.get(position));
		i.setClass(owner, BusStationsActivity.class);
		owner.startActivity(i);
	}

}
