package com.dv.get.download;

import java.util.Comparator;

// NameDescComparator: Compares file names in descending order, does not check for repeated names

final class NameDescComparator implements Comparator
{
    /**
     * Negates the ascending result; compareToIgnoreCase returns small differences, so negation
     * cannot overflow.
     */
    public final int compare(Object o1, Object o2) 
    {
        DownloadTask d1 = (DownloadTask)o1;
        DownloadTask d2 = (DownloadTask)o2;

        return -(d1.fileName.compareToIgnoreCase(d2.fileName));
    }
}
