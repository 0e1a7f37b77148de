package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

/**
 * Sets the list to hidden before the toggle, so the toggle takes the list side no matter what was
 * shown before.
 */
class ShowStationsListListener implements View.OnClickListener
{
    final BusLineStationsActivity activity;
    
    ShowStationsListListener(final BusLineStationsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        this.activity.isListVisible = false;
        this.activity.toggleStationsMapView();
    }
}
