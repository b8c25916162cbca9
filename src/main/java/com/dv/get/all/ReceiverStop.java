package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.pro.store.DownloadController;

public class ReceiverStop extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Stops whatever getStopList(0) returns; the intent is ignored.
    DownloadController.stop(DownloadController.getStopList(0));
  }
}
