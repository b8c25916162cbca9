package com.download.get;

import android.widget.CompoundButton;

/**
 * Box 3 has no partner. It saves downNext2 while defaults are being edited, and otherwise sets
 * customNext2.
 */
final class NextDownloadCheck3Listener implements CompoundButton.OnCheckedChangeListener {
	final AutoEditDialog dialog;
	final AEditor editor;
	NextDownloadCheck3Listener(final AutoEditDialog dialog, final AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (AEditor.useDefaultOptions() && Pref.downNext0) {
			Pref.downNext2 = isChecked;
			AppUtils.setFlag("DOWN_NEXT2", isChecked);
		}
		else AEditor.customNext2 = isChecked;
		
		dialog.editor.refreshAutoOptions();
	}
}
