/*
 * Stand-in for the Baidu navigation SDK's guidance view listener
 * (com.baidu.navisdk.ui.routeguide.subview.b), as the project's c calls it.
 */
package com.baidu.navisdk.ui.routeguide.subview;

public interface b {
	void onExitDialogTimeOut();

	void onExitDialogConfirm();

	void onMenuSelectedRouteDetail();

	void onMenuSelectedRoutePlan();
}
