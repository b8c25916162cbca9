/*
 * Raises the slider's upper bound by 3 when the right units label is tapped, but only for the
 * settings titled s213 or s215. It then refreshes the right label and the SeekBar range.
 */
package com.download.get;

import android.view.View;

import com.dv.get.pro.R;

/**
 * Listener class for raising the maximum value of the seekbar by 3
 */
final class SeekBarIncrementListener implements View.OnClickListener {
    final SeekBarPreference owner;

    SeekBarIncrementListener(SeekBarPreference owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View increment) {
        // A tap is accepted only while maxValue is below 34, so from 28 the bound goes 28, 31, 34
        // and then stops.
        if ((this.owner.titleRes == R.string.s213 || this.owner.titleRes == R.string.s215) && this.owner.maxValue < 34) {
            this.owner.maxValue += 3;

            this.owner.unitsRightView.setText(this.owner.maxValue + "");
            this.owner.seekBar.setMax(this.owner.maxValue - this.owner.minValue);
        }
    }
}
