/*
 * Stand-in for the Baidu navigation SDK's tip helper: the tip is a short Toast of the given text.
 */
package com.baidu.navisdk.ui.util;

import android.content.Context;
import android.widget.Toast;

public class TipTool {
	private TipTool() {
	}

	public static void onCreateToastDialog(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
