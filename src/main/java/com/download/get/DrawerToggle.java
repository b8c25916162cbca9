package com.download.get;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

/** Drawer callbacks */
final class DrawerToggle extends androidx.appcompat.app.b {

    final Main main;   // parent

    DrawerToggle(Main main, Activity activity, DrawerLayout drawerLayout,
                 int key, int key2) {
        super(activity,drawerLayout,R.string.app_main, R.string.app_main);
        this.main=main;
    }

    @Override
    public final void a(int state) {
        // Main.active is true only while state is 0.
        Main.active=(state==0);
        // Selection is cleared only in state 1, when both drawers exist and g returns false for
        // each.
        if (state==1 &&
                main.rightDrawer!=null && !main.drawerLayout.g(main.rightDrawer) &&
                main.leftDrawer!=null && !main.drawerLayout.g(main.leftDrawer))
            main.clearSelection();
    }

    @Override
    public final void a(View drawer) {
        // Both drawers are required, since the call targets whichever drawer was not passed in.
        if (main.rightDrawer!=null && main.leftDrawer!=null)
            main.drawerLayout.a(1, (drawer==main.rightDrawer) ? main.leftDrawer : main.rightDrawer);
        Main.created=false;
    }

    @Override
    public final void b(View drawer) {
        if (main.rightDrawer!=null && main.leftDrawer!=null)
            main.drawerLayout.a(0, (drawer==main.rightDrawer) ? main.leftDrawer : main.rightDrawer);
        // The reverse of a(View): created becomes true, and links are cleared only when
        // interEnabled is on.
        Main.created=true;
        if (Pref.interEnabled) LinkList.clearAll();
    }
}
