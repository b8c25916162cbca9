package com.dv.get.download;

// Description: Writes all links of the list back to the database.

final class UpdateThread extends Thread
{   
    /**
     * The snapshot of the whole list is taken when the thread runs, not when it is created.
     */
    public final void run()
    {
        LinkDatabase.writeUpdates(LinkList.copyAll());
    }
}
