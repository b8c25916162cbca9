package com.download.get;

import android.widget.CompoundButton;

/**
 * Attached to pcheck4. It saves downNext3 while defaults are being edited, and otherwise sets
 * customNext3.
 */
final class NextDownloadCheck3ValueListener implements CompoundButton.OnCheckedChangeListener {
	final AutoEditDialog dialog;
	final AEditor editor;
	NextDownloadCheck3ValueListener(final AutoEditDialog dialog, final AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (AEditor.useDefaultOptions() && Pref.downNext0) {
			Pref.downNext3 = isChecked;
			AppUtils.setFlag("DOWN_NEXT3", isChecked);
		}
		else AEditor.customNext3 = isChecked;
		
		dialog.editor.refreshAutoOptions();
	}
}
