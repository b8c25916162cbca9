/*
 * Drives the export and import paths of the link list, the database and the settings under
 * Robolectric and checks what they leave in LinkList, HostRules, DownloadQueue, the stored
 * preferences and the app's own store.db. Each test opens a screen (Main through its tool buttons,
 * otherwise Pref through direct()), taps rows of the data submenu and dialog buttons, then waits
 * for the toast that reports success or failure before it asserts. Writes to store.db happen apart
 * from the test's steps, so the store is read straight from its file and polled until the expected
 * row count appears.
 */
package com.download.get;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dv.get.download.Book;
import com.dv.get.download.DownloadQueue;
import com.dv.get.download.DownloadTask;
import com.dv.get.download.HostEntry;
import com.dv.get.download.HostRules;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import static com.download.get.PrefKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Export and import of the link list (.txt), the database (.db) and the settings (.xml). */
@RunWith(RobolectricTestRunner.class)
public class PrefDataTest {

    /**
     * Two distinct URLs whose last segments match the names the tests give their tasks.
     */
    static final String A = "http://127.0.0.1:1/a.zip", B = "http://127.0.0.1:1/b.zip";

    @Before
    public void setUp() {
        TestEnv.reset();
        // The toast log is cleared here and again before each later wait in a test, so a toast
        // from an earlier step is not taken for the one awaited.
        ShadowToast.reset();
    }

