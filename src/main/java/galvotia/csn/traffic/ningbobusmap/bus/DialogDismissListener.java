/*
 * Closes the favorites screen's delete-confirmation dialog without deleting anything.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
    final BusLinesFavActivity_Self activity;
    
    DialogDismissListener(final BusLinesFavActivity_Self activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.deleteDialog.dismiss();
    }
}
