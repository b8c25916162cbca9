package com.download.get;

import android.widget.CompoundButton;

/**
 * Saves WIFI_FLAG while defaults are edited with the main box on. Otherwise it sets only
 * customHasExtra.
 */
final class RestartWifiCheck3Listener implements CompoundButton.OnCheckedChangeListener {
	final RestartWifiDialog dialog;
	final AEditor editor;
	RestartWifiCheck3Listener(final RestartWifiDialog dialog, final AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (AEditor.useDefaultFilter() && Pref.downFlag0) {
			Pref.wifiFlag = isChecked;
			AppUtils.setFlag("WIFI_FLAG", isChecked);
		}
		else AEditor.customHasExtra = isChecked;
		
		dialog.editor.refreshDownOptions();
	}
}
