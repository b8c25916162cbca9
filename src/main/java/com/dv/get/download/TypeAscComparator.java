package com.dv.get.download;

import java.util.Comparator;

// TypeAscComparator: Compares type IDs in ascending order

final class TypeAscComparator implements Comparator
{
    /**
     * Lower categoryId sorts first, the reverse of TypeComparator.
     */
    public final int compare(Object o1, Object o2) 
    {
        DownloadTask d1 = (DownloadTask)o1;
        DownloadTask d2 = (DownloadTask)o2;

        if (d1.categoryId > d2.categoryId)
        {
            return 1;
        }
        else if (d1.categoryId < d2.categoryId)
        {
            return -1;
        }
        
        return 0;
    }
}
