package com.telbero.android.lib.controller.lifecycle;

import android.webkit.WebView;

/**
 * An activity whose web view follows its lifecycle.
 *
 */
public interface SGLifecycleAware {

	/**
	 * @return The main web view of the activity.
	 */
	WebView getWebView();
}
