/*
 * Lowers the slider's upper bound by 3 when the left units label is tapped, but only for the
 * settings titled s213 or s215. It then updates the right label and the SeekBar range to match.
 */
package com.download.get;

import android.view.View;

import com.dv.get.pro.R;

/**
 * Listener class for lowering the maximum value of the seekbar by 3
 */
final class SeekBarDecrementListener implements View.OnClickListener {
    final SeekBarPreference owner;

    SeekBarDecrementListener(SeekBarPreference owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View decrement) {
        // A tap is accepted only while maxValue is above 5, so from 11 the bound goes 11, 8, 5 and
        // then stops.
        if ((this.owner.titleRes == R.string.s213 || this.owner.titleRes == R.string.s215) && this.owner.maxValue > 5) {
            this.owner.maxValue -= 3;

            this.owner.unitsRightView.setText(this.owner.maxValue + "");
            // The SeekBar range is max minus min because progress is offset by minValue.
            this.owner.seekBar.setMax(this.owner.maxValue - this.owner.minValue);
        }
    }
}
