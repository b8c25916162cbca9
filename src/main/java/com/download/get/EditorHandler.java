/*
 * Hides the editor's file layout for every message, whatever its contents.
 */
package com.download.get;

import android.os.Handler;
import android.os.Message;

final class EditorHandler extends Handler {

	final AEditor editor;

	/*
	 * Constructors
	 */
	EditorHandler(final AEditor editor) {
		this.editor = editor;
	}

	/*
	 * Overridden methods
	 */
	@Override
	public final void handleMessage(final Message msg) {
		editor.hideLayout(editor.fileLayout);
	}
}
