/*
 * Stand-in for the Baidu navigation platform's map status: the fields that RouteGuideButtonPanel
 * sets, all 0 at first.
 */
package com.baidu.nplatform.comapi.basestruct;

public class MapStatus {
	public int _Rotation = 0;
	public int _Overlooking = 0;
	public long _Xoffset = 0L;
	public long _Yoffset = 0L;
	public int _CenterPtX = 0;
	public int _CenterPtY = 0;
}
