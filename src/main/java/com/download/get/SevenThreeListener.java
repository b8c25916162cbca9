/*
 * Stores "3" under PrefSevenOptionClick's key when radio4 becomes checked, then closes the dialog
 * and refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class SevenThreeListener implements CompoundButton.OnCheckedChangeListener {
    
    final PrefSevenOptionClick owner;
    
    SevenThreeListener(PrefSevenOptionClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        // Only the transition to checked acts; losing the check writes nothing.
        if (checked) {
            owner.pref.dismissDialog();
            Pref.prefsEditor.putString(owner.key, "3").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
