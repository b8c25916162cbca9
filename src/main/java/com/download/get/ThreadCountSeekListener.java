/*
 * Maps the thread seek bar onto ASite.threadCount and shows the value live.
 */
package com.download.get;

import android.widget.SeekBar;

class ThreadCountSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ASite site_;
	ThreadCountSeekListener(ASite site) { site_ = site; }
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The offset keeps the count at 1 or more: progress 0 stores 1.
		ASite.threadCount = progress + 1;
		AppUtils.setText(site_.threadText, " " + ASite.threadCount);
		AppUtils.setMarquee(site_.threadText, true);
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }
	/**
	 * Changes are applied once, when the drag ends.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { ASite.applyChanges(true); }
}
