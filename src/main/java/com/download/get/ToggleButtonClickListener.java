/*
 * Swaps the open picker between the swatch grid and the hue views, then labels the button s752
 * while the grid shows and s753 otherwise.
 */
package com.download.get;

import android.view.View;
import android.widget.Button;

import com.dv.get.pro.R;

final class ToggleButtonClickListener implements View.OnClickListener {

	final ColorPreference picker;
	final Button button;

	ToggleButtonClickListener(final ColorPreference picker, final Button button) {
		this.picker = picker;
		this.button = button;
	}

	@Override
	public final void onClick(final View view) {
		picker.picker.toggle();
		AppUtils.setText(button, picker.picker.hidden ? R.string.s752 : R.string.s753);
	}
}
