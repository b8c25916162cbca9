package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.pro.store.DownloadController;

public class ReceiverStart extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Starts whatever getStartList(0) returns; the intent is ignored.
    DownloadController.start(DownloadController.getStartList(0));
  }
}
