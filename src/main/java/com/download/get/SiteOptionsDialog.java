package com.download.get;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dv.get.pro.R;

/**
 * Builds the site options dialog, which has only an OK button and three checkboxes tied to ASite's
 * static loadMode, secureFlag and otherFlag. Each box applies its value and redraws the preview at
 * once through its own listener. The result goes into site.dialog, which stays null if the
 * activity is gone or the dialog cannot be shown.
 */
public class SiteOptionsDialog {
	final ASite site;
	public SiteOptionsDialog(ASite site) {
		this.site = site;
		// Returns without building anything when no live activity can host the dialog.
		if (site.activity == null || site.activity.isFinishing()) {
			site.dialog = null;
			return;
		}
		View view = site.inflater.inflate(R.layout.activity_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(R.string.s200);
		(view.findViewById(R.id.dialog_canc)).setVisibility(View.GONE);
		Button button = (Button) view.findViewById(R.id.dialog_okay);
		AppUtils.setEnabled(button, true);
		AppUtils.setText(button, R.string.s018);
		button.setOnClickListener(new DialogOkClickListener(this, site));
		View checkView = site.inflater.inflate(R.layout.dialog_check, null);
		CheckBox t1 = (CheckBox) checkView.findViewById(R.id.pcheck1);
		CheckBox t2 = (CheckBox) checkView.findViewById(R.id.pcheck2);
		CheckBox t3 = (CheckBox) checkView.findViewById(R.id.pcheck3);
		CheckBox t4 = (CheckBox) checkView.findViewById(R.id.pcheck4);
		CheckBox t5 = (CheckBox) checkView.findViewById(R.id.pcheck5);
		CheckBox t6 = (CheckBox) checkView.findViewById(R.id.pcheck6);
		// The layout has six boxes, but only the first three are used.
		t4.setVisibility(View.GONE);
		t5.setVisibility(View.GONE);
		t6.setVisibility(View.GONE);
		t1.setText(AppUtils.getText(R.string.s122));
		t2.setText(AppUtils.getText(R.string.s204));
		t3.setText(AppUtils.getText(R.string.s290));
		// The starting states are set before the listeners are attached, so they do not fire a
		// refresh.
		t1.setChecked(ASite.loadMode == 1);
		t2.setChecked(ASite.secureFlag);
		t3.setChecked(ASite.otherFlag);
		t1.setOnCheckedChangeListener(new TypeCheckListener(this, site));
		t2.setOnCheckedChangeListener(new SecureFlagCheckListener(this, site));
		t3.setOnCheckedChangeListener(new OtherFlagCheckListener(this, site));
		// Any failure while showing the dialog leaves site.dialog null rather than throwing.
		try {
			site.dialog = AppUtils.showDialog(site.activity, view, checkView);
		} catch (Throwable create) {
			site.dialog = null;
		}
	}
}
