/*
 * On every nested scroll change, calls AppUtils.syncScrollView for two views against the parent
 * group, with -1 for the first and 1 for the second. The scroll arguments are ignored, so a null
 * view is accepted.
 */
package com.download.get;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

final class ScrollSyncListener implements NestedScrollView.OnScrollChangeListener{
    final View firstView, secondView;
    final ViewGroup parentGroup;
    ScrollSyncListener(View first, ViewGroup parent, View second){
        firstView = first; parentGroup = parent; secondView = second;
    }
    @Override
    public final void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY){
        AppUtils.syncScrollView(firstView,parentGroup,-1);
        AppUtils.syncScrollView(secondView,parentGroup,1);
    }
}
