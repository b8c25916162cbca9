package com.download.get;

import android.widget.CompoundButton;

final class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With useDefaultPlan and the global schedule on, the change is saved under "SCHD_MODE".
        // Otherwise only customMode changes.
        if (AEditor.useDefaultPlan() && Pref.planFlag) {
            Pref.scheduleMode = checked;
            AppUtils.setFlag("SCHD_MODE", Pref.scheduleMode);
        } else {
            AEditor.customMode = checked;
        }
        
        this.builder.editor.refreshPlanOptions();
    }
    
    ModeSwitchListener(PlanDialogBuilder builder, AEditor editor) {
    	this.builder = builder;
		this.editor = editor;
	}
    
    final PlanDialogBuilder builder;
	final AEditor editor;
}
