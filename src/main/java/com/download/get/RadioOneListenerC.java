/*
 * Saves "1" for PrefRadioOneClickB's key when radio2 becomes checked, closing the dialog and
 * refreshing the summary after the commit.
 */
package com.download.get;

import android.widget.CompoundButton;

final class RadioOneListenerC implements CompoundButton.OnCheckedChangeListener {
    
    final PrefRadioOneClickB owner;
    
    RadioOneListenerC(PrefRadioOneClickB prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        // Only a check acts; losing the check does nothing.
        if (checked) {
            owner.pref.dismissDialog();
            Pref.prefsEditor.putString(owner.key, "1").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
