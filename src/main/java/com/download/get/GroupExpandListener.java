package com.download.get;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final Web web;

    GroupExpandListener(Web web) {
        this.web = web;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        // Saved as WEB_CATS in onPause and expanded again on the next start.
        Web.expandedGroup = groupPosition;
    }
}
