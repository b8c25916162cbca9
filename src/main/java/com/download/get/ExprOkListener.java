/*
 * Okay handler for ExprDialog: it dismisses the dialog first, then starts an ExprCheckThread so
 * App.saveLinks runs on its own thread.
 */
package com.download.get;

import android.view.View;

final class ExprOkListener implements View.OnClickListener {

	final ExprDialog parent;
	final Main main;

	ExprOkListener(ExprDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onClick(View view) {

		parent.owner.dismissDialog();
		new ExprCheckThread(this).start();
	}
}
