/*
 * Stand-in for the Baidu navigation SDK's guidance panel listener. RouteGuideButtonPanel only keeps
 * it, so it has no methods.
 */
package com.baidu.navisdk.ui.routeguide.subview;

public interface RouteGuideListener {
}
