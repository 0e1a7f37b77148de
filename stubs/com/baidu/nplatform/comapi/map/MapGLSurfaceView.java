/*
 * Stand-in for the Baidu navigation platform's map view. There is no map renderer: a plain, empty
 * View.
 */
package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.view.View;

public class MapGLSurfaceView extends View {
	public MapGLSurfaceView(Context context) {
		super(context);
	}
}
