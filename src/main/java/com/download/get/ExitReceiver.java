/*
 * Shuts the app down on broadcast: it ends the web component, stops the service started with
 * Back.updateIntent, then finishes Main's activity.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Quit application */
final class ExitReceiver extends BroadcastReceiver {

    final Main main;   // parent
    ExitReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // With no activity, the service is not stopped either.
        if (main.activity==null) return;
        Web.finishWeb();
        main.activity.stopService(Back.updateIntent);
        main.activity.finish();
    }
}
