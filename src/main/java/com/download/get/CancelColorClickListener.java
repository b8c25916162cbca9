/*
 * Cancels the picker dialog: pendingColor reverts to the committed color, the bound preview is
 * repainted with it, and nothing is persisted.
 */
package com.download.get;

import android.view.View;

final class CancelColorClickListener implements View.OnClickListener {

	final ColorPreference owner;

	CancelColorClickListener(final ColorPreference owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		owner.pendingColor = owner.color;
		if (owner.previewView != null) {
			owner.previewView.setBackgroundColor(owner.pendingColor);
		}
		owner.pref.dismissDialog();
	}
}
