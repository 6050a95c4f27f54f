/*
 * Starts the app as the launcher would and checks the main screen it picks: the phone screen by
 * default and the tablet screen under a large screen qualifier. Each chosen screen must have
 * disabled the other one, put its web view into its own main content container, loaded the start
 * page and kept its splash shown until a page finishes.
 */
package com.telbero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import com.telbero.android.app10934.R;
import com.telbero.android.view.SGActivityMain;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;
import com.telbero.android.view.SGStartupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher opens the phone or tablet screen, which loads the start page.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * The code base with appIdentifier, apiUrl and appVersion appended by loadStartPage; the API
	 * URL is percent-encoded.
	 */
	static final String START_PAGE = "https://m.store.example/?appIdentifier=app10934&apiUrl=https%3A%2F%2Fapi.store.example%2F&appVersion=1.0";

	/** Starts the launcher and then the main activity that it started, as Android would. */
	static SGActivityMain launch() throws Exception {
		SGStartupPage startup = Robolectric.setupActivity(SGStartupPage.class);
		assertTrue(startup.isFinishing());
		// The launcher finishes after starting the next screen, whose intent names the class to
		// build.
		Intent next = shadowOf(startup).getNextStartedActivity();
		// asSubclass throws ClassCastException unless the named class is an SGActivityMain;
		// setup() then runs it through create, start and resume with the launcher's intent.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(SGActivityMain.class), next).setup().get();
	}

	/** Checks the screen of a launched main activity: the other one is disabled, the start page loads, the splash hides. */
	static void assertScreen(SGActivityMain activity, Class<? extends Activity> disabled, int mainContentId, int splashId) {
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, disabled)));
		WebView webView = activity.getWebView();
		// initViews adds the web view to the main content container, so that container must be its
		// parent.
		assertSame(activity.findViewById(mainContentId), webView.getParent());
		assertEquals(START_PAGE, shadowOf(webView).getLastLoadedUrl());
		View splash = activity.findViewById(splashId);
		assertEquals(View.VISIBLE, splash.getVisibility());
		// Fires the page-finished callback of the WebViewClient set in initViews, which sets the
		// splash to GONE.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, START_PAGE);
		assertEquals(View.GONE, splash.getVisibility());
	}

	@Test
	public void phoneScreenOpensWithStartPage() throws Exception {
		SGActivityMain activity = launch();
		assertEquals(SGActivitySmartphone.class, activity.getClass());
		assertScreen(activity, SGActivityTablet.class, R.id.flMainContentSmartphone, R.id.sgSplashScreenContainerSmartphone);
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenOpensTabletScreenWithStartPage() throws Exception {
		SGActivityMain activity = launch();
		assertEquals(SGActivityTablet.class, activity.getClass());
		assertScreen(activity, SGActivitySmartphone.class, R.id.flMainContentTablet, R.id.sgSplashScreenContainerTablet);
	}
}
