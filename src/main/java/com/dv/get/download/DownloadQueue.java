/*
 * Keeps one process-wide list of Book items and renumbers each Book's sortOrder to its index after
 * every insert, removal or move. Writers lock the list itself. Queries scan a shallow snapshot
 * from copyAll, so they never hold the lock while scanning, and group queries filter that snapshot
 * by Book.type. Selection helpers (expandRange, listExcluding) build new lists from a caller's
 * selection. The move methods shift selected items of one type group toward the end or the front.
 * Deleting hands the removed items to BookStore.insertAllAsync and then empties the caller's list.
 */
package com.dv.get.download;

import java.util.ArrayList;
import java.util.Collections;

// Shared ordered list of items; each item's sortOrder mirrors its position
public final class DownloadQueue
{
    /**
     * The list also serves as the lock. Every method that changes it does so inside synchronized
     * (items), and all of them except clearAll run reindex inside the same block.
     */
    private static ArrayList items = new ArrayList();

    public static int indexOf(Book book)
    {
        synchronized (items)
        {
            return items.indexOf(book);
        }
    }

    /**
     * Drops each excluded item from the group snapshot by equals. An excluded item outside the
     * group is ignored, and the caller's list is not changed.
     */
    public static ArrayList listExcluding(int type, ArrayList excluded)
    {
        ArrayList group = itemsOfGroup(type);
        for(Book item: (ArrayList<Book>) excluded)
        {
            group.remove(item);
        }
        return group;
    }

    /**
     * Matches the type exactly and compares name against url without regard to case. The first
     * match in list order wins, and a null name throws.
     */
    public static Book findByGroupAndName(int type, String name)
    {
        for(Book item: (ArrayList<Book>) copyAll())
        {
            if (type == item.type && (name.compareToIgnoreCase(item.url) == 0))
            {
                return(item);
            }
        }
        return null;
    }

    /**
     * Only items with a type below 2 are checked. The url must end with the suffix exactly, case
     * included, and the first match in list order wins.
     */
    public static Book findBySuffix(String suffix)
    {
        for(Book item: (ArrayList<Book>) copyAll())
        {
            if ((item.type < 2) && (item.url.endsWith(suffix)))
            {
                return(item);
            }
        }
        return null;
    }

    /**
     * The copy is shallow: the Book objects are shared, but callers can iterate or edit the
     * returned list without meeting concurrent changes to the live list.
     */
    public static ArrayList copyAll()
    {
        synchronized (items)
        {
            return (ArrayList)items.clone();
        }
    }

    public static String[] getUrls()
    {
        try
        {
            ArrayList<String> links = new ArrayList<>();
            for(Book item: (ArrayList<Book>) copyAll())
            {
                if (item.type < 2)
                {
                    String url = item.url;
                    if (url.startsWith("http://"))
                    {
                        url = url.substring(7);
                    }
                    else if (url.startsWith("https://"))
                    {
                        url = url.substring(8);
                    }

                    boolean add = true;
                    // The duplicate check is a linear, case-sensitive scan, so total cost grows
                    // with the square of the number of urls.
                    for (String current: links)
                    {
                        if (url.compareTo(current)==0)
                        {
                            add = false;
                            break;
                        }
                    }

                    if (true==add)
                    {
                        links.add(url);
                    }
                }
            }
            return links.toArray(new String[links.size()]);
        }
        catch (Throwable e)
        {
            return new String[0];
        }
    }

    public static ArrayList<Book> itemsOfGroup(int type)
    {
        ArrayList group = new ArrayList();
        for(Book book: (ArrayList<Book>) copyAll())
        {
            if (book.type == type)
            {
                group.add(book);
            }
        }
        return group;
    }

    /**
     * Appends in the given order and renumbers the whole list, so the new items get sortOrder
     * values after the existing ones.
     */
    public static void addItems(ArrayList added)
    {
        synchronized (items)
        {
            items.addAll(added);
            reindex();
        }
    }

    /**
     * Fills the gaps in a selection. It sorts a copy, takes the sortOrder of its first and last
     * entries, then appends each group item whose sortOrder lies strictly between them and is not
     * already selected. For example, selected items at 2 and 6 bring in group items at 3, 4 and 5,
     * appended after the sorted selection and not re-sorted. An empty selection comes back as the
     * same list object. This relies on sortOrder matching current positions.
     */
    public static ArrayList expandRange(int type, ArrayList selected)
    {
        if (selected.size() == 0)
        {
            return selected;
        }

        ArrayList expanded = (ArrayList)selected.clone();
        ArrayList group = (ArrayList)itemsOfGroup(type).clone();

        Collections.sort(expanded);

        int firstIndex = ((Book) expanded.get(0)).sortOrder;
        int lastIndex = ((Book) expanded.get(expanded.size() - 1)).sortOrder;

        for(Book book: (ArrayList<Book>) group)
        {
            if ((book.sortOrder > firstIndex) && (book.sortOrder < lastIndex))
                if (expanded.indexOf(book) == -1)
                    expanded.add(book);
        }
        return expanded;
    }

    public static void clearAll()
    {
        synchronized (items)
        {
            items.clear();
        }
    }

    public static void removeGroup(int type)
    {
        deleteItems(itemsOfGroup(type));
    }

