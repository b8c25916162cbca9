package com.download.get;

import android.widget.CompoundButton;

final class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With useDefaultPlan and the global schedule on, the change is saved under "SCHD_WIFI".
        // Otherwise only customWifi changes.
        if (AEditor.useDefaultPlan() && Pref.planFlag) {
            Pref.scheduleWifi = checked;
            AppUtils.setFlag("SCHD_WIFI", Pref.scheduleWifi);
        } else {
            AEditor.customWifi = checked;
        }
        
        this.builder.editor.refreshPlanOptions();
    }
    
    WifiSwitchListener(PlanDialogBuilder builder, AEditor editor) {
    	this.builder = builder;
		this.editor = editor;
	}
	
	final PlanDialogBuilder builder;
	final AEditor editor;
}
