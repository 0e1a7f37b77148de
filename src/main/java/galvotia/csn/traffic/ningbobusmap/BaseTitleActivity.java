package galvotia.csn.traffic.ningbobusmap;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 带标题栏的界面: 左侧返回, 右侧回首页或由界面处理 (titleMode 不为0时)
 */
public class BaseTitleActivity extends Activity {

	public int titleMode = 0;
	protected ViewGroup topLayout;
	private View leftView;
	private TextView titleView;

	/**
	 * Must run after setContentView and before setTitleText or setLeftClickListener, which use the
	 * views found here.
	 */
	public void initTitleBar(int topId, int layoutId, int leftId, int titleId, int rightId) {
		topLayout = (ViewGroup) findViewById(topId);
		// Inflated with the parent to get its layout params, but not attached, then added once
		// below.
		View title = LayoutInflater.from(this).inflate(layoutId, topLayout, false);
		topLayout.addView(title);
		leftView = title.findViewById(leftId);
		titleView = (TextView) title.findViewById(titleId);
		leftView.setOnClickListener(new TitleBackListener(this));
		title.findViewById(rightId).setOnClickListener(new TitleRightClickListener(this));
	}

	public void setupTitleBar(int topId, int layoutId, int leftId, int titleId, int rightId) {
		initTitleBar(topId, layoutId, leftId, titleId, rightId);
	}

	public void initTopTitle(int topId, int layoutId, int leftId, int titleId, int rightId) {
		initTitleBar(topId, layoutId, leftId, titleId, rightId);
	}

	public void setTitleBar(int topId, int layoutId, int leftId, int titleId, int rightId) {
		initTitleBar(topId, layoutId, leftId, titleId, rightId);
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * Replaces the default back listener set in initTitleBar.
	 */
	public void setLeftClickListener(View.OnClickListener listener) {
		leftView.setOnClickListener(listener);
	}

	public void handleRightClick() {
	}
}
