/*
 * Confirms the picker dialog: persists pendingColor, makes it the committed color, repaints the
 * bound preview's background and closes the dialog.
 */
package com.download.get;

import android.view.View;

final class OkColorClickListener implements View.OnClickListener {

	final ColorPreference owner;

	OkColorClickListener(final ColorPreference owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		owner.persistInt(owner.pendingColor);
		owner.color = owner.pendingColor;
		if (owner.previewView != null) {
			owner.previewView.setBackgroundColor(owner.pendingColor);
		}
		owner.pref.dismissDialog();
	}
}
