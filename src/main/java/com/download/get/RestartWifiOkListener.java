/*
 * OK in the download-flag dialog only dismisses it, since each box has already applied its change.
 */
package com.download.get;

import android.view.View;

final class RestartWifiOkListener implements View.OnClickListener {
	final RestartWifiDialog dialog;
	final AEditor editor;
	RestartWifiOkListener(final RestartWifiDialog dialog, final AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		dialog.editor.dismissDialog();
	}
}
