/*
 * OK in the item-list dialog closes it, then passes every item whose allowMobile flag is set to
 * LinkList and LinkDatabase and shows s359.
 */
package com.download.get;

import android.view.View;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkDatabase;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.util.ArrayList;

final class ItemListOkListener implements View.OnClickListener {
	final ItemListDialog dialog;
	final AEditor editor;
	ItemListOkListener(final ItemListDialog dialog, final AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		dialog.editor.dismissDialog();
		final ArrayList toAdd = new ArrayList();
		for (Object item_ : dialog.items) {
			DownloadTask item = (DownloadTask) item_;
			if (item.allowMobile) toAdd.add(item);
		}
		// With no flagged items, nothing is added and no message is shown.
		if (toAdd.size() != 0) {
			LinkList.addAllItems(toAdd);
			LinkDatabase.insertInBackground(toAdd);
			AppUtils.showMessage(R.string.s359);
			AppUtils.notifyChanged();
		}
		// Outside multi mode the editor is scheduled to finish whether or not anything was added.
		if (!AEditor.multiMode) dialog.editor.scheduleFinish();
	}
}
