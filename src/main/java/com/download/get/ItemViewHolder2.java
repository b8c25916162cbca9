/*
 * Plain holder for one row's widgets (check box, title, subtitle, edit field and progress bar),
 * tied to its ListDialog. The byte constructor only delegates to the private one.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ItemViewHolder2 {

	public CheckBox checkBox;
	public TextView title;
	public TextView subtitle;
	public EditText editText;
	public ProgressBar progressBar;
	final ListDialog owner;

	private ItemViewHolder2(ListDialog listDialog) {

		owner = listDialog;
	}

	ItemViewHolder2(ListDialog listDialog, byte b) {

		this(listDialog);
	}
}
