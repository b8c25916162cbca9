/*
 * Handles the second ExprDialog box: stores the state in Pref.exprFlag2, persists it as
 * EXPR_FLAG2, then recounts the okay button with the new flag.
 */
package com.download.get;

import android.widget.CompoundButton;

final class ExprFlag2Listener implements CompoundButton.OnCheckedChangeListener {

	final ExprDialog parent;
	final Main main;

	ExprFlag2Listener(ExprDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkButton,
			boolean checked) {

		Pref.exprFlag2 = checked;
		AppUtils.setFlag("EXPR_FLAG2", checked);
		parent.updateOkayButton();
	}
}
