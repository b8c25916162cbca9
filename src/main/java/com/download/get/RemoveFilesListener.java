package com.download.get;

import android.view.View;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;

import java.util.ArrayList;

/** Dialog 1, second button: remove the selected items and delete their files */
final class RemoveFilesListener implements View.OnClickListener {
    final Main main;   // parent
    RemoveFilesListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
        // removeItems empties the selection, so the files are deleted from a copy once the
        // downloads are stopped and removed.
        ArrayList<DownloadTask> removed=(ArrayList<DownloadTask>) Main.selectedItems.clone();
        LinkList.removeItems(Main.selectedItems);
        for (DownloadTask task : removed) task.deleteFile();
        main.clearSelection();
        Main.refreshAll();
    }
}
