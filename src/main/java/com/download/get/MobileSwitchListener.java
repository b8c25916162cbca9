package com.download.get;

import android.widget.CompoundButton;

final class MobileSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With plus set and the global schedule on, the change is saved under "SCHD_MOBI".
        // Otherwise only customMobile changes.
        if (this.builder.editor.plus && Pref.scheduleEnabled) {
            Pref.scheduleMobile = checked;
            AppUtils.saveBoolean("SCHD_MOBI", Pref.scheduleMobile);
        } else {
            AEditor.customMobile = checked;
        }
        
        this.builder.editor.updateFlags();
    }
    
    MobileSwitchListener(PlanDialogBuilder builder, AEditor editor) {
		this.builder = builder;
		this.editor = editor;
	}
	
    final PlanDialogBuilder builder;
	final AEditor editor;
}
