/*
 * Stand-in for the Baidu navigation SDK's location record, passed to IBNavigatorListener. The app
 * reads nothing from it.
 */
package com.baidu.navisdk.model.datastruct;

public class LocData {
}
