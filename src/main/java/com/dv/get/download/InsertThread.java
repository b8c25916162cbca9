package com.dv.get.download;

import java.util.ArrayList;

// Description: Inserts links into the database in the background.

final class InsertThread extends Thread
{
    final ArrayList items;
    
    
    /**
     * The caller's list is kept as is. Each item gets its new row id as scheduledTime.
     */
    InsertThread(ArrayList listOfLinks)
    {
        items = listOfLinks;
    }
    
    
    public final void run()
    {        
        LinkDatabase.insertLinks(items);
    }
}
