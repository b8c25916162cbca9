/*
 * Saves "1" for PrefRadioZeroClickB's key when radio2 becomes checked, then dismisses the dialog
 * and refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class RadioOneListenerD implements CompoundButton.OnCheckedChangeListener {
    
    final PrefRadioZeroClickB owner;
    
    RadioOneListenerD(PrefRadioZeroClickB prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton radio, boolean checked) {
        if (checked) {
            owner.pref.dismissDialog();
            // The value is committed before the summary refresh, which is handed Pref.prefs and
            // the same key.
            Pref.prefsEditor.putString(owner.key, "1").commit();
            owner.pref.updatePrefSummary(Pref.prefs, owner.key);
        }
    }
}
