/*
 * Renames the editor's file on a worker thread by inserting the current formatted date before its
 * extension.
 */
package com.download.get;

import android.os.Handler;

import java.io.File;
import java.util.Date;

final class RenameThread2 extends Thread {
	
	final AEditor editor;
	final Handler handler;
	
	/*
	 * Constructors
	 */
	RenameThread2(final AEditor editor, final Handler handler) {
		this.editor = editor;
		this.handler = handler;
	}
	
	/*
	 * Overridden methods
	 */
	@Override
	public final void run() {
		String name = AEditor.fileName.substring(0);
		final int index = name.lastIndexOf(".");
		// Requires a dot after the first character: "notes.txt" becomes "notes" plus the date plus
		// ".txt", while ".cfg" or "notes" get the date at the end.
		if (index > 0) {
			name = name.substring(0, index) + AppUtils.dateFormat.format(new Date())
					+ name.substring(index, name.length());
		} else name += AppUtils.dateFormat.format(new Date());
		if (editor.documentFile != null) {
			if (editor.documentFile.renameTo(name)) {
				editor.documentFile = null;
				AppUtils.sleep(100);
				handler.sendEmptyMessage(1);
			}
		} else if (editor.localFile != null) {
			// The new path keeps the file's directory: everything up to the last slash, then a
			// slash and the new name.
			if (editor.localFile.renameTo(new File(editor.localFile.getAbsolutePath()
					.substring(0, editor.localFile.getAbsolutePath().lastIndexOf("/")) + "/" + name))) {
				editor.localFile = null;
				AppUtils.sleep(100);
				// As with the document file, the field is cleared and the message sent only when
				// the rename succeeds.
				handler.sendEmptyMessage(1);
			}
		}
	}
}
