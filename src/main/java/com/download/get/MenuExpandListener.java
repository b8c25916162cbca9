/*
 * Only collapsing changes anything: it clears Main's static name query and reloads both pages, the
 * same path SearchQueryListener takes for an empty query.
 */
package com.download.get;

import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

/** Search field opened or closed: closing it drops the name filter */
final class MenuExpandListener implements MenuItemCompat.OnActionExpandListener {
    final Main main;   // parent
    final Menu menu;
    MenuExpandListener(Main main, Menu menu) { this.main=main; this.menu=menu; }
    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the field open.
        return true;
    }
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        Main.selectedFolder=null;
        Main.refreshAll();
        return true;
    }
}
