/*
 * Preference click handler that shows a five-option radio dialog for one string-valued key and
 * lets the per-option listeners store the pick. The stored value, default "1", is parsed as an int
 * and the matching radio is checked; any value outside 0..4 leaves none checked, and non-numeric
 * text throws NumberFormatException.
 */
package com.download.get;

import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.dv.get.pro.R;

final class FiveChoiceClickListener implements Preference.OnPreferenceClickListener {

	final Pref pref;
	final String key;
	final CharSequence[] choices;

	FiveChoiceClickListener(final Pref pref, final String key, final CharSequence[] choices) {
		this.pref = pref;
		this.key = key;
		this.choices = choices;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		final int value = Integer.parseInt(Pref.prefs.getString(key, "1"));
		final View radio = pref.inflater.inflate(R.layout.dialog_radio, null);
		final RadioButton one = (RadioButton)radio.findViewById(R.id.pradio1);
		final RadioButton two = (RadioButton)radio.findViewById(R.id.pradio2);
		final RadioButton three = (RadioButton)radio.findViewById(R.id.pradio3);
		final RadioButton four = (RadioButton)radio.findViewById(R.id.pradio4);
		final RadioButton five = (RadioButton)radio.findViewById(R.id.pradio5);
		// Radios three to five are forced visible for this dialog.
		three.setVisibility(View.VISIBLE);
		four.setVisibility(View.VISIBLE);
		five.setVisibility(View.VISIBLE);
		// choices needs at least five entries.
		one.setText(choices[0]);
		two.setText(choices[1]);
		three.setText(choices[2]);
		four.setText(choices[3]);
		five.setText(choices[4]);
		one.setChecked(value == 0);
		two.setChecked(value == 1);
		three.setChecked(value == 2);
		four.setChecked(value == 3);
		five.setChecked(value == 4);
		// Listeners are attached only after the initial check state is set, so that setup writes
		// nothing and keeps the dialog open.
		one.setOnCheckedChangeListener(new FiveChoiceZeroListener(this));
		two.setOnCheckedChangeListener(new FiveChoiceOneListener(this));
		three.setOnCheckedChangeListener(new FiveChoiceTwoListener(this));
		four.setOnCheckedChangeListener(new FiveChoiceThreeListener(this));
		five.setOnCheckedChangeListener(new FiveChoiceFourListener(this));
		pref.showOptionsDialog(R.string.s675, radio);
		return true;
	}
}
