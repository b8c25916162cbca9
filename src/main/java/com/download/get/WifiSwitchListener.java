package com.download.get;

import android.widget.CompoundButton;

final class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked)
    {
        // With plus set and the global schedule on, the change is saved under "SCHD_WIFI".
        // Otherwise only customWifi changes.
        if (this.builder.editor.plus && Pref.scheduleEnabled) {
            Pref.scheduleWifi = checked;
            AppUtils.saveBoolean("SCHD_WIFI", Pref.scheduleWifi);
        } else {
            AEditor.customWifi = checked;
        }
        
        this.builder.editor.updateFlags();
    }
    
    WifiSwitchListener(PlanDialogBuilder builder, AEditor editor) {
    	this.builder = builder;
		this.editor = editor;
	}
	
	final PlanDialogBuilder builder;
	final AEditor editor;
}
