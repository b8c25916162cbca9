package com.download.get;

import android.view.View;

import com.dv.get.download.LinkList;

/** Dialog 1, second button: remove the selected items and delete their files */
final class RemoveFilesListener implements View.OnClickListener {
    final Main main;   // parent
    RemoveFilesListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
        // stops each download, deletes its file and removes it from the list, on a thread
        LinkList.startDownloads(Main.selectedItems);
        main.clearSelection();
        Main.refreshAll();
    }
}
