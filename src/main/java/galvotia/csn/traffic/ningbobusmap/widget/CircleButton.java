package galvotia.csn.traffic.ningbobusmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮, 布局中使用
 */
public class CircleButton extends Button {

	/**
	 * This is the only constructor, the one layout inflation calls.
	 */
	public CircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
