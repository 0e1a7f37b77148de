/*
 * Stand-in for the Baidu navigation SDK's resource loader. The SDK's resources are the app's own
 * here: getResources() gives the app's Resources, inflate and loadAnimation use the app's layouts
 * and animations by id.
 */
package com.baidu.navisdk.util.jar;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class JarUtils {
	private static Context appContext;

	private JarUtils() {
	}

	/** Keeps the application context whose resources getResources() gives. */
	public static synchronized void setContext(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context
					.getApplicationContext() : context;
		}
	}

	/**
	 * The Resources of the context last given (by BaiduNaviManager, BNavigator, inflate or
	 * loadAnimation), or else of the running application.
	 */
	public static synchronized Resources getResources() {
		if (appContext == null) {
			setContext(currentApplication());
		}
		if (appContext == null) {
			throw new IllegalStateException("JarUtils: no application context yet");
		}
		return appContext.getResources();
	}

	public static View inflate(Context context, int layoutId, ViewGroup root) {
		setContext(context);
		return LayoutInflater.from(context).inflate(layoutId, root);
	}

	public static Animation loadAnimation(Context context, int animId) {
		setContext(context);
		return AnimationUtils.loadAnimation(context, animId);
	}

	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
