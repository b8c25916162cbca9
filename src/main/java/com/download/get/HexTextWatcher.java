/*
 * Turns the hex text field into a picker color after each edit, unless the picker is mid-update;
 * ignoreHexUpdate is held true around the setColor call.
 */
package com.download.get;

import android.text.Editable;
import android.text.TextWatcher;

final class HexTextWatcher implements TextWatcher {
  final ColorPickerView picker;
  final ColorPreference dialog;

  HexTextWatcher(ColorPickerView picker, ColorPreference dialog) {
    this.picker = picker;
    this.dialog = dialog;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    if (!this.picker.updating) {
      this.picker.ignoreHexUpdate = true;

      try {
        // The text is parsed as a long and then cast, so 'FF336699' yields an int with alpha FF,
        // while six digits such as '336699' leave the top byte at zero. Empty or invalid text
        // falls to the fixed color below.
        this.picker.setColor((int)Long.parseLong(this.picker.newColorText.getText().toString().trim(), 16));
      } catch (Throwable e) {
        this.picker.setColor(-16777216);
      }

      this.picker.ignoreHexUpdate = false;
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
  }
}
