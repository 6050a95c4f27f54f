package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.SGServiceProvider;
import com.telbero.android.app10934.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.controller.deeplink.SGDeepLinkController;
import com.telbero.android.lib.controller.push.SGPushNotificationController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;

/**
 * Main Activity which extends {@link SGActivityAbstract}
 * and has the function to open push notifications.
 *
 * It also implements the interface {@link SGServerConfigDialogListener}
 * to react on the server config dialog.
 *
 */
public class SGActivityMain extends SGActivityAbstract implements SGServerConfigDialogListener {

    /** Last opened push notification (to avoid duplicate opening via new intents). */
    private static String lastOpenedPushId;

    /**
     * Set up a error logger.
     *
     * Assigns an {@link SGErrorLogger} object to the {@code errorLogger}
     * and sets the report URL for it.
     * Also sets the log priority.
     *
     * @see Log#ERROR
     */
    private void setupErrorLogger() {
        this.errorLogger = SGErrorLogger.getInstance(this);
        this.errorLogger.setReportUrl("https://api.store.example/applog/error");
        this.errorLogger.setLogLevel(Log.ERROR);
    }

    /**
     * Setup a crash handler.
     *
     * Assigns an {@link SGCrashHandler} object to the {@code crashHandler}
     * and sets the report URL for it.
     */
    private void setupCrashHandler() {
        // Return, if the app is in debug mode
        if(isDebugMode()) {
            // In debug mode no crash handler is installed, so uncaught exceptions keep the
            // platform's default handling.
            return;
        }

        this.crashHandler = SGCrashHandler.getInstance(this);
        ((SGCrashHandler)this.crashHandler).setReportUrl("https://api.store.example/applog/crash");

        /* Set up a default handler, which is called if the app crashes.
         *
         * @see Thread#setDefaultUncaughtExceptionHandler(java.lang.Thread.UncaughtExceptionHandler)
         */
        Thread.setDefaultUncaughtExceptionHandler(this.crashHandler);
    }

    /**
     * Loads the config data from the resources.
     *
     * Sets the debug and tablet flags and the
     * Server-API-Key, Code-Base, App identifier and API URL.
     */
    private void loadAppConfig() {
        /* Assign the config data of the resources. */
        boolean debug = getResources().getBoolean(R.bool.debug);

        // Set credentials for the app by getting them from the XML resources
        String codebase       = getResources().getString(R.string.codeBase);
        String apiKey         = getResources().getString(R.string.serverApiKey);
        String appAlias       = getResources().getString(R.string.appIdentifier);
        String apiServerUrl   = getResources().getString(R.string.apiUrl);

        // Set the config data
        this.initConfig(apiKey, SGClientContentProvider.getAuthority(), codebase, debug, isLargeScreen() && isHoneycombOrAbove() && getResources().getBoolean(R.bool.isTabletApp), appAlias, apiServerUrl);
    }

    /**
     * The shared controller is bound to this activity before it opens the notification.
     */
    public void openPushNotification(String notificationId) {
        SGPushNotificationController pushOpener = SGServiceProvider.getPushNotificationController();
        pushOpener.setActivity(this);
        pushOpener.openNotification(notificationId);
    }

    /**
     * Opens the push notification contained in the intent, if it wasn't opened already.
     *
     * @return <code>true</code> if a notification will be opened from this activity, else <code>false</code>
     */
    protected boolean checkPushMessage() {
        boolean opened = false;
        Bundle extras = getIntent().getExtras();

        // Extras are null when the activity is started without any, for example from the launcher.
        if(extras != null) {
            String notificationId = extras.getString("telbero");
            // lastOpenedPushId is static, so it survives recreation of this activity and is shared
            // by the smartphone and tablet subclasses. Only the most recent id is remembered.
            // Opening a different id in between allows an earlier id to open again.
            if(notificationId != null) {
                // Only open the push message, if this notification wasn't already opened
                if(lastOpenedPushId != null && notificationId.equals(lastOpenedPushId)) {
                    Log.i(logTag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
                } else {
                    if(isDebugMode()) {
                        Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId,
                                Toast.LENGTH_LONG).show();
                    }
                    Log.d(logTag, "checkPushMessage => open push notification with notificationId: " + notificationId);
                    /**
                     * If it will be opened, it must not be opened again.
                     * It will be temporary saved via {@link #lastOpenedPushId}
                     */
                    lastOpenedPushId = notificationId;
                    // The id is recorded before opening. A recreated activity still holds the same
                    // launch intent and calls this again, and the recorded id stops a second open.
                    openPushNotification(notificationId);
                    opened = true;
                }
            } else {
                // notificationId is always null at this point.
                Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationId);
            }
        } else {
            Log.i(logTag, "checkPushMessage => no notification found.");
        }
        return opened;
    }

    /**
     * Handles the deeplink contained in the intent.
     */
    protected void handleDeepLink() {
        Intent data = getIntent();
        if(data != null) {
            // Data is only present when the activity was launched with a URI.
            Uri deepLinkUri = data.getData();
            if(deepLinkUri != null) {
                SGDeepLinkController deepLinkController = SGServiceProvider.getDeepLinkController();
                deepLinkController.setActivity(this);
                deepLinkController.openDeepLink(deepLinkUri);
            }
        }
    }

    /**
     * Read the app version name from the package manager
     * and pass it to the app version controller.
     *
     * @see android.content.pm.PackageManager#getPackageInfo(String, int)
     */
    protected void setAppVersion() {
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, versionName stays null and null is passed to the
            // controller.
            e.printStackTrace();
        }
        // The controller is fetched and bound to this activity only once per instance.
        if(this.appVersionController == null) {
            this.appVersionController = SGServiceProvider.getAppVersionController();
            this.appVersionController.setActivity(this);
        }
        if(this.appVersionController != null) {
            this.appVersionController.setAppVersion(versionName);
        }
    }

    @Override
    public void onServerConfigConfirmed(SGServerConfigDialog serverSettingsDialog) {
        // In debug mode the subclasses skip setAppVersion while the server config dialog is shown,
        // so it runs here once the dialog is confirmed.
        setAppVersion();
    }

    @Override
    public void onServerConfigCancelled(SGServerConfigDialog serverSettingsDialog) {
        // Cancelling the server config dialog leaves the activity as a back press would.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The config is loaded first, since the crash handler reads its debug flag. Both are set
        // before super.onCreate runs, so that exceptions thrown later in onCreate reach the handler.
        setupErrorLogger();

        loadAppConfig();
        setupCrashHandler();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the activity is called via an intent, for example by push notifications,
     * the intent is stored and checked for a push notification and a deeplink.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(logTag, "call onNewIntent with intent: " + intent);
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the launch intent, and checkPushMessage
        // and handleDeepLink would read stale extras.
        setIntent(intent);

        checkPushMessage();
        handleDeepLink();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
