package com.download.get;

import android.view.View;

import com.dv.get.download.LinkList;

/** Dialog 3: remove every visible item of the current page */
final class ClearListListener implements View.OnClickListener {
    final Main main;   // parent
    ClearListListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
        LinkList.removeMatching(Main.fullFilter, Main.typeFilter, -1);
        Main.refreshAll();
    }
}
