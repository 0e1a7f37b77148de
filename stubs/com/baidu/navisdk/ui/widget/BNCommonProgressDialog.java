/*
 * Stand-in for the Baidu navigation SDK's progress dialog: a real Dialog with a spinning progress
 * bar and the message it is given.
 */
package com.baidu.navisdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BNCommonProgressDialog extends Dialog {
	private final TextView messageView;

	public BNCommonProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(pad, 0, 0, 0);
		root.addView(messageView);
		setContentView(root);
	}

	public BNCommonProgressDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}
}
