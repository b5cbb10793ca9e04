package com.tortetro.joinutil;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the AnySDK join module, which this build does not hold. Without its
 * SnailAnySDKMain class MainActivity.IS_ANYSDK stays false and these calls are never made.
 */
public class SnailAnySDKUser {
	private static final String TAG = "SnailAnySDKUser";
	private static final SnailAnySDKUser INSTANCE = new SnailAnySDKUser();

	public static SnailAnySDKUser getInstance() {
		return INSTANCE;
	}

	public void callAppOnCreateFunction(Application application) {
		Log.d(TAG, "onCreate " + application);
	}

	public void callAppOnTerminateFunction(Application application) {
		Log.d(TAG, "onTerminate " + application);
	}

	public void callAppAttachBaseContextFunction(Application application) {
		Log.d(TAG, "attachBaseContext " + application);
	}
}
