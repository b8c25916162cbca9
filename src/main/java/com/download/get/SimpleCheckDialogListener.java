/*
 * Builds the speed units dialog from the shared check-box layout, seeds each box from Pref's
 * static flags, pairs the boxes through their listeners, and hands the view to the settings screen
 * to show.
 */
package com.download.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.get.pro.R;

/**
 * Opens the speed units dialog: four boxes stored under COLR_WINI1..4, where 1/2 and 3/4 are
 * mutually exclusive pairs.
 */
final class SimpleCheckDialogListener implements Preference.OnPreferenceClickListener {

	/**
	 * Owner screen: its inflater builds the view and its helper shows the dialog; the listeners
	 * reach both fields through this.
	 */
	final Pref prefs;
	final PreferenceScreen screen;

	SimpleCheckDialogListener(Pref prefs, PreferenceScreen screen) {
		this.prefs = prefs;
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		// The dialog_check layout holds six boxes; this setting uses four and hides the last two.
		final View view = prefs.inflater.inflate(R.layout.dialog_check, null);
		final CheckBox cbs1 = (CheckBox) view.findViewById(R.id.pcheck1);
		final CheckBox cbs2 = (CheckBox) view.findViewById(R.id.pcheck2);
		final CheckBox cbs3 = (CheckBox) view.findViewById(R.id.pcheck3);
		final CheckBox cbs4 = (CheckBox) view.findViewById(R.id.pcheck4);
		((CheckBox) view.findViewById(R.id.pcheck5)).setVisibility(View.GONE);
		((CheckBox) view.findViewById(R.id.pcheck6)).setVisibility(View.GONE);
		cbs1.setText(R.string.s341);
		cbs2.setText(R.string.s342);
		cbs3.setText(R.string.s343);
		cbs4.setText(R.string.s344);
		// Pref's static copies give the current values without reading the stored preferences.
		cbs1.setChecked(Pref.colrWini1);
		cbs2.setChecked(Pref.colrWini2);
		cbs3.setChecked(Pref.colrWini3);
		cbs4.setChecked(Pref.colrWini4);
		// Each box gets its partner; attaching after setChecked means loading commits nothing.
		cbs1.setOnCheckedChangeListener(new ColorWiniCheck1Listener(this, cbs2));
		cbs2.setOnCheckedChangeListener(new ColorWiniCheck2Listener(this, cbs1));
		cbs3.setOnCheckedChangeListener(new ColorWiniCheck3Listener(this, cbs4));
		cbs4.setOnCheckedChangeListener(new ColorWiniCheck4Listener(this, cbs3));
		prefs.showOptionsDialog(R.string.s236, view);
		// Returning true marks the click handled.
		return true;
	}
}
