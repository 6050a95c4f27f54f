package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens the page of a deep link in the push overlay of an activity.
 *
 */
public class SGDeepLinkController {

	private SGActivityAbstract activity;

	/**
	 * @param activity The activity that shows the linked page.
	 */
	public void setActivity(SGActivityAbstract activity) {
		this.activity = activity;
	}

	/**
	 * Opens the part of the link after {@code scheme://} as a page under the code base.
	 *
	 * @param deepLinkUri The link, for example {@code telbero10934://category/shoes?sort=price}
	 */
	public void openDeepLink(Uri deepLinkUri) {
		this.activity.openPage(deepLinkUri.getEncodedSchemeSpecificPart().replaceFirst("^//", ""));
	}
}
