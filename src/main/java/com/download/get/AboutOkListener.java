/*
 * Click handler for the about dialog's okay button; it closes whatever dialog the owning Main
 * currently holds.
 */
package com.download.get;

import android.view.View;

final class AboutOkListener implements View.OnClickListener {

	final AboutDialog parent;
	final Main main;

	AboutOkListener(AboutDialog dialog, Main main) {

		parent = dialog;
		this.main = main;
	}

	@Override
	public final void onClick(View view) {

		parent.owner.dismissDialog();
	}
}
