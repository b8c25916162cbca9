/*
 * Rewrites each tab's label from the pager adapter's page title, one tab for each adapter page.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Refresh tab labels */
final class ListRefreshReceiver extends BroadcastReceiver {

    final Main main;   // parent
    ListRefreshReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (main.pagerAdapter==null) return;
        for (int i = 0; i< main.pagerAdapter.getCount(); i++) {
            // Each tab is updated in its own try, so a missing tab (getTabAt returns null) or any
            // other failure skips only that label.
            try {
                main.tabLayout.getTabAt(i).setText(main.pagerAdapter.getPageTitle(i));
            } catch (Throwable e) { /* ignore */ }
        }
    }
}
