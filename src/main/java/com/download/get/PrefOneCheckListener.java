/*
 * When its radio becomes checked, closes the dialog, commits "1" under item's key and refreshes
 * that key's summary; unchecking does nothing.
 */
package com.download.get;

import android.widget.CompoundButton;

final class PrefOneCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PrefRadioZeroClickC item;

	PrefOneCheckListener(final PrefRadioZeroClickC item) {
		this.item = item;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
		if (isChecked) {
			item.pref.dismissDialog();
			Pref.prefsEditor.putString(item.key, "1").commit();
			item.pref.updatePrefSummary(Pref.prefs, item.key);
		}
	}
}
