/*
 * After a two-second pause, adds the given downloads to the shared list, queues their database
 * insert and starts each one. It then either relaunches Main or shows string s073.
 */
package com.download.get;

import android.content.Intent;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkDatabase;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.util.ArrayList;

/**
 * Thread that adds the given downloads after a short delay and starts them
 */
final class CleanupThread extends Thread {
    final AEditor editor;
    final boolean restart;

    final ArrayList files;

    CleanupThread(AEditor editor, ArrayList files, boolean restart) {
        this.editor = editor;
        this.files = files;
        this.restart = restart;
    }

    @Override
    public final void run() {
        AppUtils.sleep(2000L);

        LinkList.addAllItems(this.files);

        LinkDatabase.insertInBackground(this.files);

        // Every element of files must be a DownloadTask: the raw list is cast here, so any other
        // element throws ClassCastException partway through the loop.
        for (DownloadTask task : (ArrayList<DownloadTask>) this.files) {
            task.startDownload();
        }

        // restart selects between opening the main activity and showing a message.
        if (this.restart) {
            AppUtils.startActivity(new Intent(AppUtils.context, Main.class));
        } else {
            AppUtils.showMessage(R.string.s073);
        }
    }
}
