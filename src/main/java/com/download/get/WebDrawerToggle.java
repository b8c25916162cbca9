package com.download.get;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

/** Drawer callbacks of the browser */
final class WebDrawerToggle extends ActionBarDrawerToggle {

    final Web web;   // parent

    WebDrawerToggle(Web web, Activity activity, DrawerLayout drawerLayout,
                    int key, int key2) {
        super(activity, drawerLayout, key, key2);
        this.web = web;
    }

    @Override
    public final void onDrawerStateChanged(int state) {
        super.onDrawerStateChanged(state);
        // As with scrolling, list reloads wait while the drawer moves.
        Web.resumed = (state == 0);
    }
}
