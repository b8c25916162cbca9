/*
 * Saves box6's state under NOTE_BUTT_7 and in Pref.noteButton7, then refreshes the summary and
 * enforces the limit.
 */
package com.download.get;

import android.widget.CompoundButton;

final class BoxListener7 implements CompoundButton.OnCheckedChangeListener {
    
    final CheckBoxPrefClick owner;
    
    BoxListener7(CheckBoxPrefClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        Pref.prefsEditor.putBoolean("NOTE_BUTT_7", Pref.noteButton7 = checked).commit();
        
        Pref.updateSummaryText(owner.screen, 8);
        
        // Index 6 is the last slot, so limitChecked looks only at indices 0 to 4.
        owner.limitChecked(6);
    }
}
