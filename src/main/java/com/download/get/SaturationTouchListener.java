/*
 * Maps touches on the saturation-brightness square to the picker's HSV: x sets saturation and y
 * sets brightness, both clamped to the square's bounds.
 */
package com.download.get;

import android.view.MotionEvent;
import android.view.View;

final class SaturationTouchListener implements View.OnTouchListener {
  final ColorPickerView picker;
  final ColorPreference dialog;

  SaturationTouchListener(ColorPickerView picker, ColorPreference dialog) {
    this.picker = picker;
    this.dialog = dialog;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Only down, move and up are handled; other actions are left unconsumed.
    if (event.getAction() != 2 && event.getAction() != 0 && event.getAction() != 1) {
      return false;
    } else {
      float x = event.getX();
      float y = event.getY();
      if (x < 0.0F) {
         x = 0.0F;
      }

      if (x > (float)this.picker.satBriView.getMeasuredWidth()) {
         x = (float)this.picker.satBriView.getMeasuredWidth();
      }

      if (y < 0.0F) {
         y = 0.0F;
      }

      if (y > (float)this.picker.satBriView.getMeasuredHeight()) {
         y = (float)this.picker.satBriView.getMeasuredHeight();
      }

      // On a 200 by 100 square, a touch at (50, 25) gives saturation 50/200 = 0.25 and brightness
      // 1 - 25/100 = 0.75; the top-left corner is saturation 0 and brightness 1.
      this.picker.hsv[1] = 1.0F / (float)this.picker.satBriView.getMeasuredWidth() * x;
      this.picker.hsv[2] = 1.0F - 1.0F / (float)this.picker.satBriView.getMeasuredHeight() * y;
      // The result's top byte is always the owner's alpha, whatever getColor returns.
      this.picker.setColor(this.picker.getColor() & 16777215 | this.picker.owner.alpha << 24);
      return true;
    }
  }
}
