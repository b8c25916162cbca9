/*
 * Toggles the schedule editor between two exclusive groups of input fields.
 */
package com.download.get;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

class RadioToggleClickListener implements View.OnClickListener {
	final AEditor editor_;
	final RadioButton onRadio;
	final RadioButton offRadio;
	final EditText startField;
	final EditText stopField;
	final EditText repeatField;
	final EditText manualField;
	final EditText autoField;
	RadioToggleClickListener(AEditor ae, RadioButton rb1, RadioButton rb2, EditText ed1, EditText ed2, EditText ed3, EditText ed4, EditText ed5) {
		editor_ = ae;
		onRadio = rb1;
		offRadio = rb2;
		startField = ed1;
		stopField = ed2;
		repeatField = ed3;
		manualField = ed4;
		autoField = ed5;
	}
	@Override
	public void onClick(View v) {
		// onRadio always ends up the opposite of offRadio.
		onRadio.setChecked(!offRadio.isChecked());
		// With offRadio checked, the start, stop and repeat fields are disabled and the manual and
		// auto fields are enabled; otherwise it is the reverse, so only one group is editable at a
		// time.
		startField.setEnabled(!offRadio.isChecked());
		stopField.setEnabled(!offRadio.isChecked());
		repeatField.setEnabled(!offRadio.isChecked());
		manualField.setEnabled(offRadio.isChecked());
		autoField.setEnabled(offRadio.isChecked());
	}
}
