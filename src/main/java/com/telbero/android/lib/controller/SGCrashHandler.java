package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an uncaught exception to the report URL and then hands it on to the handler that was the
 * default before.
 *
 */
public class SGCrashHandler implements Thread.UncaughtExceptionHandler {

	private static SGCrashHandler instance;

	private final String packageName;
	private final Thread.UncaughtExceptionHandler previousHandler;
	private String reportUrl;

	/**
	 * @param context Currently active context
	 */
	private SGCrashHandler(Context context) {
		this.packageName = context.getPackageName();
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * @param context Currently active context
	 * @return The shared crash handler.
	 */
	public static SGCrashHandler getInstance(Context context) {
		if(instance == null) {
			instance = new SGCrashHandler(context);
		}
		return instance;
	}

	/**
	 * @param reportUrl The URL that crash reports are posted to.
	 */
	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	/**
	 * Posts the report as text to the report URL.
	 *
	 * @param report The app's package name and the stack trace.
	 */
	private void postReport(String report) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(this.reportUrl).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(report.getBytes("UTF-8"));
			out.close();
			Log.i("SGCrashHandler", "crash report posted: " + connection.getResponseCode());
			connection.disconnect();
		} catch (Exception e) {
			Log.e("SGCrashHandler", "crash report failed", e);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		final String report = this.packageName + "\n" + Log.getStackTraceString(ex);
		// The post runs on a thread of its own, since the crashing one may be the main thread.
		Thread poster = new Thread(new Runnable() {
			@Override
			public void run() {
				postReport(report);
			}
		});
		poster.start();
		try {
			poster.join();
		} catch (InterruptedException e) {
			Log.e("SGCrashHandler", "crash report interrupted", e);
		}
		if(this.previousHandler != null) {
			this.previousHandler.uncaughtException(thread, ex);
		}
	}
}
