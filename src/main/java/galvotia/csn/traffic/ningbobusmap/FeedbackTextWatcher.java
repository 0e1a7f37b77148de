/*
 * Keeps the character counter of the feedback input current as the user types.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher{

	final FeedbackActivity activity;
	
	FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole input instead of the callback's arguments; with 37 characters the
		// counter shows 37/200.
		String content = activity.contentInput.getText().toString();
		int length = content.length();
		activity.countView.setText(length + "/200"); 
	}
}
