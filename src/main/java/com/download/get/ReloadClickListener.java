/*
 * Click handler that does nothing but close the current preference dialog.
 */
package com.download.get;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

	final Pref pref;

	ReloadClickListener(final Pref pref) {
		this.pref = pref;
	}

	@Override
	public final void onClick(final View view) {
		pref.dismissDialog();
	}
}
