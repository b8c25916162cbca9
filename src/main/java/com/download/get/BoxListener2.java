/*
 * Saves box2's state under NOTE_BUTT_2 and in Pref.noteButton2, refreshes the summary and passes
 * index 1 to limitChecked.
 */
package com.download.get;

import android.widget.CompoundButton;

final class BoxListener2 implements CompoundButton.OnCheckedChangeListener {
    
    final CheckBoxPrefClick owner;
    
    BoxListener2(CheckBoxPrefClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        Pref.prefsEditor.putBoolean("NOTE_BUTT_2", Pref.noteButton2 = checked).commit();
        
        Pref.updateSummaryText(owner.screen, 8);
        
        // If limitChecked unchecks another box, that box's own listener fires and stores false for
        // its flag.
        owner.limitChecked(1);
    }
}
