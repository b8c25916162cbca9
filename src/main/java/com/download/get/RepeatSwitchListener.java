package com.download.get;

import android.widget.CompoundButton;

final class RepeatSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With useDefaultPlan and the global schedule on, the change is saved under "SCHD_REPE".
        // Otherwise only customOnce changes.
        if (AEditor.useDefaultPlan() && Pref.planFlag) {
            Pref.scheduleOnce = checked;
            AppUtils.setFlag("SCHD_REPE", Pref.scheduleOnce);
        } else {
            AEditor.customOnce = checked;
        }
        
        this.builder.editor.refreshPlanOptions();
    }
    
    RepeatSwitchListener(PlanDialogBuilder builder, AEditor editor) {
    	this.builder = builder;
		this.editor = editor;
	}
    
    final PlanDialogBuilder builder;
	final AEditor editor;
}
