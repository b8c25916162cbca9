/*
 * Orders tasks by priority, highest first; because reindex sets priority to position, sortList
 * order 1 reverses a freshly renumbered list.
 */
package com.dv.get.download;

import java.util.Comparator;

// PositionComparator: Compares priorities in descending order

final class PositionComparator implements Comparator
{
    public final int compare(Object o1, Object o2) 
    {
        DownloadTask d1 = (DownloadTask)o1;
        DownloadTask d2 = (DownloadTask)o2;

        if (d1.priority < d2.priority)
        {
            return 1;
        }
        else if (d1.priority > d2.priority)
        {
            return -1;
        }
        
        return 0;
    }
}
