/*
 * Builds and shows the about dialog for the owning Main. It uses the shared dialog frame with a
 * larger title and one okay button, which is wired to AboutOkListener. A second layout is filled
 * with the version text and three string resources. The result goes into owner.dialog, which stays
 * null when the activity is missing or finishing, or when showing throws.
 */
package com.download.get;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dv.get.pro.R;

final class AboutDialog {

	final Main owner;

	/**
	 * All the work happens here; the instance keeps only the owner reference, which its okay
	 * listener reads back.
	 */
	public AboutDialog(Main main) {

		owner = main;

		// if the activity is gone or finishing
		if (owner.activity == null || owner.activity.isFinishing()) {

			owner.dialog = null;
			return;
		}

		View view = owner.inflater.inflate(R.layout.activity_dialog, null);
		TextView textView1 = (TextView)view.findViewById(R.id.dialog_title);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)22);
		textView1.setText(R.string.s362);
		Button button1 = (Button)view.findViewById(R.id.dialog_canc);
		Button button2 = (Button)view.findViewById(R.id.dialog_okay);
		AppUtils.setEnabled(button2, true);
		AppUtils.setText(button2, R.string.s018);
		// Hiding cancel leaves the okay listener as the only button that closes the dialog.
		button1.setVisibility(View.GONE);
		button2.setOnClickListener(new AboutOkListener(this,owner));
		View aboutView = owner.inflater.inflate(R.layout.dialog_about, null);
		TextView about1 = (TextView)aboutView.findViewById(R.id.about1);
		about1.setText(AppUtils.getVersion());
		TextView about2 = (TextView)aboutView.findViewById(R.id.about2);
		about2.setText(R.string.str01);
		TextView about3 = (TextView)aboutView.findViewById(R.id.about3);
		about3.setText(R.string.str02);
		TextView about4 = (TextView)aboutView.findViewById(R.id.about4);
		about4.setText(R.string.s370);

		try {
			owner.dialog = AppUtils.showDialog(owner.activity,view,aboutView);

		} catch (Throwable e) {

			// A failure while showing leaves owner.dialog null rather than pointing at a
			// half-built dialog.
			owner.dialog = null;
		}
	}
}
