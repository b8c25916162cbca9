/*
 * Saves box3's state under NOTE_BUTT_4 and in Pref.noteButton4, refreshes the summary and applies
 * the limit at index 3.
 */
package com.download.get;

import android.widget.CompoundButton;

final class BoxListener4 implements CompoundButton.OnCheckedChangeListener {
    
    final CheckBoxPrefClick owner;
    
    BoxListener4(CheckBoxPrefClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        Pref.prefsEditor.putBoolean("NOTE_BUTT_4", Pref.noteButton4 = checked).commit();
        
        Pref.updateSummaryText(owner.screen, 8);
        
        // With changed 3, limitChecked searches indices 6 and 5, then 0 and 1, skipping 2 to 4.
        owner.limitChecked(3);
    }
}
