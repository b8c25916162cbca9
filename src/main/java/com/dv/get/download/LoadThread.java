package com.dv.get.download;

// Runs BookStore.loadItems on a separate thread
final class LoadThread extends Thread
{
    @Override
    public final void run()
    {
        // start() returns at once; loading finishes later on this thread.
        BookStore.loadItems();
    }
}
