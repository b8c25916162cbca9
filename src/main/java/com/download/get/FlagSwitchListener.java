package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

final class FlagSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With plus set and the global schedule on, the change is saved under "SCHD_FLAG" and
        // alarms are refreshed. Otherwise only customFlag changes.
        if (this.builder.editor.plus && Pref.scheduleEnabled) {
            Pref.scheduleFlag = checked;
            AppUtils.saveBoolean("SCHD_FLAG", Pref.scheduleFlag);
            AppUtils.refreshAlarms();
        } else {
            AEditor.customFlag = checked;
        }
        
        // The dependent views are re-enabled from isScheduleFlag rather than from checked. They
        // therefore follow the value the getter reports after the write above.
        this.builder.editor.updateFlags();
        AppUtils.setViewEnabled(this.startText, this.builder.editor.isScheduleFlag());
        AppUtils.setViewEnabled(this.stopText, this.builder.editor.isScheduleFlag());
        AppUtils.setViewEnabled((TextView) this.mobileBox, this.builder.editor.isScheduleFlag());
        AppUtils.setViewEnabled((TextView) this.wifiBox, this.builder.editor.isScheduleFlag());
        AppUtils.setViewEnabled((TextView) this.modeBox, this.builder.editor.isScheduleFlag());
        AppUtils.setViewEnabled((TextView) this.repeatBox, this.builder.editor.isScheduleFlag());
        AppUtils.setViewEnabled((TextView) this.exitBox, this.builder.editor.isScheduleFlag());
        AppUtils.setViewEnabled((TextView) this.alarmBox, this.builder.editor.isScheduleFlag());
    }
    
    FlagSwitchListener(PlanDialogBuilder builder, AEditor editor, EditText startText, EditText stopText, CheckBox mobileBox, CheckBox wifiBox, CheckBox modeBox, CheckBox repeatBox, CheckBox exitBox, CheckBox alarmBox) {
    	this.builder = builder;
    	this.editor = editor;
    	this.startText = startText;
		this.stopText = stopText;
		this.mobileBox = mobileBox;
		this.wifiBox = wifiBox;
		this.modeBox = modeBox;
		this.repeatBox = repeatBox;
		this.exitBox = exitBox;
		this.alarmBox = alarmBox;
    }
    
    final PlanDialogBuilder builder;
	final AEditor editor;
    final EditText startText;
    final EditText stopText;
    final CheckBox mobileBox;
    final CheckBox wifiBox;
    final CheckBox modeBox;
    final CheckBox repeatBox;
    final CheckBox exitBox;
    final CheckBox alarmBox;
}
