/*
 * Runs Main under Robolectric, with one test per job of the screen: the two tabs of downloads, the
 * toolbar and list menus, both drawers, the export and import tools, exit, rating, permission and
 * overlay results, the theme change, the graph panel and the link the editor adds. Tests work
 * through the MainScreenKit helpers (task, start, tap, press, click, menu, listMenu, dialogButton)
 * and read what the screen launched with nextActivity and nextService. waitFor covers changes made
 * after the call returns by the screen's poll task, a worker thread or the Back service, and
 * clearStarts before an action keeps earlier launches out of those reads.
 */
package com.download.get;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the Main screen, each through the taps and broadcasts the program joins them with. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainScreenKit {

    @Test
    public void finishedDownloadMovesToTheSecondTabOnTheNextRefresh() throws Exception {
        // a, made with 1, is counted on the first tab and b, made with 2, on the second, so the
        // first label reads the upper-cased s027 text with (1).
        DownloadTask a = task("a.zip", 1);
        task("b.zip", 2);
        start();
        // the poll task refreshes the tab labels every fifth tick
        waitFor(() -> (string(R.string.s027).toUpperCase() + " (1)").equals(main.tabLayout.getTabAt(0).getText().toString()));
        a.state = 2;   // as the engine leaves a finished download
        // After the next refresh both items count on tab 1, whose label ends in (2), and tab 0
        // shows its bare title with no count once it is empty.
        waitFor(() -> count(1) == 2 && main.tabLayout.getTabAt(1).getText().toString().endsWith("(2)"));
        assertEquals(0, count(0));
        assertEquals(string(R.string.s027).toUpperCase(), main.tabLayout.getTabAt(0).getText().toString());
    }

    @Test
    public void tappingARunningDownloadStopsIt() {
        DownloadTask a = task("a.zip", 1);
        start();
        // With earlier launches cleared, a null nextService shows that a tap on a running item
        // only stops it and starts no service.
        clearStarts();
        tap(a);
        assertEquals(0, a.state);
        assertNull(nextService());
    }

    @Test
    public void longPressStartsSelectionAndBackEndsIt() {
        DownloadTask a = task("a.zip", 0), b = task("b.zip", 0);
        start();
        press(a);
        // The title counts selected rows over shown rows: 1 of 2 after the long press.
        assertEquals("1/2", main.actionMode.getTitle().toString());
        tap(b);   // with a selection a tap selects too
        assertEquals("2/2", main.actionMode.getTitle().toString());
        assertTrue(row(a).checkBox.isChecked());
        // Back clears Main.selectedItems and closes the mode; settle lets the posted work run
        // before the checks.
        main.onBackPressed();
        settle();
        assertEquals(0, Main.selectedItems.size());
        assertNull(main.actionMode);
    }

    @Test
    public void toolbarMenuOpensTheScreensAndRunsTheListCommands() {
        // One item each in states 1, 0, 4 and 2, so every list command below has a target.
        DownloadTask run = task("run.zip", 1);
        task("stop.zip", 0);
        DownloadTask failed = task("failed.zip", 4), done = task("done.zip", 2);
        start();
        clearStarts();
        menu(R.id.menu_brow);
        Intent web = nextActivity();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        // The browser screen is opened with ModeWeb set to 1.
        assertEquals(1, web.getIntExtra("ModeWeb", 0));
        menu(R.id.menu_pref);
        assertEquals(Pref.class.getName(), nextActivity().getComponent().getClassName());
        listMenu(R.string.s019);   // start all
        Intent back = nextService();
        assertEquals(Back.class.getName(), back.getComponent().getClassName());
        // Start all sends Back one intent with pos -1, not an item index, and type 7.
        assertEquals(-1, back.getIntExtra("pos", 0));
        assertEquals(7, back.getIntExtra("type", 0));
        listMenu(R.string.s020);   // stop all
        assertEquals(0, run.state);
        // Remove failed and remove completed are run from page 1, where failed.zip and done.zip
        // are listed; after both only run.zip and stop.zip remain.
        page(1);
        listMenu(R.string.s022);   // remove failed
        assertEquals(-1, LinkList.indexOf(failed));
        assertEquals("done.zip", names(1));
        listMenu(R.string.s023);   // remove completed
        assertEquals(-1, LinkList.indexOf(done));
        assertEquals(2, LinkList.size());
    }

    @Test
    public void floatingButtonOpensTheEditorForANewLink() {
        // LIST_BUTT on shows the floating button and hides the menu_add toolbar item.
        prefs("LIST_BUTT", true);
        // editList is filled before start so the last check shows the floating button clears it
        // before opening the editor for a new link.
        Main.editList = LinkList.copyAll();
        start();
        assertTrue(main.floatingButton.isShown());
        assertFalse(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.menu_add).isVisible());
        clearStarts();
        click(R.id.main_floating);
        assertEquals(AEditor.class.getName(), nextActivity().getComponent().getClassName());
        assertNull(Main.editList);
    }

    @Test
    public void filterDrawerFiltersTheListAndNamesTheFilterInTheBar() {
        task("a.zip", 0);
        task("b.mp3", 0);
        task("c.zip", 1);
        start();
        menu(R.id.menu_filter);
        assertTrue(main.drawerLayout.isDrawerOpen(main.leftDrawer));
        click(R.id.left_type2);   // archives
        // The archive filter names itself in the bar with Pref.nameArchive and leaves a.zip and
        // c.zip on page 0.
        assertEquals(Pref.nameArchive, main.actionBar.getTitle().toString());
        assertEquals("a.zip c.zip", names(0));
        assertFalse("drawers close after a choice", main.drawerLayout.isDrawerOpen(main.leftDrawer));
        // The state filter adds to the type filter: active archives leave only c.zip, and the
        // subtitle shows s126.
        click(R.id.left_stat2);   // active
        assertEquals(string(R.string.s126), main.actionBar.getSubtitle().toString());
        assertEquals("c.zip", names(0));
        // Clearing resets the title to s310, drops the subtitle and shows all three items again.
        click(R.id.left_clear);
        assertEquals(string(R.string.s310), main.actionBar.getTitle().toString());
        assertNull(main.actionBar.getSubtitle());
        assertEquals(3, count(0));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenHasTheBottomBarAndTheDrawerFooter() {
        DownloadTask a = task("a.zip", 0);
        start();
        press(a);
        assertTrue(main.bottomBar.isShown());
        clearStarts();
        click(R.id.contex_edit);
        assertEquals(AEditor.class.getName(), nextActivity().getComponent().getClassName());
        // RunMain.home opens the right drawer, where the footer's settings row is found.
        RunMain.home(main);
        assertTrue(main.findViewById(R.id.drawer_footer).isShown());
        click(R.id.footer_pref);
        assertEquals(Pref.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void settingsDrawerStoresWhatItShows() {
        start();
        RunMain.home(main);
        assertTrue(main.drawerLayout.isDrawerOpen(main.rightDrawer));
        assertEquals(Pref.downloadDir, text(R.id.right_folder_path));
        // the loads bar dragged to its end: 3 loads
        SeekBar loads = main.loadsSeek;
        long t = android.os.SystemClock.uptimeMillis();
        float x = loads.getWidth() - 1, y = loads.getHeight() / 2f;
        loads.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        loads.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(3, Pref.getDownloadLoads());
        assertEquals(" 3", text(R.id.right_loads_count));
        // The flag is read before the click so the test holds for either starting value: the click
        // must flip both the stored DOWN_RESTART and the switch.
        boolean restart = Pref.restartFlag;
        click(R.id.right_switch2);
        assertEquals(!restart, AppUtils.getFlag("DOWN_RESTART"));
        assertEquals(!restart, main.rightSwitch2.isChecked());
        clearStarts();
        click(R.id.right_folder);
        assertEquals(APath.class.getName(), nextActivity().getComponent().getClassName());
        // The folder picker starts on the current download folder through APath.currentPath.
        assertEquals(Pref.downloadDir, APath.currentPath);
    }

    @Test
    public void exportedLinksComeBackThroughTheImportList() throws Exception {
        task("a.zip", 0);
        task("b.zip", 2);
        start();
        click(R.id.right_tool2);   // export: the folder, then the states to save
        dialogButton(R.id.dialog_okay);
        // The second dialog lists states; with only pcheck1 (stopped) checked, of a.zip (0) and
        // b.zip (2) only a.zip's link is written, ending with CRLF.
        assertEquals(string(R.string.s657), dialogTitle());
        ((CheckBox) main.dialog.findViewById(R.id.pcheck1)).setChecked(true);   // stopped
        dialogButton(R.id.dialog_okay);
        // The file is named from the app_main string plus .txt inside Pref.dataImp0.
        File file = new File(Pref.dataImp0, string(R.string.app_main) + ".txt");
        // The export writes on another thread, and the s358 toast marks its end.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(string(R.string.s358)));
        assertEquals("http://127.0.0.1:9/a.zip\r\n", new String(Files.readAllBytes(file.toPath())));
        // With a.zip gone from the list, b.zip is the only known link, so the import list keeps
        // one row, a.zip.
        LinkList.remove(LinkList.get(0));
        click(R.id.right_tool3);   // import: the folder, then the links of the file
        dialogButton(R.id.dialog_okay);
        assertEquals(string(R.string.s349), dialogTitle());
        assertEquals(1, main.navigator.items.size());
        dialogButton(R.id.dialog_okay);
        // The imported link is appended after b.zip, at index 1, under the name a.zip from the end
        // of the link.
        assertEquals("http://127.0.0.1:9/a.zip", LinkList.get(1).url2);
        assertEquals("a.zip", LinkList.get(1).fileName);
    }

    @Test
    public void toolRowsOpenTheirTargets() {
        start();
        clearStarts();
        click(R.id.right_tool4);
        // Tool 4 opens the s362 dialog, and okay closes it.
        assertEquals(string(R.string.s362), dialogTitle());
        dialogButton(R.id.dialog_okay);
        assertNull(main.dialog);
        click(R.id.right_tool5);
        Intent mail = nextActivity();
        // Tool 5 sends a mail with ACTION_SENDTO whose address part equals the str00 string.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(string(R.string.str00), mail.getData().getSchemeSpecificPart());
        click(R.id.right_tool9);
        assertEquals(Uri.parse(string(R.string.str05)), nextActivity().getData());
        click(R.id.right_tool1);   // after 250 ms
        assertEquals(ASite.class.getName(), nextActivity().getComponent().getClassName());
        click(R.id.right_tool7);
        Intent batch = nextActivity();
        assertEquals(AEditor.class.getName(), batch.getComponent().getClassName());
        // Tool 7 opens the editor with the text extra set for a batch of links.
        assertTrue(batch.getBooleanExtra("text", false));
    }

    @Test
    public void exitAsksWhileDownloadsRunOrTheScheduleIsOn() {
        DownloadTask a = task("a.zip", 1);
        start();
        menu(R.id.menu_exit);
        // With a running item exit asks with s092, and cancel keeps the screen.
        assertEquals(string(R.string.s092), dialogTitle());
        dialogButton(R.id.dialog_canc);
        assertFalse(main.isFinishing());
        a.state = 0;
        // Nothing runs now but the schedule flag is on, so exit asks with s093 instead, and okay
        // finishes the activity.
        Pref.scheduleFlag = true;
        menu(R.id.menu_exit);
        assertEquals(string(R.string.s093), dialogTitle());
        dialogButton(R.id.dialog_okay);
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingDialogShowsOnTheEighthCountAndOpensTheStore() throws Exception {
        // RATE_APP7 at 8 makes the rating dialog show at start, with no cancel button.
        prefs("RATE_APP7", 8);
        start();
        clearStarts();
        assertEquals(string(R.string.s368), dialogTitle());
        assertFalse(main.dialog.findViewById(R.id.dialog_canc).isShown());
        RatingBar stars = main.dialog.findViewById(R.id.dialog_rate);
        long t = android.os.SystemClock.uptimeMillis();
        // A touch at the last pixel of the stars gives the top rating, which closes the dialog and
        // moves the stored count from 8 to 9.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, stars.getHeight() / 2f, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, stars.getWidth() - 1, stars.getHeight() / 2f, 0));
        settle();
        assertNull(main.dialog);
        assertEquals(9, Pref.getInterClicks());
        Intent[] store = new Intent[1];
        // The store is opened from another thread, so the array cell carries the intent out of the
        // lambda for the check after the wait.
        waitFor(() -> (store[0] = nextActivity()) != null);   // opened from a thread
        assertEquals(Uri.parse(string(R.string.str03)), store[0].getData());
    }

    @Test
    public void deniedStoragePermissionClosesTheApp() {
        start();
        // Request code 102 with result 0 (granted) keeps the activity, while -1 (denied) finishes
        // it and sets the rationale flag.
        main.onRequestPermissionsResult(102, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        settle();
        assertFalse(main.isFinishing());
        main.onRequestPermissionsResult(102, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
        settle();
        assertTrue(main.isFinishing());
        assertTrue(Pref.getRationale());
    }

    @Test
    public void folderPickedInTheSystemPickerIsStoredAndUsed() throws Exception {
        start();
        click(R.id.right_tool3);
        dialogButton(R.id.dialog_load);   // the system folder picker, started from a thread
        ShadowActivity.IntentForResult[] picks = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (picks[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picks[0].intent.getAction()));   // past the permission request
        ShadowActivity.IntentForResult pick = picks[0];
        String tree = "content://com.android.externalstorage.documents/tree/primary%3ADownload";
        // The picker answers RESULT_OK with the tree URI as data, and the screen stores it under
        // DATA_IMP0_URI and in Pref.dataImp0Uri.
        shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse(tree)));
        settle();
        assertEquals(tree, AppUtils.readString("DATA_IMP0_URI", ""));
        assertEquals(tree, Pref.dataImp0Uri);
        assertTrue(main.navigator != null);   // the import list was asked for (the picked folder holds no file)
    }

    @Test
    public void menuKeyTogglesTheSettingsDrawerAndLongBackExits() {
        start();
        // A full press of the menu key opens the right drawer, and a second key down alone closes
        // it again.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle();
        assertTrue(main.drawerLayout.isDrawerOpen(main.rightDrawer));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        settle();
        assertFalse(main.drawerLayout.isDrawerOpen(main.rightDrawer));
        // A long press of back finishes the activity.
        main.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void screenStaysOnByChoiceAndRebuildsOnAThemeChange() {
        // LIST_KEEP on sets FLAG_KEEP_SCREEN_ON on the window.
        prefs("LIST_KEEP", true);
        ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
        main = c.get();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        c.pause();
        // A changed COLR_THEM_3 while paused makes the resume finish this Main and start a new
        // one.
        prefs("COLR_THEM_3", "1");
        c.resume();
        assertTrue(main.isFinishing());
        assertEquals(Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void graphShowsTheTotalsTheServiceReports() throws Exception {
        // Back is created first and destroyed in finally, because its monitor feeds the graph; the
        // try keeps one test's service from outliving it.
        org.robolectric.android.controller.ServiceController<Back> back = Robolectric.buildService(Back.class).create();
        try {
            DownloadTask a = task("a.zip", 1);
            // 1024 of 4096 bytes gives 25%, the 512 session bytes show as the speed, and the sizes
            // show as 1024/4096.
            a.mobileBytes = 4096;
            a.downloadedBytes = 1024;
            a.sessionBytes = 512;
            start();
            click(R.id.right_graph);
            assertEquals(android.view.View.VISIBLE, main.graphPanel.getVisibility());
            // the service's monitor updates the graph every second
            waitFor(() -> "25%".equals(text(R.id.graph_textView4)));
            assertEquals(AppUtils.formatSpeed(512L), text(R.id.graph_textView2));
            assertEquals(AppUtils.formatSize(1024) + "/" + AppUtils.formatSize(4096), text(R.id.graph_textView3));
        } finally {
            back.destroy();
        }
    }

    @Test
    public void floatingWindowSwitchAsksForTheOverlayPermissionFirst() throws Exception {
        start();
        click(R.id.right_switch7);
        // The flag stays off at first: the switch asks for the overlay permission with request
        // code 101.
        assertFalse(Pref.topwFlag);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (asked[0] = shadowOf(main).getNextStartedActivityForResult()) != null && asked[0].requestCode == 101);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);   // the user allows it
        // The result code is RESULT_CANCELED, yet the flag turns on because the overlay is now
        // allowed, which is what the screen goes by.
        shadowOf(main).receiveResult(asked[0].intent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(Pref.topwFlag);
        assertTrue(AppUtils.getFlag("TOPW_FLAG"));
    }

    @Test
    public void newLinkFromTheEditorIsScrolledIntoView() throws Exception {
        // 31 items put the last one, index 30, below the rows visible at start.
        for (int i = 0; i < 30; i++) task("f" + i + ".zip", 0);
        DownloadTask added = task("new.zip", 0);
        start();
        assertTrue(Main.pageHolders[0].layoutManager.findLastVisibleItemPosition() < 30);
        Main.hoverItem = added;   // what the editor sets for the link it added
        // The screen scrolls to the hover item and then clears hoverItem, and the wait checks both
        // together.
        waitFor(() -> Main.hoverItem == null && Main.pageHolders[0].layoutManager.findLastVisibleItemPosition() == 30);
    }

    @Test
    public void listModeChangedInTheSettingsClosesMain() {
        start();
        menu(R.id.menu_pref);
        // RunMain.follow builds the Pref screen the menu started, and switching LIST_FLAG there
        // finishes Main.
        RunMain.follow(Pref.class);
        AppUtils.setFlag("LIST_FLAG", true);   // the settings screen's switch
        settle();
        assertTrue(main.isFinishing());
    }
}
