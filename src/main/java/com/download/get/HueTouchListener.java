/*
 * Maps vertical touches on the hue strip to the picker's hue, then recolors while keeping the
 * owner's alpha.
 */
package com.download.get;

import android.view.MotionEvent;
import android.view.View;

final class HueTouchListener implements View.OnTouchListener {
  final ColorPickerView picker;
  final ColorPreference dialog;

  HueTouchListener(ColorPickerView picker, ColorPreference dialog) {
    this.picker = picker;
    this.dialog = dialog;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Only down (0), move (2) and up (1) are handled; any other action returns false and is not
    // consumed.
    if (event.getAction() != 2 && event.getAction() != 0 && event.getAction() != 1) {
      return false;
    } else {
      float y = event.getY();
      if (y < 0.0F) {
         y = 0.0F;
      }

      // Clamped just under the height, so the bottom edge maps to a hue slightly above 0.
      if (y > (float)this.picker.hueView.getMeasuredHeight()) {
         y = (float)this.picker.hueView.getMeasuredHeight() - 0.001F;
      }

      // The hue runs from 360 at the top to 0 at the bottom; 360 wraps to 0.
      y = 360.0F - 360.0F / (float)this.picker.hueView.getMeasuredHeight() * y;
      if (y == 360.0F) {
         y = 0.0F;
      }

      // On a 200-pixel strip, touching y=50 gives 360 - 1.8*50 = 270, and y=0 gives 360, which is
      // stored as 0.
      this.picker.hsv[0] = y;
      this.picker.satBriView.setHue(this.picker.hsv[0]);
      // The square gets the new hue first, and the color keeps getColor's RGB bits with the
      // owner's alpha.
      this.picker.setColor(this.picker.getColor() & 16777215 | this.picker.owner.alpha << 24);
      return true;
    }
  }
}
