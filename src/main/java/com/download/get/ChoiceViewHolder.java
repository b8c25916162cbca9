/*
 * Holds one row's views for reuse; icon is set only in icon mode.
 */
package com.download.get;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

final class ChoiceViewHolder{
    public TextView title; public ImageView icon; public RadioButton radio;
}
