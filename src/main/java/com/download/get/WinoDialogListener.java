/*
 * Shows the notification field choices in the shared six-box layout; each box starts from its
 * Pref.noteWino flag and gets a WinoCheckListener with that flag's number, which saves toggles and
 * redraws summary 1 on the screen kept here.
 */
package com.download.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.get.pro.R;

/**
 * Opens the dialog of the fields shown in the notifications, stored under NOTE_WINO_1..6. The
 * boxes follow the order of updateSummaryText mode 1.
 */
final class WinoDialogListener implements Preference.OnPreferenceClickListener {

	final Pref pref;
	final PreferenceScreen screen;

	WinoDialogListener(Pref pref, PreferenceScreen screen) {
		this.pref = pref;
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		final View view = pref.inflater.inflate(R.layout.dialog_check, null);
		final CheckBox wino1 = (CheckBox) view.findViewById(R.id.pcheck1);
		// Box order on screen is 1, 3, 4, 2, 5, 6: pcheck2 carries field 3, pcheck3 field 4 and
		// pcheck4 field 2.
		final CheckBox wino3 = (CheckBox) view.findViewById(R.id.pcheck2);
		final CheckBox wino4 = (CheckBox) view.findViewById(R.id.pcheck3);
		final CheckBox wino2 = (CheckBox) view.findViewById(R.id.pcheck4);
		final CheckBox wino5 = (CheckBox) view.findViewById(R.id.pcheck5);
		final CheckBox wino6 = (CheckBox) view.findViewById(R.id.pcheck6);
		// Labels match the floating window dialog box for box, so a field keeps the same name in
		// both.
		wino1.setText(R.string.s233);
		wino3.setText(R.string.s234);
		wino4.setText(R.string.s119);
		wino2.setText(R.string.s236);
		wino5.setText(R.string.s237);
		wino6.setText(R.string.s238);
		wino1.setChecked(Pref.noteWino1);
		wino3.setChecked(Pref.noteWino3);
		wino4.setChecked(Pref.noteWino4);
		wino2.setChecked(Pref.noteWino2);
		wino5.setChecked(Pref.noteWino5);
		wino6.setChecked(Pref.noteWino6);
		// Attached after setChecked, so filling in the current values commits nothing.
		wino1.setOnCheckedChangeListener(new WinoCheckListener(this, 1));
		// The number here must name the same flag loaded into this box, or a toggle would save
		// another field's key.
		wino3.setOnCheckedChangeListener(new WinoCheckListener(this, 3));
		wino4.setOnCheckedChangeListener(new WinoCheckListener(this, 4));
		wino2.setOnCheckedChangeListener(new WinoCheckListener(this, 2));
		wino5.setOnCheckedChangeListener(new WinoCheckListener(this, 5));
		wino6.setOnCheckedChangeListener(new WinoCheckListener(this, 6));
		pref.showOptionsDialog(R.string.s232, view);
		return true;
	}
}
