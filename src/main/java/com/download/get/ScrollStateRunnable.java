package com.download.get;

import androidx.core.widget.NestedScrollView;

/**
 * Calls onScrollChange(null, 0, 0, 0, 0), so that method must accept a null view.
 */
final class ScrollStateRunnable implements Runnable{
    final NestedScrollView.OnScrollChangeListener listener;
    ScrollStateRunnable(NestedScrollView.OnScrollChangeListener s){listener = s;}
    @Override
    public final void run(){
        listener.onScrollChange(null, 0, 0, 0, 0);
    }
}
