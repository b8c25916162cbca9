package com.download.get;

import android.view.View;

/**
 * Listener class for handling cancel button click for seekbar dialog
 */
final class SeekBarCancelListener implements View.OnClickListener {
    final SeekBarPreference owner;

    SeekBarCancelListener(SeekBarPreference owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View cancelButton) {
        // Discards the dialog's change: pendingValue goes back to the committed value and nothing
        // is persisted.
        this.owner.pendingValue = this.owner.value;

        this.owner.owner.dismissDialog();
    }
}
