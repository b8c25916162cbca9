/*
 * Stores "0" under PrefSevenOptionClick's key when radio1 becomes checked, then closes the dialog
 * and refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class SevenZeroListener implements CompoundButton.OnCheckedChangeListener {
    
    final PrefSevenOptionClick owner;
    
    SevenZeroListener(PrefSevenOptionClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        // An unchecked event is ignored, so only the selected button saves its index.
        if (checked) {
            owner.pref.dismissDialog();
            Pref.prefsEditor.putString(owner.key, "0").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
