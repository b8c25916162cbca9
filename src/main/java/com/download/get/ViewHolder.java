package com.download.get;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * View holder class for storing item views
 */
final class ViewHolder {
    /**
     * Set as the row view's tag in MelodyAdapter.getView so recycled rows skip findViewById.
     */
    final RingtonePreference owner;

    /**
     * Title of the melody
     */
    public TextView title;

    /**
     * Radio button to select melody
     */
    public RadioButton radio;

    ViewHolder(RingtonePreference owner) {
        this.owner = owner;
    }
}
