package com.download.get;

import android.widget.CompoundButton;

/**
 * Attached to pcheck6. It saves downNext5 while defaults are being edited, and otherwise sets
 * customNext5.
 */
final class NextDownloadCheck5Listener implements CompoundButton.OnCheckedChangeListener {
	final AutoEditDialog dialog;
	final AEditor editor;
	NextDownloadCheck5Listener(final AutoEditDialog dialog, final AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (AEditor.useDefaultOptions() && Pref.downNext0) {
			Pref.downNext5 = isChecked;
			AppUtils.setFlag("DOWN_NEXT5", isChecked);
		}
		else AEditor.customNext5 = isChecked;
		
		dialog.editor.refreshAutoOptions();
	}
}
