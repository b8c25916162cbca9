/*
 * When its preference is clicked, this opener inflates dialog_check, hides pcheck5 and pcheck6,
 * labels the first four boxes with literal text, and seeds them from Pref.colrWize1 to colrWize4.
 * Boxes 1 and 2 form one exclusive pair, and boxes 3 and 4 form another. Each listener is given
 * its partner box so it can flip it.
 */
package com.download.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.get.pro.R;

final class ColorWizeDialogOpener implements Preference.OnPreferenceClickListener {

	final Pref pref;
	final PreferenceScreen screen;

	ColorWizeDialogOpener(Pref pref, PreferenceScreen screen) {
		this.pref = pref;
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		final View view = pref.inflater.inflate(R.layout.dialog_check, null);
		final CheckBox cbs1 = (CheckBox) view.findViewById(R.id.pcheck1);
		final CheckBox cbs2 = (CheckBox) view.findViewById(R.id.pcheck2);
		final CheckBox cbs3 = (CheckBox) view.findViewById(R.id.pcheck3);
		final CheckBox cbs4 = (CheckBox) view.findViewById(R.id.pcheck4);
		((CheckBox) view.findViewById(R.id.pcheck5)).setVisibility(View.GONE);
		((CheckBox) view.findViewById(R.id.pcheck6)).setVisibility(View.GONE);
		cbs1.setText("g m k");
		cbs2.setText("G M K");
		cbs3.setText("b");
		cbs4.setText("B");
		cbs1.setChecked(Pref.colrWize1);
		cbs2.setChecked(Pref.colrWize2);
		cbs3.setChecked(Pref.colrWize3);
		cbs4.setChecked(Pref.colrWize4);
		// Listeners come after seeding, so the setChecked calls above fire none of them. Attached
		// earlier, they would rewrite both keys of each pair whenever the dialog opened.
		cbs1.setOnCheckedChangeListener(new ColorWizeCheck1Listener(this, cbs2));
		cbs2.setOnCheckedChangeListener(new ColorWizeCheck2Listener(this, cbs1));
		cbs3.setOnCheckedChangeListener(new ColorWizeCheck3Listener(this, cbs4));
		cbs4.setOnCheckedChangeListener(new ColorWizeCheck4Listener(this, cbs3));
		pref.showOptionsDialog(R.string.s119, view);
		return true;
	}
}
