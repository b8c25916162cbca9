package com.dv.get.download;

import java.util.Comparator;

// SizeAscComparator: Compares byte counts in ascending order

final class SizeAscComparator implements Comparator
{
    /**
     * Smaller mobileBytes comes first, the reverse of CountComparator.
     */
    public final int compare(Object o1, Object o2) 
    {
        DownloadTask d1 = (DownloadTask)o1;
        DownloadTask d2 = (DownloadTask)o2;

        if (d1.mobileBytes > d2.mobileBytes)
        {
            return 1;
        }
        else if (d1.mobileBytes < d2.mobileBytes)
        {
            return -1;
        }
        else
        {
            return 0;
        }
    }
}
