package com.download.get;

import android.view.View;

import com.dv.get.download.LinkList;

/** Dialog 2: download the selected items again from the start */
final class RestartListener implements View.OnClickListener {
    final Main main;   // parent
    RestartListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
        LinkList.restartDownloads(Main.selectedItems);
        main.clearSelection();
        Main.refreshAll();
    }
}
