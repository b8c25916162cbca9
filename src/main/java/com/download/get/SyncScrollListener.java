/*
 * List-scroll counterpart of ScrollSyncListener. Each onScroll calls AppUtils.syncScrollView
 * against the parent group, with -1 for the first view and 1 for the second, and ignores the
 * scroll arguments. Changes of scroll state do nothing.
 */
package com.download.get;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

final class SyncScrollListener implements AbsListView.OnScrollListener{
    final View firstView, secondView;
    final ViewGroup parentGroup;
    SyncScrollListener(View first, ViewGroup parent, View second){
        firstView = first; parentGroup = parent; secondView = second;
    }
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
        AppUtils.syncScrollView(firstView,parentGroup,-1);
        AppUtils.syncScrollView(secondView,parentGroup,1);
    }
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState){}
}