    public static void deleteItems(ArrayList selected)
    {
        if (selected.size() == 0)
        {
            return;
        }

        // The copy keeps the removed items after selected is cleared below. Each remove call
        // renumbers the whole list, once per item.
        ArrayList backup = (ArrayList)selected.clone();

        for(Book book: (ArrayList<Book>) backup)
        {
            remove(book);
        }

        BookStore.insertAllAsync(backup);
        selected.clear();
    }

    public static ArrayList getGroup(int type)
    {
        return itemsOfGroup(type);
    }

    public static void remove(Book book)
    {
        synchronized (items)
        {
            items.remove(book);
            reindex();
        }
    }

    /**
     * Inserting at index 0 makes reindex shift every other item's sortOrder up by one.
     */
    public static void addFirst(Book book)
    {
        synchronized (items)
        {
            items.add(0, book);
            reindex();
        }
    }

    /**
     * Moves selected items of one group toward the end of the list. With all false, each item
     * swaps with the next group member unless that member is also selected. Items are handled from
     * last to first so that a selected run moves as a block. For example, in group A,B,C,D with B
     * and C selected, C swaps with D to give A,B,D,C, then B swaps with D to give A,D,B,C. An item
     * already last in its group stays where it is.
     */
    public static void moveUp(int type, ArrayList updated, boolean all)
    {
        synchronized (items)
        {
            ArrayList old = new ArrayList();
            ArrayList go = (ArrayList)updated.clone();

            // Stamps each selected item's sortOrder with its live index before the sort below.
            for(Book book: (ArrayList<Book>) go)
            {
                book.sortOrder = items.indexOf(book);
            }

            Collections.sort(go);

            if (!all)
            {
                Collections.reverse(go);
                for(Book book: (ArrayList<Book>) go)
                {
                    old.clear();
                    // The group is rebuilt on every pass because the previous swap may have
                    // changed positions.
                    old.addAll(itemsOfGroup(type));

                    int pos_old = old.indexOf(book);
                    if (pos_old == -1)
                    {
                        continue;
                    }

                    if (pos_old != (old.size() - 1))
                    {
                        Book next = (Book) old.get(pos_old + 1);
                        if (go.contains(next) == false)
                        {
                            int pos_source = items.indexOf(book);
                            int pos_target = items.indexOf(next);
                            // Swapping through set keeps the list size, and every other item's
                            // index, unchanged.
                            items.set(pos_target, book);
                            items.set(pos_source, next);
                        }
                    }
                }
            }
            else
            {
                old.clear();
                old.addAll(itemsOfGroup(type));
                if (old.size() == 0)
                {
                    return;
                }
                // Each selected item, in sorted order, is removed and reinserted at the old index
                // of the group's last member. Removing an earlier item shifts that member left, so
                // the insert lands right after it. For example, in A,B,C,D with A and B selected,
                // the target is 3: A gives B,C,D,A, then B gives C,D,A,B, and A stays before B.
                Book end = (Book) old.get(old.size() - 1);
                int pos_target = items.indexOf(end);
                for(Book book: (ArrayList<Book>) go)
                {
                    items.remove(book);
                    items.add(pos_target, book);
                }
            }

            reindex();
        }
    }

    /**
     * Mirrors moveUp toward the front of the list. With all false, items are handled in ascending
     * order, and each swaps with the previous group member unless that member is selected, so a
     * selected run moves back one step as a block. With all true, items are reinserted in reverse
     * order at the old index of the group's first member. For example, in A,B,C,D with C and D
     * selected, D gives D,A,B,C, then C gives C,D,A,B.
     */
    public static void moveDown(int type, ArrayList updated, boolean all)
    {
        synchronized (items)
        {
            ArrayList old = new ArrayList();
            ArrayList go = (ArrayList)updated.clone();

            for(Book book: (ArrayList<Book>) go)
            {
                book.sortOrder = items.indexOf(book);
            }

            Collections.sort(go);

            if (!all)
            {
                for(Book book: (ArrayList<Book>) go)
                {
                    old.clear();
                    old.addAll(itemsOfGroup(type));

                    int pos_old = old.indexOf(book);
                    if (pos_old == -1)
                    {
                        continue;
                    }

                    if (pos_old != 0)
                    {
                        Book next = (Book) old.get(pos_old - 1);
                        if (go.contains(next) == false)
                        {
                            int pos_source = items.indexOf(book);
                            int pos_target = items.indexOf(next);
                            items.set(pos_target, book);
                            items.set(pos_source, next);
                        }
                    }
                }
            }
            else
            {
                old.clear();
                old.addAll(itemsOfGroup(type));
                if (old.size() == 0)
                {
                    return;
                }
                Book first = (Book) old.get(0);
                int pos_target = items.indexOf(first);
                Collections.reverse(go);
                for(Book book: (ArrayList<Book>) go)
                {
                    items.remove(book);
                    items.add(pos_target, book);
                }
            }

            reindex();
        }
    }

    /**
     * Makes sortOrder equal to the list index. The lock is reentrant, so calls from inside the
     * other synchronized blocks do not wait on themselves.
     */
    private static void reindex()
    {
        synchronized (items)
        {
            for(int index = 0; index < items.size(); index++)
            {
                Book book = (Book) items.get(index);
                book.sortOrder = index;
            }
        }
    }
}
