/*
 * Switches the melody dialog between its internal and external lists. It stops any playing
 * preview, flips useExternal and refills the shared adapter with the chosen list. It then moves
 * the selection to the item matching pendingValue, relabels the load button and saves the choice
 * as the EXTERNAL_STORAGE_MELODIES flag.
 */
package com.download.get;

import android.view.View;

import com.dv.get.pro.R;

import java.util.ArrayList;

/**
 * Listener class for handling toggle button click for melody listing switches from internal to external storage and vice versa
 */
final class ToggleListener implements View.OnClickListener {
    final RingtonePreference owner;

    ToggleListener(RingtonePreference owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View toggleButton) {
        this.owner.stopMelody();

        //toggle
        this.owner.useExternal = !this.owner.useExternal;

        ArrayList listItems = this.owner.useExternal ? this.owner.externalItems : this.owner.internalItems;

        // The adapter's list is cleared and refilled in place, so MelodyAdapter keeps the same
        // list object.
        this.owner.adapter.items.clear();
        this.owner.adapter.items.addAll(listItems);
        this.owner.adapter.notifyDataSetChanged();

        int selectedIndex = 0;

        MelodyItem melody;
        ArrayList candidates = listItems;
        ArrayList melodies = candidates;
        int size = melodies.size();
        int i = 0;
        // Finds the first item whose value equals pendingValue. With no match, selectedIndex stays
        // 0 and selectedItem keeps whatever item it held before.
        for (; i < size; i++) {
            melody = (MelodyItem) melodies.get(i);
            if (melody.value.compareTo(this.owner.pendingValue) == 0) {
                selectedIndex = listItems.indexOf(melody);
                this.owner.selectedItem = melody;
                break;
            }
        }

        this.owner.listView.setSelection(selectedIndex);

        // The button text and the saved flag both follow the new useExternal.
        AppUtils.setText(this.owner.loadButton, this.owner.useExternal ? R.string.s248 : R.string.s249);
        AppUtils.setFlag("EXTERNAL_STORAGE_MELODIES", this.owner.useExternal);
    }
}
