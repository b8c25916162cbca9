package com.download.get;

import android.widget.CompoundButton;

/**
 * Saves DOWN_RESTART while defaults are edited with the main box on. Otherwise it sets only
 * customHasHash.
 */
final class RestartWifiCheck2Listener implements CompoundButton.OnCheckedChangeListener {
	final RestartWifiDialog dialog;
	final AEditor editor;
	RestartWifiCheck2Listener(final RestartWifiDialog dialog, final AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (AEditor.useDefaultFilter() && Pref.downFlag0) {
			Pref.restartFlag = isChecked;
			AppUtils.setFlag("DOWN_RESTART", isChecked);
		}
		else AEditor.customHasHash = isChecked;
		
		dialog.editor.refreshDownOptions();
	}
}
