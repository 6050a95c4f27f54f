package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import com.telbero.android.view.SGActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android would and prints what the screen shows:
 * {@code mvn -q test -Dtest=Start}, with {@code -Dscreen=large} for a large screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		if(System.getProperty("screen") != null) {
			RuntimeEnvironment.setQualifiers("+" + System.getProperty("screen"));
		}
		SGActivityMain activity = LaunchTest.launch();
		System.out.println("Showing: " + activity.getClass().getSimpleName());
		System.out.println("Web view loaded: " + shadowOf(activity.getWebView()).getLastLoadedUrl());
	}
}
