package galvotia.csn.traffic.ningbobusmap.widget;

import android.content.Context;

/**
 * 弹出菜单的文字列表, 每行一项 (没有图标的 MenuPopupAdapter)
 */
public class BusMenuAdapter extends MenuPopupAdapter {

	public BusMenuAdapter(Context context, String[] names) {
		// A new int array is all zeros, and icon id 0 draws no icon.
		super(context, names, new int[names.length]);
	}
}
