/*
 * Handles OK in the checksum dialog: it closes the dialog, stores the trimmed MD5 and SHA-1 texts
 * in AEditor's static fields and then calls refreshHashes.
 */
package com.download.get;

import android.view.View;
import android.widget.EditText;

final class ChecksumOkListener implements View.OnClickListener {
	final ChecksumDialog dialog;
	final AEditor editor;
	final EditText md5Field, sha1Field;
	ChecksumOkListener(final ChecksumDialog dialog, final AEditor editor, final EditText md5Field,
	final EditText sha1Field) {
		this.dialog = dialog;
		this.editor = editor;
		this.md5Field = md5Field;
		this.sha1Field = sha1Field;
	}

	@Override
	public final void onClick(View v) {
		dialog.editor.dismissDialog();
		// Trimmed input replaces both stored hashes, even when empty, before refreshHashes runs.
		AEditor.md5Hash = md5Field.getText().toString().trim();
		AEditor.sha1Hash = sha1Field.getText().toString().trim();
		dialog.editor.refreshHashes();
	}
}
