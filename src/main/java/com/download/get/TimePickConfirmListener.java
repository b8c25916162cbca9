/*
 * Confirms a picked time and saves it as the schedule start or stop.
 */
package com.download.get;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.dv.get.pro.R;

class TimePickConfirmListener implements View.OnClickListener {
	final EditText text;
	final TimePickerDialog builder;
	final PlanDialogBuilder plan;
	final AlertDialog dialog;
	final TimePicker picker;
	final int labelId;
	TimePickConfirmListener(TimePickerDialog builder, PlanDialogBuilder plan, AlertDialog dialog, TimePicker picker, int labelId, EditText text) {
		this.builder = builder;
		this.plan = plan;
		this.dialog = dialog;
		this.picker = picker;
		this.labelId = labelId;
		this.text = text;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// For example, 9 and 5 become "09:05".
		String value = String.format("%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
		// Only the s253 label counts as start; any other label sets the stop time.
		if (labelId == R.string.s253) {
			// With the default plan and planFlag set, the time goes to Pref and is also saved
			// under SCHD_START; otherwise only the editor field changes.
			if (AEditor.useDefaultPlan() && Pref.planFlag) {
				Pref.scheduleStart = value;
				AppUtils.putString("SCHD_START", value);
			} else {
				AEditor.startTime = value;
			}
		} else {
			if (AEditor.useDefaultPlan() && Pref.planFlag) {
				Pref.scheduleStop = value;
				AppUtils.putString("SCHD_STOP", value);
			} else {
				AEditor.endTime = value;
			}
		}
		// After the store, the field, the plan options and the schedule are all refreshed.
		text.setText(value);
		plan.editor.refreshPlanOptions();
		AppUtils.refreshSchedule();
	}
}
