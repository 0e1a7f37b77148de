/*
 * Reloads arrival data for all favorites when the refresh button is tapped.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

class FavRefreshClickListener implements View.OnClickListener
{
    final BusLinesFavActivity_Self activity;
    
    FavRefreshClickListener(final BusLinesFavActivity_Self activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // With a null or empty list there is nothing to query, so no loading dialog is shown.
        if (this.activity.favLines != null && this.activity.favLines.size() > 0) {
            activity.initLoading("");
            activity.runQuery();
        }
    }
}
