package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

// 纠错类型-下拉列表按钮
class ErrorTypeDropdownListener implements View.OnClickListener
{
    final BusLine_Error_Report_Self activity;
    
    ErrorTypeDropdownListener(final BusLine_Error_Report_Self activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        // A second tap on the dropdown closes the popup that is already open.
        if (this.activity.typePopupWindow != null && this.activity.typePopupWindow.isShowing()) {
            this.activity.typePopupWindow.dismiss();            
        }
        else {
            // The popup is rebuilt each time it opens, so showAsDropDown always gets a window that
            // is set up.
            this.activity.initPopupWindow();
            this.activity.typePopupWindow.showAsDropDown(this.activity.errorTypeView);
        }
    }
}
