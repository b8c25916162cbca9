/*
 * Keeps the single ordered list of download tasks in memory and derives filtered views, counts,
 * moves and batch actions from it. Readers take a shallow snapshot through copyAll under the items
 * lock and then work on it without the lock. Methods that reorder or resize the list hold that
 * lock and end with reindex, which sets each task's priority to its position. Filters combine a
 * category test, a section test on task state, an age test and an optional name test. Removals
 * delete the matching database rows on a background thread through LinkDatabase.
 */
package com.dv.get.download;

import com.download.get.AppUtils;
import com.download.get.Main;
import com.download.get.Pref;
import com.dv.get.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// Description: Central list utility. Methods which change the whole list hold the base 'items' lock.

public final class LinkList
{    
    /**
     * Its order sets each task's priority and the order of every filtered result; it is guarded by
     * its own monitor.
     */
    private static ArrayList items = new ArrayList();

    /**
     * -1 means no download-load setting has been recorded yet.
     */
    private static int lastSetting = -1;
    

    /**
     * Sorts the selection and gives ProcessThread a clone plus an empty target list. The caller's
     * list is cleared only after the thread has started, so if start throws, the selection is
     * kept.
     */
    private static void processList(ArrayList selected, boolean restart)
    {
        if (selected.size() == 0)
        {
            return;
        }
              
        Collections.sort(selected);
        
        // The clone keeps the thread's list intact after selected is cleared below.
        ArrayList sample = (ArrayList)selected.clone();
        
        ArrayList temp = new ArrayList();
        
        try
        {                
            new ProcessThread(sample, temp, restart).start();
            
            selected.clear();
        }
        catch (Throwable e)
        {}
    }


    /**
     * Type 7 accepts every task. Type -1 is replaced by the category computed from the file name,
     * so the task matches when its stored categoryId agrees with that computed value.
     */
    private static boolean matchesType(DownloadTask dt, int type)
    {
        if (type == -1)
        {
            type = AppUtils.categoryOf(dt.fileName);
        }
        
        return (type == 7 || dt.categoryId == type);
    }


    private static boolean matchesName(DownloadTask dt, String query)
    {
        // The name is lowercased but the query is not, so a query containing capitals never
        // matches; a null query matches everything.
        return (query == null || (query != null && dt.fileName.toLowerCase().contains(query)));
    }


    /**
     * With listFlag (one list), only firstFilter counts and section is ignored; filter 0 accepts every
     * state. Otherwise section 0 takes states other than 2 and 4, filtered by firstFilter, and
     * section 1 takes states 2 and 4, filtered by secondFilter. Any other section matches nothing.
     */
    private static boolean matchesSection(DownloadTask task, int section)
    {
        if (Pref.listFlag)
        {            
            if ((Main.firstFilter == 0) ||
                (Main.firstFilter == 1 && task.state == 0) ||
                (Main.firstFilter == 2 && (task.state == 1 || task.state == 3)) ||
                (Main.firstFilter == 3 && task.state == 4) ||
                (Main.firstFilter == 4 && task.state == 2)
                )
            {
                return true;
            }
        }
        else
        {
            // Example: firstFilter 0 with state 3 matches section 0, but with secondFilter 0 it
            // does not match section 1.
            if (
                (section == 0 && (
                (Main.firstFilter == 1 && task.state == 0) ||
                (Main.firstFilter == 2 && (task.state == 1 || task.state == 3)) ||
                (Main.firstFilter == 0 && task.state != 2 && task.state != 4)
                )) ||
                (section == 1 && (
                (Main.secondFilter == 3 && task.state == 4) ||
                (Main.secondFilter == 4 && task.state == 2) ||
                (Main.secondFilter == 0 && (task.state == 2 || task.state == 4))
                ))
                )
            {
                return true;
            }
        }

        return false;
    }

    
    /**
     * Age codes: 1 keeps tasks at most one day old, 2 keeps tasks between one and two days old,
     * and 7, 31 and 365 keep tasks at most that many days old. Any other value, such as 0, keeps
     * every task. Example: a task 30 hours old fails code 1 and passes code 2.
     */
    private static boolean isWithinAge(DownloadTask dt, int age)
    {
        final long millisPerDay = 86400000;
        
        // Age is measured from getLastTime against the wall clock, so a task with a future time
        // has a negative age and passes every code except 2.
        long itemAge = System.currentTimeMillis() - dt.getLastTime();
        
        return (!(
            (age == 1 && itemAge > millisPerDay) ||
            (age == 2 && (itemAge < millisPerDay || itemAge > millisPerDay * 2)) ||
            (age == 7 && itemAge > millisPerDay * 7) ||
            (age == 31 && itemAge > millisPerDay * 31) ||
            (age == 365 && itemAge > millisPerDay * 365)));
    }


