package com.dv.get.download;

import java.util.ArrayList;

// Description: Removes links from the database in the background.

final class DeleteThread extends Thread
{       
    final ArrayList items;
    
    
    /**
     * The caller's list is kept as is. Rows are deleted by each item's scheduledTime.
     */
    DeleteThread(ArrayList selectedLinks)
    {
        items = selectedLinks;
    }
    
    
    public final void run()
    {
        LinkDatabase.deleteLinks(items);
    }
}
