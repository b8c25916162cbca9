/*
 * Extends the action bar drawer toggle so drawer motion updates Main's shared static flags and
 * keeps the two drawers exclusive. Any drag or settle clears Main.active. Opening a drawer locks
 * the other one closed and clears Main.created, and closing unlocks it again. Each callback runs
 * the base toggle's handler first.
 */
package com.download.get;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

/** Drawer callbacks */
final class DrawerToggle extends ActionBarDrawerToggle {

    final Main main;   // parent

    /**
     * key and key2 are not used; the same app_main string goes to the base class as both the open
     * and the close description.
     */
    DrawerToggle(Main main, Activity activity, DrawerLayout drawerLayout,
                 int key, int key2) {
        super(activity,drawerLayout,R.string.app_main, R.string.app_main);
        this.main=main;
    }

    @Override
    public final void onDrawerStateChanged(int state) {
        super.onDrawerStateChanged(state);
        // DrawerLayout state 0 is idle, so active is true only while no drawer is being dragged or
        // settling.
        Main.active=(state==0);
        // Selection is cleared only in state 1, when both drawers exist and neither is open.
        if (state==1 &&
                main.rightDrawer!=null && !main.drawerLayout.isDrawerOpen(main.rightDrawer) &&
                main.leftDrawer!=null && !main.drawerLayout.isDrawerOpen(main.leftDrawer))
            main.clearSelection();
    }

    @Override
    public final void onDrawerOpened(View drawer) {
        super.onDrawerOpened(drawer);
        // Locking the opposite drawer closed allows only one open drawer at a time; if either
        // drawer is missing, nothing is locked.
        if (main.rightDrawer!=null && main.leftDrawer!=null)
            main.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, (drawer==main.rightDrawer) ? main.leftDrawer : main.rightDrawer);
        Main.created=false;
    }

    @Override
    public final void onDrawerClosed(View drawer) {
        super.onDrawerClosed(drawer);
        if (main.rightDrawer!=null && main.leftDrawer!=null)
            main.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, (drawer==main.rightDrawer) ? main.leftDrawer : main.rightDrawer);
        // The reverse of onDrawerOpened: created becomes true, and links are cleared only when
        // noteFlag is on.
        Main.created=true;
        if (Pref.noteFlag) LinkList.clearAll();
    }
}
