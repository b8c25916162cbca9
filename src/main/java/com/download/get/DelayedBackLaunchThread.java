/*
 * Waits three seconds on its own thread, then starts the Back service with the extra pos set to
 * -2.
 */
package com.download.get;

import android.content.Intent;

final class DelayedBackLaunchThread extends Thread {
    final AEditor editor;

    DelayedBackLaunchThread(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final void run() {
        AppUtils.sleep(3000L);
        AppUtils.runService(new Intent(AppUtils.context, Back.class).putExtra("pos", -2));
    }
}
