package com.telbero.android.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbero.android.lib.controller.appversion.SGAppVersionController;
import com.telbero.android.lib.controller.deeplink.SGDeepLinkController;
import com.telbero.android.lib.controller.push.SGPushNotificationController;

/**
 * The application, which hands out the preferences and the controllers shared by the activities.
 *
 */
public class SGServiceProvider extends Application {

	/** The running application, kept in {@link #onCreate()}. */
	private static SGServiceProvider instance;

	private static SGPushNotificationController pushNotificationController;
	private static SGDeepLinkController deepLinkController;
	private static SGAppVersionController appVersionController;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * @return The default shared preferences of the app.
	 */
	public static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(instance);
	}

	/**
	 * @return The shared push notification controller.
	 */
	public static SGPushNotificationController getPushNotificationController() {
		if(pushNotificationController == null) {
			pushNotificationController = new SGPushNotificationController();
		}
		return pushNotificationController;
	}

	/**
	 * @return The shared deep link controller.
	 */
	public static SGDeepLinkController getDeepLinkController() {
		if(deepLinkController == null) {
			deepLinkController = new SGDeepLinkController();
		}
		return deepLinkController;
	}

	/**
	 * @return The shared app version controller.
	 */
	public static SGAppVersionController getAppVersionController() {
		if(appVersionController == null) {
			appVersionController = new SGAppVersionController();
		}
		return appVersionController;
	}
}
