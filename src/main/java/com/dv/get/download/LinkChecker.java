/*
 * Checks on a background worker whether each queued task's file exists, and records 1 in slot if
 * it does or 2 if it does not. enqueue adds tasks to the shared queue and starts a worker when
 * none is live. The worker drains the queue under its lock and clears instance once the queue is
 * empty, so the next enqueue starts a fresh worker.
 */
package com.dv.get.download;

import android.os.SystemClock;

import com.download.get.AppUtils;

import java.io.File;
import java.util.LinkedList;

// Description: Checks in the background whether the files of queued items exist

public final class LinkChecker extends Thread
{
    private static LinkChecker instance;
    private static boolean running;
    
    private static LinkedList queue = new LinkedList();
    
    private static long checkStart;
    
    
    public final void run()
    {
        DownloadTask downloadTask;
        
        while (true)
        {
            synchronized (queue)
            {
                if (queue.size() == 0)
                {
                    // Clearing instance inside the queue lock stops a concurrent enqueue from
                    // adding to a queue that no worker will read.
                    instance = null;
                    break;
                }
                
                downloadTask = (DownloadTask)queue.remove(0);
            }
            
            checkStart = SystemClock.elapsedRealtime();
            
            downloadTask.slot = (new File(downloadTask.getFilePath())).exists() ? 1 : 2;

            checkStart = SystemClock.elapsedRealtime() - checkStart;

            // checkStart now holds how long the check took: a check over 100 ms is followed by a
            // 500 ms pause, otherwise by 100 ms.
            AppUtils.sleep(checkStart > 100 ? /* If reading takes too long */ 500 : 100);
        }
    }


    public static void enqueue(DownloadTask dt)
    {
        synchronized (queue)
        {
            queue.add(dt);

            if (instance == null && !running)
            {
                try
                {
                    instance = new LinkChecker();
                    instance.start();
                }
                catch (Throwable e)
                {
                    // After a failed start, running stays true, and because enqueue needs it
                    // false, no worker is ever started again.
                    running = true;
                }
            }
        }
    }
}
