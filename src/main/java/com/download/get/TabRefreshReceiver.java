/*
 * Refreshes the list adapter of the page at Main.fullFilter; the intent is not read, so callers
 * may pass null.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Refresh list content */
final class TabRefreshReceiver extends BroadcastReceiver {

    final Main main;   // parent
    TabRefreshReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A page without a holder is skipped.
        if (Main.pageHolders[Main.fullFilter]==null) return;
        Main.pageHolders[Main.fullFilter].adapter.refresh();
    }
}
