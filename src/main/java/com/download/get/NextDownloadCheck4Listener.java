package com.download.get;

import android.widget.CompoundButton;

/**
 * Attached to pcheck5. It saves downNext4 while defaults are being edited, and otherwise sets
 * customNext4.
 */
final class NextDownloadCheck4Listener implements CompoundButton.OnCheckedChangeListener {
	final AutoEditDialog dialog;
	final AEditor editor;
	NextDownloadCheck4Listener(final AutoEditDialog dialog, final AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (AEditor.useDefaultOptions() && Pref.downNext0) {
			Pref.downNext4 = isChecked;
			AppUtils.setFlag("DOWN_NEXT4", isChecked);
		}
		else AEditor.customNext4 = isChecked;
		
		dialog.editor.refreshAutoOptions();
	}
}
