package com.download.get;

import android.app.AlertDialog;
import android.view.View;

/**
 * Only dismisses the dialog; the builder and plan it holds are never read here.
 */
class DialogDismissListener2 implements View.OnClickListener {
	final PlanDialogBuilder builder;
	final SchedulePlan plan;
	final AlertDialog dialog;
	DialogDismissListener2(PlanDialogBuilder builder, SchedulePlan plan, AlertDialog dialog) {
		this.builder = builder;
		this.plan = plan;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
