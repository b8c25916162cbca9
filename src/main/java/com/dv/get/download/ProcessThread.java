/*
 * Processes a snapshot of selected tasks in the background and skips any whose status is not 0.
 * Each task it takes goes into target and loses its alarm. It holds status 5 when isMove, or 4
 * otherwise, while retry runs, waits 2200 ms if retry returned true, has its file deleted and
 * returns to status 0. Moved tasks reset their progress; the others leave LinkList, and their rows
 * are deleted in one batch.
 */
package com.dv.get.download;

import com.download.get.AppUtils;

import java.util.ArrayList;

final class ProcessThread extends Thread
{
    final ArrayList source;
    final ArrayList target;
    final boolean isMove;


    ProcessThread(ArrayList list1, ArrayList list2, boolean move)
    {
        source = list1;
        target = list2;
        isMove = move;
    }

    
    public final void run()
    {
        for (DownloadTask dt : (ArrayList<DownloadTask>) source)
        {
            if (dt.status != 0)
            {
                continue;
            }
            
            target.add(dt);
                
            dt.cancelAlarm();

            dt.status = isMove ? 5 : 4;

            if (dt.retry())
            {
                AppUtils.sleep(2200);
            }

            dt.deleteFile();
        
            dt.status = 0;
        
            if (isMove)
            {
                dt.resetProgress();
            }
            else
            {
                AppUtils.releaseTask(dt);
                
                LinkList.remove(dt);
            }
        }

        if (!isMove)
        {
            LinkDatabase.deleteInBackground(target);
        }
    }
}