    public static int countFiltered(int type, int section, int age)
    {
        int count = 0;
        
        ArrayList<DownloadTask> copy = copyAll();
        
        for (DownloadTask task: copy)
        {
            // The first argument goes to matchesSection and the second to matchesType.
            // findByFilter uses the same pairing, so the count agrees with what findByFilter
            // returns for the same arguments and age.
            if (matchesType(task, section) && matchesSection(task, type) && isWithinAge(task, age))
            {
                count++;
            }
        }
        
        return count;
    }


    public static int countMatching(int type, int section, int age)
    {
        int count = 0;
        
        ArrayList<DownloadTask> copy = copyAll();
        
        for (DownloadTask task: copy)
        {
            // Tests the fields directly: 7 means any category, section -1 means any state, and age
            // 0 skips the age test.
            if ((type == 7 || type == task.categoryId) &&
                (section == -1 || section == task.state) &&
                (age == 0 || isWithinAge(task, age)))
            {
                count++;
            }
        }
        
        return count;
    }


    // Counts the active items whose host resolves to the same site as the given host.
    public static int countActiveOnHost(String host)
    {
        // A site is identified by the HostEntry object that HostRules.findRule returns, and an
        // unknown host gives null and a count of 0. Only tasks in state 1 whose url2 host resolves
        // to that same entry are counted.
        HostEntry site = HostRules.findRule(host);
        
        int count = 0;
        
        if (site != null)
        {
            ArrayList<DownloadTask> copy = copyAll();
            
            for (DownloadTask dt : copy)
            {
                if (dt.state == 1 && site == HostRules.findRule(AppUtils.getHost(dt.url2)))
                {
                    count++;
                }
            }
        }
        
        return count;
    }


    public static void sortItems(int order)
    {
        synchronized (items)
        {
            sortList(order, items);

            // Renumbering follows the sort so that each priority matches the new position.
            reindex();
        }
    }


    /**
     * Order codes: 1 priority, 2 byte count, 3 size ascending, 4 and 5 name up and down, 6 and 7
     * age up and down, 8 and 9 type. Any other code leaves the list unchanged. An empty list
     * returns before any comparator is made.
     */
    public static void sortList(int order, ArrayList targetList)
    {
        if (targetList.size() == 0)
        {
            return;
        }
        
        Comparator comparator = null;
        
        switch (order)
        {
            case 3:
                comparator = new SizeAscComparator();
            break;
            case 2:
                comparator = new CountComparator();
            break;
            case 1:
                comparator = new PositionComparator();
            break;
            case 4:
                comparator = new NameAscComparator();
            break;
            case 5:
                comparator = new NameDescComparator();
            break;
            case 6:
                comparator = new AgeAscComparator();
            break;
            case 7:
                comparator = new AgeDescComparator();
            break;
            case 8:
                comparator = new TypeAscComparator();
            break;
            case 9:
                Collections.sort(targetList, new TypeComparator());
            return;
            default:
            return;
        }

        Collections.sort(targetList, comparator);
    }


    public static ArrayList findVisible(int categoryId, int typeId)
    {
        return findByFilter(categoryId, typeId, null);
    }


    public static ArrayList findByFilter(int type, int section, String query)
    {
        ArrayList listFound = new ArrayList();

        ArrayList<DownloadTask> copy = copyAll();

        for (DownloadTask dt : copy)
        {
            // The age code comes from Main.pageStat. The result is a new list that holds the same
            // task objects as items.
            boolean found = matchesType(dt, section) && matchesSection(dt, type) && isWithinAge(dt, Main.pageStat) 
            && matchesName(dt, query);

            if (found)
            {
                listFound.add(dt);
            }
        }

        return listFound;
    }


