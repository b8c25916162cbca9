package com.download.get;

import android.view.View;

/**
 * OK of the one-time planning note: closes it, then shows the battery note while battery
 * optimisation is on, as the SCHD_FLAG handler does.
 */
final class BatteryClickListener implements View.OnClickListener {

	final Pref pref;

	BatteryClickListener(final Pref pref) {
		this.pref = pref;
	}

	@Override
	public final void onClick(final View view) {
		pref.dismissDialog();
		if (AppUtils.isBatteryOptimized()) ANote.show("NOTE_BATTERY");
	}
}
