/*
 * Saves "0" for PrefRadioZeroClickB's key when radio1 becomes checked, dismissing the dialog and
 * refreshing the summary after the commit.
 */
package com.download.get;

import android.widget.CompoundButton;

final class RadioZeroListenerD implements CompoundButton.OnCheckedChangeListener {
    
    final PrefRadioZeroClickB owner;
    
    RadioZeroListenerD(PrefRadioZeroClickB prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        // An unchecked event does nothing, so only the chosen button writes its value.
        if (checked) {
            owner.pref.dismissDialog();
            Pref.prefsEditor.putString(owner.key, "0").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
