package com.download.get;

import android.widget.CompoundButton;

final class RepeatSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With plus set and the global schedule on, the change is saved under "SCHD_REPE".
        // Otherwise only customRepeat changes.
        if (this.builder.editor.plus && Pref.scheduleEnabled) {
            Pref.scheduleRepeat = checked;
            AppUtils.saveBoolean("SCHD_REPE", Pref.scheduleRepeat);
        } else {
            AEditor.customRepeat = checked;
        }
        
        this.builder.editor.updateFlags();
    }
    
    RepeatSwitchListener(PlanDialogBuilder builder, AEditor editor) {
    	this.builder = builder;
		this.editor = editor;
	}
    
    final PlanDialogBuilder builder;
	final AEditor editor;
}
