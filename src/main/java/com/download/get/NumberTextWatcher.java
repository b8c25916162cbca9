/*
 * Enables the number dialog's OK button only while the field holds non-blank text, so '  '
 * disables it and '0' enables it.
 */
package com.download.get;

import android.text.Editable;
import android.text.TextWatcher;

final class NumberTextWatcher implements TextWatcher {
  final NumberPreference owner;

  NumberTextWatcher(NumberPreference owner) {
    this.owner = owner;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    AppUtils.setEnabled(this.owner.okButton, editable.toString().trim().length() != 0);
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
  }
}
