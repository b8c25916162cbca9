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
        // useCustomPath is always the inverse of checked. When the global schedule is switched
        // off, the dialog's current values are copied into the AEditor statics.
        AEditor.useCustomPath = !checked;
        if (AEditor.useCustomPath) {
            AEditor.startTime = this.startText.getText().toString().trim();
            AEditor.endTime = this.stopText.getText().toString().trim();
            AEditor.customFlag = this.flagBox.isChecked();
            AEditor.customMobile = this.mobileBox.isChecked();
            AEditor.customWifi = this.wifiBox.isChecked();
            AEditor.customMode = this.modeBox.isChecked();
            AEditor.customRepeat = this.repeatBox.isChecked();
            AEditor.customExit = this.exitBox.isChecked();
            AEditor.customAlarm = this.alarmBox.isChecked();
        }
        
        // Switching on promotes the AEditor values to the global schedule. Switching off resets
        // the globals to 00:01–07:59 with repeat true and every other flag false.
        Pref.scheduleEnabled = checked;
        Pref.scheduleStart = (Pref.scheduleEnabled) ? AEditor.startTime : "00:01";
        Pref.scheduleStop = (Pref.scheduleEnabled) ? AEditor.endTime : "07:59";
        Pref.scheduleFlag = (Pref.scheduleEnabled) ? AEditor.customFlag : false;
        Pref.scheduleMobile = (Pref.scheduleEnabled) ? AEditor.customMobile : false;
        Pref.scheduleWifi = (Pref.scheduleEnabled) ? AEditor.customWifi : false;
        Pref.scheduleMode = (Pref.scheduleEnabled) ? AEditor.customMode : false;
        Pref.scheduleRepeat = (Pref.scheduleEnabled) ? AEditor.customRepeat : true;
        Pref.scheduleExit = (Pref.scheduleEnabled) ? AEditor.customExit : false;
        Pref.scheduleAlarm = (Pref.scheduleEnabled) ? AEditor.customAlarm : false;
        
        // All ten keys go in one commit. The key names match those used by the single-key saves in
        // the per-box listeners.
        AppUtils.editPrefs().putBoolean("PLAN_FLAG0", Pref.scheduleEnabled).putString("SCHD_START", Pref.scheduleStart).putString("SCHD_STOP", Pref.scheduleStop).putBoolean("SCHD_FLAG", Pref.scheduleFlag).putBoolean("SCHD_MOBI", Pref.scheduleMobile).putBoolean("SCHD_WIFI", Pref.scheduleWifi).putBoolean("SCHD_MODE", Pref.scheduleMode).putBoolean("SCHD_REPE", Pref.scheduleRepeat).putBoolean("SCHD_EXIT", Pref.scheduleExit).putBoolean("SCHD_ALARM", Pref.scheduleAlarm).commit();
        
        // The editor flags are updated before alarms are refreshed from the new Pref values.
        builder.editor.updateFlags();
        AppUtils.refreshAlarms();
    }
    
	PlanSwitchListener(PlanDialogBuilder builder, AEditor editor, EditText startText, EditText stopText, CheckBox flagBox, CheckBox mobileBox, CheckBox wifiBox, CheckBox modeBox, CheckBox repeatBox, CheckBox exitBox, CheckBox alarmBox) {
		this.builder = builder;
		this.editor = editor;
		this.startText = startText;
		this.stopText = stopText;
		this.flagBox = flagBox;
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
    final CheckBox flagBox;
    final CheckBox mobileBox;
    final CheckBox wifiBox;
    final CheckBox modeBox;
    final CheckBox repeatBox;
    final CheckBox exitBox;
    final CheckBox alarmBox;
}
