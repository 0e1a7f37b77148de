/*
 * Records the error type picked from the popup list, shows its name and closes the popup.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;
import android.widget.AdapterView;

// 纠错-纠错类型里的列表
class ErrorTypeItemClickListener implements AdapterView.OnItemClickListener
{
    final BusLine_Error_Report_Self activity;
    
    ErrorTypeItemClickListener(final BusLine_Error_Report_Self activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Types are 1-based: the first row, position 0, is stored as type 1. errorTypeNames must
        // have the same order as the list rows.
        this.activity.selectedErrorType = position + 1;
        this.activity.errorTypeView.setText(this.activity.errorTypeNames[position]);
        if (this.activity.typePopupWindow != null && this.activity.typePopupWindow.isShowing()) {
            this.activity.typePopupWindow.dismiss();
        }
    }
}
