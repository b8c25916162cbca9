/*
 * Supplies the picker's fixed color swatches to an adapter view, where each of the 30 entries in
 * colors becomes one inflated cell tinted with that color.
 */
package com.download.get;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dv.get.pro.R;

final class SwatchAdapter extends BaseAdapter {
  final ColorPickerView picker;
  /**
   * PresetClickListener reads this array by position, so its order is the on-screen order.
   */
  public final int[] colors;

  SwatchAdapter(ColorPickerView picker) {
    this.colors = new int[]{-1092784, -1754827, -3790808, -1294214, -2614432, -5434281, -5552196, -7461718, -9823334, -14043402, -16540699, -16615491, -16743537, -16750244, -10044566, -12345273, -13730510, -8604862, -11171025, -4520, -19712, -1086464, -2604267, -7508381, -11652050, -4342339, -9079435, -12434878, -16777216, -1};
    this.picker = picker;
  }

  /**
   * The byte argument is ignored, and the adapter is built the same way.
   */
  SwatchAdapter(ColorPickerView picker, byte unused) {
    this(picker);
  }

  @Override
  public final int getCount() {
    return this.colors.length;
  }

  /**
   * No item objects or ids are exposed; clicks use the position directly.
   */
  @Override
  public final Object getItem(int position) {
    return (Object)null;
  }

  @Override
  public final long getItemId(int position) {
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View swatch;
    // New views are inflated once and cache their swatch view in the tag, while recycled views
    // reuse that swatch and only reset its color.
    if (convertView == null) {
      convertView = this.picker.owner.pref.inflater.inflate(R.layout.item_color, (ViewGroup)null);
      swatch = convertView.findViewById(R.id.ambilwarna_imagecolor);
      convertView.setTag(swatch);
    } else {
      swatch = (View)convertView.getTag();
    }

    swatch.setBackgroundColor(this.colors[position]);
    return convertView;
  }
}
