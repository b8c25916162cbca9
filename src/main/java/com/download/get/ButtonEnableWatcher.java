/*
 * Keeps a button enabled only while the watched text holds something other than whitespace.
 */
package com.download.get;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

class ButtonEnableWatcher implements TextWatcher {
	final APath path_;
	final Button button;
	ButtonEnableWatcher(APath path, Button button) {
		path_ = path;
		this.button = button;
	}
	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
	@Override
	public void afterTextChanged(Editable editable) { AppUtils.setEnabled(button, editable.toString().trim().length() != 0); }
}
