/*
 * Shows the given items in a list before they are added, with cancel, OK, a load button and two
 * action buttons whose listeners hold this object. Null or empty input shows error s690 and no
 * dialog. refresh sets the button labels and enabled states from AEditor.sharedItem,
 * AppUtils.canLoad and the getVisibleItems count, then redraws the adapter.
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

final class ItemListDialog {
	final AEditor editor;
	private Button addButton1;
	int limit;
	AlertDialog dialog;
	/**
	 * Every element must be a DownloadTask, because getVisibleItems and the OK listener cast each
	 * one.
	 */
	ArrayList items;
	Button loadButton, addButton2, okayButton;
	private ItemAdapter adapter;
	public ItemListDialog(final AEditor editor, final ArrayList itemList) {
		this.editor = editor;
		this.limit = 6;
		this.items = new ArrayList();
		this.items = itemList;
		if (editor.activity == null || editor.activity.isFinishing()) {editor.dialog = null; return;}
		if (items == null || items.size() == 0) {
			AppUtils.showError(R.string.s690);
			editor.dialog = null;
			return;
		}
		
		final View box0 = editor.inflater.inflate(R.layout.activity_dialog, null);
		final TextView title = (TextView) box0.findViewById(R.id.dialog_title); title.setText(R.string.s683); title.setSingleLine();
		final Button canc = (Button) box0.findViewById(R.id.dialog_canc);
		okayButton = (Button) box0.findViewById(R.id.dialog_okay);
		AppUtils.setEnabled(canc, true); AppUtils.setEnabled(okayButton, true);
		AppUtils.setText(canc, R.string.s017); AppUtils.setText(okayButton, R.string.s016);
		canc.setOnClickListener(new ItemListCancelListener(this, editor));
		okayButton.setOnClickListener(new ItemListOkListener(this, editor));

		loadButton = (Button) box0.findViewById(R.id.dialog_load); loadButton.setVisibility(View.VISIBLE);
		loadButton.setOnClickListener(new EditorNextClickListener(this, editor));

		box0.findViewById(R.id.dialog_added).setVisibility(View.VISIBLE);
		addButton1 = (Button) box0.findViewById(R.id.dialog_add1);
		addButton2 = (Button) box0.findViewById(R.id.dialog_add2);
		AppUtils.setText(addButton1, R.string.s728); AppUtils.setText(addButton2, R.string.s117);
		AppUtils.setEnabled(addButton1, true); AppUtils.setEnabled(addButton2, true);
		addButton1.setOnClickListener(new DeleteSelectedListener(this, editor));
		addButton2.setOnClickListener(new ChoiceDialogOpener(this, editor));
		
		ListView list = (ListView) box0.findViewById(R.id.dialog_list);
		list.setVisibility(View.VISIBLE);
		AppUtils.styleList(list);
		adapter = new ItemAdapter(this);
		list.setItemsCanFocus(true);
		list.setAdapter(adapter);
		list.setDividerHeight(0);
		
		// Runs before the dialog is shown so the first display has correct labels; it needs the
		// buttons and adapter created above.
		refresh();
		
		try {
			editor.hideKeyboard();
			editor.dialog = AppUtils.showDialog(editor.activity, box0);
			// Not cancelable, so the back key and outside taps leave it open and only the buttons
			// close it.
			editor.dialog.setCancelable(false);
			editor.dialog.setOnDismissListener(new DialogDismissListener(this, editor));
			AppUtils.show(editor.dialog);
		} catch (Throwable e) {
			editor.dialog = null;
			return;
		}
	}

	final void refresh() {
		AppUtils.setText(loadButton, AEditor.sharedItem != null ? R.string.s710 : R.string.s681);
		AppUtils.setEnabled(loadButton, AppUtils.canLoad());
		int visibleCount = getVisibleItems().size();
		AppUtils.setEnabled(addButton1, visibleCount != 0);
		// Example: 3 matching items give the s728 text followed by " (3)"; 0 gives the bare text
		// and a disabled button.
		addButton1.setText(AppUtils.getString(R.string.s728) + (visibleCount == 0 ? "" : " (" + visibleCount + ")"));
		adapter.notifyDataSetChanged();
		adapter.updateSelectionState();
	}

	/**
	 * Keeps each item that LinkList already holds, matched by url2 or by fileName; one match is
	 * enough.
	 */
	final ArrayList getVisibleItems() {
		ArrayList list = new ArrayList();
		for (Object myItem : items) {
			DownloadTask item = (DownloadTask) myItem;
			if (LinkList.findByUrl(item.url2) != null || LinkList.findByName(item.fileName) != null) {
				list.add(item);
			}
		}
		return list;
	}

	//stop the shared loader and drop what it collected
	void releaseLoader() {
		// retry is called while the reference is still held; clearing itemList before nulling it
		// also empties the list for anyone else sharing that object.
		if (AEditor.sharedItem != null) AEditor.sharedItem.retry();
		AEditor.sharedItem = null;
		if (AEditor.itemList != null) AEditor.itemList.clear();
		AEditor.itemList = null;
	}
}
