/*
 * Checks the phone screen: push ids in the launch or a new intent open their page in the overlay,
 * a deep link opens its path there, the back key closes the overlay before leaving, a crash is
 * posted to a local HTTP server and passed to the previous default handler, and the web view
 * pauses and resumes only with its own activity. Helpers read the overlay's page and count the
 * registered lifecycle handlers.
 */
package com.telbero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.app10934.R;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGStartupPage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone screen: push pages, deep links, crash reports and the lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** @return The page that the overlay shows, or null if it is hidden. */
	static String overlayPage(SGActivitySmartphone activity) {
		SGInterjectionOverlay overlay = activity.findViewById(R.id.sgPushOverlayContainerSmartphone);
		// The overlay's web view is child 0 because show adds it on the first call; a hidden
		// overlay returns null whatever it last loaded.
		return overlay.isShowing() ? shadowOf((WebView) overlay.getChildAt(0)).getLastLoadedUrl() : null;
	}

	@Test
	public void pushIdOpensItsPageAndNewIntentOpensTheNext() {
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class,
				new Intent().putExtra("telbero", "42")).setup();
		// The id 42 reaches openNotification, which asks for push/42, and openPage puts the code
		// base in front.
		assertEquals("https://m.store.example/push/42", overlayPage(controller.get()));
		controller.newIntent(new Intent().putExtra("telbero", "43"));
		assertEquals("https://m.store.example/push/43", overlayPage(controller.get()));
	}

	@Test
	public void sameIdIsNotOpenedAgain() {
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class,
				new Intent().putExtra("telbero", "44")).setup();
		controller.get().onBackPressed();
		controller.newIntent(new Intent().putExtra("telbero", "44"));
		// After back has hidden the overlay, a second intent with the same id 44 must leave it
		// hidden.
		assertEquals(null, overlayPage(controller.get()));
	}

	@Test
	public void deepLinkOpensItsPageAndBackClosesItFirst() {
		SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("telbero10934://category/shoes?sort=price"))).setup().get();
		// openDeepLink takes the encoded scheme-specific part //category/shoes?sort=price, strips
		// the leading //, and openPage puts the code base in front.
		assertEquals("https://m.store.example/category/shoes?sort=price", overlayPage(activity));
		activity.onBackPressed();
		assertEquals(null, overlayPage(activity));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		// The first back only hid the overlay; with none shown, the second reaches the default
		// handling and finishes.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void crashIsReportedAndHandedOn() throws Exception {
		// The default handler is process-wide, so the original is restored in finally for later
		// tests.
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handedOn = new ArrayList<>();
		final List<String> reports = new ArrayList<>();
		// Port 0 lets the system pick a free port, read back below to build the report URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for(int b; (b = in.read()) != -1; ) {
				body.write(b);
			}
			reports.add(body.toString("UTF-8"));
			// A length of -1 sends no body; this reply is what lets getResponseCode in postReport
			// return.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// Clearing the singleton makes getInstance build a new handler, whose constructor
			// records the current default as previousHandler.
			ReflectionHelpers.setStaticField(SGCrashHandler.class, "instance", null);
			// Set before setup so the new crash handler records this lambda as the handler to pass
			// on to.
			Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
			Robolectric.setupActivity(SGActivitySmartphone.class);
			// The cast expects setup to have installed an SGCrashHandler as the default.
			SGCrashHandler crashHandler = (SGCrashHandler) Thread.getDefaultUncaughtExceptionHandler();
			crashHandler.setReportUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/applog/crash");
			IllegalStateException crash = new IllegalStateException("cart is gone");
			// Called on the test thread: uncaughtException joins the posting thread, and
			// postReport waits for the response, which the server sends only after adding the
			// body, so the report is in the list when this returns.
			crashHandler.uncaughtException(Thread.currentThread(), crash);
			assertEquals(1, reports.size());
			assertTrue(reports.get(0).startsWith("com.telbero.android.app10934\n"));
			assertTrue(reports.get(0).contains("IllegalStateException: cart is gone"));
			assertEquals(1, handedOn.size());
			assertSame(crash, handedOn.get(0));
		} finally {
			server.stop(0);
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}

	@Test
	public void webViewFollowsOnlyItsOwnActivity() {
		// Created and started but not resumed, so no onResume has reached the web view yet.
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class).create().start();
		WebView webView = controller.get().getWebView();
		// A whole lifecycle of another activity must not touch this web view, since the handler
		// compares each activity with its own.
		Robolectric.buildActivity(SGStartupPage.class).setup().pause().stop().destroy();
		assertFalse(shadowOf(webView).wasOnResumeCalled());
		assertFalse(shadowOf(webView).wasOnPauseCalled());
		controller.resume();
		assertTrue(shadowOf(webView).wasOnResumeCalled());
		controller.pause();
		assertTrue(shadowOf(webView).wasOnPauseCalled());
		// The application's private list of registered callbacks, read by field name.
		List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
		assertEquals(1, handlers(callbacks));
		controller.stop().destroy();
		// Destroying the activity makes its handler unregister itself in onActivityDestroyed.
		assertEquals(0, handlers(callbacks));
	}

	/** @return How many lifecycle handlers are registered. */
	private static int handlers(List<?> callbacks) {
		int count = 0;
		for(Object callback : callbacks) {
			// Other callbacks may be registered too, so only handlers of this type are counted.
			if(callback instanceof SGActivityLifecycleHandler) {
				count++;
			}
		}
		return count;
	}
}
