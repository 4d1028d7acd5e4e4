/*
 * Robolectric tests for PrivUtil covering placeholder substitution into a string and a TextView,
 * storing and clearing consent, and ReqNet's download delivered through a Handler. Every test
 * shares the static fields COMP_TYPE, PRIV_SDK_TYPE, isHtml and priv_domains[0], so reset puts
 * them back after each test and stops the local HTTP server. The reqNet helper points
 * priv_domains[0] at a loopback server that serves files under stubs/. It waits for ReqNet's
 * background task to finish, then runs the paused main looper so the handler records each message.
 */
package com.pp.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivUtilTest {
	/**
	 * JUnit creates a new test instance per test, so each test gets a fresh activity and its own
	 * preferences.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private HttpServer server;

	@After
	public void reset() {
		PrivActivity.COMP_TYPE = 0;
		PrivActivity.PRIV_SDK_TYPE = 0;
		PrivUtil.isHtml = true;
		PrivUtil.priv_domains[0] = "http://privacy-a.example";
		if (server != null)
			server.stop(0);
	}

	@Test
	public void bindTextFillsInTheChosenCompany() {
		PrivActivity.COMP_TYPE = 1;
		TextView tv = new TextView(activity);
		// bindText returns the substituted markup, while the TextView renders the tags as styling,
		// so its text has no <b>.
		String replaced = PrivUtil.bindText("<b>_name__tech_</b> _email_ _addr_", tv);
		assertEquals("<b>广州示例乙科技</b> sampletech 示例市示例区示例街2号202房", replaced);
		assertEquals("广州示例乙科技 sampletech 示例市示例区示例街2号202房", tv.getText().toString());

		// bindTextOrg must give exactly the same string and view text for the same input.
		assertEquals(replaced, PrivUtil.bindTextOrg("<b>_name__tech_</b> _email_ _addr_", tv));
		assertEquals(replaced, tv.getText().toString());
	}

	@Test
	public void consentIsStoredReadAndCleared() {
		assertFalse(PrivUtil.isReceiveXieyi(activity));
		PrivUtil.receiveXieyi(activity);
		assertTrue(PrivUtil.isReceiveXieyi(activity));
		PrivUtil.rejectXieyi(activity);
		assertFalse(PrivUtil.isReceiveXieyi(activity));
		// The toast comes from rejectXieyi.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您拒绝了隐私协议"));
		assertEquals(activity.getPackageName(), PrivUtil.GetPkg(activity));
	}

	// serves stubs/ as the privacy server does, and returns what ReqNet hands the handler
	private List<String> reqNet() throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", ex -> {
				// A request for "/a/b" maps to stubs/a/b relative to the working directory.
				Path file = Paths.get("stubs", ex.getRequestURI().getPath());
				if (Files.isRegularFile(file)) {
					byte[] body = Files.readAllBytes(file);
					ex.sendResponseHeaders(200, body.length);
					ex.getResponseBody().write(body);
				} else {
					// A length of -1 sends the 404 with no body.
					ex.sendResponseHeaders(404, -1);
				}
				ex.close();
			});
			server.start();
		}
		PrivUtil.priv_domains[0] = "http://127.0.0.1:" + server.getAddress().getPort();

		List<String> got = new ArrayList<>();
		PrivUtil.ReqNet(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Each message is recorded as "what:text", for example "1000:<h3>...".
				got.add(msg.what + ":" + msg.getData().getString(PrivUtil.PRI_MSG));
			}
		});
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.execute(done::countDown); // runs after ReqNet's task on the same serial executor
		// The 20-second bound turns a hung background task into a failure rather than a stuck
		// build.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// Handler messages sit on Robolectric's paused main looper until idle() runs them.
		shadowOf(Looper.getMainLooper()).idle();
		return got;
	}

	@Test
	public void reqNetHandsOnTheDecodedPolicy() throws Exception {
		List<String> got = reqNet();
		assertEquals(1, got.size());
		assertTrue(got.get(0).startsWith("1000:<h3>_name__tech_隐私政策</h3>"));
		assertTrue(got.get(0).endsWith("<p>地址：_addr_</p>"));

		// With isHtml off, the same policy arrives as plain text followed by a newline instead of
		// HTML tags.
		PrivUtil.isHtml = false;
		got = reqNet();
		assertEquals(1, got.size());
		assertTrue(got.get(0).startsWith("1000:_name__tech_隐私政策\n"));
	}

	@Test
	public void reqNetSendsNothingForAMissingPolicy() throws Exception {
		// Type 9 names a policy file the stub server does not have, so it answers 404.
		PrivActivity.PRIV_SDK_TYPE = 9;
		assertTrue(reqNet().isEmpty());
	}
}
