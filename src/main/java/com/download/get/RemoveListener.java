package com.download.get;

import android.view.View;

import com.dv.get.download.LinkList;

/** Dialog 1: remove the selected items from the list (the files stay) */
final class RemoveListener implements View.OnClickListener {
    final Main main;   // parent
    RemoveListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
        LinkList.removeItems(Main.selectedItems);
        main.clearSelection();
        Main.refreshAll();
    }
}
