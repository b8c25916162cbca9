/*
 * Shows the filtering icon that matches Main.pageStat. It hides the icon for pageStat 0 or when
 * more than four toolbar items are counted, which is the same room test the sort icon uses.
 */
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
        if (main.filteringIcon==null) return;
        // The icon is hidden when pageStat is 0 or when more than four toolbar items are shown.
        if (Main.pageStat==0 || Main.countToolbarItems(main)>4)
            main.filteringIcon.setVisibility(View.GONE);
        else {
            main.filteringIcon.setVisibility(View.VISIBLE);
            // Only 1, 2, 7, 31 and 365 map to drawables; pageStat 7, for example, shows
            // sort_time7. Any other nonzero value keeps the previous image on a visible icon.
            if (Main.pageStat==1)
                main.filteringIcon.setImageResource(R.drawable.sort_time1);
            else if (Main.pageStat==2)
                main.filteringIcon.setImageResource(R.drawable.sort_time2);
            else if (Main.pageStat==7)
                main.filteringIcon.setImageResource(R.drawable.sort_time7);
            else if (Main.pageStat==31)
                main.filteringIcon.setImageResource(R.drawable.sort_time31);
            else if (Main.pageStat==365)
                main.filteringIcon.setImageResource(R.drawable.sort_time365);
            // Styling runs for every visible case, whether or not a drawable matched.
            AppUtils.styleIcon(main.filteringIcon);
        }
    }
}
