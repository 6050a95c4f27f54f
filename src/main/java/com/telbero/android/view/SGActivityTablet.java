package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app.SGServiceProvider;
import com.telbero.android.app10934.R;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.controller.lifecycle.SGLifecycleAware;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

/**
 * The main activity, which extends {@link SGActivityMain} if
 * the app will be run as mobile application on a tablet.
 *
 */
public class SGActivityTablet extends SGActivityMain implements SGLifecycleAware {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must come first: it installs the crash handler and loads the config
		// before the layout is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_tablet_main_layout);

		/**
		 * Initialize a container for views and framelayouts.
		 */
		this.mainContentContainer = findViewById(R.id.flMainContentTablet);
		// All container fields must be assigned before super.initViews below.
		this.navigationBarContainer = findViewById(R.id.flNavigationBarTablet);
		this.menuBarContainer = findViewById(R.id.flMenuBarTablet);
		this.scannerContainer = findViewById(R.id.flScannerTablet);
		this.navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerTablet);
		this.splashScreenContainer = findViewById(R.id.sgSplashScreenContainerTablet);
		this.pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerTablet);

		/**
		 * Initialize the views and main screen.
		 */
		super.initViews();
		/**
		 * Check for a push message.
		 */
		this.checkPushMessage();
		/**
		 * Check for deeplinks.
		 */
		this.handleDeepLink();

		/**
		 * Register a callback to be invoked when the Lifecycle state of an activity changes.
		 */
		getApplication().registerActivityLifecycleCallbacks(
				new SGActivityLifecycleHandler(this));

		/**
		 * If the application is in debug mode, then the server configuration dialog
		 * will be shown, unless it is disabled or the activity is recreated.
		 * Otherwise the app version will be read from the package manager.
		 */
		if(isDebugMode()) {
			// A stored value other than 1 turns the dialog off. The default of 1 shows it. A
			// non-null savedInstanceState means recreation, where the fragment manager restores an
			// open dialog itself.
			if(SGServiceProvider.getPreferences().getInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
				SGServerConfigDialog serverConfigDialog = new SGServerConfigDialog();
				serverConfigDialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
			} else {
				// Without the dialog, the stored values are reused. An empty string is passed if
				// nothing was ever stored.
				SGServerConfigDialog.setApiServerUrl(this, SGServiceProvider.getPreferences().getString("sg_api_server_url", ""));
				SGServerConfigDialog.setAppIdentifier(SGServiceProvider.getPreferences().getString("sg_app_identifier", ""));
				// In the dialog branch this call is deferred to onServerConfigConfirmed.
				setAppVersion();
			}
		} else {
			setAppVersion();
		}
	}

}
