/*
 * Toggles loading. When Main.pendingList exists, it retries and clears the current item and clears
 * the pending list; otherwise it copies items into pendingList and sends a local main-next intent.
 * Either way, refresh updates the load button.
 */
package com.download.get;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class ListLoadListener implements View.OnClickListener {

	final ListDialog parent;
	final Main main;

	ListLoadListener(ListDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onClick(View view) {

		if (Main.pendingList != null) {

			if (Main.currentItem != null) {

				Main.currentItem.retry();
			}

			Main.currentItem = null;

			if (Main.pendingList != null) {

				Main.pendingList.clear();
			}

			Main.pendingList = null;

		} else {

			// ArrayList.clone is shallow, so later removals from items do not change the pending
			// list.
			Main.pendingList = (ArrayList)parent.items.clone();
			AppUtils.sendLocal(new Intent("main-next"));
		}

		parent.refresh();
	}
}
