package com.dv.get.download;

import java.util.ArrayList;

// Runs BookStore.deleteAll for the given items on a separate thread
final class SaveThread2 extends Thread
{
    final ArrayList items;

    SaveThread2(ArrayList items)
    {
        // The list is kept by reference, not copied.
        this.items = items;
    }

    @Override
    public final void run()
    {
        BookStore.deleteAll(items);
    }
}
