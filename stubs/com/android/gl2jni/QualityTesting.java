package com.android.gl2jni;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the outside QA tool: it logs what the bridge hands it, under the tag
 * "QualityTesting".
 */
public class QualityTesting {
	private static final String TAG = "QualityTesting";

	public static void onOpenForm() {
		Log.i(TAG, "onOpenForm");
	}

	public static void setControlIdArray(String[] controlIds) {
		Log.i(TAG, "setControlIdArray " + Arrays.toString(controlIds));
	}
}
