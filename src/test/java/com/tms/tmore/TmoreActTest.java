package com.tms.tmore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.pp.sdk.u.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class TmoreActTest {

	private TmoreAct open() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// showMore is static, so each test sets it before calling startTmore.
		TmoreAct.setShowMore(true);
		assertTrue(TmoreAct.startTmore(host, "release"));
		Intent started = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(TmoreAct.class, started).setup().get();
	}

	private Intent tap(TmoreAct act, int id) {
		act.findViewById(id).performClick();
		// This returns null when the click started no activity.
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void tapOpensAppInInstalledMarket() {
		TmoreAct act = open();
		ShadowPackageManager pm = shadowOf(act.getPackageManager());
		ComponentName market = new ComponentName("com.example.market", "com.example.market.Details");
		// The activity is registered with a VIEW filter for the market scheme so it resolves
		// market links, and tapped intents should then be pinned to its package.
		pm.addActivityIfNotPresent(market);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		pm.addIntentFilterForActivity(market, filter);

		// Both the first and last tile ids are checked to cover each end of the list.
		Intent first = tap(act, R.id.app0);
		assertEquals(Intent.ACTION_VIEW, first.getAction());
		assertEquals("market://details?id=com.touchtech.ertongxue", first.getDataString());
		assertEquals("com.example.market", first.getPackage());
		Intent last = tap(act, R.id.app9);
		assertEquals("market://details?id=com.touchtech.yizhipingtu", last.getDataString());
		assertEquals("com.example.market", last.getPackage());
	}

	@Test
	public void showMoreOffStartsNothing() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TmoreAct.setShowMore(false);
		assertFalse(TmoreAct.startTmore(host, "release"));
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void noMarketLeavesPackageUnset() {
		// No activity is registered for market links here, so the package stays null.
		Intent intent = tap(open(), R.id.app3);
		assertEquals("market://details?id=com.toucher.babyen", intent.getDataString());
		assertNull(intent.getPackage());
	}

	@Test
	public void tapWithNoMarketAppDoesNotCrash() {
		TmoreAct act = open();
		// With checkActivities on, starting an unresolvable intent throws; the tap must absorb
		// that, start nothing, and leave the screen open.
		shadowOf(act.getApplication()).checkActivities(true);
		assertNull(tap(act, R.id.app3));
		assertFalse(act.isFinishing());
	}

	@Test
	public void homeButtonClosesScreen() {
		TmoreAct act = open();
		act.findViewById(R.id.btntmorehome).performClick();
		assertTrue(act.isFinishing());
	}
}
