package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app10934.R;
import com.telbero.android.lib.logging.Loggable;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * The {@link android.app.IntentService} class, which implements the interface {@link Loggable}.
 *
 */
public class GcmIntentService extends IntentService implements Loggable {

	// Unique Label for the LogCat Output
	protected String logTag = this.getClass().getSimpleName();

	// Notification manager to display the notification
	private NotificationManager notificationManager;
	
	// Flag for tablet devices
	private boolean isTablet;



	/**
	 * Public class constructor which calls the super Class for
	 * initialization.
	 */
	public GcmIntentService() {
		/*
		 * Call the super IntentService constructor with the name
		 * for the worker thread.
		 */
		super("GcmIntentService");
	}
	
	/**
	 * Check, if the app will be started in tablet or smartphone layout
	 * by checking the resource flag and the device specification.
	 */
	private void checkTabletLayout() {
		// This must match the condition in SGStartupPage.onCreate. Startup disables whichever main
		// activity it does not launch, so a notification that targets the other class would point
		// at a disabled component.
		isTablet = isLargeScreen() && isHoneycombOrAbove() && getResources().getBoolean(R.bool.isTabletApp);
	}

	/**
	 * Show notification for the notification ID contained in the given extras.
	 *
	 * @param extras The extras of the received message.
	 */
	private void showNotification(Bundle extras) {
		// Display notification
		notificationManager =
				(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// The "telbero" extra is the notification id. Without it no notification is built and
		// only a warning is logged.
		String notificationId = extras.getString("telbero");
		if(notificationId != null) {
			String title = extras.getString("title");
			String content = extras.getString("text");

			Bundle intentExtras = new Bundle();
			// The id is passed on under the same "telbero" key, because
			// SGActivityMain.checkPushMessage reads that key to open the notification.
			intentExtras.putString("telbero", notificationId);
			Log.i(this.logTag, "building notification with notificationId: " + notificationId);

			Intent intent;
			/**
			 * Check, if the smartphone or tablet layout must be started via the notification.
			 * Generate the PendingIntent, which will be executed if the notification will be opened.
			 */
			if(isTablet) {
				intent = new Intent(this, SGActivityTablet.class);
			} else {
				intent = new Intent(this, SGActivitySmartphone.class);
			}

			intent.putExtras(intentExtras);
			// If the activity is already on top, it receives the intent in onNewIntent instead of
			// a new instance being created. onNewIntent calls checkPushMessage again.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// The request code comes from the id's hash, so each id gets its own PendingIntent.
			// Two ids with equal hashes share one, and FLAG_UPDATE_CURRENT replaces its extras
			// with the latest id. FLAG_ONE_SHOT lets the PendingIntent be sent only once.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

			// Generate and display notification
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					.setContentTitle(title) // set the notifications title
					.setContentText(content) // set the notifications text
					.setDefaults(Notification.DEFAULT_ALL) // set default settings for vibration, sound, etc.
					.setAutoCancel(true)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
					.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.telbero_icon));

			// Set a different small icon for API levels up to Kit Kat
			if (isKitKatOrBelow()) {
				// KITKAT is API 19 and is itself included here.
				mBuilder.setSmallIcon(R.drawable.telbero_icon);
			} else {
				mBuilder.setSmallIcon(R.drawable.push_shopping_cart_icon);
			}

			// Add pending intent to the notification
			mBuilder.setContentIntent(pendingIntent);

			// Show the notification
			notificationManager.notify(notificationId, notificationId.hashCode(), mBuilder.build());
		} else {
			Log.w(this.logTag, "can not perform sendNotificationTest() => notificationId is null.");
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
	 * Check, if the SDK is equal or lower than Kit KAT (API Level 19).
	 *
	 * @return {@code true} if the device API level is 19 or lower.
	 */
	private static boolean isKitKatOrBelow() {
		return Build.VERSION_CODES.KITKAT >= Build.VERSION.SDK_INT;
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
		// LARGE" accepts large (3) and xlarge (4). An undefined size (0) fails.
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

	/* (non-Javadoc)
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(this.logTag, "GCMIntentService - onHandleIntent");
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// A message without extras is ignored, but the wake lock below is still released.
		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				// Error message
				Log.e(this.logTag, "PushMessageType : Error");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				Log.i(this.logTag, "PushMessageType : Deleted");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				Log.i(this.logTag, "It is regular message type. Send notification...");
				/**
				 * Check for tablet layout, if the push notification will be opened
				 * and place it to the PendingIntent of that notification
				 */
				checkTabletLayout();
				// checkTabletLayout must run first because showNotification reads isTablet to
				// choose the target activity.
				showNotification(extras);
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
