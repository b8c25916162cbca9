package com.download.get;

/**
 * Calls a(null), so that method must accept a null argument.
 */
final class ScrollStateRunnable implements Runnable{
    final androidx.core.widget.l listener;
    ScrollStateRunnable(androidx.core.widget.l s){listener = s;}
    @Override
    public final void run(){
        listener.a(null);
    }
}
