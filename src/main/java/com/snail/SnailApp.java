package com.snail;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the default flavour; holds the application context for code that has no
 * activity at hand.
 */
public class SnailApp extends Application {
	private static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	public static Context getContext() {
		return context;
	}
}
