package galvotia.csn.traffic.ningbobusmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只显示一张图片的视图, 布局中使用
 */
public class OnlyImageView extends ImageView {

	/**
	 * This is the only constructor, the one layout inflation calls.
	 */
	public OnlyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
