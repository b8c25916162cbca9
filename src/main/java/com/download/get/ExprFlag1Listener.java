/*
 * Handles the first ExprDialog box: stores the state in Pref.exprFlag1, persists it as EXPR_FLAG1,
 * then recounts the okay button with the new flag.
 */
package com.download.get;

import android.widget.CompoundButton;

final class ExprFlag1Listener implements CompoundButton.OnCheckedChangeListener {

	final ExprDialog parent;
	final Main main;

	ExprFlag1Listener(ExprDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkButton,
			boolean checked) {

		Pref.exprFlag1 = checked;
		AppUtils.setFlag("EXPR_FLAG1", checked);
		parent.updateOkayButton();
	}
}
