package com.telbero.android.lib.controller;

import android.content.Context;

/**
 * Keeps the report URL and the log level for the app's error log.
 *
 */
public class SGErrorLogger {

	private static SGErrorLogger instance;

	private String reportUrl;
	private int logLevel;

	/**
	 * @param context Currently active context
	 * @return The shared error logger.
	 */
	public static SGErrorLogger getInstance(Context context) {
		if(instance == null) {
			instance = new SGErrorLogger();
		}
		return instance;
	}

	/**
	 * @param reportUrl The URL that errors are reported to.
	 */
	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	/**
	 * @param logLevel The lowest priority that is logged, for example {@link android.util.Log#ERROR}.
	 */
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
}
