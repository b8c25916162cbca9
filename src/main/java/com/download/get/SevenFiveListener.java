/*
 * Stores "5" under PrefSevenOptionClick's key when radio6 becomes checked, then closes the dialog
 * and refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class SevenFiveListener implements CompoundButton.OnCheckedChangeListener {
    
    final PrefSevenOptionClick owner;
    
    SevenFiveListener(PrefSevenOptionClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        if (checked) {
            owner.pref.dismissDialog();
            // "5" is radio6's zero-based index, which the dialog reads back to check radio6 on the
            // next open.
            Pref.prefsEditor.putString(owner.key, "5").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
