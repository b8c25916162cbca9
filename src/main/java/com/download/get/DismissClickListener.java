/*
 * Closes the number dialog through the owning screen without saving the edited value.
 */
package com.download.get;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
  final NumberPreference owner;

  DismissClickListener(NumberPreference owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    this.owner.owner.dismissDialog();
  }
}
