/*
 * When its radio becomes checked, closes the dialog, commits "0" under item's key and refreshes
 * that key's summary; unchecking does nothing.
 */
package com.download.get;

import android.widget.CompoundButton;

final class PrefZeroCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PrefRadioZeroClickC item;

	PrefZeroCheckListener(final PrefRadioZeroClickC item) {
		this.item = item;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
		if (isChecked) {
			item.pref.dismissDialog();
			Pref.prefsEditor.putString(item.key, "0").commit();
			item.pref.updatePrefSummary(Pref.prefs, item.key);
		}
	}
}
