/*
 * Handles a tap in the melody list. It records the tapped item as the owner's selection, stores
 * its value as the pending choice and plays it as a preview, then redraws the list so the radio
 * buttons follow.
 */
package com.download.get;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener class for handling melody selection for internal / external storage melody listing dialog
 */
final class ItemSelectListener implements AdapterView.OnItemClickListener {
    final RingtonePreference owner;

    ItemSelectListener(RingtonePreference owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long location) {
        this.owner.selectedItem = (MelodyItem) this.owner.adapter.getItem(position);

        // If the list holds null at that position, the selection is cleared while pendingValue and
        // playback are left unchanged.
        if (this.owner.selectedItem != null) {
            this.owner.pendingValue = this.owner.selectedItem.value;

            AppUtils.playSound(this.owner.pendingValue);
        }
        this.owner.adapter.notifyDataSetChanged();
    }
}
