package com.download.get;

import android.view.SubMenu;

import java.util.ArrayList;

/**
 * Runnable class that loads the entries and adds each of them to the submenu
 */
final class WebMenuRunnable implements Runnable {
    final Web web;
    final SubMenu menu;

    WebMenuRunnable(Web web, SubMenu menu) {
        this.web = web;
        this.menu = menu;
    }

    @Override
    public final void run() {
        // Reloads the share targets first. Each entry's type becomes its menu item id, all in
        // group 0 and order 0.
        Web.loadShareTargets();

        for (BrowseEntry entry : (ArrayList<BrowseEntry>) Web.shareTargets) {
            this.menu.add(0, entry.type, 0, entry.label).setIcon(entry.icon);
        }
    }
}
