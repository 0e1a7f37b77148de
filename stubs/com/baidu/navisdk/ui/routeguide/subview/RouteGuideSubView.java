/*
 * Stand-in for the Baidu navigation SDK's guidance subview base, the superclass of the project's
 * RouteGuideButtonPanel: it keeps the listener and whether the subview is shown.
 */
package com.baidu.navisdk.ui.routeguide.subview;

public class RouteGuideSubView {
	protected RouteGuideListener listener;

	private boolean shown = false;

	protected void show() {
		shown = true;
	}

	protected void hide() {
		shown = false;
	}

	/** For the navigator, outside this package: runs the subclass's show(). */
	public void showSubView() {
		show();
	}

	/** For the navigator, outside this package: runs the subclass's hide(). */
	public void hideSubView() {
		hide();
	}
}
