package com.download.get;

import android.view.View;

/**
 * Any click opens the editor's context menu, passing 9.
 */
final class EditorMenuClickListener implements View.OnClickListener {
	final AEditor editor;
	EditorMenuClickListener(AEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		editor.showContextMenu(9);
	}
}
