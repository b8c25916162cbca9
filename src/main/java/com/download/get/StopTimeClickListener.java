/*
 * Opens a time picker titled s254 for the schedule's end time and hands it the stop field.
 */
package com.download.get;

import android.view.View;
import android.widget.EditText;

import com.dv.get.pro.R;

final class StopTimeClickListener implements View.OnClickListener
{
	/**
	 * timeField is the stop EditText from PlanDialogBuilder. The picker reaches the activity and
	 * the inflater through builder.editor.
	 */
	StopTimeClickListener(PlanDialogBuilder builder, AEditor editor, EditText timeField) {
		this.builder = builder;
		this.editor = editor;
		this.timeField = timeField;
	}
	
    @Override
    public final void onClick(View v)
    {
        // Opens at the current getEndTime value. TimePickerDialog needs it in "H:M" form.
        new TimePickerDialog(builder, R.string.s254, AEditor.getEndTime(), timeField);
    }
    
    final PlanDialogBuilder builder;
	final AEditor editor;
    final EditText timeField;
}
