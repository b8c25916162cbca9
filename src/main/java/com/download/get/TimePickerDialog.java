/*
 * Builds a 24-hour time picker dialog preset from a time string, with cancel and confirm buttons.
 * The confirm listener receives the picker, the title resource and the target field.
 */
package com.download.get;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dv.get.pro.R;

final class TimePickerDialog
{
	public TimePickerDialog(PlanDialogBuilder builder, int titleRes, String time, EditText timeField)
    {
		this.builder = builder;
		TimePicker timePicker = new TimePicker(builder.editor.activity);
        timePicker.setIs24HourView(true);
        // time must be "H:M". For "07:59" the picker opens at hour 7, minute 59. A string without
        // a colon or with non-numeric parts throws before any dialog is built.
        String[] split = time.split(":");
        timePicker.setCurrentHour(Integer.parseInt(split[0]));
        timePicker.setCurrentMinute(Integer.parseInt(split[1]));
        
        View titleView = builder.editor.inflater.inflate(R.layout.activity_dialog, null);
        ((TextView)titleView.findViewById(R.id.dialog_title)).setText(titleRes);
        
        AlertDialog dialog = AppUtils.showDialog(builder.editor.activity, titleView, timePicker);
        AppUtils.setPadding(timePicker, -1, 0, -1, 0);
        Button cancelButton = (Button)titleView.findViewById(R.id.dialog_canc);
        Button confirmButton = (Button)titleView.findViewById(R.id.dialog_okay);
        AppUtils.setEnabled(cancelButton, true);
        AppUtils.setEnabled(confirmButton, true);
        AppUtils.setText(cancelButton, R.string.s017);
        AppUtils.setText(confirmButton, R.string.s016);
        cancelButton.setOnClickListener(new DialogDismissListener2(this, builder, dialog));
        confirmButton.setOnClickListener(new TimePickConfirmListener(this, builder, dialog, timePicker, titleRes, timeField));
    }
	
	/**
	 * Only builder is kept. The dialog and the picker are held by the button listeners.
	 */
	final PlanDialogBuilder builder;
}
