/*
 * Saves "1" for PrefRadioZeroClick's key when radio2 becomes checked, then closes the dialog and
 * refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class RadioOneListenerB implements CompoundButton.OnCheckedChangeListener {
    
    final PrefRadioZeroClick owner;
    
    RadioOneListenerB(PrefRadioZeroClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        if (checked) {
            owner.pref.dismissDialog();
            // The value is committed before updatePrefSummary receives Pref.prefs.
            Pref.prefsEditor.putString(owner.key, "1").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
