/*
 * Click handler for the ListDialog cancel button; it only asks the owning Main to dismiss its
 * current dialog.
 */
package com.download.get;

import android.view.View;

final class ListCancelListener implements View.OnClickListener {

	final ListDialog parent;
	final Main main;

	ListCancelListener(ListDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onClick(View view) {

		parent.owner.dismissDialog();
	}
}
