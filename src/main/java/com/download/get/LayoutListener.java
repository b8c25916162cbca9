/*
 * Places the hue and saturation cursors once the picker has been laid out and measured, then
 * unregisters itself so it runs only on the first layout pass.
 */
package com.download.get;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ColorPickerView picker;
  final ColorPreference dialog;

  LayoutListener(ColorPickerView picker, ColorPreference dialog) {
    this.picker = picker;
    this.dialog = dialog;
  }

  @Override
  public final void onGlobalLayout() {
    this.picker.updateHueCursor();
    this.picker.updateSatBriCursor();
    this.picker.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
