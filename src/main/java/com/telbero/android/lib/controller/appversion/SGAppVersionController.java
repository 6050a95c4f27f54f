package com.telbero.android.lib.controller.appversion;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Loads the start page of an activity for the app version.
 *
 */
public class SGAppVersionController {

	private SGActivityAbstract activity;

	/**
	 * @param activity The activity that shows the start page.
	 */
	public void setActivity(SGActivityAbstract activity) {
		this.activity = activity;
	}

	/**
	 * @param appVersion The version name of the app
	 */
	public void setAppVersion(String appVersion) {
		this.activity.loadStartPage(appVersion);
	}
}
