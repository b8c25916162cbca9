package com.download.get;

import android.widget.CompoundButton;

/**
 * Saves DOWN_RESTART while defaults are edited with the main box on. Otherwise it sets only
 * customHasExtra.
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
		if (dialog.editor.canEditFlagDefaults() && Pref.downFlag0) {
			Pref.restartFlag = isChecked;
			Utils.saveBoolean("DOWN_RESTART", isChecked);
		}
		else AEditor.customHasExtra = isChecked;
		
		dialog.editor.showFlagsHint();
	}
}
