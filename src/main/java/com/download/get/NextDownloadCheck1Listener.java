/*
 * Box 1 of the next-download dialog, which excludes box 2. While defaults are being edited (the
 * main box is on) it saves DOWN_NEXT1; otherwise it sets customNext1. refreshAutoOptions runs last
 * in both cases.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class NextDownloadCheck1Listener implements CheckBox.OnCheckedChangeListener {
	final AutoEditDialog dialog;
	final AEditor editor;
	final CheckBox otherBox;
	NextDownloadCheck1Listener(final AutoEditDialog dialog, final AEditor editor, final CheckBox otherBox) {
		this.dialog = dialog;
		this.editor = editor;
		this.otherBox = otherBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (dialog.ignoreChanges) return;
		
		if (AEditor.useDefaultOptions() && Pref.downNext0) {
			Pref.downNext1 = isChecked;
			AppUtils.setFlag("DOWN_NEXT1", isChecked);
			// In defaults mode, a set DOWN_NEXT6 is cleared whether this box was turned on or off.
			if (Pref.downNext6) {
				dialog.ignoreChanges = true;
				otherBox.setChecked(false);
				dialog.ignoreChanges = false;
				Pref.downNext6 = false;
				AppUtils.setFlag("DOWN_NEXT6", false);
			}
		}
		else {
			AEditor.customNext1 = isChecked;
			// In custom mode, box 2 is cleared only when this box turns on.
			if (isChecked) {
				AEditor.customNext6 = false;
				dialog.ignoreChanges = true;
				otherBox.setChecked(false);
				dialog.ignoreChanges = false;
			}
		}
		
		dialog.editor.refreshAutoOptions();
	}
}
