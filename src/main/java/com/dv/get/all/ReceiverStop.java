package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.LinkList;

public class ReceiverStop extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Stops every task not yet completed or failed; the intent is ignored.
    LinkList.anyCompleted(LinkList.filterByKind(0));
  }
}
