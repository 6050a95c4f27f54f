/*
 * Drives the server config dialog that a debug-mode phone screen shows on start. DebugActivity
 * forces debug on, and each test starts it and checks one path: OK stores the entered values in
 * the default preferences and loads the start page with them, a stored setting of 0 skips the
 * dialog and reuses the stored values, and cancel finishes the activity without storing anything.
 */
package com.telbero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telbero.android.app.SGServiceProvider;
import com.telbero.android.app10934.R;
import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The server config dialog of debug mode.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugModeTest {

	/** The phone screen configured as with R.bool.debug true; the app itself ships with it false. */
	public static class DebugActivity extends SGActivitySmartphone {
		@Override
		protected void initConfig(String apiKey, String authority, String codeBase, boolean debug, boolean tablet, String appIdentifier, String apiServerUrl) {
			// Only the debug argument is replaced by true; the rest reaches
			// SGActivityAbstract.initConfig unchanged, which keeps the flag for isDebugMode.
			super.initConfig(apiKey, authority, codeBase, true, tablet, appIdentifier, apiServerUrl);
		}
	}

	/**
	 * The start page expected once the dialog's values apply: loadStartPage appends them as query
	 * parameters, and appendQueryParameter percent-encodes the API URL, so its colons become %3A
	 * and its slashes %2F.
	 */
	private static final String TEST_PAGE = "https://m.store.example/?appIdentifier=app20001&apiUrl=http%3A%2F%2F127.0.0.1%3A8080%2F&appVersion=1.0";

	/** @return The dialog that the first start shows; no start page is loaded yet. */
	private static AlertDialog startWithDialog(DebugActivity activity) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// No URL yet shows that the start page waits for the dialog to be answered.
		assertNull(shadowOf(activity.getWebView()).getLastLoadedUrl());
		return dialog;
	}

	@Test
	public void okStoresAndAppliesTheServerConfig() {
		// Clearing the process-wide default first means the check below sees only what the
		// activity setup installs.
		Thread.setDefaultUncaughtExceptionHandler(null);
		DebugActivity activity = Robolectric.setupActivity(DebugActivity.class);
		assertNull("no crash handler in debug mode", Thread.getDefaultUncaughtExceptionHandler());
		AlertDialog dialog = startWithDialog(activity);
		EditText url = dialog.findViewById(R.id.etApiServerUrl);
		// onCreateDialog fills this field from the API server URL that initConfig set.
		assertEquals("https://api.store.example/", url.getText().toString());
		url.setText("http://127.0.0.1:8080/");
		((EditText) dialog.findViewById(R.id.etAppIdentifier)).setText("app20001");
		((CheckBox) dialog.findViewById(R.id.cbShowOnStart)).setChecked(false);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click queued on the main looper before the results are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(TEST_PAGE, shadowOf(activity.getWebView()).getLastLoadedUrl());
		SharedPreferences preferences = SGServiceProvider.getPreferences();
		assertEquals("http://127.0.0.1:8080/", preferences.getString("sg_api_server_url", null));
		assertEquals("app20001", preferences.getString("sg_app_identifier", null));
		// The default of 1 means only a stored 0 passes, which shows the cleared box was written
		// as 0.
		assertEquals(0, preferences.getInt("show_server_config_dialog", 1));
	}

	@Test
	public void storedConfigIsReusedWhenTheDialogIsOff() {
		// Preset before the activity starts, so its setup finds the dialog switched off and the
		// values to reuse.
		SGServiceProvider.getPreferences().edit().putString("sg_api_server_url", "http://127.0.0.1:8080/")
				.putString("sg_app_identifier", "app20001").putInt("show_server_config_dialog", 0).apply();
		DebugActivity activity = Robolectric.setupActivity(DebugActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(TEST_PAGE, shadowOf(activity.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void cancelLeavesTheActivity() {
		DebugActivity activity = Robolectric.setupActivity(DebugActivity.class);
		// The cancel button calls dialog.cancel(), which reaches onCancel and so
		// onServerConfigCancelled on the activity.
		startWithDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Only the OK handler writes preferences, so nothing is stored after cancel.
		assertFalse(SGServiceProvider.getPreferences().contains("sg_api_server_url"));
	}
}
