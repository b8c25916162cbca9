/*
 * On any dismissal of the ListDialog, retries the current item if one is set, then clears
 * Main.currentItem and empties and drops Main.pendingList.
 */
package com.download.get;

import android.content.DialogInterface;

final class ListDismissListener implements DialogInterface.OnDismissListener {

	final ListDialog parent;
	final Main main;

	ListDismissListener(ListDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {

		if (Main.currentItem != null) {

			Main.currentItem.retry();
		}

		Main.currentItem = null;

		if (Main.pendingList != null) {

			Main.pendingList.clear();
		}

		Main.pendingList = null;
	}
}
