package com.download.get;

import android.view.View;

/** Dialog 4: reset the waiting item (mode 1) the way onItemClick resets other waiting items */
final class ResumeListener implements View.OnClickListener {
    final Main main;   // parent
    ResumeListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
        if (main.dialogItem!=null) main.dialogItem.state=0;
        Main.refreshAll();
    }
}
