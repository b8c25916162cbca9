/*
 * Shows the result of a size lookup for AEditor.sharedItem in the editor. It stops and clears
 * sharedItem if the item or any of the three views it updates is null. Otherwise it copies the
 * item's results into AEditor statics and picks the file name and the list name. It then hides the
 * progress bar and shows the size against free space along with any warnings. Last, it may show
 * the item's tag and open dialog 3.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dv.get.pro.R;

import com.dv.get.download.HostRules;

final class SizeReceiver extends BroadcastReceiver {

	private final AEditor editor;
	
	SizeReceiver(AEditor caller) {
		editor = caller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
if (AEditor.sharedItem == null || editor.progressBar == null || editor.listNameButton == null || editor.sizeText == null) {
	AEditor.sharedItem = null; return; }
	
	AEditor.byteCount = AEditor.sharedItem.mobileBytes;
	AEditor.maxLoads = AEditor.sharedItem.attempts;
	AEditor.maxThreads = AEditor.sharedItem.errorCode;
	AEditor.openInBrowser = AEditor.sharedItem.notified;
	// An empty static fileName falls back to the text in the name field.
	AEditor.fileName = (AEditor.fileName.length() == 0 ? editor.getNameText() : AEditor.fileName);
	// The list name is the item's extraInfo, or, when that is empty, the file name parsed from the
	// link text.
	editor.nameListText = (AEditor.sharedItem.extraInfo.length() == 0 ? AppUtils.getFileName
		(editor.getLinkText()) : AEditor.sharedItem.extraInfo);
	// The button is hidden (View.GONE) only when fileName equals both the list name and the link's
	// file name. For example, "a.zip" with extraInfo "b.zip" leaves it visible.
	editor.listNameButton.setVisibility(AEditor.fileName.compareTo(editor.nameListText) == 0
		&& AEditor.fileName.compareTo(AppUtils.getFileName(editor.getLinkText())) == 0 ? 8 : 0);
	
	// The name field is replaced only when the current name has category 0 and the list name has a
	// nonzero category.
	if (AppUtils.categoryOf(AEditor.fileName) == 0) {
		if (AppUtils.categoryOf(editor.nameListText) != 0) {
		editor.setNameText(editor.nameListText); }
	}
	
	editor.progressBar.setVisibility(View.GONE);
	
	if (AEditor.byteCount != 0) {
	// Free space equal to Long.MAX_VALUE is treated as unknown and left out of the text, which
	// then shows only the size.
	long limit = AppUtils.getFreeSpace(HostRules.resolveFolder(AEditor.sharedItem),
	HostRules.resolveHost(AEditor.sharedItem));
	AppUtils.setText(editor.sizeText, " " + AppUtils.formatSize(AEditor.byteCount)
	+ (limit != Long.MAX_VALUE ? "/" + AppUtils.formatSize(limit) : ""));
	AppUtils.setVisible(editor.sizeText, true);
	
	// The space error is independent of the three checks after it, which form an else-if chain, so
	// at most one of those shows.
	if (AEditor.byteCount > limit) {
		AppUtils.showError(R.string.s057); }
	if (HostRules.resolveFinished(AEditor.sharedItem) && !AppUtils.isWifiConnected()) {
		AppUtils.showError(R.string.s740); }
	else if (Pref.powerStop != 0 && !AppUtils.isRestrictionMet()) {
		AppUtils.showError(R.string.s298); }
	else if (Pref.largeFlag != 0 && AEditor.sharedItem.isOverMobileLimit() && !AppUtils.isWifiConnected()) {
		AppUtils.showError(R.string.s733); }
	} else { editor.sizeText.setText(""); }
	
	if (AEditor.sharedItem.state == 4) {
	AppUtils.showMessage(AEditor.sharedItem.tag, true); }
	
	if (AEditor.sharedItem.notified && editor.dialogCancelable
	&& AppUtils.shouldShowNote("NOTE_SETBROW")) {
	editor.openDialog(3); }
}

} // SizeReceiver
