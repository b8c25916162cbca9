/*
 * Saves "0" for PrefRadioOneClickB's key when radio1 becomes checked, then closes the dialog and
 * refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class RadioZeroListenerC implements CompoundButton.OnCheckedChangeListener {
    
    final PrefRadioOneClickB owner;
    
    RadioZeroListenerC(PrefRadioOneClickB prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        // Only the transition to checked acts, so losing the check does not overwrite the stored
        // value.
        if (checked) {
            owner.pref.dismissDialog();
            Pref.prefsEditor.putString(owner.key, "0").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
