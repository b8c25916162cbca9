/*
 * Opens one of two system battery screens chosen by the action string, then closes the note screen
 * 50 ms later through a posted FinishNoteTask.
 */
package com.download.get;

import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

class BatterySettingsClickListener implements View.OnClickListener {
	final ANote note_;
	final String action_;
	BatterySettingsClickListener(ANote note, String action) {
		note_ = note;
		action_ = action;
	}
	@Override
	public void onClick(View v) {
		// An action other than these two cases opens nothing, but the note is still closed after
		// the delay.
		switch (action_) {
			case "NOTE_POWERMD":
				AppUtils.startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
				break;
			case "NOTE_BATTERY":
				AppUtils.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
				break;
		}
		// close the note shortly after the settings screen was opened
		new Handler().postDelayed(new FinishNoteTask(this), 50);
	}
}
