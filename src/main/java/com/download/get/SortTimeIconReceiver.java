package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dv.get.pro.R;

/** Toggle time icon */
final class SortTimeIconReceiver extends BroadcastReceiver {

    final Main main;   // parent
    SortTimeIconReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (main.timeIcon==null) return;
        // The icon is hidden when pageStat is 0 or when more than four pages exist.
        if (Main.pageStat==0 || Main.pageTotal(main)>4)
            main.timeIcon.setVisibility(View.GONE);
        else {
            main.timeIcon.setVisibility(View.VISIBLE);
            // Only 1, 2, 7, 31 and 365 have icons; any other value keeps the previous image.
            if (Main.pageStat==1)
                main.timeIcon.setImageResource(R.drawable.sort_time1);
            else if (Main.pageStat==2)
                main.timeIcon.setImageResource(R.drawable.sort_time2);
            else if (Main.pageStat==7)
                main.timeIcon.setImageResource(R.drawable.sort_time7);
            else if (Main.pageStat==31)
                main.timeIcon.setImageResource(R.drawable.sort_time31);
            else if (Main.pageStat==365)
                main.timeIcon.setImageResource(R.drawable.sort_time365);
            // Tint is reapplied after every image change.
            Utils.tintBarIcon(main.timeIcon);
        }
    }
}
