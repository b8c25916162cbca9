/*
 * Commits the melody picked in the dialog: the pending value becomes current and is persisted,
 * then the dialog closes, the summary refreshes and any preview stops.
 */
package com.download.get;

import android.view.View;

final class RingtoneOkListener implements View.OnClickListener {
  final RingtonePreference owner;

  RingtoneOkListener(RingtonePreference owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    RingtonePreference preference = this.owner;
    preference.currentValue = preference.pendingValue.substring(0);
    this.owner.persistString(this.owner.currentValue);
    this.owner.owner.dismissDialog();
    this.owner.updateSummary();
    this.owner.stopMelody();
  }
}
