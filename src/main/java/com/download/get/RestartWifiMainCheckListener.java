/*
 * Main box of the download-flag dialog. Turning it on saves the custom count, hash and extra
 * values as the defaults; turning it off saves them as 0 and false.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class RestartWifiMainCheckListener implements CheckBox.OnCheckedChangeListener {
	final RestartWifiDialog parent;
	final AEditor editor;
	final CheckBox firstBox, secondBox, thirdBox;
	RestartWifiMainCheckListener(final RestartWifiDialog parent, final AEditor editor,
	final CheckBox firstBox, final CheckBox secondBox, final CheckBox thirdBox) {
		this.parent = parent;
		this.editor = editor;
		this.firstBox = firstBox;
		this.secondBox = secondBox;
		this.thirdBox = thirdBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Assigns useCustomFilter the opposite of the box. Boxes 1 to 3 are read back into the
		// custom fields only when it is unchecked.
		if (AEditor.useCustomFilter = !isChecked) {
			AEditor.customCount = firstBox.isChecked() ? 1 : 0;
			AEditor.customHasHash = secondBox.isChecked();
			AEditor.customHasExtra = thirdBox.isChecked();
		}
		
		Pref.downFlag0 = isChecked;
		// Example: turning the box on with customCount 1 calls setAlgorithm(1); turning it off
		// always calls setAlgorithm(0).
		Pref.setAlgorithm(isChecked ? AEditor.customCount : 0);
		Pref.restartFlag = isChecked ? AEditor.customHasHash : false;
		Pref.wifiFlag = isChecked ? AEditor.customHasExtra : false;
	
		AppUtils.editPrefs().putBoolean("DOWN_FLAG0", Pref.downFlag0)
			.putBoolean("DOWN_RESTART", Pref.restartFlag)
			.putBoolean("WIFI_FLAG", Pref.wifiFlag)
			.commit();
		
		parent.editor.refreshDownOptions();
	}
}
