package com.download.get;

import android.widget.CompoundButton;

final class ExitSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With useDefaultPlan and the global schedule on, the change is saved under "SCHD_EXIT".
        // Otherwise only the static customExit changes.
        if (AEditor.useDefaultPlan() && Pref.planFlag) {
            Pref.scheduleExit = checked;
            AppUtils.setFlag("SCHD_EXIT", Pref.scheduleExit);
        } else {
            AEditor.customExit = checked;
        }
        
        this.builder.editor.refreshPlanOptions();
    }
    
    ExitSwitchListener(PlanDialogBuilder builder, AEditor editor) {
    	this.builder = builder;
    	this.editor = editor;
    }
    
    final PlanDialogBuilder builder;
	final AEditor editor;
}
