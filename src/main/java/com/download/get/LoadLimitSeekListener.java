/*
 * Maps the load seek bar onto ASite.loadLimit and shows the value live.
 */
package com.download.get;

import android.widget.SeekBar;

class LoadLimitSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ASite site_;
	LoadLimitSeekListener(ASite site) { site_ = site; }
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The offset keeps the limit at 1 or more: progress 0 stores 1.
		ASite.loadLimit = progress + 1;
		AppUtils.setText(site_.loadText, " " + ASite.loadLimit);
		AppUtils.setMarquee(site_.loadText, true);
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { ASite.applyChanges(true); }
}
