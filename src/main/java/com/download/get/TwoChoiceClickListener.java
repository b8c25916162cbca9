/*
 * Preference click handler that shows a two-option radio dialog for one string key, defaulting to
 * "0", and checks the radio for the stored value; other values check neither, and non-numeric text
 * throws.
 */
package com.download.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.get.pro.R;

final class TwoChoiceClickListener implements Preference.OnPreferenceClickListener {

	final Pref pref;
	final String key;
	final CharSequence[] choices;

	TwoChoiceClickListener(final Pref pref, final String key, final CharSequence[] choices) {
		this.pref = pref;
		this.key = key;
		this.choices = choices;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		final int value = Integer.parseInt(Pref.prefs.getString(key, "0"));
		final View radio = pref.inflater.inflate(R.layout.dialog_radio, null);
		final RadioButton one = (RadioButton)radio.findViewById(R.id.pradio1);
		final RadioButton two = (RadioButton)radio.findViewById(R.id.pradio2);
		// choices needs at least two entries.
		one.setText(choices[0]);
		two.setText(choices[1]);
		one.setChecked(value == 0);
		two.setChecked(value == 1);
		// Listeners come after setChecked, so the initial state neither stores a value nor closes
		// the dialog.
		one.setOnCheckedChangeListener(new TwoChoiceZeroListener(this));
		two.setOnCheckedChangeListener(new TwoChoiceOneListener(this));
		pref.showOptionsDialog(R.string.s331, radio);
		return true;
	}
}
