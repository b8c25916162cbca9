package com.dv.get.download;

// Runs BookStore.updateAll on a separate thread
final class LoadThread extends Thread
{
    @Override
    public final void run()
    {
        // start() returns at once; the update finishes later on this thread.
        BookStore.updateAll();
    }
}
