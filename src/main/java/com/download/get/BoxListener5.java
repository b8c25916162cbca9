/*
 * Saves box4's state under NOTE_BUTT_5 and in Pref.noteButton5, then refreshes the summary and
 * enforces the limit.
 */
package com.download.get;

import android.widget.CompoundButton;

final class BoxListener5 implements CompoundButton.OnCheckedChangeListener {
    
    final CheckBoxPrefClick owner;
    
    BoxListener5(CheckBoxPrefClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        Pref.prefsEditor.putBoolean("NOTE_BUTT_5", Pref.noteButton5 = checked).commit();
        
        Pref.updateSummaryText(owner.screen, 8);
        
        // With changed 4, limitChecked tries index 6 first, then indices 0 to 2.
        owner.limitChecked(4);
    }
}
