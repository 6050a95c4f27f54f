/*
 * Drives GCM push handling end to end under Robolectric: a broadcast with the RECEIVE action must
 * start GcmIntentService, whose handleIntent is then run here to post a notification. Each
 * notification is looked up by its telbero id as tag and that id's hashCode as number. The test
 * then checks its title, its text and the activity its content intent opens. Messages without an
 * id, or whose message_type is deleted_messages or send_error, must post nothing.
 */
package com.telbero.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telbero.android.push.GcmIntentService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A GCM message becomes a notification that opens the right main activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Sends a GCM broadcast as Android would and runs the service that the receiver started. */
	private void receive(Intent message) {
		app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
		// Idling the main looper delivers the broadcast, so the receiver has started the service
		// before it is read.
		shadowOf(app.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the service is built and its
		// intent handled here.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
	}

	/** @return The content intent of the notification posted for the id. */
	private Intent postedFor(String id, String title, String text) {
		receive(new Intent().putExtra("telbero", id).putExtra("title", title).putExtra("text", text));
		// For id "71" the lookup is tag "71" with number "71".hashCode(), which is 55 * 31 + 49 =
		// 1754.
		Notification notification = shadowOf(notificationManager).getNotification(id, id.hashCode());
		assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(id, opens.getStringExtra("telbero"));
		return opens;
	}

	@Test
	public void messageBecomesNotificationThatOpensItsPage() {
		postedFor("71", "Sale", "Shoes for less");
		Intent opens = postedFor("72", "News", "New arrivals");
		// Two distinct ids leave two notifications, so the second did not replace the first.
		assertEquals(2, shadowOf(notificationManager).size());
		assertEquals(SGActivitySmartphone.class.getName(), opens.getComponent().getClassName());

		SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class, opens).setup().get();
		assertEquals("https://m.store.example/push/72", MainScreenTest.overlayPage(activity));
	}

	@Test
	@Config(qualifiers = "large")
	public void notificationOpensTabletOnLargeScreen() {
		// With the large qualifier, the same message opens the tablet activity instead.
		assertEquals(SGActivityTablet.class.getName(), postedFor("73", "Sale", "Shoes").getComponent().getClassName());
	}

	@Test
	public void noNotificationWithoutIdOrForOtherTypes() {
		receive(new Intent().putExtra("title", "Sale").putExtra("text", "Shoes"));
		receive(new Intent().putExtra("telbero", "74").putExtra("message_type", "deleted_messages"));
		receive(new Intent().putExtra("telbero", "75").putExtra("message_type", "send_error"));
		assertEquals(0, shadowOf(notificationManager).size());
	}
}
