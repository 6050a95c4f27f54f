package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.controller.appversion.SGAppVersionController;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Base of the main activities: the config, the containers of the main screen,
 * the main web view with the start page and the push overlay.
 *
 */
public abstract class SGActivityAbstract extends FragmentActivity {

	// Unique Label for the LogCat Output
	protected String logTag = this.getClass().getSimpleName();

	protected SGErrorLogger errorLogger;
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected SGAppVersionController appVersionController;

	// Containers of the main screen, assigned by the subclasses before initViews
	protected FrameLayout mainContentContainer;
	protected FrameLayout navigationBarContainer;
	protected FrameLayout menuBarContainer;
	protected FrameLayout scannerContainer;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGInterjectionOverlay pushOverlayContainer;

	private String codeBase;
	private boolean debug;
	private WebView webView;

	/**
	 * Keeps the config of the app and applies the API server URL and the app identifier.
	 *
	 * @param apiKey Server-API-Key
	 * @param authority Authority of the app's content provider
	 * @param codeBase URL that the pages are loaded from
	 * @param debug Debug flag
	 * @param tablet Tablet flag
	 * @param appIdentifier App identifier
	 * @param apiServerUrl API server URL
	 */
	protected void initConfig(String apiKey, String authority, String codeBase, boolean debug, boolean tablet, String appIdentifier, String apiServerUrl) {
		this.codeBase = codeBase;
		this.debug = debug;
		SGServerConfigDialog.setApiServerUrl(this, apiServerUrl);
		SGServerConfigDialog.setAppIdentifier(appIdentifier);
	}

	/**
	 * @return {@code true} if the app runs in debug mode.
	 */
	protected boolean isDebugMode() {
		return this.debug;
	}

	/**
	 * Check, if the screen layout is at least large.
	 *
	 * @return {@code true} if the screen size is large or extra large.
	 */
	protected boolean isLargeScreen() {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * @return {@code true} if the device uses API level 11 or above, else {@code false}.
	 */
	protected boolean isHoneycombOrAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Puts the main web view in the main content. The splash screen hides once a page has loaded.
	 */
	protected void initViews() {
		this.webView = new WebView(this);
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				splashScreenContainer.setVisibility(View.GONE);
			}
		});
		this.mainContentContainer.addView(this.webView);
	}

	/**
	 * @return The main web view.
	 */
	public WebView getWebView() {
		return this.webView;
	}

	/**
	 * Loads the start page: the code base with the app identifier, the API URL and the app version.
	 *
	 * @param appVersion The version name of the app
	 */
	public void loadStartPage(String appVersion) {
		this.webView.loadUrl(Uri.parse(this.codeBase).buildUpon()
				.appendQueryParameter("appIdentifier", SGServerConfigDialog.getAppIdentifier())
				.appendQueryParameter("apiUrl", SGServerConfigDialog.getApiServerUrl())
				.appendQueryParameter("appVersion", appVersion)
				.build().toString());
	}

	/**
	 * Shows a page of the code base in the push overlay.
	 *
	 * @param path Path of the page below the code base
	 */
	public void openPage(String path) {
		this.pushOverlayContainer.show(this.codeBase + path);
	}

	/**
	 * An open overlay is closed before the back key leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if(this.pushOverlayContainer.isShowing()) {
			this.pushOverlayContainer.hide();
		} else {
			super.onBackPressed();
		}
	}
}
