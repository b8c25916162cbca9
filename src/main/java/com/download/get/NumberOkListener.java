/*
 * Saves the typed number. Text that fails to parse leaves the previous value, which is persisted
 * again as a decimal string before the dialog closes.
 */
package com.download.get;

import android.view.View;

final class NumberOkListener implements View.OnClickListener {
  final NumberPreference owner;

  NumberOkListener(NumberPreference owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    try {
      this.owner.value = Integer.parseInt(this.owner.editText.getText().toString().trim());
    } catch (Throwable e) {
    }

    this.owner.persistString("" + this.owner.value);
    this.owner.owner.dismissDialog();
  }
}
