/*
 * Background thread that waits 900 ms, may show a notice, and then writes the captured power,
 * large and wifi settings into Pref.
 */
package com.download.get;

import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

class SettingsSaveThread extends Thread {
	final Back back;
	final boolean wifiFlag;
	final boolean wifiAuto;
	final boolean wifiAutoS;
	final boolean largeAutoS;
	final int largeFlag;
	final boolean powerAutoS;
	final int powerStop;
	/**
	 * The values are captured here, so later changes in the caller do not alter what the thread
	 * writes.
	 */
	SettingsSaveThread(Back back, boolean wifiFlag, boolean wifiAuto,
	                   boolean wifiAutoS, boolean largeAutoS,
	                   int largeFlag, boolean powerAutoS, int powerStop) {
		this.back = back;
		this.wifiFlag = wifiFlag;
		this.wifiAuto = wifiAuto;
		this.wifiAutoS = wifiAutoS;
		this.largeAutoS = largeAutoS;
		this.largeFlag = largeFlag;
		this.powerAutoS = powerAutoS;
		this.powerStop = powerStop;
	}
	@Override
	public void run() {
		// The delay comes before both the notice check and the writes, so Pref keeps its old
		// values for about 900 ms.
		AppUtils.sleep(900);
		// The alert shows when servRuns is set and download items are ready.
		if (Pref.servRuns && LinkList.hasReadyItems(LinkList.filterByType(0))) {
			AppUtils.showNotice(R.string.s288, R.string.s741);
		}
		// These writes happen whether or not the notice was shown.
		Pref.wifiFlag = wifiFlag;
		Pref.wifiAuto = wifiAuto;
		Pref.wifiAutoS = wifiAutoS;
		Pref.largeAutoS = largeAutoS;
		Pref.largeFlag = largeFlag;
		Pref.powerAutoS = powerAutoS;
		Pref.powerStop = powerStop;
	}
}
