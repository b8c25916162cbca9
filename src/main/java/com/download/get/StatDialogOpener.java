/*
 * When its preference is clicked, this opener inflates dialog_check, labels six boxes from string
 * resources, and seeds them from Pref's stat flags. Each box gets a StatCheckNListener that stores
 * its flag and refreshes summary selector 6 on screen. The boxes map in order, from pcheck1 to
 * statProc through pcheck6 to statNotExists. pref.showOptionsDialog then shows the view with title
 * s744.
 */
package com.download.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.get.pro.R;

final class StatDialogOpener implements Preference.OnPreferenceClickListener {

	final Pref pref;
	final PreferenceScreen screen;

	StatDialogOpener(Pref pref, PreferenceScreen screen) {
		this.pref = pref;
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		final View view = pref.inflater.inflate(R.layout.dialog_check, null);
		final CheckBox proc = (CheckBox) view.findViewById(R.id.pcheck1);
		final CheckBox maxs = (CheckBox) view.findViewById(R.id.pcheck2);
		final CheckBox tmad = (CheckBox) view.findViewById(R.id.pcheck3);
		final CheckBox tmfn = (CheckBox) view.findViewById(R.id.pcheck4);
		final CheckBox nrsm = (CheckBox) view.findViewById(R.id.pcheck5);
		final CheckBox nfnd = (CheckBox) view.findViewById(R.id.pcheck6);
		proc.setText(AppUtils.getString(R.string.s233));
		maxs.setText(AppUtils.getString(R.string.s217));
		tmad.setText(AppUtils.getString(R.string.s613));
		tmfn.setText(AppUtils.getString(R.string.s615));
		// These last two labels join two strings with a newline. setSingleLine(false) below lets
		// the two parts show as separate lines even if the layout makes the box single-line.
		nrsm.setText(AppUtils.getString(R.string.s745) + "\n" + AppUtils.getString(R.string.s746));
		nfnd.setText(AppUtils.getString(R.string.s747) + "\n" + AppUtils.getString(R.string.s748));
		proc.setChecked(Pref.statProc);
		maxs.setChecked(Pref.statSpeedMax);
		tmad.setChecked(Pref.statTimeAdd);
		tmfn.setChecked(Pref.statTimeFin);
		nrsm.setChecked(Pref.statNotResume);
		nfnd.setChecked(Pref.statNotExists);
		nrsm.setSingleLine(false);
		nfnd.setSingleLine(false);
		// Listeners are attached after seeding, so the initial setChecked calls store nothing and
		// refresh nothing.
		proc.setOnCheckedChangeListener(new StatCheck1Listener(this));
		maxs.setOnCheckedChangeListener(new StatCheck2Listener(this));
		tmad.setOnCheckedChangeListener(new StatCheck3Listener(this));
		tmfn.setOnCheckedChangeListener(new StatCheck4Listener(this));
		nrsm.setOnCheckedChangeListener(new StatCheck5Listener(this));
		nfnd.setOnCheckedChangeListener(new StatCheck6Listener(this));
		pref.showOptionsDialog(R.string.s744, view);
		return true;
	}
}
