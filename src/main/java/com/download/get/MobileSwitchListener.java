package com.download.get;

import android.widget.CompoundButton;

final class MobileSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With useDefaultPlan and the global schedule on, the change is saved under "SCHD_MOBI".
        // Otherwise only customMobile changes.
        if (AEditor.useDefaultPlan() && Pref.planFlag) {
            Pref.scheduleMobi = checked;
            AppUtils.setFlag("SCHD_MOBI", Pref.scheduleMobi);
        } else {
            AEditor.customMobile = checked;
        }
        
        this.builder.editor.refreshPlanOptions();
    }
    
    MobileSwitchListener(PlanDialogBuilder builder, AEditor editor) {
		this.builder = builder;
		this.editor = editor;
	}
	
    final PlanDialogBuilder builder;
	final AEditor editor;
}
