/*
 * Checks the Main screen's list rules, using the MainScreenKit helpers to add tasks, start Main
 * and read rows and drawer counters. With the default two pages, page 0 shows states 0, 1 and 3
 * and page 1 shows states 2 and 4, as the asserted counts and names require; LIST_FLAG folds them
 * into one page. Covered are drawer counts per type, state and age, per-page status filters and
 * their toolbar submenu, sorting and storing the order, case-insensitive search, hiding drawer
 * rows and sections, and which toolbar buttons the settings show.
 */
package com.download.get;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the list and its filter drawer rest on: counts and filters per type, state, age and page, sorting, search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenListTest extends MainScreenKit {

    /**
     * Milliseconds in a day, used to age createdAt.
     */
    private static final long DAY = 86400000L;

    @Test
    public void drawerCountsFollowTypeStateAndAge() {
        // Only a.zip (3 days) and c.mp4 (40 days) are aged; the others keep the createdAt given at
        // creation.
        task("a.zip", 0).createdAt = System.currentTimeMillis() - 3 * DAY;
        task("b.zip", 3);
        task("c.mp4", 1).createdAt = System.currentTimeMillis() - 40 * DAY;
        task("d.mp4", 4);
        task("e.txt", 2);
        start();
        // page 0 holds states 0, 1 and 3: all, others, archives, video
        assertEquals("3", text(R.id.left_type0_count));
        assertEquals("2", text(R.id.left_type2_count));
        assertEquals("1", text(R.id.left_type4_count));
        // A zero count is shown as an empty string, not "0".
        assertEquals("", text(R.id.left_type7_count));
        // status rows of page 0: all, stopped, active (1 and 3 together)
        assertEquals("3", text(R.id.left_stat0_count));
        assertEquals("1", text(R.id.left_stat1_count));
        assertEquals("2", text(R.id.left_stat2_count));
        assertEquals(View.GONE, main.statRow3.getVisibility());
        // age windows: a day, one to two days, a week, a month, a year
        assertEquals("1", text(R.id.left_date1_count));
        assertEquals("", text(R.id.left_date2_count));
        assertEquals("2", text(R.id.left_date3_count));
        assertEquals("2", text(R.id.left_date4_count));
        assertEquals("3", text(R.id.left_date5_count));
        click(R.id.left_date3);   // last week: the 40 days old link goes
        assertEquals("a.zip b.zip", names(0));
        // On page 1 the drawer switches to that page's states: statRow3 shows and statRow1 hides.
        // The two new items, d.mp4 and e.txt, remain listed.
        page(1);
        assertEquals("2", text(R.id.left_stat0_count));
        assertEquals(View.VISIBLE, main.statRow3.getVisibility());
        assertEquals(View.GONE, main.statRow1.getVisibility());
        assertEquals("d.mp4 e.txt", names(1));
    }

    @Test
    public void eachPageKeepsItsOwnStatusFilterAndCommands() {
        task("a.zip", 0);
        task("b.zip", 1);
        task("c.zip", 4);
        task("d.zip", 2);
        start();
        click(R.id.left_stat1);   // page 0: stopped
        assertEquals("a.zip", names(0));
        page(1);
        assertEquals("c.zip d.zip", names(1));
        click(R.id.left_stat4);   // page 1: completed
        assertEquals("d.zip", names(1));
        // Main.firstFilter and secondFilter hold each page's status choice, 1 and 4 here, and the
        // subtitle follows the current page's choice.
        assertEquals(1, Main.firstFilter);
        assertEquals(4, Main.secondFilter);
        assertEquals(string(R.string.s128), main.actionBar.getSubtitle().toString());
        Menu list = ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.menu_list).getSubMenu();
        // The list submenu follows the page's filter: in the completed view s019 is absent, while
        // s022 and s023 are present.
        assertNull(list.findItem(R.string.s019));
        assertTrue(list.findItem(R.string.s022) != null && list.findItem(R.string.s023) != null);
        page(0);
        assertEquals("a.zip", names(0));
        assertEquals(string(R.string.s125), main.actionBar.getSubtitle().toString());
    }

    @Test
    public void singleListModeShowsEveryStateOnOnePage() {
        prefs("LIST_FLAG", true);
        task("a.zip", 0);
        task("b.zip", 4);
        task("c.zip", 2);
        start();
        assertEquals(View.GONE, main.tabLayout.getVisibility());
        // One page with no tabs lists all three states in list order, and its list submenu holds
        // six entries.
        assertEquals(1, main.pagerAdapter.getCount());
        assertEquals("a.zip b.zip c.zip", names(0));
        Menu list = ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.menu_list).getSubMenu();
        assertEquals(6, list.size());
        click(R.id.left_stat3);   // failed
        assertEquals("b.zip", names(0));
        // the settings switch turns it off again, with every filter reset, for the next start
        click(R.id.right_switch8);
        assertFalse(AppUtils.getFlag("LIST_FLAG"));
        assertEquals(0, Main.firstFilter);
        assertTrue(main.isFinishing());
    }

    @Test
    public void sortRowsOrderThePageAndApplySortStoresTheOrder() {
        DownloadTask a = task("b.zip", 0), b = task("a.txt", 0), c = task("c.mp3", 0);
        a.mobileBytes = 300;
        b.mobileBytes = 100;
        c.mobileBytes = 200;
        a.createdAt = 3000;
        b.createdAt = 1000;
        c.createdAt = 2000;
        start();
        click(R.id.left_sort3);   // size, smaller first
        assertEquals("a.txt c.mp3 b.zip", names(0));
        assertEquals(View.VISIBLE, main.sortingIcon.getVisibility());
        click(R.id.left_sort2);   // size, larger first
        assertEquals("b.zip c.mp3 a.txt", names(0));
        click(R.id.left_sort5);   // name, Z to A
        assertEquals("c.mp3 b.zip a.txt", names(0));
        click(R.id.left_sort6);
        assertEquals("a.txt c.mp3 b.zip", names(0));
        click(R.id.left_sort8);   // type: archive (1), music (4), text (6)
        assertEquals("b.zip c.mp3 a.txt", names(0));
        // sort9 reverses the type order, giving text, music, archive.
        click(R.id.left_sort9);
        assertEquals("a.txt c.mp3 b.zip", names(0));
        assertEquals(View.VISIBLE, main.sortButton.getVisibility());
        // Applying the shown order rewrites LinkList itself, putting a.txt at index 0 and b.zip at
        // 2. sortFilter returns to 0 while the rows keep the same order.
        click(R.id.left_sort);   // apply this order to the list itself
        assertEquals(string(R.string.s729), dialogTitle());
        dialogButton(R.id.dialog_okay);
        assertEquals(0, Main.sortFilter);
        assertEquals(b, LinkList.get(0));
        assertEquals(a, LinkList.get(2));
        assertEquals("a.txt c.mp3 b.zip", names(0));
    }

    @Test
    public void searchFiltersByNameWhateverTheCase() throws Exception {
        task("Alpha.zip", 0);
        task("beta.zip", 0);
        start();
        waitFor(() -> ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.menu_search).isVisible());
        android.view.MenuItem search = ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.menu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("ALP", false);
        settle();
        assertEquals("Alpha.zip", names(0));
        search.collapseActionView();
        settle();
        assertEquals("Alpha.zip beta.zip", names(0));
    }

    @Test
    public void hiddenRowsAndClosedSectionsStaySo() {
        start();
        click(R.id.left_pref);   // edit mode: a box on every row
        assertEquals(View.VISIBLE, main.check303.getVisibility());
        // Unticking c303 stores S303 as false at once, but row303 stays shown until edit mode is
        // left; the boxes hide again afterwards.
        click(R.id.c303);
        assertFalse(AppUtils.getFlag("S303"));
        assertEquals(View.VISIBLE, main.row303.getVisibility());   // still shown while editing
        click(R.id.left_pref);
        assertEquals(View.GONE, main.row303.getVisibility());
        assertEquals(View.GONE, main.check310.getVisibility());
        click(R.id.lefte2);   // the status section closes
        assertFalse(AppUtils.getFlag("SLEFT2"));
        assertEquals(View.GONE, main.leftColumn2.getVisibility());
        // The right drawer's section toggle hides its column the same way.
        click(R.id.righte3);
        assertEquals(View.GONE, main.rightColumn3.getVisibility());
        // the pair of a status row on both pages goes together without the single list
        click(R.id.left_pref);
        click(R.id.c125);
        assertFalse(AppUtils.getFlag("S125"));
        assertFalse(AppUtils.getFlag("S127"));
    }

    @Test
    public void toolbarShowsTheButtonsTheSettingsChoose() {
        // With these three settings off, menu_list, menu_filter and the floating button must be
        // hidden, while menu_add and menu_brow stay visible.
        prefs("COLR_BUTT3", false, "COLR_BUTT7", false, "LIST_BUTT", false);
        start();
        Menu menu = ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_add).isVisible());
        assertFalse(menu.findItem(R.id.menu_list).isVisible());
        assertFalse(menu.findItem(R.id.menu_filter).isVisible());
        assertTrue("no bottom bar: browser always", menu.findItem(R.id.menu_brow).isVisible());
        assertEquals(View.GONE, main.floatingButton.getVisibility());
    }
}
