/*
 * Deletes the editor's file on a worker thread, preferring the document file over the local file.
 */
package com.download.get;

import android.os.Handler;

final class DeleteThread extends Thread {
	
	final AEditor editor;
	final Handler handler;
	
	/*
	 * Constructors
	 */
	DeleteThread(final AEditor editor, final Handler handler) {
		this.editor = editor;
		this.handler = handler;
	}
	
	/*
	 * Overridden methods
	 */
	@Override
	public final void run() {
		if (editor.documentFile != null) {
			if (editor.documentFile.delete()) {
				editor.documentFile = null;
				AppUtils.sleep(100);
				// Sent only after a successful delete, with the cleared field; on failure no
				// message is sent.
				handler.sendEmptyMessage(1);
			}
		} else if (editor.localFile != null) {
			if (editor.localFile.delete()) {
				editor.localFile = null;
				AppUtils.sleep(100);
				handler.sendEmptyMessage(1);
			}
		}
	}
}
