package com.download.get;

import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;

import com.dv.get.pro.R;

/**
 * Opens the dialog of the default after-download actions, stored under DOWN_NEXT1..6. Boxes and
 * labels are placed as in AutoEditDialog and follow updateSummaryText mode 2.
 */
final class DownNextDialogListener implements Preference.OnPreferenceClickListener {

	final Pref pref;
	final PreferenceScreen screen;

	DownNextDialogListener(Pref pref, PreferenceScreen screen) {
		this.pref = pref;
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		final View view = pref.inflater.inflate(R.layout.dialog_check, null);
		final CheckBox next1 = (CheckBox) view.findViewById(R.id.pcheck1);
		final CheckBox next6 = (CheckBox) view.findViewById(R.id.pcheck2);
		final CheckBox next2 = (CheckBox) view.findViewById(R.id.pcheck3);
		final CheckBox next3 = (CheckBox) view.findViewById(R.id.pcheck4);
		final CheckBox next4 = (CheckBox) view.findViewById(R.id.pcheck5);
		final CheckBox next5 = (CheckBox) view.findViewById(R.id.pcheck6);
		// This option is offered only on KitKat and below, as loadPrefs clears it above.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) next4.setVisibility(View.GONE);
		next1.setText(AppUtils.getText(R.string.s111));
		next6.setText(AppUtils.getText(R.string.s110));
		next2.setText(AppUtils.getText(R.string.s104));
		next3.setText(AppUtils.getText(R.string.s103));
		next4.setText(AppUtils.getText(R.string.s273));
		next5.setText(AppUtils.getText(R.string.s274));
		next1.setChecked(Pref.downNext1);
		next6.setChecked(Pref.downNext6);
		next2.setChecked(Pref.downNext2);
		next3.setChecked(Pref.downNext3);
		next4.setChecked(Pref.downNext4);
		next5.setChecked(Pref.downNext5);
		// Boxes 1 and 6 each receive the other, so checking one clears the other. Attached after
		// setChecked, so filling in the current values commits nothing.
		next1.setOnCheckedChangeListener(new DownNextCheckListener(this, 1, next6));
		next6.setOnCheckedChangeListener(new DownNextCheckListener(this, 6, next1));
		next2.setOnCheckedChangeListener(new DownNextCheckListener(this, 2, null));
		next3.setOnCheckedChangeListener(new DownNextCheckListener(this, 3, null));
		next4.setOnCheckedChangeListener(new DownNextCheckListener(this, 4, null));
		next5.setOnCheckedChangeListener(new DownNextCheckListener(this, 5, null));
		pref.showOptionsDialog(R.string.s270, view);
		return true;
	}
}
