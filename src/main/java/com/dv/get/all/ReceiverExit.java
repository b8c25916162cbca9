/*
 * Clears AppUtils.serviceActive when any broadcast arrives; the intent's content is ignored.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.download.get.AppUtils;

public class ReceiverExit extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    AppUtils.serviceActive = false;
  }
}
