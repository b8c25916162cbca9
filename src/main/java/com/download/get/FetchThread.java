/*
 * Renames or moves a downloaded file on a worker thread, then resets the task and may start its
 * download. The file currently lives at the editor's originalLink. If the task's fileName differs
 * from originalName, the file is first renamed inside that folder. If the folder of the task's
 * filePath differs from it, the file is then moved there. When a plain rename fails and space
 * allows, a chunked copy with progress and cancel is used instead. Whenever the task is
 * AEditor.currentItem, the shared static folderPath and fileName and the editor's original fields
 * are kept in step with the task.
 */
package com.download.get;

import com.dv.get.pro.R;

import com.dv.get.download.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class FetchThread extends Thread {

	private final AEditor editor;
	private final DownloadTask item;
	private final boolean autoStart;
	
	FetchThread(AEditor caller, DownloadTask it, boolean auto) {
		editor = caller; item = it; autoStart = auto;
	}
	
	@Override
	public final void run() {

File f1; File f2; File f3;

byte[] buffer; InputStream iStream = null; OutputStream oStream;
		
f1 = new File(editor.originalLink);

// Nothing is renamed or moved unless originalLink is an existing regular file; either way the
// status reset at the end still runs.
if (f1.isFile() && f1.exists()) {

// The target folder is read from the path taken here, before any rename changes filePath.
String oldPath = item.filePath.substring(0);
String oldFolder = editor.originalLink.substring(0,
editor.originalLink.lastIndexOf("/"));
String newPath = oldFolder + "/" + item.fileName;

f2 = new File(newPath);

// The comparison ignores case, so changing "a.mp4" to "A.mp4" counts as no change and skips this
// rename.
if (item.fileName.compareToIgnoreCase(editor.originalName) != 0) {

item.status = 3;
if (f1.renameTo(f2)) {
	// scanFile is called first with false under the old path, then with true under the new path,
	// so filePath is swapped between the two calls.
	item.filePath = editor.originalLink; AppUtils.scanFile(item, false);
	item.filePath = newPath; AppUtils.scanFile(item, true);
	if (item == AEditor.currentItem) {
		AEditor.folderPath = AEditor.currentItem.filePath.substring(0);
		editor.originalName = AEditor.currentItem.fileName.substring(0);
		editor.originalLink = AEditor.currentItem.filePath.substring(0);
	}
	AppUtils.showMessage(R.string.s635);
} else {
	AppUtils.showError(R.string.s072);
	// If the rename fails, the task name goes back to the original, so the move below looks for
	// the original name.
	item.fileName = editor.originalName.substring(0);
	if (item == AEditor.currentItem) {
		AEditor.fileName = AEditor.currentItem.fileName.substring(0); }
}
}

// Example: if oldPath is "/sd/Movies/a.mp4", oldName is "/sd/Movies" and newName is
// "/sd/Movies/b.mp4" for fileName "b.mp4".
String oldName = oldPath.substring(0, oldPath.lastIndexOf("/"));
String newName = oldName + "/" + item.fileName;

// The target folder is created first so that the rename or copy has somewhere to write.
if (oldName.compareToIgnoreCase(oldFolder) != 0) { new File(oldName).mkdirs();

f2 = new File(newPath); f3 = new File(newName);

if (f2.renameTo(f3) && f3.exists()) {
	item.filePath = newPath; AppUtils.scanFile(item, false);
	item.filePath = newName; AppUtils.scanFile(item, true);
	if (item == AEditor.currentItem) {
		AEditor.folderPath = AEditor.currentItem.filePath.substring(0);
		editor.originalLink = AEditor.currentItem.filePath.substring(0);
	}
	AppUtils.showMessage(R.string.s634);
}
else if (AppUtils.getFreeSpace("", f3.getPath()) < f2.length()) {
	AppUtils.showError(R.string.s057);
	item.filePath = newPath.substring(0);
	if (item == AEditor.currentItem) {
		AEditor.folderPath = AEditor.currentItem.filePath.substring(0); }
}
else {
	// rename across folders failed: copy the file, then delete the source
	copy: {
	try {
	// If the output stream cannot open, only the input stream is closed, and break copy jumps to
	// the status reset.
	iStream = new FileInputStream(f2); oStream = new FileOutputStream(f3);
	} catch (Throwable e) {
		try { if (iStream != null) iStream.close(); } catch (Throwable ignored) {}
		AppUtils.showError(R.string.s071);
		item.filePath = newPath.substring(0);
		if (item == AEditor.currentItem) {
			AEditor.folderPath = AEditor.currentItem.filePath.substring(0); }
		break copy;
	}
	
	int length;
	buffer = new byte[65536];
	// digestedBytes counts the bytes copied so far, and status 6 marks the copy as running.
	item.digestedBytes = 0; item.status = 6;
	
	try {
		while ((length = iStream.read(buffer)) != -1) {
			oStream.write(buffer, 0, length);
			item.digestedBytes += length;
			// The 12 ms pause per chunk adds up: a 64 MiB file is 1024 chunks of 64 KiB, which is
			// at least about 12 s of sleeping.
			AppUtils.sleep(12l);
			// status 8 means the copy was cancelled
			if (item.status == 8) {
				// Throwing here sends a cancelled copy through the same cleanup as a read or write
				// error.
				throw new Throwable(); }
			}
		} catch (Throwable e) {
			
			try { iStream.close(); } catch (Throwable ignored) {}
			try { oStream.close(); } catch (Throwable ignored) {}
			
			// The error shows only when the copy was not cancelled; both paths delete the partial
			// target and keep the source.
			if (item.status != 8) {
				AppUtils.showError(R.string.s071); }
			item.filePath = newPath.substring(0);
			if (item == AEditor.currentItem) {
				AEditor.folderPath = AEditor.currentItem.filePath.substring(0); }
			item.status = 8;
			f3.delete(); break copy;
		}

		try { iStream.close(); } catch (Throwable ignored) {}
		try { oStream.flush(); oStream.close(); } catch (Throwable ignored) {}
		
		item.filePath = newPath; AppUtils.scanFile(item, false);
		item.filePath = newName; AppUtils.scanFile(item, true);
		// The source is deleted only after both streams are closed and the new path has been
		// scanned.
		item.status = 7; f2.delete();
		AppUtils.showMessage(R.string.s634);
	}
	}
}
}

// Every path ends here, and the download restarts only when autoStart was requested and the task's
// state is 0.
item.status = 0;
if (autoStart && item.state == 0 && item.state != 2) {
	item.startDownload(); }

}

} // FetchThread
