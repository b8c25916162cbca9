package com.download.get;

import android.view.View;

/** Dialog 8: exit although the schedule is on */
final class ScheduleExitListener implements View.OnClickListener {
    final Main main;   // parent
    ScheduleExitListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
        Main.postDelayedRefresh();
    }
}
