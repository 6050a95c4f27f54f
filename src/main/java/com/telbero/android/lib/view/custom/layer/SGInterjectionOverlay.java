package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * An overlay over the main screen, which shows a page in a web view of its own.
 *
 */
public class SGInterjectionOverlay extends FrameLayout {

	private WebView webView;

	/**
	 * @param context Currently active context
	 * @param attrs Attributes from the layout
	 */
	public SGInterjectionOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads the page and shows the overlay.
	 *
	 * @param url URL of the page
	 */
	public void show(String url) {
		if(this.webView == null) {
			this.webView = new WebView(getContext());
			addView(this.webView);
		}
		this.webView.loadUrl(url);
		setVisibility(VISIBLE);
	}

	/**
	 * Hides the overlay.
	 */
	public void hide() {
		setVisibility(GONE);
	}

	/**
	 * @return {@code true} if the overlay is shown.
	 */
	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}
}
