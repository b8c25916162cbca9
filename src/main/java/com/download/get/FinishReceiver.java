/*
 * Finishes Main's activity on broadcast, doing nothing when there is no activity or it is already
 * finishing, so repeated broadcasts finish it only once.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Close main activity */
final class FinishReceiver extends BroadcastReceiver {

    final Main main;   // parent
    FinishReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (main.activity==null || main.activity.isFinishing()) return;
        main.activity.finish();
    }
}
