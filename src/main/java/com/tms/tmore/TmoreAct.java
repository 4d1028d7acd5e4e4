/*
 * Shows a screen of ten app entries and opens each entry's market details page when it is tapped.
 * Callers enable the screen with setShowMore(true), then call startTmore, which launches this
 * activity from the caller. onCreate wires a home button that finishes the screen, plus views app0
 * to app9, each passing its own index to openInMarket.
 */
package com.tms.tmore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pp.sdk.PPLogUtil;
import com.pp.sdk.WindPPUtil;
import com.pp.sdk.u.R;

public class TmoreAct extends Activity {

	/**
	 * Starts false, so startTmore returns false and launches nothing until setShowMore(true) is
	 * called.
	 */
	private static boolean showMore = false;
	private static Activity activity;
	/**
	 * Index i here belongs to view app{i} in setupAppClickListeners, so reordering or resizing
	 * this array must be matched there.
	 */
	private static String[] appPackages = { "com.touchtech.ertongxue",
			"com.touchtech.tangshi", "com.touchtech.idiom", "com.toucher.babyen",
			"com.mizhong.programa", "com.wordtiger.cargame", "com.touchtech.shuxue",
			"com.longwind.babystory", "com.mizhongtech.bbwhy", "com.touchtech.yizhipingtu" };

	public static void setShowMore(boolean show) {
		showMore = show;
	}

	/**
	 * Returns true only when the screen was launched, and false when showMore is off.
	 */
	public static boolean startTmore(Activity caller, String buildType) {
		if (!showMore)
			return false;

		activity = caller;
		Intent intent = new Intent();
		intent.setClass(activity, TmoreAct.class);
		activity.startActivity(intent);
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain btntmorehome and app0 to app9, because findViewById returns null
		// for a missing id and the setOnClickListener calls would then throw.
		setContentView(R.layout.tmore);
		final ImageView home = findViewById(R.id.btntmorehome);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeActivity();
			}
		});
		setupAppClickListeners();
	}

	private void closeActivity() {
		this.finish();
	}

	private void openInMarket( int index) {
		System.out.println("itemclick:" + index + " " + appPackages[index]);
		PPLogUtil.i("itemclick:" + index + " " + appPackages[index]);

		String marketUri = "market://details?id=" + appPackages[index];
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(marketUri));
		// Target an installed market app directly when one is available
		String strPackage = WindPPUtil.hasAnyMarketInstalled(this);
		// A null or empty result leaves the intent without a package, so Android resolves it to
		// any activity that handles market URIs.
		if (strPackage != null && strPackage.length() > 0) {
			intent.setPackage(strPackage);
		}
		// With no matching activity the tap only logs an error and the screen stays open.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			PPLogUtil.e("no market app for " + marketUri);
		}

	}

	private void setupAppClickListeners() {
		findViewById(R.id.app0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInMarket(0);
			}
		});
		findViewById(R.id.app1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInMarket(1);
			}
		});
		findViewById(R.id.app2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInMarket(2);
			}
		});
		findViewById(R.id.app3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInMarket(3);
			}
		});
		findViewById(R.id.app4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInMarket(4);
			}
		});
		findViewById(R.id.app5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInMarket(5);
			}
		});
		findViewById(R.id.app6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInMarket(6);
			}
		});
		findViewById(R.id.app7).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInMarket(7);
			}
		});
		findViewById(R.id.app8).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInMarket(8);
			}
		});
		findViewById(R.id.app9).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInMarket(9);
			}
		});
	}

}
