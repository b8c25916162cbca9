/*
 * Opens the button-options dialog when its preference is clicked. It inflates dialog_check, labels
 * seven check boxes, seeds them from Pref.colrButt1 to colrButt7, and hides some of them according
 * to the current settings. Each box then gets a ButtonCheckNListener that writes changes back and
 * refreshes the summary on screen. The listeners reach that screen through this opener, and pref
 * supplies the inflater and shows the dialog.
 */
package com.download.get;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.get.pro.R;

final class ButtonDialogOpener implements Preference.OnPreferenceClickListener {

	final Pref pref;
	final PreferenceScreen screen;

	ButtonDialogOpener(Pref pref, PreferenceScreen screen) {
		this.pref = pref;
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		final View view = pref.inflater.inflate(R.layout.dialog_check, null);
		// pcheck2 (cbs2) carries colrButt1 and pcheck1 (cbs1) carries colrButt2; the listeners
		// at the end keep the same crossing.
		final CheckBox cbs2 = (CheckBox) view.findViewById(R.id.pcheck2);
		final CheckBox cbs1 = (CheckBox) view.findViewById(R.id.pcheck1);
		final CheckBox cbs3 = (CheckBox) view.findViewById(R.id.pcheck3);
		final CheckBox cbs4 = (CheckBox) view.findViewById(R.id.pcheck4);
		final CheckBox cbs5 = (CheckBox) view.findViewById(R.id.pcheck5);
		final CheckBox cbs6 = (CheckBox) view.findViewById(R.id.pcheck6);
		final CheckBox cbs7 = (CheckBox) view.findViewById(R.id.pcheck7);
		cbs2.setText(R.string.s100);
		cbs1.setText(R.string.s101);
		cbs3.setText(R.string.s102);
		cbs4.setText(R.string.s002);
		cbs5.setText(R.string.s001);
		cbs6.setText(R.string.s103);
		cbs7.setText(R.string.s656);
		cbs2.setChecked(Pref.colrButt1);
		cbs1.setChecked(Pref.colrButt2);
		cbs3.setChecked(Pref.colrButt3);
		cbs4.setChecked(Pref.colrButt4);
		cbs5.setChecked(Pref.colrButt5);
		cbs6.setChecked(Pref.colrButt6);
		cbs7.setChecked(Pref.colrButt7);
		// pcheck7 is forced visible, whatever the layout's default, and nothing below hides it.
		cbs7.setVisibility(View.VISIBLE);
		// Hiding pcheck1 leaves colrButt2 stored and unchanged.
		cbs1.setVisibility(!Pref.listButt ? View.VISIBLE : View.GONE);
		final boolean edit2line;
		// edit2line holds only when the edit_maxline resource is 3 or 5. With 4, for example,
		// pcheck4 to pcheck6 become GONE, and their stored flags keep their old values.
		if(AppUtils.context.getResources().getInteger(R.integer.edit_maxline) == 3 || AppUtils.context.getResources().getInteger(R.integer.edit_maxline) == 5)
			edit2line = true;
		else edit2line = false;
		cbs4.setVisibility(edit2line ? View.VISIBLE : View.GONE);
		cbs5.setVisibility(edit2line ? View.VISIBLE : View.GONE);
		cbs6.setVisibility(edit2line ? View.VISIBLE : View.GONE);
		// Listeners are attached only after setChecked has seeded the boxes, so seeding triggers
		// none of them and writes nothing back.
		cbs2.setOnCheckedChangeListener(new ButtonCheck1Listener(this));
		cbs1.setOnCheckedChangeListener(new ButtonCheck2Listener(this));
		cbs3.setOnCheckedChangeListener(new ButtonCheck3Listener(this));
		cbs4.setOnCheckedChangeListener(new ButtonCheck4Listener(this));
		cbs5.setOnCheckedChangeListener(new ButtonCheck5Listener(this));
		cbs6.setOnCheckedChangeListener(new ButtonCheck6Listener(this));
		cbs7.setOnCheckedChangeListener(new ButtonCheck7Listener(this));
		pref.showOptionsDialog(R.string.s345, view);
		return true;
	}
}
