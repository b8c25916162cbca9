/*
 * Removes from the ListDialog every item that already matches a LinkList entry by URL or name,
 * shows a message and refreshes the counts. selectedItems returns a separate list, so removing
 * from items inside the loop is allowed.
 */
package com.download.get;

import android.view.View;

import com.dv.get.download.DownloadTask;
import com.dv.get.pro.R;

import java.util.ArrayList;

final class ListRemoveListener implements View.OnClickListener {

	final ListDialog parent;
	final Main main;

	ListRemoveListener(ListDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onClick(View view) {

		ArrayList selection = parent.selectedItems();

		for (Object object : selection) {

			parent.items.remove((DownloadTask)object);
		}

		AppUtils.showMessage(R.string.s075);
		parent.refresh();
	}
}
