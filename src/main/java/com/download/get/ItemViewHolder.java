/*
 * Caches the five child views of one inflated import row. ItemAdapter stores it as the row's tag
 * so recycled rows skip findViewById.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ItemViewHolder
{
	public EditText nameField;
	public TextView linkView;
	public CheckBox flagBox;
	public TextView sizeView;
	public ProgressBar progressBar;
	final ItemListDialog importDialog;

	ItemViewHolder(ItemListDialog importDialog) {
		this.importDialog = importDialog;
	}
}
