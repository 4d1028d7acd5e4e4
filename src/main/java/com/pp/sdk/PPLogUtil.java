/*
 * Thin wrappers that log messages under one fixed tag.
 */
package com.pp.sdk;

import android.util.Log;

public class PPLogUtil {
	private static final String TAG = "PPSDK";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
