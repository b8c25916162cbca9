/*
 * Toggles the schedule on each broadcast. It inverts the stored SCHD_FLAG, keeps the result in
 * Pref.scheduleFlag and in the flag store, then calls AppUtils.refreshSchedule().
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.download.get.AppUtils;
import com.download.get.Pref;

public class ReceiverPlan extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Pref.scheduleFlag = AppUtils.getFlag("SCHD_FLAG") ? false : true;
    AppUtils.setFlag("SCHD_FLAG", Pref.scheduleFlag);
    AppUtils.refreshSchedule();
  }
}
