/*
 * Cancel in the checksum dialog closes it and leaves the stored MD5 and SHA-1 values untouched.
 */
package com.download.get;

import android.view.View;

final class ChecksumCancelListener implements View.OnClickListener {
	final ChecksumDialog dialog;
	final AEditor editor;
	ChecksumCancelListener(final ChecksumDialog dialog, final AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		dialog.editor.dismissDialog();
	}
}
