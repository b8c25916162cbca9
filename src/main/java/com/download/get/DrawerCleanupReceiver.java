/*
 * Closes whichever of Main's two drawers is open when the broadcast arrives, reading the drawer
 * layout and both drawers from the parent Main.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Close all drawers */
final class DrawerCleanupReceiver extends BroadcastReceiver {

    final Main main;   // parent
    DrawerCleanupReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Before the layout exists there is nothing to close, and each drawer is also null-checked
        // before it is queried.
        if (main.drawerLayout==null) return;
        if (main.rightDrawer!=null && main.drawerLayout.isDrawerOpen(main.rightDrawer))
            main.drawerLayout.closeDrawer(main.rightDrawer);
        if (main.leftDrawer!=null && main.drawerLayout.isDrawerOpen(main.leftDrawer))
            main.drawerLayout.closeDrawer(main.leftDrawer);
    }
}
