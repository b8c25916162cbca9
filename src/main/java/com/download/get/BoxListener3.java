/*
 * Saves the state of box7, the box this listener is attached to, under NOTE_BUTT_3 and in
 * Pref.noteButton3, then refreshes the summary.
 */
package com.download.get;

import android.widget.CompoundButton;

final class BoxListener3 implements CompoundButton.OnCheckedChangeListener {
    
    final CheckBoxPrefClick owner;
    
    BoxListener3(CheckBoxPrefClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        Pref.prefsEditor.putBoolean("NOTE_BUTT_3", Pref.noteButton3 = checked).commit();
        
        Pref.updateSummaryText(owner.screen, 8);
        
        // Index 2 matches box7's slot in limitChecked's array.
        owner.limitChecked(2);
    }
}
