/*
 * Handles the checkbox that turns the global schedule on or off. Unchecking it first copies the
 * dialog's current times and boxes into AEditor's static custom fields. In both directions Pref's
 * schedule fields are then rewritten and persisted in one batch, and the plan options and schedule
 * are refreshed.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PlanSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        PlanDialogBuilder builder = this.builder;
        // useCustomPath is the inverse of the box, and the copy below runs only on uncheck. The
        // user's edits thus survive as custom values once the globals are reset.
        AEditor.useCustomPath = !checked;
        if (AEditor.useCustomPath) {
            // Times are taken as trimmed text straight from the fields, so "  22:30 " is stored as
            // "22:30".
            AEditor.startTime = this.startText.getText().toString().trim();
            AEditor.endTime = this.stopText.getText().toString().trim();
            AEditor.customFlag = this.flagBox.isChecked();
            AEditor.customMobile = this.mobileBox.isChecked();
            AEditor.customWifi = this.wifiBox.isChecked();
            AEditor.customMode = this.modeBox.isChecked();
            AEditor.customOnce = this.onceBox.isChecked();
            AEditor.customExit = this.exitBox.isChecked();
            AEditor.customAlarm = this.alarmBox.isChecked();
        }
        
        // Switching on promotes the AEditor values to the global schedule. Switching off resets
        // the globals to 00:01–07:59 with once true and every other flag false.
        Pref.planFlag = checked;
        // Pref.planFlag is assigned first because every ternary reads it. Checking the box copies
        // the AEditor values as they stood before this call, not the dialog fields.
        Pref.scheduleStart = (Pref.planFlag) ? AEditor.startTime : "00:01";
        Pref.scheduleStop = (Pref.planFlag) ? AEditor.endTime : "07:59";
        Pref.scheduleFlag = (Pref.planFlag) ? AEditor.customFlag : false;
        Pref.scheduleMobi = (Pref.planFlag) ? AEditor.customMobile : false;
        Pref.scheduleWifi = (Pref.planFlag) ? AEditor.customWifi : false;
        Pref.scheduleMode = (Pref.planFlag) ? AEditor.customMode : false;
        Pref.scheduleOnce = (Pref.planFlag) ? AEditor.customOnce : true;
        Pref.scheduleExit = (Pref.planFlag) ? AEditor.customExit : false;
        Pref.scheduleAlarm = (Pref.planFlag) ? AEditor.customAlarm : false;
        
        // All ten keys go into one editor, and commit() writes them synchronously, so the stored
        // flag and the schedule values change together. The once value is stored under
        // "SCHD_REPE".
        AppUtils.editPrefs().putBoolean("PLAN_FLAG0", Pref.planFlag).putString("SCHD_START", Pref.scheduleStart).putString("SCHD_STOP", Pref.scheduleStop).putBoolean("SCHD_FLAG", Pref.scheduleFlag).putBoolean("SCHD_MOBI", Pref.scheduleMobi).putBoolean("SCHD_WIFI", Pref.scheduleWifi).putBoolean("SCHD_MODE", Pref.scheduleMode).putBoolean("SCHD_REPE", Pref.scheduleOnce).putBoolean("SCHD_EXIT", Pref.scheduleExit).putBoolean("SCHD_ALARM", Pref.scheduleAlarm).commit();
        
        // Refreshing happens only after both the in-memory Pref fields and the stored keys hold
        // the new values.
        builder.editor.refreshPlanOptions();
        AppUtils.refreshSchedule();
    }
    
	PlanSwitchListener(PlanDialogBuilder builder, AEditor editor, EditText startText, EditText stopText, CheckBox flagBox, CheckBox mobileBox, CheckBox wifiBox, CheckBox modeBox, CheckBox onceBox, CheckBox exitBox, CheckBox alarmBox) {
		this.builder = builder;
		this.editor = editor;
		this.startText = startText;
		this.stopText = stopText;
		this.flagBox = flagBox;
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
    final CheckBox flagBox;
    final CheckBox mobileBox;
    final CheckBox wifiBox;
    final CheckBox modeBox;
    final CheckBox onceBox;
    final CheckBox exitBox;
    final CheckBox alarmBox;
}
