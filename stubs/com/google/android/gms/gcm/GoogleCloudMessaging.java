/*
 * Stand-in for Google's GCM client (Google Play services), which no registry here serves.
 * It has only what GcmIntentService calls: the message types and how a message tells its type.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the type of a received GCM message.
 *
 */
public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static GoogleCloudMessaging instance;

	/**
	 * @param context Currently active context
	 * @return The shared instance.
	 */
	public static GoogleCloudMessaging getInstance(Context context) {
		if(instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/**
	 * @param intent The received message
	 * @return The message's {@code message_type} extra, {@link #MESSAGE_TYPE_MESSAGE} if it has none.
	 */
	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
	}
}
