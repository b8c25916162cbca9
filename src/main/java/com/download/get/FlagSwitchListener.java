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
        // With useDefaultPlan and the global schedule on, the change is saved under "SCHD_FLAG" and
        // alarms are refreshed. Otherwise only customFlag changes.
        if (AEditor.useDefaultPlan() && Pref.planFlag) {
            Pref.scheduleFlag = checked;
            AppUtils.setFlag("SCHD_FLAG", Pref.scheduleFlag);
            AppUtils.refreshSchedule();
        } else {
            AEditor.customFlag = checked;
        }
        
        // The dependent views are re-enabled from getCustomFlag rather than from checked. They
        // therefore follow the value the getter reports after the write above.
        this.builder.editor.refreshPlanOptions();
        AppUtils.setEnabled(this.startText, AEditor.getCustomFlag());
        AppUtils.setEnabled(this.stopText, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) this.mobileBox, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) this.wifiBox, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) this.modeBox, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) this.onceBox, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) this.exitBox, AEditor.getCustomFlag());
        AppUtils.setEnabled((TextView) this.alarmBox, AEditor.getCustomFlag());
    }
    
    FlagSwitchListener(PlanDialogBuilder builder, AEditor editor, EditText startText, EditText stopText, CheckBox mobileBox, CheckBox wifiBox, CheckBox modeBox, CheckBox onceBox, CheckBox exitBox, CheckBox alarmBox) {
    	this.builder = builder;
    	this.editor = editor;
    	this.startText = startText;
		this.stopText = stopText;
		this.mobileBox = mobileBox;
		this.wifiBox = wifiBox;
		this.modeBox = modeBox;
		this.onceBox = onceBox;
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
    final CheckBox onceBox;
    final CheckBox exitBox;
    final CheckBox alarmBox;
}
