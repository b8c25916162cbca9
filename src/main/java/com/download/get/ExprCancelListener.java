/*
 * Click handler for the ExprDialog cancel button; it only asks the owning Main to dismiss its
 * dialog and saves nothing.
 */
package com.download.get;

import android.view.View;

final class ExprCancelListener implements View.OnClickListener {

	final ExprDialog parent;
	final Main main;

	ExprCancelListener(ExprDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onClick(View view) {

		parent.owner.dismissDialog();
	}
}
