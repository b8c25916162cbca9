/*
 * Stores "4" under PrefSevenOptionClick's key when radio5 becomes checked, then closes the dialog
 * and refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class SevenFourListener implements CompoundButton.OnCheckedChangeListener {
    
    final PrefSevenOptionClick owner;
    
    SevenFourListener(PrefSevenOptionClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        // Uncheck events are ignored, so only the newly checked button writes its index.
        if (checked) {
            owner.pref.dismissDialog();
            Pref.prefsEditor.putString(owner.key, "4").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