    /**
     * Collects the tasks whose state equals the argument, in list order.
     */
    public static ArrayList<DownloadTask> filterByType(int state)
    {
        ArrayList results = new ArrayList();

        ArrayList<DownloadTask> copy = copyAll();

        for (DownloadTask task: copy)
        {
            if (task.state == state)
            {
                results.add(task);
            }
        }

        return results;
    }


    /**
     * Acts only when Pref.getDownloadLoads changes, and the first call just records the value.
     * When the limit rises and tasks in state 3 exist, waiting tasks are started in list order
     * until the state-1 count reaches the limit. When the limit falls below the active count,
     * active tasks from the end of the list are set to state 3 until the count fits. Example:
     * going from 4 to 2 with four active tasks pauses the last two.
     */
    public static void updateQueuePriority()
    {
        int downloadLoads = Pref.getDownloadLoads();
        
        if (lastSetting == -1)
        {
            lastSetting = downloadLoads;
            
            return;
        }

        if (lastSetting != downloadLoads)
        {
            lastSetting = downloadLoads;

            int activeCount = countOfType(1);

            if (activeCount < lastSetting && countOfType(3) != 0)
            {
                ArrayList<DownloadTask> copy = copyAll();
                
                for (DownloadTask task: copy)
                {
                    if (task.state != 3)
                    {
                        continue;
                    }

                    // Recounted on each pass because startDownload may or may not have moved the
                    // previous task to state 1.
                    if (countOfType(1) >= lastSetting)
                    {
                        return;
                    }

                    task.startDownload();
                }
            }
            else if (activeCount > lastSetting)
            {
                ArrayList copy = copyAll();
                
                // Walks backwards so that the active tasks furthest down the list are the ones
                // paused.
                for (int i = copy.size() - 1; i != -1; i--)
                {
                    DownloadTask task = (DownloadTask)copy.get(i);
                    
                    if (task.state == 1)
                    {
                        if (countOfType(1) <= lastSetting)
                        {
                            return;
                        }
    
                        // Only the state changes here, so the next countOfType sees one fewer
                        // active task.
                        task.state = 3;
                    }
                }
            }
        }
    }
    

    /**
     * The third argument is matched against task state, and -1 takes every visible task. The rows
     * of all removed tasks are deleted in one background batch after reindex.
     */
    public static void removeMatching(int type, int section, int remoteTaskId)
    {       
        ArrayList selections = new ArrayList();    
        
        ArrayList<DownloadTask> visibleItems = findVisible(type, section);
        
        for (DownloadTask dt: visibleItems)
        {
            if (remoteTaskId == -1 || dt.state == remoteTaskId)
            {
            	dt.stopAndRemove();
            	
                selections.add(dt);
            }
        }
        
        reindex();
        
        LinkDatabase.deleteInBackground(selections);
    }


    public static ArrayList findExcluding(int type, int section, ArrayList exclude)
    {
        // An empty exclusion list is returned itself, not the filtered view.
        if (exclude.size() == 0)
            return exclude;
        
        // Excluded tasks are removed from a fresh result, never from items.
        ArrayList result = findByFilter(type, section, null);

        for (DownloadTask task: (ArrayList<DownloadTask>) exclude)
        {
            result.remove(task);
        }

        return result;
    }
    

