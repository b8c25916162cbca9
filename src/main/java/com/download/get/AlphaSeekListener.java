/*
 * Lets an alpha seek bar change the picker's color: the bar's progress becomes the top byte, while
 * the red, green and blue bits come from the owner's pending color.
 */
package com.download.get;

import android.widget.SeekBar;

final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
  final ColorPickerView picker;
  final ColorPreference dialog;

  AlphaSeekListener(ColorPickerView picker, ColorPreference dialog) {
    this.picker = picker;
    this.dialog = dialog;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Skipped while the picker's updating flag is set; ignoreSeekUpdate is held true only around
    // the setColor call.
    if (!this.picker.updating) {
      this.picker.ignoreSeekUpdate = true;
      // Progress 128 with a pending color of 0x00336699 gives 0x80336699, since the mask keeps
      // only the low 24 bits.
      this.picker.setColor(progress << 24 | this.picker.owner.pendingColor & 16777215);
      this.picker.ignoreSeekUpdate = false;
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
  }
}
