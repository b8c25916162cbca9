/*
 * Confirms the time dialog. It reads the picker, stores the time as text, persists it and makes it
 * the current value, then closes the dialog.
 */
package com.download.get;

import android.view.View;

/**
 * Listener class for handling ok button click for time picker
 */
final class TimeOkListener implements View.OnClickListener {
    final TimePreference owner;

    TimeOkListener(TimePreference owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Zero-padded 24-hour form: hour 7 and minute 5 become "07:05", which TimePreference
        // splits on the colon when it reopens.
        this.owner.pendingValue = String.format("%02d:%02d", this.owner.timePicker.getCurrentHour(), this.owner.timePicker.getCurrentMinute());

        this.owner.persistString(this.owner.pendingValue);

        this.owner.value = this.owner.pendingValue;
        this.owner.owner.dismissDialog();
    }
}
