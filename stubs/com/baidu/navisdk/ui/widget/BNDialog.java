/*
 * Stand-in for the Baidu navigation SDK's dialog: a real Dialog with a title, a message and up to
 * two buttons, showing only the texts it is given. A button calls its OnDialogClickListener, or
 * dismisses the dialog when it has none.
 */
package com.baidu.navisdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BNDialog extends Dialog {
	public interface OnDialogClickListener {
		void onClick(BNDialog dialog);
	}

	private final TextView titleView;
	private final TextView messageView;
	private final Button firstButton;
	private final Button secondButton;
	private OnDialogClickListener firstListener;
	private OnDialogClickListener secondListener;

	public BNDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		titleView = new TextView(context);
		titleView.setVisibility(View.GONE);
		messageView = new TextView(context);
		messageView.setVisibility(View.GONE);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		firstButton = new Button(context);
		firstButton.setVisibility(View.GONE);
		secondButton = new Button(context);
		secondButton.setVisibility(View.GONE);
		firstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButton(firstListener);
			}
		});
		secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButton(secondListener);
			}
		});
		buttons.addView(firstButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(secondButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(titleView);
		root.addView(messageView);
		root.addView(buttons);
		setContentView(root);
	}

	private void onButton(OnDialogClickListener listener) {
		if (listener != null) {
			listener.onClick(this);
		} else {
			dismiss();
		}
	}

	/** Whether the back key closes the dialog. */
	public BNDialog enableBackKey(boolean enable) {
		setCancelable(enable);
		return this;
	}

	public BNDialog setTitleText(String text) {
		titleView.setText(text);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public BNDialog setContentMessage(String text) {
		messageView.setText(text);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	public BNDialog setFirstBtnText(String text) {
		firstButton.setText(text);
		firstButton.setVisibility(View.VISIBLE);
		return this;
	}

	public BNDialog setSecondBtnText(String text) {
		secondButton.setText(text);
		secondButton.setVisibility(View.VISIBLE);
		return this;
	}

	public BNDialog setOnFirstBtnClickListener(OnDialogClickListener listener) {
		firstListener = listener;
		return this;
	}

	public BNDialog setOnSecondBtnClickListener(OnDialogClickListener listener) {
		secondListener = listener;
		return this;
	}
}
