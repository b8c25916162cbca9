package com.download.get;

import android.view.KeyEvent;
import android.view.View;

/**
 * Swallows the Enter key of an edit field, so the text takes no line break. Other keys pass.
 */
final class NoKeyListener implements View.OnKeyListener {

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_ENTER;
	}
}
