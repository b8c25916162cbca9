package com.download.get;

import android.widget.CompoundButton;

final class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With plus set and the global schedule on, the change is saved under "SCHD_ALARM" and
        // alarms are refreshed. Otherwise only customAlarm changes.
        if (this.builder.editor.plus && Pref.scheduleEnabled) {
            Pref.scheduleAlarm = checked;
            AppUtils.saveBoolean("SCHD_ALARM", Pref.scheduleAlarm);
            AppUtils.refreshAlarms();
        } else {
            AEditor.customAlarm = checked;
        }
        
        this.builder.editor.updateFlags();
    }
    
    AlarmSwitchListener(PlanDialogBuilder builder, AEditor editor) {
    	this.builder = builder;
    	this.editor = editor;
    }
    
    final PlanDialogBuilder builder;
	final AEditor editor;
}
