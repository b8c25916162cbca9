/*
 * Builds the next-download options dialog from a title/OK view and a checkbox list, and stores it
 * in editor.dialog. Each box applies its change as soon as it toggles. Its listener writes either
 * the saved DOWN_NEXT defaults, while the main box pcheck0 is on, or AEditor's customNext values,
 * and then calls refreshAutoOptions, so OK only dismisses. The ignoreChanges flag, shared with the
 * box 1 and box 2 listeners, lets those two uncheck each other without re-entering their handlers.
 */
package com.download.get;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dv.get.pro.R;

final class AutoEditDialog {
	/**
	 * Raised only around a listener's own setChecked(false) on its partner box, so the partner's
	 * handler returns early instead of saving a second change.
	 */
	boolean ignoreChanges;
	final AEditor editor;
	public AutoEditDialog(final AEditor editor) {
		this.editor = editor;
		if (editor.activity == null || editor.activity.isFinishing()) {editor.dialog = null; return;}
		
		//dialog for setting next download overrides
		final View box0 = editor.inflater.inflate(R.layout.activity_dialog, null);
		TextView title = (TextView) box0.findViewById(R.id.dialog_title); title.setText(R.string.s270);
		Button canc = (Button) box0.findViewById(R.id.dialog_canc); canc.setVisibility(View.GONE);
		Button okay = (Button) box0.findViewById(R.id.dialog_okay); AppUtils.setEnabled(okay, true); AppUtils.setText(okay, R.string.s018);
		okay.setOnClickListener(new NextDownloadOkListener(this, editor));

		//dialog box with list of checkboxes, aware of the main checkbox above it
		final View box1 = editor.inflater.inflate(R.layout.dialog_check, null);
		// The main box and the view pview0 show only when useDefaultOptions returns true.
		final CheckBox pcheck0 = (CheckBox) box1.findViewById(R.id.pcheck0); pcheck0.setVisibility(AEditor.useDefaultOptions() ? View.VISIBLE : View.GONE);
		box1.findViewById(R.id.pview0).setVisibility(AEditor.useDefaultOptions() ? View.VISIBLE : View.GONE);
		final CheckBox pcheck1 = (CheckBox) box1.findViewById(R.id.pcheck1);
		final CheckBox pcheck2 = (CheckBox) box1.findViewById(R.id.pcheck2);
		final CheckBox pcheck3 = (CheckBox) box1.findViewById(R.id.pcheck3);
		final CheckBox pcheck4 = (CheckBox) box1.findViewById(R.id.pcheck4);
		final CheckBox pcheck5 = (CheckBox) box1.findViewById(R.id.pcheck5); 
		final CheckBox pcheck6 = (CheckBox) box1.findViewById(R.id.pcheck6);
		// pcheck5 stays visible only up to API 19; above that it is hidden but is still given its
		// text, state and listener.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) pcheck5.setVisibility(View.GONE);
		
		pcheck0.setText(R.string.s637);
		pcheck1.setText(AppUtils.getText(R.string.s111));
		pcheck2.setText(AppUtils.getText(R.string.s110));
		pcheck3.setText(AppUtils.getText(R.string.s104));
		pcheck5.setText(AppUtils.getText(R.string.s273));
		pcheck6.setText(AppUtils.getText(R.string.s274));
		pcheck4.setText(AppUtils.getText(R.string.s103));
	
		pcheck0.setChecked(Pref.downNext0);
		// Box numbers and flag numbers differ: pcheck2 shows flag Ab (6), pcheck3 X (2),
		// pcheck4 Y (3), pcheck5 Z (4), pcheck6 Aa (5).
		pcheck1.setChecked(AEditor.getCustomNext1());
		pcheck2.setChecked(AEditor.getCustomNext6());
		pcheck3.setChecked(AEditor.getCustomNext2());
		pcheck5.setChecked(AEditor.getCustomNext4());
		pcheck6.setChecked(AEditor.getCustomNext5());
		pcheck4.setChecked(AEditor.getCustomNext3());
		
		// Listeners are attached only after the initial setChecked calls, so loading the boxes
		// saves nothing. Boxes are passed in flag order 1, 6, 2, 4, 5, 3 to match the main
		// listener's customNext copies.
		pcheck0.setOnCheckedChangeListener(new NextDownloadMainCheckListener(this, editor, pcheck1, pcheck2, pcheck3, pcheck5, pcheck6, pcheck4));
		pcheck1.setOnCheckedChangeListener(new NextDownloadCheck1Listener(this, editor, pcheck2));
		pcheck2.setOnCheckedChangeListener(new NextDownloadCheck2Listener(this, editor, pcheck1));
		pcheck3.setOnCheckedChangeListener(new NextDownloadCheck3Listener(this, editor));
		pcheck5.setOnCheckedChangeListener(new NextDownloadCheck4Listener(this, editor));
		pcheck6.setOnCheckedChangeListener(new NextDownloadCheck5Listener(this, editor));
		pcheck4.setOnCheckedChangeListener(new NextDownloadCheck3ValueListener(this, editor));
		
		try {
			editor.hideKeyboard();
			editor.dialog = AppUtils.showDialog(editor.activity, box0, box1);
		} catch (Throwable e) {
			editor.dialog = null;
		}
	}
}
