/*
 * Opens a time picker titled s253 for the schedule's start time and hands it the start field.
 */
package com.download.get;

import android.view.View;
import android.widget.EditText;

import com.dv.get.pro.R;

final class StartTimeClickListener implements View.OnClickListener
{
	/**
	 * timeField is the start EditText built by PlanDialogBuilder. builder gives the picker the
	 * activity and the inflater.
	 */
	StartTimeClickListener(PlanDialogBuilder builder, AEditor editor, EditText timeField) {
		this.builder = builder;
		this.editor = editor;
		this.timeField = timeField;
	}
	
    @Override
    public final void onClick(View v)
    {
        // Opens at the current getStartTime value. TimePickerDialog needs it in "H:M" form.
        new TimePickerDialog(builder, R.string.s253, AEditor.getStartTime(), timeField);
    }
    
    final PlanDialogBuilder builder;
	final AEditor editor;
    final EditText timeField;
}
