/*
 * Box 2 of the next-download dialog, partner of box 1; refreshAutoOptions runs after every toggle
 * it handles.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Mirrors box 1's listener. Box 2 maps to downNext6 and customNext6, and clears box 1.
 */
final class NextDownloadCheck2Listener implements CheckBox.OnCheckedChangeListener {
	final AutoEditDialog dialog;
	final AEditor editor;
	final CheckBox otherBox;
	NextDownloadCheck2Listener(final AutoEditDialog dialog, final AEditor editor, final CheckBox otherBox) {
		this.dialog = dialog;
		this.editor = editor;
		this.otherBox = otherBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Skips toggles made by box 1's listener, which raises ignoreChanges while it unchecks
		// this box.
		if (dialog.ignoreChanges) return;
		
		if (AEditor.useDefaultOptions() && Pref.downNext0) {
			Pref.downNext6 = isChecked;
			AppUtils.setFlag("DOWN_NEXT6", isChecked);
			// Example: in defaults mode with DOWN_NEXT1 saved on, turning this box on saves
			// DOWN_NEXT6 true, silently unchecks box 1 and saves DOWN_NEXT1 false.
			if (Pref.downNext1) {
				dialog.ignoreChanges = true;
				otherBox.setChecked(false);
				dialog.ignoreChanges = false;
				Pref.downNext1 = false;
				AppUtils.setFlag("DOWN_NEXT1", false);
			}
		}
		else {
			AEditor.customNext6 = isChecked;
			if (isChecked) {
				AEditor.customNext1 = false;
				dialog.ignoreChanges = true;
				otherBox.setChecked(false);
				dialog.ignoreChanges = false;
			}
		}
		
		dialog.editor.refreshAutoOptions();
	}
}
