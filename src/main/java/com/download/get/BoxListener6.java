/*
 * Saves box5's state under NOTE_BUTT_6 and in Pref.noteButton6, refreshes the summary and enforces
 * the limit.
 */
package com.download.get;

import android.widget.CompoundButton;

final class BoxListener6 implements CompoundButton.OnCheckedChangeListener {
    
    final CheckBoxPrefClick owner;
    
    BoxListener6(CheckBoxPrefClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        Pref.prefsEditor.putBoolean("NOTE_BUTT_6", Pref.noteButton6 = checked).commit();
        
        Pref.updateSummaryText(owner.screen, 8);
        
        // With changed 5 the backward search is empty, so only indices 0 to 3 can be unchecked.
        owner.limitChecked(5);
    }
}
