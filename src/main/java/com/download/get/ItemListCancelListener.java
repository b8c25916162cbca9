/*
 * Cancel in the item-list dialog closes it without adding any item.
 */
package com.download.get;

import android.view.View;

final class ItemListCancelListener implements View.OnClickListener {
	final ItemListDialog dialog;
	final AEditor editor;
	ItemListCancelListener(final ItemListDialog dialog, final AEditor editor) {
		this.dialog = dialog;
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		dialog.editor.dismissDialog();
	}
}
