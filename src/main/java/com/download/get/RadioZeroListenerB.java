/*
 * Saves "0" for PrefRadioZeroClick's key when radio1 becomes checked, then dismisses the dialog
 * and refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class RadioZeroListenerB implements CompoundButton.OnCheckedChangeListener {
    
    final PrefRadioZeroClick owner;
    
    RadioZeroListenerB(PrefRadioZeroClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        if (checked) {
            owner.pref.dismissDialog();
            // The value is committed before updatePrefSummary is handed Pref.prefs and the key.
            Pref.prefsEditor.putString(owner.key, "0").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
