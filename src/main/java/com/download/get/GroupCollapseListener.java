/*
 * Keeps Web.expandedGroup in step when a drawer group collapses, and clears it only if that group
 * was the one recorded.
 */
package com.download.get;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final Web web;

    GroupCollapseListener(Web web) {
        this.web = web;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        // -1 means no group is expanded.
        if (Web.expandedGroup == groupPosition) {
            Web.expandedGroup = -1;
        }
    }
}
