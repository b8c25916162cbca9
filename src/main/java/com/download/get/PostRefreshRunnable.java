package com.download.get;

import android.content.Intent;

/** Exit the application: ExitReceiver finishes the browser, the service and Main */
final class PostRefreshRunnable implements Runnable {
    @Override
    public final void run() {
        AppUtils.sendLocal(new Intent("main-close-activity"));
    }
}
