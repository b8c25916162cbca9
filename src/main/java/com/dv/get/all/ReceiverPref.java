/*
 * Opens the Pref activity on any broadcast, starting it from AppUtils.context rather than the
 * receiver's context.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.download.get.AppUtils;
import com.download.get.Pref;

public class ReceiverPref extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    AppUtils.startActivity(new Intent(AppUtils.context, Pref.class));
  }
}