    /**
     * Moves selected tasks toward higher indexes within the visible view. Priorities are first
     * refreshed from current positions so that sorting follows the live order. Without atTop, each
     * task, taken in reversed sort order, swaps places in items with the next visible task unless
     * that neighbour is also selected. With atTop, every selected task is reinserted at the index
     * the last visible task held before the loop.
     */
    public static void moveItemsUp(int type, int section, ArrayList modified, boolean atTop)
    {
        if (modified.size() == 0)
        {
            return;
        }

        synchronized (LinkList.items)
        {
            ArrayList filteredItems = new ArrayList();

            ArrayList modifiedCopy = (ArrayList)modified.clone();
            
            for (DownloadTask item: (ArrayList<DownloadTask>) modifiedCopy)
            {
                item.priority = indexOf(item);
            }
    
            Collections.sort(modifiedCopy);
            
            if (!atTop)
            {
                Collections.reverse(modifiedCopy);
                
                for (DownloadTask dt: (ArrayList<DownloadTask>) modifiedCopy)
                {
                    filteredItems.clear();
                    // Rebuilt on each pass because the previous swap changed the visible order.
                    filteredItems.addAll(findVisible(type, section));

                    int index = filteredItems.indexOf(dt);

                    // A task that is not visible, or is already last in view, stays where it is.
                    if (index == -1 || index == filteredItems.size() - 1)
                    {
                        continue;
                    }

                    DownloadTask next = (DownloadTask)filteredItems.get(index + 1);

                    // Skipping a selected neighbour stops two selected tasks from trading places
                    // with each other.
                    if (!modifiedCopy.contains(next)) 
                    {
                        int targetPos = items.indexOf(dt);
                        int currentPos = items.indexOf(next);

                        items.set(currentPos, dt);
                        items.set(targetPos, next);

                        continue;
                    }
                }
            }
            else if (atTop)
            {
                filteredItems.clear();
                filteredItems.addAll(findVisible(type, section));

                if (filteredItems.size() == 0)
                    return;

                DownloadTask lastItem = (DownloadTask)filteredItems.get(filteredItems.size() - 1);

                // lastIndex is read only once. Example: with items A, B, C all visible and A
                // selected, lastIndex is 2; removing A gives B, C, and inserting at 2 gives B, C,
                // A.
                int lastIndex = items.indexOf(lastItem);

                for (DownloadTask dt: (ArrayList<DownloadTask>) modifiedCopy)
                {
                    items.remove(dt);

                    items.add(lastIndex, dt);
                }
            }

            reindex();
        }
    }


    /**
     * Mirrors moveItemsUp toward lower indexes. Without atBottom, each task swaps with the
     * previous visible task unless that task is also selected. With atBottom, the selection is
     * reversed and reinserted at the index the first visible task held.
     */
    public static void moveItemsDown(int type, int section, ArrayList modified, boolean atBottom)
    {
        if (modified.size() == 0)
        {
            return;
        }

        synchronized (LinkList.items)
        {
            ArrayList filteredItems = new ArrayList();

            ArrayList modifiedCopy = (ArrayList)modified.clone();

            for (DownloadTask item: (ArrayList<DownloadTask>) modifiedCopy)
            {
                item.priority = indexOf(item);
            }

            Collections.sort(modifiedCopy);

            if (!atBottom)
            {
                for (DownloadTask dt: (ArrayList<DownloadTask>) modifiedCopy)
                {
                    filteredItems.clear();
                    filteredItems.addAll(findVisible(type, section));

                    int index = filteredItems.indexOf(dt);

                    // A task that is not visible, or is already first in view, stays where it is.
                    if (index == -1 || index == 0)
                    {
                        continue;
                    }

                    DownloadTask prev = (DownloadTask)filteredItems.get(index - 1);

                    if (!modifiedCopy.contains(prev)) 
                    {
                        int targetPos = items.indexOf(dt);
                        int currentPos = items.indexOf(prev);

                        items.set(currentPos, dt);
                        items.set(targetPos, prev);

                        continue;
                    }
                }
            }
            else if (atBottom)
            {
                filteredItems.clear();
                filteredItems.addAll(findVisible(type, section));

                if (filteredItems.size() == 0)
                    return;

                DownloadTask lastItem = (DownloadTask)filteredItems.get(0);

                // Example: with items A, B, C all visible and C selected, firstIndex is 0;
                // removing C gives A, B, and inserting at 0 gives C, A, B. Inserting the reversed
                // selection at one index leaves it in sorted order.
                int firstIndex = items.indexOf(lastItem);

                Collections.reverse(modifiedCopy);
                
                for (DownloadTask dt: (ArrayList<DownloadTask>) modifiedCopy)
                {
                    items.remove(dt);

                    items.add(firstIndex, dt);
                }
            }

            reindex();
        }
    }


