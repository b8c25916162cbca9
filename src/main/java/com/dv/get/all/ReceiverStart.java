package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.LinkList;

public class ReceiverStart extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Starts every stopped task (state 0); the intent is ignored.
    LinkList.hasReadyItems(LinkList.filterByType(0));
  }
}
