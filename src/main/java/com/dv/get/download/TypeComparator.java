/*
 * Orders tasks by categoryId, highest first; sortList applies it directly for order code 9.
 */
package com.dv.get.download;

import java.util.Comparator;

// TypeComparator: Compares type IDs in descending order

final class TypeComparator implements Comparator
{
    public final int compare(Object o1, Object o2) 
    {
        DownloadTask d1 = (DownloadTask)o1;
        DownloadTask d2 = (DownloadTask)o2;

        if (d1.categoryId < d2.categoryId)
        {
            return 1;
        }
        else if (d1.categoryId > d2.categoryId)
        {
            return -1;
        }
        
        // Equal categories tie, so the stable sort keeps such tasks in their prior order.
        return 0;
    }
}
