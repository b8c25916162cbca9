/*
 * Confirms the ListDialog. After dismissing it, the handler keeps only items whose allowMobile
 * flag is set. It adds them to LinkList and queues a background database insert, then shows a
 * message and calls notifyChanged. When no item qualifies, nothing happens after the dismiss.
 */
package com.download.get;

import android.view.View;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkDatabase;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.util.ArrayList;

final class ListOkListener implements View.OnClickListener {

	final ListDialog parent;
	final Main main;

	ListOkListener(ListDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onClick(View view) {

		parent.owner.dismissDialog();
		ArrayList list = new ArrayList();

		for (Object object : parent.items) {

			DownloadTask link = (DownloadTask)object;

			if (link.allowMobile) {

				list.add(link);
			}
		}

		if (list.size() != 0) {

			LinkList.addAllItems(list);
			LinkDatabase.insertInBackground(list);
			AppUtils.showMessage(R.string.s359);
			AppUtils.notifyChanged();
		}
	}
}
