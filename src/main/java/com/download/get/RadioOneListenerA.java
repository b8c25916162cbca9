/*
 * Saves "1" for PrefRadioOneClick's key when radio2 becomes checked, closing the dialog and
 * refreshing the summary after the commit.
 */
package com.download.get;

import android.widget.CompoundButton;

final class RadioOneListenerA implements CompoundButton.OnCheckedChangeListener {
    
    final PrefRadioOneClick owner;
    
    RadioOneListenerA(PrefRadioOneClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        // Uncheck events are ignored, so only the newly selected button saves.
        if (checked) {
            owner.pref.dismissDialog();
            Pref.prefsEditor.putString(owner.key, "1").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
