/*
 * Saves "0" for PrefRadioOneClick's key when radio1 becomes checked, closing the dialog and
 * refreshing the summary after the commit.
 */
package com.download.get;

import android.widget.CompoundButton;

final class RadioZeroListenerA implements CompoundButton.OnCheckedChangeListener {
    
    final PrefRadioOneClick owner;
    
    RadioZeroListenerA(PrefRadioOneClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        // Uncheck events are ignored, so the button that loses its check writes nothing.
        if (checked) {
            owner.pref.dismissDialog();
            Pref.prefsEditor.putString(owner.key, "0").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
