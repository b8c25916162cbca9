/*
 * Advances a queue of download tasks each time the broadcast arrives. It first copies results from
 * the finished working copy in AEditor.sharedItem back to its sibling, which is the queued
 * original. It then takes the head of AEditor.itemList, clones it through serialize and
 * deserialize, links the two tasks to each other and launches a DownloadThread on the clone. When
 * the queue is empty it is set to null. Last, it refreshes the editor's nameSource.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.DownloadThread;

final class NextReceiver extends BroadcastReceiver {

	private final AEditor editor;
	
	NextReceiver(AEditor caller) {
		editor = caller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
if (AEditor.sharedItem != null) {
	try {
		// A state of 4 only turns off allowMobile on the original. Any other state copies back
		// mobileBytes when nonzero, and copies extraInfo as the file name when the task has no
		// category and extraInfo has one.
		if (AEditor.sharedItem.state == 4) {
		AEditor.sharedItem.sibling.allowMobile = false; }
		else {
			AEditor.sharedItem.state = 0;
			if (AEditor.sharedItem.mobileBytes != 0) {
			AEditor.sharedItem.sibling.mobileBytes = AEditor.sharedItem.mobileBytes; }
			if (AEditor.sharedItem.extraInfo.length() != 0 && AEditor.sharedItem.categoryId == 0
			&& AppUtils.categoryOf(AEditor.sharedItem.extraInfo) != 0) {
				AEditor.sharedItem.sibling.fileName = AEditor.sharedItem.extraInfo; }
		}
	} catch (Throwable ignored) {}
}

// sharedItem is cleared before the next item is picked, so it stays null when the queue is empty
// or an error occurs.
AEditor.sharedItem = null;
if (AEditor.itemList == null || AEditor.itemList.size() == 0) {
AEditor.itemList = null; }
else {
	try {
		// work on a copy linked back to the queued item
		AEditor.sharedItem = AEditor.itemList.get(0);
		AEditor.sharedItem.sibling = new DownloadTask();
		AEditor.sharedItem.sibling.deserialize(AEditor.sharedItem.serialize());
		AEditor.sharedItem.sibling.sibling = AEditor.sharedItem;
		AEditor.sharedItem = AEditor.sharedItem.sibling;
		// The head is removed only after the clone is built; any exception drops the whole queue.
		AEditor.itemList.remove(0);
		new DownloadThread(AEditor.sharedItem).launch();
	} catch (Throwable ignored) { AEditor.itemList = null; }
}

editor.nameSource.refresh();

}

} // NextReceiver
