/*
 * Keeps the character counter of the correction description up to date while the user types.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.text.Editable;
import android.text.TextWatcher;

// 纠错页面内的描述文本框
class ErrorReportTextWatcher implements TextWatcher
{
    final BusLine_Error_Report_Self activity;
    
    ErrorReportTextWatcher(final BusLine_Error_Report_Self activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {   
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The length is read from the edit box itself rather than from s. For example, 37
        // characters show "37/200". This code does not enforce the limit.
        String errorDescString = this.activity.errorDescEdit.getText().toString();
        this.activity.errorTipView.setText(String.valueOf(errorDescString.length()) + "/200");
    }

    @Override
    public void afterTextChanged(Editable s)
    {   
    }
}
