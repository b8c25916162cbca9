package com.download.get;

import android.view.View;

/**
 * Listener class for handling cancel button click for time picker
 */
final class TimeCancelListener implements View.OnClickListener {
    final TimePreference owner;

    TimeCancelListener(TimePreference owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Discards the edit: pendingValue returns to the committed value and nothing is persisted.
        this.owner.pendingValue = this.owner.value;

        this.owner.owner.dismissDialog();
    }
}
