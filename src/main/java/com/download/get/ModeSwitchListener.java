package com.download.get;

import android.widget.CompoundButton;

final class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With plus set and the global schedule on, the change is saved under "SCHD_MODE".
        // Otherwise only customMode changes.
        if (this.builder.editor.plus && Pref.scheduleEnabled) {
            Pref.scheduleMode = checked;
            AppUtils.saveBoolean("SCHD_MODE", Pref.scheduleMode);
        } else {
            AEditor.customMode = checked;
        }
        
        this.builder.editor.updateFlags();
    }
    
    ModeSwitchListener(PlanDialogBuilder builder, AEditor editor) {
    	this.builder = builder;
		this.editor = editor;
	}
    
    final PlanDialogBuilder builder;
	final AEditor editor;
}
