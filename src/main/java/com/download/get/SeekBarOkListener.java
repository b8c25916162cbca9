package com.download.get;

import android.view.View;

/**
 * Listener class for handling ok button click for seekbar dialog
 */
final class SeekBarOkListener implements View.OnClickListener {
    final SeekBarPreference owner;

    SeekBarOkListener(SeekBarPreference owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View okButton) {
        // Commits the dialog value: it is persisted and becomes value, which the next cancel
        // restores.
        this.owner.persistInt(this.owner.pendingValue);

        this.owner.value = this.owner.pendingValue;

        this.owner.owner.dismissDialog();
    }
}
