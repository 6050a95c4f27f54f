package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app10934.R;

/**
 * Simple class used to open the real main screen according to the device capabilities
 *
 *
 */
public class SGStartupPage extends Activity {

	/**
	 * Disables the given activity of the app.
	 *
	 * @param context Currently active context
	 * @param clazz Main activity of the application to disable
	 */
	private void disableActivity(Context context, Class<? extends Activity> clazz) {
		// A null context or class is ignored and nothing is disabled.
		if(context != null && clazz != null) {
			// DONT_KILL_APP keeps the running process alive while the component state changes.
			// The disabled state persists across launches. The disabled activity cannot be started
			// afterwards, which is why GcmIntentService repeats this screen check to pick its
			// target.
			context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, clazz),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}

	/**
	 * Check, if the device runs at least with the given SDK version.
	 *
	 * @param sdkVersion The API level to compare with.
	 * @return {@code true} if the device API level is at least the given one.
	 */
	private static boolean isSdkAtLeast(int sdkVersion) {
		return Build.VERSION.SDK_INT >= sdkVersion;
	}

	/**
	 * Check, if the screen size of the device is at least the given size.
	 *
	 * @param layout The screen size to compare with.
	 * @return {@code true} if the screen size is at least the given one.
	 *
	 * @see Configuration#screenLayout
	 */
	private boolean isScreenLayoutAtLeast(int layout) {
		// The mask keeps only the size bits. The size constants rise from small to xlarge, so ">=
		// LARGE" accepts large and xlarge.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= layout;
	}

	/**
	 * Check, if the device runs at least with API level 11.
	 *
	 * @see Build.VERSION_CODES#HONEYCOMB
	 *
	 * @return {@code true} if the device uses API level 11 or above, else {@code false}.
	 */
	private static boolean isHoneycombOrAbove() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	/**
	 * Check, if the screen layout is at least large.
	 *
	 * @return {@code true} if the screen size is large or extra large.
	 */
	private boolean isLargeScreen() {
		return isScreenLayoutAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	/**
	 * Start the tablet app and disable the smartphone activity.
	 */
	public void startTabletApp() {
		disableActivity(this, SGActivitySmartphone.class);
		startActivityAndFinish(new Intent(this.getBaseContext(), SGActivityTablet.class), null);
	}

	/**
	 * Start provided activity with an optional bundle of extra information
	 * and finish this activity.
	 *
	 * @param activityToStart Intent of the activity to start
	 * @param extras Extras to add to the intent, may be null
	 */
	protected void startActivityAndFinish(Intent activityToStart, Bundle extras) {
		// A null intent starts nothing, and this activity stays open.
		if(activityToStart != null) {
			if(extras != null) {
				activityToStart.putExtras(extras);
			}
			startActivityForResult(activityToStart, 0);
			// Finishing here keeps the startup page out of the back stack.
			this.finish();
		}
	}

	/**
	 * Start the smartphone app and disable the tablet activity.
	 */
	public void startSmartphoneApp() {
		disableActivity(this, SGActivityTablet.class);
		startActivityAndFinish(new Intent(this.getBaseContext(), SGActivitySmartphone.class), null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * The tablet app is opened if the device has at least a large screen,
		 * runs at least API level 11 and the app is configured as "tablet" app.
		 *
		 * @see Build.VERSION_CODES#HONEYCOMB
		 */
		if(isLargeScreen() && isHoneycombOrAbove() && getResources().getBoolean(R.bool.isTabletApp)) {
			// The same three conditions are used in SGActivityMain.loadAppConfig and
			// GcmIntentService.checkTabletLayout. They must stay in sync with this check, or a
			// notification would target the disabled activity.
			startTabletApp();
			/**
			 * Otherwise the smartphone app must be opened.
			 */
		} else {
			startSmartphoneApp();
		}
	}
}
