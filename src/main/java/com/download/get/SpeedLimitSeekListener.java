/*
 * Maps the speed seek bar onto ASite.speedLimit and shows a formatted label live.
 */
package com.download.get;

import android.widget.SeekBar;

class SpeedLimitSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ASite site_;
	SpeedLimitSeekListener(ASite site) { site_ = site; }
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 0 stores 16, and progress 945 stores 961.
		ASite.speedLimit = progress + 16;
		// the top step of the scale is labelled MAX
		String label = ASite.speedLimit == 961 ?
				"MAX" : AppUtils.formatSpeed(ASite.speedLimit);
		AppUtils.setText(site_.speedText, " " + label);
		AppUtils.setMarquee(site_.speedText, true);
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }
	/**
	 * Changes are applied once, when the drag ends.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { ASite.applyChanges(true); }
}
