/*
 * A tap on a row of group 0 switches to the tab at that row's index in Web.tabList, then closes
 * the right drawer if there is one.
 */
package com.download.get;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A tap on a tab row of the drawer shows that tab
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final Web web;

    ChildClickListener(Web web) {
        this.web = web;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves taps on other groups, and on rows past the end of the tab list,
        // unhandled.
        if (groupPosition != 0 || childPosition >= Web.tabList.size()) {
            return false;
        }
        Web.switchTab(Web.tabList.get(childPosition));
        if (Web.rightDrawer != null) {
            Web.drawerLayout.closeDrawer(Web.rightDrawer);
        }
        return true;
    }
}