    /**
     * Counts the tasks in a snapshot whose state equals the argument.
     */
    public static int countOfType(int state)
    {
        int count = 0;
        
        ArrayList<DownloadTask> copy = copyAll();
        
        for (DownloadTask dt : copy)
        {
            if (state == dt.state)
            {
                count++;
            }
        }

        return count;
    }


    /**
     * Tries state-3 tasks in list order and stops at the first whose startDownload returns true; a
     * refusal moves on to the next task.
     */
    public static void startFirstWaiting()
    {
        ArrayList<DownloadTask> copy = copyAll();
        
        for (DownloadTask dt: copy)
        {
            if (dt.state == 3)
            {
                boolean success = dt.startDownload();

                if (success) break;
            }
        }
    }


    public static int size()
    {
        synchronized (items)
        {
            return items.size();
        }
    }


    public static DownloadTask get(int position)
    {
        synchronized (items)
        {
            // An index outside the list throws IndexOutOfBoundsException.
            return (DownloadTask)(items.get(position));
        }
    }
    

    public static int indexOf(DownloadTask dt)
    {
        synchronized (items)
        {
            return items.indexOf(dt);
        }
    }
    

    public static void addAllItems(ArrayList listOfLinks)
    {
        synchronized (items)
        {
            // With Pref.downAdd 0 the batch goes to the front in its own order, otherwise to the
            // end; priorities are then renumbered.
            if (Pref.downAdd == 0)
            {
                items.addAll(0, listOfLinks);
            }
            else
            {
                items.addAll(listOfLinks);
            }

            reindex();
        }
    }
    

    /**
     * Only drops notification references; the list itself is not changed. A failure cancelling
     * the notifications still lets this step run.
     */
    public static void clearAll()
    {
        try
        {
            AppUtils.initNotifications();

            AppUtils.notificationManager.cancelAll();
        }
        catch (Throwable e) {}
        
        ArrayList<DownloadTask> copy = copyAll();
        
        for (DownloadTask dt : copy)
        {
            dt.notification = null;
        }
    }
    

    public static void clear()
    {
        synchronized (items)
        {
            // Priorities are not renumbered here; loadLinks follows this with addAllItems, which
            // does renumber them.
            items.clear();
        }
    }


    public static void startDownloads(ArrayList selected)
    {        
        // false makes ProcessThread remove each task and its row; restartDownloads passes true, so
        // its tasks are kept and have their progress reset.
        processList(selected, false);
    }
    

    public static void restartDownloads(ArrayList selected)
    {        
        processList(selected, true);
    }
    
    
    public static void resetNames()
    {
        ArrayList<DownloadTask> copy = copyAll();
        
        for (DownloadTask dt : copy)
        {
            // Only tasks in state 4 whose tag equals string resource s079 lose their filePath.
            if (dt.state == 4 && dt.tag.compareTo(AppUtils.getString(R.string.s079)) == 0)
            {
                dt.filePath = "";
            }
        }
    }
    

    public static ArrayList<DownloadTask> filterByKind(int section)
    {
        ArrayList results = new ArrayList();
        
        ArrayList<DownloadTask> copy = copyAll();
        
        for (DownloadTask dt : copy)
        {            
            // Section 0 is every state except 2 and 4, and section 1 is states 2 and 4; any other
            // value returns an empty list.
            if ((section == 0 && dt.state != 2 && dt.state != 4) || 
                (section == 1 && (dt.state == 2 || dt.state == 4)))
            {
                results.add(dt);
            }
        }
        
        return results;
    }
    

    public static void removeItems(ArrayList selections)
    {
        if (selections.size() == 0)
        {
            return;
        }
        
        // The clone survives the clear below and is the list the background delete reads.
        ArrayList selections2 = (ArrayList)selections.clone();
        
        for (DownloadTask dt: (ArrayList<DownloadTask>) selections2)
        {
            dt.stopAndRemove();
        }
        
        reindex();
        
        LinkDatabase.deleteInBackground(selections2);
        
        selections.clear();
    }
    
    
    /**
     * Returns the first case-insensitive match of the link or null. url must not be null.
     */
    public static DownloadTask findByUrl(String url)
    {        
        ArrayList<DownloadTask> copy = copyAll();
        
        for (DownloadTask dt : copy)
        {
            if (url.compareToIgnoreCase(dt.url2) == 0)
            {
                return dt;
            }
        }
    
        return null;
    }


