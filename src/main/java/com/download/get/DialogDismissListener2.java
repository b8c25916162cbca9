/*
 * Close handler for the time picker dialog: it only dismisses the dialog, so no picked time is
 * stored.
 */
package com.download.get;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
	final TimePickerDialog builder;
	final PlanDialogBuilder plan;
	final AlertDialog dialog;
	DialogDismissListener2(TimePickerDialog builder, PlanDialogBuilder plan, AlertDialog dialog) {
		this.builder = builder;
		this.plan = plan;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
