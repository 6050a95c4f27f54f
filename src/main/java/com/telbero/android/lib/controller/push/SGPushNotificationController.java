package com.telbero.android.lib.controller.push;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens the page of a push notification in the push overlay of an activity.
 *
 */
public class SGPushNotificationController {

	private SGActivityAbstract activity;

	/**
	 * @param activity The activity that shows the notification.
	 */
	public void setActivity(SGActivityAbstract activity) {
		this.activity = activity;
	}

	/**
	 * @param notificationId Id of the notification to open
	 */
	public void openNotification(String notificationId) {
		this.activity.openPage("push/" + notificationId);
	}
}
