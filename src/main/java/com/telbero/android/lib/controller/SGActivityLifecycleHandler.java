package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.lifecycle.SGLifecycleAware;

/**
 * Pauses and resumes the web view of the activity it was made for with that activity,
 * and unregisters itself when that activity is destroyed.
 *
 */
public class SGActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

	private final SGLifecycleAware lifecycleAware;

	/**
	 * @param lifecycleAware The activity to follow.
	 */
	public SGActivityLifecycleHandler(SGLifecycleAware lifecycleAware) {
		this.lifecycleAware = lifecycleAware;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if(activity == this.lifecycleAware) {
			this.lifecycleAware.getWebView().onResume();
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if(activity == this.lifecycleAware) {
			this.lifecycleAware.getWebView().onPause();
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if(activity == this.lifecycleAware) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
