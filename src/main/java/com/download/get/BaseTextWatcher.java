package com.download.get;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches one edit field of a list row. After every change the field and its text go to
 * applyText; the owner is the dialog that holds the list.
 */
abstract class BaseTextWatcher implements TextWatcher {
	final Object owner;
	final EditText editText;

	BaseTextWatcher(Object owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	public abstract void applyText(Object field, Editable text);

	@Override
	public final void afterTextChanged(Editable s) {
		applyText(editText, s);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
