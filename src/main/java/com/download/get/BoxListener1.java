/*
 * Saves box1's state under NOTE_BUTT_1 and in Pref.noteButton1, refreshes the summary, then
 * applies the limit with index 0.
 */
package com.download.get;

import android.widget.CompoundButton;

final class BoxListener1 implements CompoundButton.OnCheckedChangeListener {
    
    final CheckBoxPrefClick owner;
    
    BoxListener1(CheckBoxPrefClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        // The static flag must be set before limitChecked runs, because it counts flags, not box
        // states.
        Pref.prefsEditor.putBoolean("NOTE_BUTT_1", Pref.noteButton1 = checked).commit();
        
        Pref.updateSummaryText(owner.screen, 8);
        
        owner.limitChecked(0);
    }
}
