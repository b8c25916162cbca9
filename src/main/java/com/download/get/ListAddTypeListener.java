/*
 * Opens the sort-choice list for ListDialog with the current sortMode preselected, and stores it
 * in parent.dialog so the item handler can dismiss it.
 */
package com.download.get;

import android.view.View;

import com.dv.get.pro.R;

final class ListAddTypeListener implements View.OnClickListener {

	final ListDialog parent;
	final Main main;

	ListAddTypeListener(ListDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onClick(View view) {

		// Stays -1 when no key equals sortMode; if keys repeat, the last match wins because the
		// loop never breaks.
		int index = -1;

		for (int i = 0; i < ChoiceDialogs.sortKeys.length; i++) {

			if (parent.sortMode == ChoiceDialogs.sortKeys[i]) {

				index = i;
			}
		}

		parent.dialog = ChoiceDialogs.showListDialogWithIcons(
			parent.owner.activity, true, R.string.s117,
			null, index, new ListAddTypeItemListener(this));
	}
}
