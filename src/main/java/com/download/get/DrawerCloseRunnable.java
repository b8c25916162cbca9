/*
 * Each run sends one local main-close-drawer broadcast, and the receiver of that broadcast does
 * the closing.
 */
package com.download.get;

import android.content.Intent;

/** Close both drawers through DrawerCleanupReceiver */
final class DrawerCloseRunnable implements Runnable {
    @Override
    public final void run() {
        AppUtils.sendLocal(new Intent("main-close-drawer"));
    }
}
