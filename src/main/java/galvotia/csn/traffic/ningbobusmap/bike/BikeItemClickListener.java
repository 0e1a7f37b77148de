/*
 * Opens ShowViewOne for a tapped list row and passes the row's zero-based position as the
 * "position" extra, which ShowViewOne uses to choose the image and title it shows.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BikeItemClickListener implements AdapterView.OnItemClickListener {
	final BikeActivity activity;
	
	BikeItemClickListener(BikeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(activity, ShowViewOne.class);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}
}
