/*
 * Handles taps on the steps of one transfer scheme and opens a screen that fits each step's type,
 * read from transferTypes. The first and last rows are the start and end points, so step i sits at
 * row i+1, and its type, line id and coordinates are read at index position-1. Types 0 and 2 open
 * a route plan between consecutive start coordinates, labelled with the neighbouring rows. Type 1
 * opens the stations of the bus line whose id the adapter holds, type 3 opens the subway screen,
 * and other types do nothing.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

import galvotia.csn.traffic.ningbobusmap.adapter.SelectableAdapter;
import galvotia.csn.traffic.ningbobusmap.subway.SubwayActivity;

class BusTransferSchemeClickListener implements AdapterView.OnItemClickListener
{
	final BusTransferScheme scheme;
	private final List transferTypes;
	private final SelectableAdapter adapter;
	
	BusTransferSchemeClickListener(BusTransferScheme scheme, List transferTypes, SelectableAdapter adapter)
	{
		this.scheme = scheme;
		this.transferTypes = transferTypes;
		this.adapter = adapter;
	}
	

	/**
	 * A walk or bike ride is labelled with the rows around it (the start or the step before, the
	 * end or the step after); busNames holds one name per line, not per step.
	 */
	private static String rowText(AdapterView<?> parent, int position)
	{
		return String.valueOf(((Map) parent.getItemAtPosition(position)).get("textInfo"));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// the first and last rows are the start and end points, not transfer steps
		if(position > 0 && position < parent.getCount() - 1)
		{
			// The cast unboxes the stored value, so a null or non-Integer entry throws here.
			switch((Integer)transferTypes.get(position - 1))
			{
			case 0:
				// Example: tapping row 2, the second step, routes from startLons/startLats index 1
				// to index 2 and names the ends with the texts of rows 1 and 3. The last step
				// reads index position, so the coordinate lists need one more entry than there are
				// steps.
				Intent intent = new Intent(scheme, BMapRoutePlan.class);
				intent.putExtra("id", 4);
				intent.putExtra("startLon", scheme.startLons.get(position - 1));
				intent.putExtra("startLat", scheme.startLats.get(position - 1));
				intent.putExtra("endLon", scheme.startLons.get(position));
				intent.putExtra("endLat", scheme.startLats.get(position));
				intent.putExtra("saddress", rowText(parent, position - 1));
				intent.putExtra("eaddress", rowText(parent, position + 1));
				scheme.startActivity(intent);
				break;
			case 1:
				Intent intent1 = new Intent(scheme, BusLineStationsActivity.class);
				// With no line id the intent is still started, but it carries no extras.
				if(adapter.getValueAt(position-1) != null)
				{
					intent1.putExtra("id", adapter.getValueAt(position-1));
					// Every line whose id matches overwrites the name and direction extras, so
					// when several match, the last one wins.
					for (int i = 0; i < scheme.busNames.size(); i++) {
						if(adapter.getValueAt(position-1)==scheme.lineIds.get(i)){
							intent1.putExtra("name", scheme.busNames.get(i));
							intent1.putExtra("isUp", scheme.directions.get(i));
							Log.i("CSN", "name==========>"+scheme.busNames.get(i));
							Log.i("CSN", "direct==========>"+String.valueOf(scheme.directions.get(i)));
							// A direction of 1 sets isUp to true. This boolean then
							// replaces the earlier numeric "isUp" extra.
							if((scheme.directions.get(i)).intValue()==1){scheme.isUp=true;}
							else{scheme.isUp=false;}
							intent1.putExtra("isUp", scheme.isUp);
						}
					}
					Log.i("CSN", "id==========>"+adapter.getValueAt(position-1));
				}
				scheme.startActivity(intent1);
				break;
			case 2:
				// Builds the same route plan request as type 0, with the same indices and row
				// labels.
				Intent intent2 = new Intent(scheme, BMapRoutePlan.class);
				intent2.putExtra("id", 4);
				intent2.putExtra("startLon", scheme.startLons.get(position - 1));
				intent2.putExtra("startLat", scheme.startLats.get(position - 1));
				intent2.putExtra("endLon", scheme.startLons.get(position));
				intent2.putExtra("endLat", scheme.startLats.get(position));
				intent2.putExtra("saddress", rowText(parent, position - 1));
				intent2.putExtra("eaddress", rowText(parent, position + 1));
				scheme.startActivity(intent2);
				break;
			case 3:
				// The subway screen is opened with no extras, so nothing about this step is passed
				// on.
				Intent intent3 = new Intent(scheme, SubwayActivity.class);
				scheme.startActivity(intent3);
				break;
			default:
				break;
			}
		}
	}

}
