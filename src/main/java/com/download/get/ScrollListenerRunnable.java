/*
 * Fires the wrapped list scroll listener with a null view and zeros, so the listener must accept
 * null.
 */
package com.download.get;

import android.widget.AbsListView;

final class ScrollListenerRunnable implements Runnable{
    final AbsListView.OnScrollListener listener;
    ScrollListenerRunnable(AbsListView.OnScrollListener s){listener = s;}
    @Override
    public final void run(){
        listener.onScroll(null,0,0,0);
    }
}
