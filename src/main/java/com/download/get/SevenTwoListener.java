/*
 * Stores "2" under PrefSevenOptionClick's key when radio3 becomes checked, then closes the dialog
 * and refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class SevenTwoListener implements CompoundButton.OnCheckedChangeListener {
    
    final PrefSevenOptionClick owner;
    
    SevenTwoListener(PrefSevenOptionClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        if (checked) {
            owner.pref.dismissDialog();
            // The value is committed before the summary refresh receives Pref.prefs and the same
            // key.
            Pref.prefsEditor.putString(owner.key, "2").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
