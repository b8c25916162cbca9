/*
 * Renames a download's file on a background thread, then after a 100 ms pause sends message 1 to
 * handler. A non-empty customDir is treated as a document tree URI; otherwise a non-empty filePath
 * is renamed within its directory; with both empty, only the message is sent. Renames that fail
 * restore the old name through setUrlAndFile, in the file branch only while the old file still
 * exists.
 */
package com.download.get;

import android.net.Uri;
import android.os.Handler;

import androidx.documentfile.provider.DocumentFile;

import com.dv.get.download.DownloadTask;

import java.io.File;

final class RenameThread extends Thread {

	final AEditor editor;
	final DownloadTask item;
	final String oldName;
	final String newName;
	final Handler handler;

	RenameThread(final AEditor editor, final DownloadTask item, final String oldName, final String newName,
			final Handler handler) {
		super();
		this.editor = editor;
		this.item = item;
		this.oldName = oldName;
		this.newName = newName;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Rename file
		if (item.customDir.length() != 0) {
			try {
				final DocumentFile dir = DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(item.customDir));
				DocumentFile file = dir.findFile(oldName);
				if (!file.renameTo(newName)) {
					throw new Throwable();
				}
				// On success, customDir is replaced by the URI of the renamed file.
				item.customDir = dir.findFile(newName).getUri().toString();
			} catch (final Throwable e) {
				// Any failure in this branch, including a false result from renameTo, restores the item
				// with the old name.
				item.setUrlAndFile(item.url2, oldName);
			}
		} else if (item.filePath.length() != 0) {
			// filePath must contain a slash: "/sdcard/Download/a.zip" with newName "b.zip" gives
			// "/sdcard/Download/b.zip".
			final String dir = item.filePath.substring(0, item.filePath.lastIndexOf("/"));
			final String fullOldName = dir + "/" + oldName;
			final String fullNewName = dir + "/" + newName;
			File downloadFile = new File(fullOldName);
			final File newFile = new File(fullNewName);
			// The new path is stored before renaming; if the old file is missing, it stays.
			item.filePath = fullNewName;
			if (downloadFile.isFile() && downloadFile.exists() && downloadFile.renameTo(newFile)) {
				// Refresh the entry for the old and the new path
				item.filePath = fullOldName.substring(0);
				AppUtils.scanFile(item, false);
				item.filePath = fullNewName.substring(0);
				AppUtils.scanFile(item, true);
			} else if (downloadFile.exists()) {
				item.setUrlAndFile(item.url2, oldName);
				item.filePath = fullOldName;
			}
		}
		AppUtils.sleep(100L);
		handler.sendEmptyMessage(1);
	}
}
