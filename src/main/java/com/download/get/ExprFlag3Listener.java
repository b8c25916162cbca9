/*
 * Handles the third ExprDialog box: stores the state in Pref.exprFlag3, persists it as EXPR_FLAG3,
 * then recounts the okay button with the new flag.
 */
package com.download.get;

import android.widget.CompoundButton;

final class ExprFlag3Listener implements CompoundButton.OnCheckedChangeListener {

	final ExprDialog parent;
	final Main main;

	ExprFlag3Listener(ExprDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkButton,
			boolean checked) {

		Pref.exprFlag3 = checked;
		AppUtils.setFlag("EXPR_FLAG3", checked);
		parent.updateOkayButton();
	}
}
