/*
 * Shows a review dialog for a list of DownloadTask entries before they are added. It holds a list
 * view, okay and cancel buttons, a load button, a remove button and a sort button. The helper
 * listeners reach back into the shared fields (items, sortMode, dialog and the buttons). Each
 * change ends with refresh, which relabels the load and remove buttons and redraws the adapter.
 * Dismissal runs ListDismissListener to clear Main's static pending state.
 */
package com.download.get;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.util.ArrayList;

final class ListDialog {

	/**
	 * The sort-choice list opened by ListAddTypeListener, kept separate from owner.dialog, which
	 * holds this dialog.
	 */
	AlertDialog dialog;
	final Main owner;
	/**
	 * Current sort key, matched against ChoiceDialogs.sortKeys; it starts at 6.
	 */
	int sortMode;
	ArrayList items;
	Button okayButton;
	Button loadButton;
	private Button addButton1;
	Button addButton2;
	private ImportAdapter adapter;

	public ListDialog(Main main, ArrayList list) {

		owner = main;
		sortMode = 6;
		items = new ArrayList();
		// The passed list is used directly, so sorting and removing here change the caller's list.
		items = list;

		// if the activity is gone or finishing, or there are no links to show
		if (owner.activity == null || owner.activity.isFinishing() ||
			items == null || items.size() == 0) {

			if (owner.activity == null || owner.activity.isFinishing()) {

				owner.dialog = null;

			} else {

				// Reached only for a null or empty list with a live activity, so the error has
				// somewhere to appear.
				AppUtils.showError(R.string.s690);
				owner.dialog = null;
			}

			return;
		}

		View view = owner.inflater.inflate(R.layout.activity_dialog,null);
		TextView textView1 = (TextView)view.findViewById(R.id.dialog_title);
		textView1.setText(R.string.s349);
		textView1.setSingleLine();
		Button button1 = (Button)view.findViewById(R.id.dialog_canc);
		okayButton = (Button)view.findViewById(R.id.dialog_okay);
		AppUtils.setEnabled(button1, true);
		AppUtils.setEnabled(okayButton, true);
		AppUtils.setText(button1, R.string.s017);
		AppUtils.setText(okayButton, R.string.s016);
		button1.setOnClickListener(new ListCancelListener(this, owner));
		okayButton.setOnClickListener(new ListOkListener(this, owner));

		// initialize the Load button
		loadButton = (Button)view.findViewById(R.id.dialog_load);
		loadButton.setVisibility(View.VISIBLE);
		loadButton.setOnClickListener(new ListLoadListener(this, owner));

		View area = view.findViewById(R.id.dialog_added);
		area.setVisibility(View.VISIBLE);

		addButton1 = (Button)view.findViewById(R.id.dialog_add1);
		addButton2 = (Button)view.findViewById(R.id.dialog_add2);
		AppUtils.setText(addButton1, R.string.s728);
		AppUtils.setText(addButton2, R.string.s117);
		AppUtils.setEnabled(addButton1, true);
		AppUtils.setEnabled(addButton2, true);
		addButton1.setOnClickListener(new ListRemoveListener(this, owner));
		addButton2.setOnClickListener(new ListAddTypeListener(this, owner));

		// initialize the item list
		ListView listview =
			(ListView)view.findViewById(R.id.dialog_list);
		listview.setVisibility(View.VISIBLE);
		AppUtils.styleList(listview);
		adapter = new ImportAdapter(this,(byte)0);
		listview.setItemsCanFocus(true);
		listview.setAdapter(adapter);
		listview.setDividerHeight(0);
		// refresh reads the adapter and all the buttons, so it must come after they are assigned.
		refresh();

		try {
			owner.dialog = AppUtils.showDialog(owner.activity, view);
			owner.dialog.setCancelable(false);
			owner.dialog.setOnDismissListener(new ListDismissListener(this,owner));
			AppUtils.show(owner.dialog);

		} catch (Throwable e1) {

			owner.dialog = null;
		}
	}

	final void refresh() {

		// The label depends on whether Main.currentItem is set; the button is enabled only when
		// AppUtils.canLoad allows it.
		AppUtils.setText(loadButton, Main.currentItem != null ?
			R.string.s710 : R.string.s681);
		AppUtils.setEnabled(loadButton, AppUtils.canLoad());

		// For example, if 2 of 5 items match existing links, the remove button reads s728 plus "
		// (2)" and is enabled.
		int length = selectedItems().size();

		AppUtils.setEnabled(addButton1,length != 0);
		addButton1.setText(AppUtils.getString(R.string.s728) +
			(length == 0 ? "" : " (" + length + ")"));

		adapter.notifyDataSetChanged();
		adapter.updateSelectionLabel();
	}

	/**
	 * Collects, in order, the items whose url2 or fileName already matches a LinkList entry. It
	 * returns a new list, so callers may remove from items while iterating the result.
	 */
	final ArrayList selectedItems() {

		ArrayList selection = new ArrayList();

		for (Object object : items) {

			DownloadTask link = (DownloadTask)object;

			if (LinkList.findByUrl(link.url2) != null ||
				LinkList.findByName(link.fileName) != null) {

				selection.add(link);
			}
		}

		return selection;
	}
}
