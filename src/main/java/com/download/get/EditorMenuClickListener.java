package com.download.get;

import android.view.View;

/**
 * Any click opens the editor's dialog 9 (the batch help).
 */
final class EditorMenuClickListener implements View.OnClickListener {
	final AEditor editor;
	EditorMenuClickListener(AEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		editor.openDialog(9);
	}
}
