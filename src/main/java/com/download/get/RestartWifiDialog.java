/*
 * Builds the download-flag dialog from the same two layouts as the next-download dialog, using
 * only the main box and boxes 1 to 3. Box 1 drives Pref.setAlgorithm or customCount, box 2 drives
 * DOWN_RESTART or customHasHash, and box 3 drives WIFI_FLAG or customHasExtra. The main box
 * pcheck0 chooses between saved defaults and custom values. Each toggle applies at once and calls
 * refreshDownOptions, so OK only dismisses.
 */
package com.download.get;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dv.get.pro.R;

final class RestartWifiDialog {
	final AEditor editor;
	public RestartWifiDialog(final AEditor editor) {
		this.editor = editor;
		if (editor.activity == null || editor.activity.isFinishing()) {editor.dialog = null; return;}
		
		final View box0 = editor.inflater.inflate(R.layout.activity_dialog, null);
		TextView title = (TextView) box0.findViewById(R.id.dialog_title); title.setText(R.string.s200);
		// There is no cancel button, because no change waits for OK.
		Button canc = (Button) box0.findViewById(R.id.dialog_canc); canc.setVisibility(View.GONE);
		Button okay = (Button) box0.findViewById(R.id.dialog_okay); AppUtils.setEnabled(okay, true); AppUtils.setText(okay, R.string.s018);
		okay.setOnClickListener(new RestartWifiOkListener(this, editor));

		final View box1 = editor.inflater.inflate(R.layout.dialog_check, null);
		final CheckBox pcheck0 = (CheckBox) box1.findViewById(R.id.pcheck0);
		// Depends on useDefaultFilter, not on the useDefaultOptions used by the next-download
		// dialog.
		pcheck0.setVisibility(AEditor.useDefaultFilter() ? View.VISIBLE : View.GONE);
		box1.findViewById(R.id.pview0).setVisibility (AEditor.useDefaultFilter() ? View.VISIBLE : View.GONE);
		final CheckBox pcheck1 = (CheckBox) box1.findViewById(R.id.pcheck1); 
		final CheckBox pcheck2 = (CheckBox) box1.findViewById(R.id.pcheck2);
		final CheckBox pcheck3 = (CheckBox) box1.findViewById(R.id.pcheck3);
		((CheckBox) box1.findViewById(R.id.pcheck4)).setVisibility(View.GONE);
		((CheckBox) box1.findViewById(R.id.pcheck5)).setVisibility(View.GONE);
		((CheckBox) box1.findViewById(R.id.pcheck6)).setVisibility(View.GONE);
	
		pcheck0.setText(R.string.s637);
		pcheck1.setText(AppUtils.getText(R.string.s122));
		pcheck2.setText(AppUtils.getText(R.string.s204));
		pcheck3.setText(AppUtils.getText(R.string.s290));
		
		// The main box carries Pref.downFlag0 even when it is hidden.
		pcheck0.setChecked(Pref.downFlag0);
		// Initial states come from the current link text. Box 1 is checked only when getCustomCount
		// returns exactly 1.
		final String link = editor.getLinkText();
		pcheck1.setChecked(AEditor.getCustomCount(link) == 1);
		pcheck2.setChecked(AEditor.hasCustomHash(link));
		pcheck3.setChecked(AEditor.hasCustomExtra(link));
		
		// Listeners are attached after the initial setChecked calls, so loading the boxes saves
		// nothing.
		pcheck0.setOnCheckedChangeListener(new RestartWifiMainCheckListener(this, editor, pcheck1, pcheck2, pcheck3));
		pcheck1.setOnCheckedChangeListener(new RestartWifiCheck1Listener(this, editor));
		pcheck2.setOnCheckedChangeListener(new RestartWifiCheck2Listener(this, editor));
		pcheck3.setOnCheckedChangeListener(new RestartWifiCheck3Listener(this, editor));
		
		// Any failure while hiding the keyboard or showing the dialog leaves editor.dialog null.
		try {
			editor.hideKeyboard();
			editor.dialog = AppUtils.showDialog(editor.activity, box0, box1);
		} catch (Throwable e) {
			editor.dialog = null;
		}
	}
}
