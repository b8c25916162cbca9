/*
 * Clears the main list's selection through Main.clearSelection whenever the broadcast arrives; the
 * intent is not read.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Clear the current selection */
final class RefreshReceiver extends BroadcastReceiver {

    final Main main;   // parent
    RefreshReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        main.clearSelection();
    }
}
