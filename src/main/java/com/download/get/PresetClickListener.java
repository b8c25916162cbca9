/*
 * Applies a tapped swatch to the picker: the swatch at that position gives the red, green and blue
 * bits, and the owner's current alpha is kept, so picking a preset never changes transparency.
 */
package com.download.get;

import android.view.View;
import android.widget.AdapterView;

final class PresetClickListener implements AdapterView.OnItemClickListener {
  final ColorPickerView picker;
  final ColorPreference dialog;
  final SwatchAdapter swatches;

  PresetClickListener(ColorPickerView colorPickerView, ColorPreference colorPreference, SwatchAdapter swatchAdapter) {
    this.picker = colorPickerView;
    this.dialog = colorPreference;
    this.swatches = swatchAdapter;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    this.picker.setColor(this.swatches.colors[position] & 16777215 | this.picker.owner.alpha << 24);
  }
}
