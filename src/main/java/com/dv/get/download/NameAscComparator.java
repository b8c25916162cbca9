package com.dv.get.download;

import java.util.Comparator;

// NameAscComparator: Compares file names in ascending order, does not check for repeated names

final class NameAscComparator implements Comparator
{
    /**
     * The comparison ignores case. Equal names give 0 and keep their relative order.
     */
    public final int compare(Object o1, Object o2) 
    {
        DownloadTask d1 = (DownloadTask)o1;
        DownloadTask d2 = (DownloadTask)o2;

        return (d1.fileName.compareToIgnoreCase(d2.fileName));
    }
}
