/*
 * Stores "1" under PrefSevenOptionClick's key when radio2 becomes checked, then closes the dialog
 * and refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class SevenOneListener implements CompoundButton.OnCheckedChangeListener {
    
    final PrefSevenOptionClick owner;
    
    SevenOneListener(PrefSevenOptionClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        if (checked) {
            owner.pref.dismissDialog();
            // The value is committed before updatePrefSummary is handed Pref.prefs and the key.
            Pref.prefsEditor.putString(owner.key, "1").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
