package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The splash screen, which covers the main screen until the start page has finished loading.
 *
 */
public class SGSplashScreenContainer extends FrameLayout {

	/**
	 * @param context Currently active context
	 * @param attrs Attributes from the layout
	 */
	public SGSplashScreenContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
