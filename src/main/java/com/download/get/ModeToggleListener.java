/*
 * Switches between two groups of fields when clicked. onRadio is set to the opposite of offRadio.
 * The start, stop and repeat fields are enabled only while offRadio is checked, and the manual and
 * auto fields only while it is not.
 */
package com.download.get;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

final class ModeToggleListener implements View.OnClickListener
{
    @Override
    public final void onClick(View v)
    {
        // For example, with offRadio checked, onRadio is cleared, the first three fields are
        // enabled and the manual and auto fields are disabled.
        onRadio.setChecked(!offRadio.isChecked());
        startField.setEnabled(offRadio.isChecked());
        stopField.setEnabled(offRadio.isChecked());
        repeatField.setEnabled(offRadio.isChecked());
        manualField.setEnabled(!offRadio.isChecked());
        autoField.setEnabled(!offRadio.isChecked());
    }
    
	ModeToggleListener(AEditor editor, RadioButton onRadio, RadioButton offRadio, EditText startField, EditText stopField, EditText repeatField, EditText manualField, EditText autoField) {
		this.editor = editor;
		this.onRadio = onRadio;
		this.offRadio = offRadio;
		this.startField = startField;
		this.stopField = stopField;
		this.repeatField = repeatField;
		this.manualField = manualField;
		this.autoField = autoField;
	}
	
	final AEditor editor;
    final RadioButton onRadio;
	final RadioButton offRadio;
	final EditText startField;
	final EditText stopField;
	final EditText repeatField;
	final EditText manualField;
	final EditText autoField;
}
