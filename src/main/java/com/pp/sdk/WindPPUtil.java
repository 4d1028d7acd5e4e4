package com.pp.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class WindPPUtil {
	// package name of an installed app that opens market:// links, or null
	public static String hasAnyMarketInstalled(Context ctx) {
		// The link names this app's own page, but only the market scheme decides which apps match.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName()));
		List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(intent, 0);
		if (list == null || list.isEmpty())
			return null;
		// If several apps match, the first one the package manager returns is used.
		return list.get(0).activityInfo.packageName;
	}
}
