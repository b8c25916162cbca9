package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Refresh main views */
final class UpdateReceiver extends BroadcastReceiver {

    final Main main;   // parent
    UpdateReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any exception from rebuilding the menu is dropped, so the broadcast itself never fails.
        try {
            main.supportInvalidateOptionsMenu();
        } catch (Throwable e) { /* ignore */ }
    }
}
