package com.download.get;

import android.view.View;

/** Dialog 5: exit although downloads are running */
final class ExitListener implements View.OnClickListener {
    final Main main;   // parent
    ExitListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
        Main.postDelayedRefresh();
    }
}
