/*
 * Orders download tasks by getLastTime, oldest first; sortList uses it for order code 6.
 */
package com.dv.get.download;

import java.util.Comparator;

// AgeAscComparator: Compares item ages by edit time in ascending order

final class AgeAscComparator implements Comparator
{
    public final int compare(Object o1, Object o2) 
    {
        DownloadTask d1 = (DownloadTask)o1;
        DownloadTask d2 = (DownloadTask)o2;

        long k1 = d1.getLastTime();
        long k2 = d2.getLastTime();

        // Explicit comparisons keep the result at -1, 0 or 1 with no narrowing of a long
        // difference to int.
        if (k1 < k2)
        {
            return -1;
        }
        else if (k1 > k2)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }
}
