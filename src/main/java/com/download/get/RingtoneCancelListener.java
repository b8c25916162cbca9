/*
 * Closes the melody dialog and stops any preview; the pending choice is dropped and the saved
 * value stays unchanged.
 */
package com.download.get;

import android.view.View;

final class RingtoneCancelListener implements View.OnClickListener {
  final RingtonePreference owner;

  RingtoneCancelListener(RingtonePreference owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    this.owner.owner.dismissDialog();
    this.owner.stopMelody();
  }
}
