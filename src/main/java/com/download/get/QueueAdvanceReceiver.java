/*
 * Moves a queued run of downloads on to its next task. It first writes results from
 * Main.currentItem back to its sibling. It then takes the head of Main.pendingList, runs a
 * deserialized copy of it on a new DownloadThread and refreshes the navigator.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.DownloadThread;

/** Advance queue to new task */
final class QueueAdvanceReceiver extends BroadcastReceiver {

    final Main main;   // parent
    QueueAdvanceReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any failure here, such as a missing sibling, is dropped so the queue still advances.
        if (Main.currentItem!=null) try {
            if (Main.currentItem.state==4) {
                Main.currentItem.sibling.allowMobile=false;
            }
            else {
                Main.currentItem.state=0;
                if (Main.currentItem.mobileBytes!=0)
                    Main.currentItem.sibling.mobileBytes=Main.currentItem.mobileBytes;
                if (Main.currentItem.extraInfo.length()!=0 &&
                        Main.currentItem.categoryId==0 &&
                        AppUtils.categoryOf(Main.currentItem.extraInfo)
                        !=0) Main.currentItem.sibling.fileName=Main.currentItem.extraInfo;
            }
        } catch (Throwable ignore) { /* ignore */ }
        Main.currentItem=null;
        if (Main.pendingList!=null) {
            if (Main.pendingList.size()!=0) try {
                Main.currentItem=Main.pendingList.get(0);
                // The running task is a copy linked both ways to the queued one. For [A, B], A' is
                // built from A's serialized form, A and A' point at each other, A' runs, and the
                // list becomes [B].
                Main.currentItem.sibling=new DownloadTask();
                Main.currentItem.sibling.deserialize(Main.currentItem.serialize());
                Main.currentItem.sibling.sibling=Main.currentItem;
                Main.currentItem=Main.currentItem.sibling;
                Main.pendingList.remove(0);
                new DownloadThread(Main.currentItem).launch();
                main.navigator.refresh();
                return;
            } catch (Throwable e) { /* ignore */ }
            // An empty list or a failure while starting the head sets pendingList to null, so
            // later broadcasts skip the queue.
            Main.pendingList =null;
        }
        main.navigator.refresh();
    }
}
