package com.telbero.android.lib.view.custom.dialog;

/**
 * Is told when the server config dialog is confirmed or cancelled.
 *
 */
public interface SGServerConfigDialogListener {

	/**
	 * The values of the dialog are stored and applied.
	 *
	 * @param serverSettingsDialog The dialog
	 */
	void onServerConfigConfirmed(SGServerConfigDialog serverSettingsDialog);

	/**
	 * The dialog was cancelled.
	 *
	 * @param serverSettingsDialog The dialog
	 */
	void onServerConfigCancelled(SGServerConfigDialog serverSettingsDialog);
}
