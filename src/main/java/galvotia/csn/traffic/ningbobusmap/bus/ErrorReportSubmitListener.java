/*
 * Validates the correction form and starts sending it. Sending goes through the activity's loading
 * dialog and its runQuery() path.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

// 纠错提交按钮
class ErrorReportSubmitListener implements View.OnClickListener
{
    final BusLine_Error_Report_Self activity;
    
    ErrorReportSubmitListener(final BusLine_Error_Report_Self activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        // A repeated quick tap is dropped, so the report is not sent twice.
        if (AppUtils.isRapidTap()) {
            return;
        }
        
        // An empty description shows a toast and returns before the submitting flag is set, so no
        // request starts.
        if (this.activity.errorDescEdit.getText().toString().equals("")) {
            AppUtils.showToast(this.activity, "你需要描述纠错内容哦！");
            return;
        }
        
        // The submitting flag tells the shared runQuery() path to send the report instead of loading.
        this.activity.submitting = true;
        this.activity.initLoading("纠错提交中...");
        this.activity.runQuery();

    }
}
