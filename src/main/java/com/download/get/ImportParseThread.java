/*
 * Background thread that turns a list of integers into links and queues a DownloadTask for each.
 * Each string is prefix, then zero padding up to width, then the number or its char, then suffix.
 * Each task is filled through the owner's importer and added to the shared result list from this
 * thread. Message 5 goes to the handler only after the whole list is processed, and it is the only
 * sign that result is complete.
 */
package com.download.get;

import android.os.Handler;

import com.dv.get.download.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;

final class ImportParseThread extends Thread
{
    final BatchOkListener owner;
    final ArrayList ids;
    final StringBuilder prefix;
    final boolean asChar;
    final int width;
    final boolean numeric;
    final StringBuilder suffix;
    final ArrayList result;
    final Handler handler;

    ImportParseThread(BatchOkListener paramImportLoader, ArrayList paramArrayList, StringBuilder paramStringBuilder1, boolean parseChar, int paramInt, boolean isNumeric, StringBuilder paramStringBuilder2, ArrayList paramArrayList2, Handler paramHandler)
    {
        this.handler = paramHandler;
        owner = paramImportLoader;
        ids = paramArrayList;
        prefix = paramStringBuilder1;
        asChar = parseChar;
        width = paramInt;
        numeric = isNumeric;
        suffix = paramStringBuilder2;
        result = paramArrayList2;
    }

    @Override
    public final void run()
    {
        char zeroChar = "0".charAt(0);
        StringBuilder localStringBuilder = new StringBuilder();
        Iterator localIterator = this.ids.iterator();
        while (localIterator.hasNext())
        {
            int i = ((Integer) localIterator.next()).intValue();
            localStringBuilder.append(this.prefix);
            // The digit count defaults to 1 for the value 0 and in char mode, where no digits are
            // counted.
            int j = 1;
            if ((i != 0) && (!this.asChar)) {
                // counts the decimal digits of the value
                int k = 0;
                j = 0;
                while (i > k) {
                    // This computes k*10+9, so k runs 9, 99, 999 and j ends as the digit count.
                    // For i = 42, k reaches 9 (j = 1) and then 99 (j = 2), and the loop stops.
                    // With width 4, two zeros are added, giving "0042".
                    k = (k << 3) + (k << 1) + 9;
                    j++;
                }

            }

            // pads with leading zeros up to the requested width
            for (int l = j; this.width > l; l++)
                localStringBuilder.append(zeroChar);

            // numeric wins over asChar. When both are false, only the prefix, padding and suffix
            // are written.
            if (this.numeric)
                localStringBuilder.append(i);
            else if (this.asChar)
                localStringBuilder.append((char) i);
            localStringBuilder.append(this.suffix);
            String str = localStringBuilder.toString();
            localStringBuilder.setLength(0);
            // An empty string can result only when prefix and suffix are empty and no value or
            // padding was written. It creates no task.
            if (str.length() == 0)
                continue;
            DownloadTask localDownloadTask = new DownloadTask();
            localDownloadTask.setNameAndUrl(str, AppUtils.getFileName(str));
            this.owner.importer.prepare(localDownloadTask, str);
            this.result.add(localDownloadTask);
        }
        // Sent once, after every id has been handled, including when ids is empty.
        this.handler.sendEmptyMessage(5);
    }
}
