/*
 * Returns the tapped search result to the calling screen and closes this one. A searchType of 1
 * sends it as the start point and 2 as the end point; any other value returns RESULT_OK with no
 * extras. The position indexes poiResult's names, longitudes and latitudes, which
 * SelectPoiSearchListener fills in step with one another.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PoiItemClickListener implements AdapterView.OnItemClickListener
{
	final SelectBaiduPoi poi;
	
	PoiItemClickListener(SelectBaiduPoi poi)
	{
		this.poi = poi;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		System.out.println(position);
		String name = poi.poiResult.names.get(position);
		double longitude = poi.poiResult.longitudes.get(position);
		double latitude = poi.poiResult.latitudes.get(position);
		
		Intent intent = new Intent();
		if(poi.searchType == 1)
		{
			intent.putExtra("startName", name);
			intent.putExtra("startLon", longitude);
			intent.putExtra("startLat", latitude);
		}
		else if(poi.searchType == 2)
		{
			intent.putExtra("endName", name);
			intent.putExtra("endLon", longitude);
			intent.putExtra("endLat", latitude);
		}
		poi.setResult(Activity.RESULT_OK, intent);
		poi.finish();
	}
}
