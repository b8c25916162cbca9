/*
 * Stores "6" under PrefSevenOptionClick's key when radio7 becomes checked, then closes the dialog
 * and refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class SevenSixListener implements CompoundButton.OnCheckedChangeListener {
    
    final PrefSevenOptionClick owner;
    
    SevenSixListener(PrefSevenOptionClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        if (checked) {
            owner.pref.dismissDialog();
            // "6" is the last index; the dialog checks radio7 when this value is stored.
            Pref.prefsEditor.putString(owner.key, "6").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
