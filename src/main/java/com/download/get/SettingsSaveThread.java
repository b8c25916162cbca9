package com.download.get;

import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

class SettingsSaveThread extends Thread {
	final Back back;
	final boolean loads;
	final boolean threads;
	final boolean progressive;
	final boolean quality;
	final int convert;
	final boolean enabled;
	final int limit;
	SettingsSaveThread(Back back, boolean loads, boolean threads,
	                   boolean progressive, boolean quality,
	                   int convert, boolean enabled, int limit) {
		this.back = back;
		this.loads = loads;
		this.threads = threads;
		this.progressive = progressive;
		this.quality = quality;
		this.convert = convert;
		this.enabled = enabled;
		this.limit = limit;
	}
	@Override
	public void run() {
		// Waits 900 ms on this separate thread, so the UI thread is not blocked.
		AppUtils.sleep(900);
		// The alert shows when servRuns is set and download items are ready.
		if (Pref.servRuns && LinkList.hasReadyItems(LinkList.filterByType(0))) {
			AppUtils.showNotice(R.string.s288, R.string.s741);
		}
		// The Pref fields are written only after the delay and any alert.
		Pref.wifiFlag = loads;
		Pref.wifiAuto = threads;
		Pref.wifiAutoS = progressive;
		Pref.largeAutoS = quality;
		Pref.largeFlag = convert;
		Pref.powerAutoS = enabled;
		Pref.powerStop = limit;
	}
}