    public static DownloadTask findByName(String fileName)
    {
        ArrayList<DownloadTask> copy = copyAll();
        
        for (DownloadTask dt : copy)
        {
            // Returns the first case-insensitive name match, or null; fileName must not be null.
            if (fileName.compareToIgnoreCase(dt.fileName) == 0)
            {
                return dt;
            }
        }

        return null;
    }


    public static boolean anyCompleted(ArrayList selected)
    {
        boolean started = false;
        
        for (DownloadTask task: (ArrayList<DownloadTask>) selected)
        {
            // The non-short-circuit |= calls retry on every task, even after one has returned
            // true.
            started |= task.retry();
        }

        return started;
    }


    public static void addItem(DownloadTask dt)
    {
        synchronized (items)
        {
            // Same placement rule as addAllItems: the front when Pref.downAdd is 0, the end
            // otherwise.
            if (Pref.downAdd == 0)
            {
                items.add(0, dt);
            }
            else
            {
                items.add(dt);
            }

            reindex();
        }
    }


    public static boolean hasReadyItems(ArrayList selected)
    {
        boolean success = false;

        for (DownloadTask task : (ArrayList<DownloadTask>) selected)
        {
            // startDownload is tried only on tasks whose isStopped is true; the result is true
            // when at least one start succeeded.
            success |= task.isStopped() && task.startDownload();
        }

        return success;
    }


    public static void remove(DownloadTask dt)
    {
        synchronized (items)
        {
            items.remove(dt);

            reindex();
        }
    }


    public static ArrayList findVisibleRange(int type, int section)
    {
        return findByFilter(type, section, null);
    }


    /**
     * Completes a selection with the visible tasks lying between its ends. After sorting, the
     * priorities of the first and last selected tasks bound the range, and visible tasks with a
     * priority strictly between them are appended if not already selected. Example: bounds 2 and 6
     * add the visible tasks with priorities 3, 4 and 5. Priorities must be current, and reindex
     * keeps them so after every structural change.
     */
    public static ArrayList fillRange(int type, int section, ArrayList selectedItems)
    {
        // An empty selection is returned itself.
        if (selectedItems.size() == 0)
            return selectedItems;

        ArrayList selections = (ArrayList)selectedItems.clone();

        ArrayList visibleItems = (ArrayList)findByFilter(type, section, null).clone();

        Collections.sort(selections);

        int selectionStart = ((DownloadTask)selections.get(0)).priority;
        int selectionEnd = ((DownloadTask)selections.get(selections.size() - 1)).priority;

        for (DownloadTask dt: (ArrayList<DownloadTask>) visibleItems)
        {
            if (dt.priority > selectionStart && dt.priority < selectionEnd)
            {
                if (selections.indexOf(dt) == -1)
                {
                    selections.add(dt);
                }
            }
        }

        return selections;
    }


    public static String[] getUrls()
    {
        try
        {
            ArrayList list = new ArrayList();

            ArrayList<DownloadTask> copy = copyAll();

            for (DownloadTask dt : copy)
            {
                // Collects each task's fileName; any failure yields an empty array instead.
                list.add(dt.fileName);
            }

            return (String[])list.toArray(new String[list.size()]);
        }
        catch (Throwable e) 
        {
            return new String[0];
        }
    }


    public static ArrayList copyAll()
    {
        synchronized (items)
        {
            // Shallow copy: the list is independent, but the tasks are shared, so field changes
            // made through it reach the live list.
            return (ArrayList)items.clone();
        }
    }
    
    
    /**
     * Sets each task's priority to its index. The lock is re-entrant, so callers that already hold
     * it can call this.
     */
    private static void reindex()
    {
        synchronized (items)
        {
            for (int i = 0; i < items.size(); i++)
            {
                DownloadTask dt = (DownloadTask)items.get(i);

                dt.priority = i;
            }
        }
    }
}
