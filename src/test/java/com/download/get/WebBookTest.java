/*
 * Drives the browser's bookmark and history panes through menu items, row clicks and context
 * actions. Each result is checked in the in-memory groups from DownloadQueue.itemsOfGroup (0 for
 * bookmarks, 1 for history), in the rows of the matching pane, and, where restart() is called,
 * after static state is rebuilt as in a new process. Anything asserted after restart() must
 * therefore have been written to the store. Some tests seed entries by constructing Book objects
 * before the lists are opened.
 */
package com.download.get;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dv.get.download.Book;
import com.dv.get.download.DownloadQueue;
import com.dv.get.pro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bookmarks and history: kept in the books table through BookStore, shown in the browser's two
 * lists, changed there, and read back when the service starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBookTest extends WebTestKit {

    /** A new process: no static state; the browser starts the service, which loads the store. */
    static Web restart() throws Exception {
        // storeIdle() runs before TestEnv.reset(), so what the closed browser stored is what the
        // reloaded service reads back, rather than being lost with the static lists.
        closeWeb();
        storeIdle();
        TestEnv.reset();
        Web w = openLists();
        // The browser only asks for the service; runStartedService() runs it so the store is
        // loaded, and poll() lets the panes show the loaded entries.
        runStartedService();
        poll();
        return w;
    }

    /**
     * Collects the book_name text of each row in the given pane (0 bookmarks, 1 history), in
     * display order.
     */
    static List<String> titles(int pane) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(pane)) {
            titles.add(text(row, R.id.book_name));
        }
        return titles;
    }

    @Test
    public void bookmarkAddedAndKeptAcrossRestart() throws Exception {
        Web w = openLists();
        visit("a.html");
        shadowOf(w).clickMenuItem(R.id.menu_book);
        // Toast s073 confirms the add, and group 0 then holds exactly that one link.
        assertEquals(AppUtils.getString(R.string.s073), toast());
        assertEquals(1, DownloadQueue.itemsOfGroup(0).size());
        assertEquals(base + "a.html", DownloadQueue.itemsOfGroup(0).get(0).url);
        // added twice, it is kept once
        storeIdle();
        shadowOf(w).clickMenuItem(R.id.menu_book);
        assertEquals(1, DownloadQueue.itemsOfGroup(0).size());

        restart();
        assertEquals(1, DownloadQueue.itemsOfGroup(0).size());
        List<View> rows = rows(0);
        assertEquals(1, rows.size());
        assertEquals(base + "a.html", text(rows.get(0), R.id.book_link));
        // The tab title carries the bookmark count, so one bookmark reads BOOKMARKS (1).
        assertEquals("BOOKMARKS (1)", Web.tabLayout.getTabAt(0).getText().toString());
    }

    @Test
    public void bookmarksRenamedMovedRemovedAndKept() throws Exception {
        Web w = openLists();
        // Adding c, b and then a leaves a.html in row 0, so each new bookmark goes to the top.
        for (String p : new String[]{"c.html", "b.html", "a.html"}) {
            visit(p);
            shadowOf(w).clickMenuItem(R.id.menu_book);
        }
        shadowOf(w).clickMenuItem(R.id.menu_close);
        poll();
        List<View> rows = rows(0);
        assertEquals(3, rows.size());
        assertEquals(base + "a.html", text(rows.get(0), R.id.book_link));

        // rename the first: long press selects it, the edit action opens the dialog
        rows.get(0).findViewById(R.id.bookSelector).performLongClick();
        // The action-mode title reads selected/total: one of three rows.
        assertEquals("1/3", Web.actionMode.getTitle().toString());
        w.onClick(w.findViewById(R.id.contex_edit));
        idle();
        // The dialog opens for editing, with s013 on its button and the link prefilled in edit2;
        // edit1 takes the new title.
        assertEquals(AppUtils.getString(R.string.s013), text(dialog(), R.id.dialog_okay));
        assertEquals(base + "a.html", text(dialog(), R.id.dialog_edit2));
        ((EditText) dialog().findViewById(R.id.dialog_edit1)).setText("First");
        dialog().findViewById(R.id.dialog_okay).performClick();
        assertEquals("First", DownloadQueue.itemsOfGroup(0).get(0).title);

        // move it down one place, then remove the (now first) b.html
        rows(0).get(0).findViewById(R.id.relativeView01).performClick();
        // contex_down moves the selected bookmark one place, so the order a, b, c becomes b, a, c,
        // as the next two asserts show.
        w.onClick(w.findViewById(R.id.contex_down));
        assertEquals(base + "b.html", DownloadQueue.itemsOfGroup(0).get(0).url);
        assertEquals("First", DownloadQueue.itemsOfGroup(0).get(1).title);
        // Clearing the selection first makes the long press select only b.html, so remove leaves a
        // and c and shows toast s075.
        Web.clearSelection();
        rows(0).get(0).findViewById(R.id.bookSelector).performLongClick();
        w.onClick(w.findViewById(R.id.contex_remove));
        assertEquals(AppUtils.getString(R.string.s075), toast());
        assertEquals(2, DownloadQueue.itemsOfGroup(0).size());

        restart();   // leaving the browser stores order and titles
        List<Book> books = DownloadQueue.itemsOfGroup(0);
        assertEquals(2, books.size());
        // After restart the renamed a.html comes first and c.html second, so both the rename and
        // the move were stored.
        assertEquals("First", books.get(0).title);
        assertEquals(base + "c.html", books.get(1).url);
        assertEquals("First", titles(0).get(0));
    }

    @Test
    public void historyRecordedAndClearedBySwitch() throws Exception {
        Web w = openLists();
        visit("a.html");
        visit("b.html");
        assertEquals(2, DownloadQueue.itemsOfGroup(1).size());
        // History lists the latest visit first, so b.html is at index 0.
        assertEquals(base + "b.html", DownloadQueue.itemsOfGroup(1).get(0).url);
        // Two visits give two stored lines once the store has settled.
        assertEquals(2, storedLinesWhenIdle().size());
        shadowOf(w).clickMenuItem(R.id.menu_close);
        ((androidx.viewpager.widget.ViewPager) w.findViewById(R.id.brow_viewpager)).setCurrentItem(1);
        poll();
        assertEquals(2, rows(1).size());

        // history off: the list and its rows go, and pages are no longer recorded
        childRow(w, 1, 0).findViewById(R.id.check_select_w4).performClick();
        // getBoolean defaults to true here, so this passes only if the switch actually stored
        // false.
        assertFalse(AppUtils.getPrefs().getBoolean("BROW_HIST", true));
        assertEquals(0, DownloadQueue.itemsOfGroup(1).size());
        assertEquals(0, storedLinesWhenIdle().size());
        visit("c.html");
        // With the switch off, a new visit adds nothing to group 1.
        assertEquals(0, DownloadQueue.itemsOfGroup(1).size());
    }

    @Test
    public void tappedBookmarkOpensPage() throws Exception {
        // The seeded bookmark shows after poll(); tapping it loads its link in the active WebView
        // and brings back the page view, brow_main.
        new Book(0, base + "a.html", "A");
        Web w = openLists();
        poll();
        rows(0).get(0).findViewById(R.id.bookSelector).performClick();
        assertEquals(base + "a.html", lastLoaded(Web.activeWebView));
        assertTrue(visible(w, R.id.brow_main));
    }

    /** After a reload, the polls wait out the idle count again before the next one. */
    @Test
    public void listsReloadAgainOnlyOnceTheIdleCountIsUp() throws Exception {
        openLists();
        poll();
        // The book added after the first poll is not shown by the next refreshIfIdle call; only
        // after 31 more calls does the pane reload and show it.
        new Book(0, base + "a.html", "A");
        BookAdapter.refreshIfIdle();
        assertEquals(0, Web.webPanes[0].adapter.getItemCount());
        for (int i = 0; i < 31; i++) {
            BookAdapter.refreshIfIdle();
        }
        assertEquals(1, Web.webPanes[0].adapter.getItemCount());
    }

    @Test
    public void addressDropdownOffersStoredLinks() throws Exception {
        // Four books in groups 1, 0, 0 and 2 give two dropdown entries: a.html, held in both
        // history and bookmarks, appears once, and the group 2 path is left out. Entries are shown
        // without their scheme.
        new Book(1, base + "a.html", "A");
        new Book(0, base + "a.html", "A");
        new Book(0, "https://example.org/x", "X");
        new Book(2, "/sdcard/Folder", "");
        openLists();
        ListAdapter adapter = Web.addressField.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add((String) adapter.getItem(i));
        }
        assertEquals(2, shown.size());
        assertTrue(shown.contains("example.org/x"));
        assertTrue(shown.contains(base.substring(7) + "a.html"));

        // A ListView holding the adapter serves as the parent for the listener, and picking
        // example.org/x loads the full https link.
        ListView popup = new ListView(RuntimeEnvironment.getApplication());
        popup.setAdapter(adapter);
        AdapterView.OnItemClickListener click = Web.addressField.getOnItemClickListener();
        click.onItemClick(popup, null, shown.indexOf("example.org/x"), 0);
        assertEquals("https://example.org/x", lastLoaded(Web.activeWebView));
    }
}
