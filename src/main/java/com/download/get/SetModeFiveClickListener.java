/*
 * Preference click handler that opens the note dialog with argument 5 and reports the click as
 * handled.
 */
package com.download.get;

import android.preference.Preference;

final class SetModeFiveClickListener implements Preference.OnPreferenceClickListener {

	final Pref pref;

	SetModeFiveClickListener(final Pref pref) {
		this.pref = pref;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		pref.showNoteDialog(5);
		return true;
	}
}
