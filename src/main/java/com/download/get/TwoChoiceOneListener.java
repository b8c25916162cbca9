/*
 * When the second radio becomes checked, closes the dialog, commits "1" under the parent's key and
 * refreshes that key's summary; unchecking does nothing.
 */
package com.download.get;

import android.widget.CompoundButton;

final class TwoChoiceOneListener implements CompoundButton.OnCheckedChangeListener {

	final TwoChoiceClickListener parent;

	TwoChoiceOneListener(final TwoChoiceClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
		if (isChecked) {
			parent.pref.dismissDialog();
			Pref.prefsEditor.putString(parent.key, "1").commit();
			parent.pref.updatePrefSummary(Pref.prefs, parent.key);
		}
	}
}
