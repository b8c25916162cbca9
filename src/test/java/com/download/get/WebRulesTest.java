package com.download.get;

import android.content.Intent;
import android.webkit.WebView;

import com.dv.get.download.Book;
import com.dv.get.download.BookStore;
import com.dv.get.download.DownloadQueue;
import com.dv.get.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under the browser's jobs: the book store's thread chain, list order moves, the size
 * caps of the bookmark and recent-folder groups, address handling and the tab a closed tab hands
 * over to.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRulesTest extends WebTestKit {

    static List<String> urls(int group) {
        List<String> urls = new ArrayList<>();
        for (Book b : DownloadQueue.itemsOfGroup(group)) {
            urls.add(b.url);
        }
        return urls;
    }

    /** Books put in the queue without rows, as filler. */
    static void fill(int group, int count) {
        ArrayList<Book> books = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            books.add(new Book().setNameAndUrl("/f" + i, ""));
            books.get(i).type = group;
        }
        DownloadQueue.addItems(books);
    }

    @Test
    public void storeInsertsUpdatesDeletesByRowAndLoadsInOrder() throws Exception {
        Book a = new Book(0, "http://h/a", "A");
        Book b = new Book(1, "http://h/b", "B");
        Book c = new Book(0, "http://h/c", "C");
        assertEquals(3, storedLinesWhenIdle().size());
        assertTrue(a.rowId > 0 && b.rowId > 0 && c.rowId > 0);

        // the update thread rewrites each queued book's row (title, place); nothing else
        a.title = "A2";
        DownloadQueue.moveUp(0, new ArrayList<>(Arrays.asList(c)), false);
        BookStore.startUpdateThread();
        List<String> lines = storedLinesWhenIdle();
        assertEquals(3, lines.size());
        assertTrue(lines.toString(), lines.contains("0<l>http://h/a<l>A2<l>0<l>"));
        assertTrue(lines.toString(), lines.contains("0<l>http://h/c<l>C<l>2<l>"));

        // removing a book deletes its row only
        DownloadQueue.deleteItems(new ArrayList<>(Arrays.asList(b)));
        lines = storedLinesWhenIdle();
        assertEquals(2, lines.size());
        assertFalse(lines.toString().contains("http://h/b"));

        // loading replaces the queue, skips a broken row and orders by the stored place
        android.database.sqlite.SQLiteDatabase db = new com.dv.get.download.DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("line", "garbage");
        db.insert("books", null, v);
        db.close();
        DownloadQueue.clearAll();
        BookStore.loadAll();
        assertEquals(Arrays.asList("http://h/a", "http://h/c"), urls(0));
        assertEquals(2, DownloadQueue.copyAll().size());
    }

    @Test
    public void movesSwapWithGroupNeighboursOnly() {
        Book a = new Book().setNameAndUrl("a", ""), x = new Book().setNameAndUrl("x", "");
        Book b = new Book().setNameAndUrl("b", ""), c = new Book().setNameAndUrl("c", "");
        Book d = new Book().setNameAndUrl("d", "");
        x.type = 1;
        DownloadQueue.addItems(new ArrayList<>(Arrays.asList(a, x, b, c, d)));

        // down (toward the end): a takes b's slot, the history entry between stays put
        DownloadQueue.moveUp(0, new ArrayList<>(Arrays.asList(a)), false);
        assertEquals(Arrays.asList(b, x, a, c, d), DownloadQueue.copyAll());
        // a selected block moves as one; the last one can't go further
        DownloadQueue.moveUp(0, new ArrayList<>(Arrays.asList(a, c)), false);
        assertEquals(Arrays.asList(b, x, d, a, c), DownloadQueue.copyAll());
        DownloadQueue.moveUp(0, new ArrayList<>(Arrays.asList(c)), false);
        assertEquals(Arrays.asList(b, x, d, a, c), DownloadQueue.copyAll());
        // up (toward the start), the same way round
        DownloadQueue.moveDown(0, new ArrayList<>(Arrays.asList(d, a)), false);
        assertEquals(Arrays.asList(d, x, a, b, c), DownloadQueue.copyAll());
        DownloadQueue.moveDown(0, new ArrayList<>(Arrays.asList(d)), false);
        assertEquals(Arrays.asList(d, x, a, b, c), DownloadQueue.copyAll());
        assertEquals(4, c.sortOrder);
    }

    @Test
    public void bookmarkGroupKeepsAtMost512() throws Exception {
        Web w = open(new Intent().putExtra(Intent.EXTRA_TEXT, base + "a.html"));
        loadPage(Web.activeWebView, base + "a.html");
        fill(0, 512);
        shadowOf(w).clickMenuItem(R.id.menu_book);
        List<String> group = urls(0);
        assertEquals(512, group.size());
        assertEquals(base + "a.html", group.get(0));
        assertFalse(group.contains("/f511"));
        assertTrue(group.contains("/f510"));
    }

    @Test
    public void recentFolderGroupKeepsAtMost33AndNoTwins() throws Exception {
        fill(2, 33);
        AEditor.fileName = "f.zip";
        AEditor.linkUrl = base + "f.zip";
        APath.cardMode = false;
        APath.editorMode = true;
        APath.currentPath = "";
        APath path = Robolectric.buildActivity(APath.class).setup().get();
        APath.currentPath = "/sdcard/new";
        path.findViewById(R.id.dialog_okay).performClick();
        List<String> group = urls(2);
        assertEquals(33, group.size());
        assertEquals("/sdcard/new", group.get(0));
        assertFalse(group.contains("/f32"));

        // a folder already listed moves to the front instead of being listed twice
        path = Robolectric.buildActivity(APath.class).setup().get();
        APath.currentPath = "/f10";
        path.findViewById(R.id.dialog_okay).performClick();
        group = urls(2);
        assertEquals(33, group.size());
        assertEquals("/f10", group.get(0));
        assertEquals(group.indexOf("/f10"), group.lastIndexOf("/f10"));
    }

    @Test
    public void addressTextBecomesLinkOrSearch() throws Exception {
        Web w = openLists();
        // nothing typed and no page: the lists stay
        enter("");
        assertNull(Web.activeWebView);
        enter("127.0.0.1:" + server.getAddress().getPort() + "/a.html");
        WebView v = Web.activeWebView;
        assertEquals(base + "a.html", lastLoaded(v));
        enter("rock & roll #1");
        assertEquals("https://www.google.com/search?q=rock%20%26%20roll%20%231", lastLoaded(v));
        // nothing typed on a page: the page shown is loaded again
        loadPage(v, base + "b.html");
        enter("");
        assertEquals(base + "b.html", lastLoaded(v));
        assertTrue(visible(w, R.id.brow_main));
    }

    @Test
    public void closedTabHandsOverToNextOrPrevious() throws Exception {
        Web w = openLists();
        WebView[] views = new WebView[3];
        visit("p0.html");
        views[0] = Web.activeWebView;
        for (int i = 1; i < 3; i++) {
            // a long-pressed link opened with the dialog's "new tab" button
            shadowOf(Web.activeWebView).setHitTestResult(ShadowWebView.createHitTestResult(
                    WebView.HitTestResult.SRC_ANCHOR_TYPE, base + "p" + i + ".html"));
            shadowOf(Web.activeWebView).getOnLongClickListener().onLongClick(Web.activeWebView);
            idle();
            dialog().findViewById(R.id.dialog_canc).performClick();
            loadPage(Web.activeWebView, base + "p" + i + ".html");
            views[i] = Web.activeWebView;
        }
        assertFalse(views[0] == views[1] || views[1] == views[2]);
        assertEquals(4, Web.tabList.size());
        // tab 1 of 4 closed: the next one (tab 2) is shown
        Web.switchTab(Web.tabList.get(1));
        shadowOf(w).clickMenuItem(R.id.menu_close);
        assertSame(views[1], Web.activeWebView);
        assertEquals(base + "p1.html", Web.currentUrl);
        // the last of 3 closed: no neighbour after it and it is tab 2, so tab 1 is shown
        Web.switchTab(Web.tabList.get(2));
        shadowOf(w).clickMenuItem(R.id.menu_close);
        assertSame(views[1], Web.activeWebView);
        // the only page tab closed: the lists
        shadowOf(w).clickMenuItem(R.id.menu_close);
        assertNull(Web.activeWebView);
        assertEquals(1, Web.tabList.size());
        assertTrue(visible(w, R.id.brow_viewpager));
    }
}
