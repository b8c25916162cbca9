/*
 * OK in the next-download dialog only closes it, since each box has already applied its change.
 */
package com.download.get;

import android.view.View;

final class NextDownloadOkListener implements View.OnClickListener {
	final AutoEditDialog dialog;
	final AEditor editor;
	NextDownloadOkListener(AutoEditDialog dialog, AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		dialog.editor.dismissDialog();
	}
}
