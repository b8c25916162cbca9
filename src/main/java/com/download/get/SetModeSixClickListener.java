/*
 * Preference click handler that opens the note dialog with argument 6 and reports the click as
 * handled.
 */
package com.download.get;

import android.preference.Preference;

final class SetModeSixClickListener implements Preference.OnPreferenceClickListener {

	final Pref pref;

	SetModeSixClickListener(final Pref pref) {
		this.pref = pref;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		pref.showNoteDialog(6);
		return true;
	}
}
