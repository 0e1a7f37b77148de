/*
 * Opens the detail screen of a tapped transfer scheme and passes the start and end points, the
 * current sort order and the tapped position as "id". It also builds a summary line of total
 * minutes and metres. These are read from the lists for the current orderType, or from the
 * reversed lists when the static BusTransferSchemes.reversed flag is set.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BusTransferSchemesClickListener implements AdapterView.OnItemClickListener
{
	final BusTransferSchemes schemes;
	
	BusTransferSchemesClickListener(BusTransferSchemes schemes)
	{
		this.schemes = schemes;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		intent.putExtra("order", schemes.orderType);
		intent.putExtra("id", position);
		intent.putExtra("startName", schemes.startName);
		intent.putExtra("startLon", schemes.startLongitude);
		intent.putExtra("startLat", schemes.startLatitude);
		intent.putExtra("endName", schemes.endName);
		intent.putExtra("endLon", schemes.endLongitude);
		intent.putExtra("endLat", schemes.endLatitude);
		
		// An orderType other than 1, 2 or 3 leaves both values at 0, so the summary then shows
		// zero minutes and zero metres.
		int time = 0;
		int distance = 0;
		switch(schemes.orderType)
		{
		case 1:
			// A null entry in the chosen list throws when it is unboxed into the int.
			time = BusTransferSchemes.reversed ? schemes.reversedOrder1Times.get(position) : schemes.order1Times.get(position);
			distance = BusTransferSchemes.reversed ? schemes.reversedOrder1Distances.get(position) : schemes.order1Distances.get(position);
			break;
		case 2:
			time = BusTransferSchemes.reversed ? schemes.reversedOrder2Times.get(position) : schemes.order2Times.get(position);
			distance = BusTransferSchemes.reversed ? schemes.reversedOrder2Distances.get(position) : schemes.order2Distances.get(position);
			break;
		case 3:
			time = BusTransferSchemes.reversed ? schemes.reversedOrder3Times.get(position) : schemes.order3Times.get(position);
			distance = BusTransferSchemes.reversed ? schemes.reversedOrder3Distances.get(position) : schemes.order3Distances.get(position);
			break;
		}
		// For example, a time of 35 and a distance of 4200 give 全程约35分钟/4200米.
		intent.putExtra("textInfo", "全程约" + time + "分钟/" + distance + "米");

		intent.setClass(schemes, BusTransferScheme.class);
		schemes.startActivity(intent);
	}

}
