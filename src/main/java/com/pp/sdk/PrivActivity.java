package com.pp.sdk;

/**
 * Holds only static settings; the tests put both back to 0 after each run.
 */
public class PrivActivity {
	// index into PrivUtil's company arrays (0 to 2), set by the app
	public static int COMP_TYPE = 0;
	// number in the policy file's name, set by the app
	public static int PRIV_SDK_TYPE = 0;
}
