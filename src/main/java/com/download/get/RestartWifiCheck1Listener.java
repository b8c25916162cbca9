/*
 * Box 1 of the download-flag dialog. While defaults are being edited it calls Pref.setAlgorithm
 * with 1 or 0; otherwise it sets customCount to 1 or 0. It then calls refreshDownOptions.
 */
package com.download.get;

import android.widget.CompoundButton;

final class RestartWifiCheck1Listener implements CompoundButton.OnCheckedChangeListener {
	final RestartWifiDialog dialog;
	final AEditor editor;
	RestartWifiCheck1Listener(final RestartWifiDialog dialog, final AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (AEditor.useDefaultFilter() && Pref.downFlag0) Pref.setAlgorithm(isChecked ? 1 : 0);
		else AEditor.customCount = isChecked ? 1 : 0;
		
		dialog.editor.refreshDownOptions();
	}
}
