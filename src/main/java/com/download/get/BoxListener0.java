/*
 * Saves box0's state under NOTE_BUTT_0 and in Pref.noteButton0, then refreshes the screen summary.
 */
package com.download.get;

import android.widget.CompoundButton;

import com.dv.get.pro.R;

final class BoxListener0 implements CompoundButton.OnCheckedChangeListener {
    
    final CheckBoxPrefClick owner;
    
    BoxListener0(CheckBoxPrefClick prefClick) {
        owner = prefClick;
    }
    
    @Override public final void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        Pref.prefsEditor.putBoolean("NOTE_BUTT_0", Pref.noteButton0 = checked).commit();
        
        Pref.updateSummaryText(owner.screen, 8);
        
        // firstShow is shared with limitChecked, so the hint shows once per owner; this box never
        // calls limitChecked, so it stays outside the limit on checked boxes.
        if (owner.firstShow) {
            owner.firstShow = false;
            AppUtils.showMessage(R.string.s229);
        }
    }
}
