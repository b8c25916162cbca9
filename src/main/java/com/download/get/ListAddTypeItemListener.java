/*
 * Handles a pick in the sort-choice list. The clicked position maps through ChoiceDialogs.sortKeys
 * to a new sort mode, and the ListDialog items are resorted in place. Then the choice list closes
 * and the ListDialog refreshes.
 */
package com.download.get;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.download.LinkList;

final class ListAddTypeItemListener implements AdapterView.OnItemClickListener {

	final ListAddTypeListener listener;

	ListAddTypeItemListener(ListAddTypeListener typeListener) {

		listener = typeListener;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {

		listener.parent.sortMode = ChoiceDialogs.sortKeys[position];
		LinkList.sortList(listener.parent.sortMode,listener.parent.items);

		// This is parent.dialog, the choice list, not owner.dialog, which holds the ListDialog
		// itself.
		listener.parent.dialog.dismiss();

		listener.parent.refresh();
	}
}