    /** Rows in the links table of the app's own store. */
    static long storedLinks() {
        // The store is opened read-only from its file, separately from any handle the app holds.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("store.db");
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(d, "links");
        } catch (RuntimeException e) {
            // A failure to open or count, as right after deleteDatabase, gives -1; no waitFor
            // condition here accepts -1, so the poll goes on instead of failing.
            return -1;
        }
    }

    static View mainDialog(Main m) {
        // A missing dialog fails with this message rather than a NullPointerException on the next
        // line.
        assertNotNull("no dialog", m.dialog);
        return m.dialog.getWindow().getDecorView();
    }

    /** Main's tools: export the chosen states to Downloader.txt, remove the links, import them. */
    @Test
    public void linkListExportsToTxtAndImportsBack() throws Exception {
        Main m = Robolectric.buildActivity(Main.class).setup().get();
        // The export below writes both URLs, so constructing a task is enough to put it in the
        // list.
        new DownloadTask(A, "a.zip");
        new DownloadTask(B, "b.zip");
        m.findViewById(R.id.right_tool2).performClick();
        idle();
        mainDialog(m).findViewById(R.id.dialog_okay).performClick();
        idle();
        Button ok = mainDialog(m).findViewById(R.id.dialog_okay);
        // The state chooser's okay stays disabled until some state box is checked.
        assertFalse("nothing chosen yet", ok.isEnabled());
        ((CheckBox) mainDialog(m).findViewById(R.id.pcheck1)).performClick();
        // Once pcheck1 is checked, the label ends with the number of links that match, here the
        // two new tasks.
        assertTrue(ok.getText().toString().endsWith("(2)"));
        ok.performClick();
        waitToast(R.string.s358);
        File txt = new File(Pref.dataImp0, "Downloader.txt");
        // One URL per line, each ended by CRLF, in list order.
        assertEquals(A + "\r\n" + B + "\r\n", new String(Files.readAllBytes(txt.toPath())));

        // The list is emptied so the import has to recreate both links.
        LinkList.removeItems(LinkList.copyAll());
        m.findViewById(R.id.right_tool3).performClick();
        idle();
        mainDialog(m).findViewById(R.id.dialog_okay).performClick();
        idle();
        ListView rows = mainDialog(m).findViewById(R.id.dialog_list);
        // The import dialog shows one row per line of the file.
        assertEquals(2, rows.getAdapter().getCount());
        mainDialog(m).findViewById(R.id.dialog_okay).performClick();
        idle();
        assertEquals(2, LinkList.size());
        assertNotNull(LinkList.findByUrl(A));
        // One link is looked up by URL and the other by name, so both fields come back.
        assertNotNull(LinkList.findByName("b.zip"));
    }

    /** Export links, host rules and books to Downloader.db; a fresh install imports them all. */
    @Test
    public void databaseExportsAndImportsIntoAFreshStart() {
        Pref pref = direct();
        new DownloadTask(A, "a.zip");
        HostRules.putRule("127.0.0.1", "me", "pw");
        DownloadQueue.addFirst(new Book(2, "/x/y", "y"));
        // Counted after the add, so the final comparison covers every book the export saw.
        int books = DownloadQueue.copyAll().size();
        tap(sub(pref, R.string.s348), pref.getString(R.string.s350));
        click(pref, R.id.dialog_okay);
        waitToast(R.string.s358);
        assertTrue(new File(Pref.dataImp1, "Downloader.db").exists());

        // screen controls the Pref that direct() opened; it is torn down, the statics reset and
        // store.db deleted, so the import starts as on a fresh install.
        screen.pause().stop().destroy();
        TestEnv.reset();
        RuntimeEnvironment.getApplication().deleteDatabase("store.db");
        pref = direct();
        // Proves the link below can only come from the import.
        assertEquals(0, LinkList.size());
        tap(sub(pref, R.string.s348), pref.getString(R.string.s351));
        click(pref, R.id.dialog_okay);
        waitToast(R.string.s359);
        DownloadTask task = LinkList.findByUrl(A);
        assertNotNull(task);
        assertEquals("a.zip", task.fileName);
        HostEntry rule = HostRules.findRuleByName("127.0.0.1");
        assertEquals("me", rule.note);
        assertEquals("pw", rule.extra);
        assertNotNull(DownloadQueue.findByGroupAndName(2, "/x/y"));
        // The fresh start ends with exactly as many books as were exported.
        assertEquals(books, DownloadQueue.copyAll().size());

        // the imported link went on to the app's own store as well
        waitFor("stored", () -> storedLinks() == 1);
    }

    /** Export the settings, change one, import them: the value returns and the screen restarts. */
    @Test
    public void settingsExportAndImportRestoreTheValues() {
        Pref pref = direct();
        ListView data = sub(pref, R.string.s348);
        tap(data, pref.getString(R.string.s352));
        // The title names the target folder followed by the file name.
        assertTrue(text(pref, R.id.dialog_title).endsWith(" + /Downloader.xml"));
        click(pref, R.id.dialog_okay);
        waitToast(R.string.s358);

        // Tapping the switch turns fileNewFlag off, which the next line confirms, so the import
        // has a value to restore.
        tap(sub(pref, R.string.s200), "DOWN_FILENEW");
        pref.dismissDialog();
        assertFalse(Pref.fileNewFlag);
        ShadowToast.reset();
        tap(data, pref.getString(R.string.s353));
        click(pref, R.id.dialog_okay);
        waitToast(R.string.s359);
        assertTrue(Pref.prefs.getBoolean("DOWN_FILENEW", false));
        assertTrue(Pref.fileNewFlag);
        // A successful settings import finishes the screen; the Intent it started is used to open
        // the restarted screen and read the switch there.
        assertTrue("restarted", pref.isFinishing());
        Pref again = start(shadowOf(pref).getNextStartedActivity()).get();
        assertTrue(((SwitchPreference) row(sub(again, R.string.s200), "DOWN_FILENEW")).isChecked());
    }

    /** A folder tree from the system picker (codes 10..13) takes the database and the settings. */
    @Test
    public void aPickedTreeTakesTheExportsAndGivesThemBack() {
        Pref pref = direct();
        new DownloadTask(A, "a.zip");
        // The result the system tree picker returns: a tree URI with read and write grants.
        Intent picked = new Intent().setData(PrefDocs.tree("Saved"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ListView data = sub(pref, R.string.s348);
        tap(data, pref.getString(R.string.s352));
        click(pref, R.id.dialog_load);
        waitFor("tree picker", () -> shadowOf(pref).peekNextStartedActivityForResult() != null);
        // The load button of the settings export asks for a tree with request code 12.
        assertEquals(12, shadowOf(pref).getNextStartedActivityForResult().requestCode);
        // The picker's answer is delivered by hand; code 12 writes the settings into the tree.
        pref.onActivityResult(12, Pref.RESULT_OK, picked);
        waitToast(R.string.s358);
        // The picked tree URI is remembered in dataImp2Uri.
        assertEquals(picked.getDataString(), Pref.dataImp2Uri);
        assertTrue(PrefDocs.file("primary:Saved/Downloader.xml").length() > 0);
        ShadowToast.reset();
        // Code 10 writes the database into the same tree, 11 reads it back and 13 reads the
        // settings back.
        pref.onActivityResult(10, Pref.RESULT_OK, picked);
        waitToast(R.string.s358);
        assertTrue(PrefDocs.file("primary:Saved/Downloader.db").length() > 0);

        LinkList.removeItems(LinkList.copyAll());
        ShadowToast.reset();
        pref.onActivityResult(11, Pref.RESULT_OK, picked);
        waitToast(R.string.s359);
        assertNotNull(LinkList.findByUrl(A));
        tap(sub(pref, R.string.s200), "DOWN_FILENEW");
        pref.dismissDialog();
        ShadowToast.reset();
        pref.onActivityResult(13, Pref.RESULT_OK, picked);
        waitToast(R.string.s359);
        assertTrue(Pref.fileNewFlag);
    }

    /** A folder that cannot take the file reports the failure; a folder without one, too. */
    @Test
    public void exportToAnUnwritableFolderAndImportOfNoFileFail() throws Exception {
        Pref pref = direct();
        ListView data = sub(pref, R.string.s348);
        // The download folder holds no Downloader.db or Downloader.xml yet, so both imports report
        // s361.
        tap(data, pref.getString(R.string.s351));
        click(pref, R.id.dialog_okay);
        waitToast(R.string.s361);
        ShadowToast.reset();
        tap(data, pref.getString(R.string.s353));
        click(pref, R.id.dialog_okay);
        waitToast(R.string.s361);
        // A failed settings import leaves the screen running.
        assertFalse(pref.isFinishing());

        for (int title : new int[] {R.string.s350, R.string.s352}) {
            tap(data, pref.getString(title));
            // The okay button is enabled, so the failure that follows comes from the write itself.
            assertTrue(view(pref, R.id.dialog_okay).isEnabled());
            File dir = new File(Pref.downloadDir);
            for (File f : dir.listFiles()) f.delete();
            dir.delete();
            // A plain file now sits at the folder's path, so the export cannot create its file and
            // reports s360.
            new FileOutputStream(dir).close();   // the folder is now a file
            ShadowToast.reset();
            click(pref, R.id.dialog_okay);
            waitToast(R.string.s360);
            // The plain file is removed again after each pass.
            dir.delete();
        }
    }

    /**
     * Writes the map with Java serialization as Downloader.xml in the download folder, the form
     * the import reads, as the second import in the next test succeeds on it.
     */
    static void writeSettings(HashMap<String, Object> map) throws Exception {
        File dir = new File(Pref.downloadDir);
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "Downloader.xml")))) {
            out.writeObject(map);
        }
    }

    /** The import resolves only the plain value classes and restores only plain values. */
    @Test
    public void settingsImportTakesOnlyPlainValues() throws Exception {
        Pref pref = direct();
        ListView data = sub(pref, R.string.s348);
        HashMap<String, Object> map = new HashMap<>();
        map.put("DOWN_FILENEW", Boolean.FALSE);
        // An ArrayList is not one of the accepted value classes, so the whole import fails and
        // changes nothing: fileNewFlag keeps its value and DOWN_DIRS is still stored.
        map.put("X", new ArrayList<String>());
        writeSettings(map);
        tap(data, pref.getString(R.string.s353));
        click(pref, R.id.dialog_okay);
        waitToast(R.string.s361);
        assertTrue(Pref.fileNewFlag);
        assertTrue(Pref.prefs.contains("DOWN_DIRS"));

        map.remove("X");
        // Second file: a set, a long, a float, a string, an int and a boolean; this import
        // succeeds.
        map.put("S", new HashSet<String>());
        map.put("L", 5L);
        map.put("F", 1.5f);
        map.put("DOWN_CUSTOM", "Agent/2");
        map.put("DOWN_LOADS_3GWF", 3);
        writeSettings(map);
        // A key absent from the file, to show the import replaces the stored settings rather than
        // merging into them.
        Pref.prefs.edit().putBoolean("OLD", true).commit();
        ShadowToast.reset();
        tap(data, pref.getString(R.string.s353));
        click(pref, R.id.dialog_okay);
        waitToast(R.string.s359);
        assertFalse(Pref.fileNewFlag);
        assertEquals("Agent/2", Pref.customPath);
        // DOWN_LOADS_3GWF set to 3 comes back through getDownloadLoads.
        assertEquals(3, Pref.getDownloadLoads());
        assertEquals(5L, Pref.prefs.getLong("L", 0));
        assertEquals(1.5f, Pref.prefs.getFloat("F", 0), 0);
        assertFalse("a set is not restored", Pref.prefs.contains("S"));
        assertFalse("what the file lacks is gone", Pref.prefs.contains("OLD"));
    }

    /** The two confirmations: clear the download list (and its store), clear the cache. */
    @Test
    public void clearTheListAndTheCache() throws Exception {
        Pref pref = direct();
        new DownloadTask(A, "a.zip");
        new DownloadTask(B, "b.zip");
        File cached = new File(pref.getCacheDir(), "icons/x.png");
        cached.getParentFile().mkdirs();
        // A 2048-byte file in a cache subfolder, so clearing has to walk into folders.
        Files.write(cached.toPath(), new byte[2048]);
        ListView data = sub(pref, R.string.s348);

        tap(data, pref.getString(R.string.s354));
        assertEquals(pref.getString(R.string.s355), text(pref, R.id.dialog_title));
        // Cancel leaves both links in the list.
        click(pref, R.id.dialog_canc);
        assertEquals(2, LinkList.size());
        tap(data, pref.getString(R.string.s354));
        click(pref, R.id.dialog_okay);
        assertEquals(0, LinkList.size());
        // The toast appends the number of links removed, " 2".
        waitToast(R.string.s075, " 2");
        // The store's rows go as well, awaited because that write is not done in step with the
        // tap.
        waitFor("store emptied", () -> storedLinks() == 0);

        long size = 0;
        // The total is measured over the whole cache, not taken as 2048, because the cache may
        // hold other files; the toast reports this sum through formatSize.
        for (File f : Files.walk(pref.getCacheDir().toPath()).map(java.nio.file.Path::toFile).toArray(File[]::new))
            if (f.isFile()) size += f.length();
        tap(data, pref.getString(R.string.s356));
        assertEquals(pref.getString(R.string.s357), text(pref, R.id.dialog_title));
        click(pref, R.id.dialog_okay);
        assertFalse(cached.exists());
        waitToast(R.string.s075, " " + AppUtils.formatSize(size));
    }
}
