/*
 * Closes Web's right drawer when run, doing nothing while either static view is null.
 */
package com.download.get;

final class WebRefreshRunnable implements Runnable {

    @Override
    public void run() {
        if (Web.drawerLayout != null && Web.rightDrawer != null)
            Web.drawerLayout.closeDrawer(Web.rightDrawer);
    }
}
