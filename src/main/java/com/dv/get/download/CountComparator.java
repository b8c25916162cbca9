/*
 * Orders tasks by mobileBytes, largest first, and serves sortList order code 2.
 */
package com.dv.get.download;

import java.util.Comparator;

// CountComparator: Compares byte counts in descending order

final class CountComparator implements Comparator
{
    public final int compare(Object o1, Object o2) 
    {
        DownloadTask d1 = (DownloadTask)o1;
        DownloadTask d2 = (DownloadTask)o2;

        // Equal counts return 0, so the stable Collections.sort keeps such tasks in their existing
        // relative order.
        if (d1.mobileBytes < d2.mobileBytes)
        {
            return 1;
        }
        else if (d1.mobileBytes > d2.mobileBytes)
        {
            return -1;
        }
        else
        {
            return 0;
        }
    }
}
