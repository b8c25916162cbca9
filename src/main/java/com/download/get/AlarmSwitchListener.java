package com.download.get;

import android.widget.CompoundButton;

final class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With useDefaultPlan and the global schedule on, the change is saved under "SCHD_ALARM" and
        // alarms are refreshed. Otherwise only customAlarm changes.
        if (AEditor.useDefaultPlan() && Pref.planFlag) {
            Pref.scheduleAlarm = checked;
            AppUtils.setFlag("SCHD_ALARM", Pref.scheduleAlarm);
            AppUtils.refreshSchedule();
        } else {
            AEditor.customAlarm = checked;
        }
        
        this.builder.editor.refreshPlanOptions();
    }
    
    AlarmSwitchListener(PlanDialogBuilder builder, AEditor editor) {
    	this.builder = builder;
    	this.editor = editor;
    }
    
    final PlanDialogBuilder builder;
	final AEditor editor;
}
