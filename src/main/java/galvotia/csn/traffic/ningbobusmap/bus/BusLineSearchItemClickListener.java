/*
 * Opens the bus line results screen for a tapped search history row and then hides the soft
 * keyboard. The tapped position indexes the activity's historyNames list directly, so that list
 * must stay in the same order as the rows the adapter shows.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class BusLineSearchItemClickListener implements AdapterView.OnItemClickListener
{
	final BusLineSearchActivity activity;
	
	BusLineSearchItemClickListener(BusLineSearchActivity activity)
	{
		this.activity = activity;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		System.out.println(position);
		Intent intent = new Intent();
		// The chosen history entry reaches BusLinesActivity as the "searchName" extra.
		intent.putExtra("searchName", activity.historyNames.get(position));
		intent.setClass(activity, BusLinesActivity.class);
		activity.startActivity(intent);
		AppUtils.hideKeyboard(activity);
	}

}
