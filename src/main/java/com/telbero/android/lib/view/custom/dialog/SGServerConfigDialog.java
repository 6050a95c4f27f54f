package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telbero.android.app.SGServiceProvider;
import com.telbero.android.app10934.R;

/**
 * Dialog to edit the API server URL and the app identifier, shown on start in debug mode.
 * The activity that shows it must implement {@link SGServerConfigDialogListener}.
 *
 */
public class SGServerConfigDialog extends DialogFragment {

	private static String apiServerUrl;
	private static String appIdentifier;

	/**
	 * @param context Currently active context
	 * @param url The API server URL to use
	 */
	public static void setApiServerUrl(Context context, String url) {
		apiServerUrl = url;
	}

	/**
	 * @return The API server URL in use.
	 */
	public static String getApiServerUrl() {
		return apiServerUrl;
	}

	/**
	 * @param identifier The app identifier to use
	 */
	public static void setAppIdentifier(String identifier) {
		appIdentifier = identifier;
	}

	/**
	 * @return The app identifier in use.
	 */
	public static String getAppIdentifier() {
		return appIdentifier;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View view = getActivity().getLayoutInflater().inflate(R.layout.d_server_config, null);
		final EditText apiServerUrlField = view.findViewById(R.id.etApiServerUrl);
		final EditText appIdentifierField = view.findViewById(R.id.etAppIdentifier);
		final CheckBox showOnStart = view.findViewById(R.id.cbShowOnStart);
		apiServerUrlField.setText(apiServerUrl);
		appIdentifierField.setText(appIdentifier);
		showOnStart.setChecked(true);

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.server_config)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = apiServerUrlField.getText().toString();
						String identifier = appIdentifierField.getText().toString();
						SGServiceProvider.getPreferences().edit()
								.putString("sg_api_server_url", url)
								.putString("sg_app_identifier", identifier)
								.putInt("show_server_config_dialog", showOnStart.isChecked() ? 1 : 0)
								.apply();
						setApiServerUrl(getActivity(), url);
						setAppIdentifier(identifier);
						((SGServerConfigDialogListener) getActivity()).onServerConfigConfirmed(SGServerConfigDialog.this);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling goes through onCancel, as the back key does.
						dialog.cancel();
					}
				})
				.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		((SGServerConfigDialogListener) getActivity()).onServerConfigCancelled(this);
	}
}
