/*
 * Handles the fourth ExprDialog box: stores the state in Pref.exprFlag4, persists it as
 * EXPR_FLAG4, then recounts the okay button with the new flag.
 */
package com.download.get;

import android.widget.CompoundButton;

final class ExprFlag4Listener implements CompoundButton.OnCheckedChangeListener {

	final ExprDialog parent;
	final Main main;

	ExprFlag4Listener(ExprDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkButton,
			boolean checked) {

		Pref.exprFlag4 = checked;
		AppUtils.setFlag("EXPR_FLAG4", checked);
		parent.updateOkayButton();
	}
}
