/*
 * Opens the station list of the tapped bus line. The row position picks the line's id, name, short
 * name and direction from the activity's line data.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BusLineItemClickListener implements AdapterView.OnItemClickListener

{
    final BusLinesActivity activity;
    
    BusLineItemClickListener(final BusLinesActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent;
        
        System.out.println(position);
        intent = new Intent();
        // The position indexes four parallel lists in lineData, so they must stay the same length
        // and in the same order as the list rows. The id is sent as text.
        intent.putExtra("id", String.valueOf(this.activity.lineData.lineIds.get(position)));
        intent.putExtra("name", this.activity.lineData.lineNames.get(position));
        intent.putExtra("shortname", this.activity.lineData.shortNames.get(position));
        // The stored up flag is passed as "isUp", which tells the station screen which direction
        // of the line to load.
        intent.putExtra("isUp", this.activity.lineData.upFlags.get(position));
        intent.setClass(this.activity, BusLineStationsActivity.class);
        this.activity.startActivity(intent);
    }    
}
