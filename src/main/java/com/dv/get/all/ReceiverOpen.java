package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;

public class ReceiverOpen extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // The "completed" notification names the finished file in the "name" extra; that task opens it.
    String name = intent.getStringExtra("name");
    DownloadTask task = (name == null) ? null : LinkList.findByName(name);
    if (task != null)
      task.openFile();
  }
}
