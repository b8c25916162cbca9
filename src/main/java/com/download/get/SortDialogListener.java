package com.download.get;

import android.view.View;

import com.dv.get.download.LinkList;

/** Dialog 9: store the list in the current sort order, then show it unsorted */
final class SortDialogListener implements View.OnClickListener {
    final Main main;   // parent
    SortDialogListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
        LinkList.sortItems(Main.sortFilter);
        Main.resetSort(main, 0);
        Main.refreshAll();
    }
}
