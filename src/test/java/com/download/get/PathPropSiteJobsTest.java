/*
 * Opens the folder picker, the properties screen, the host rules screen and the editor as the
 * program does: a click on Main or AEditor starts an intent, and startNext builds the activity
 * from that exact intent. Results travel back through static fields and preferences, so setUp
 * resets TestEnv and the static screen fields before each test. Host rules are checked in memory
 * through HostRules and on disk in the hosts table of store.db, read directly by hostLines. The
 * last test resets the process state and lets a download through Back pick up a stored rule
 * against a local HttpServer.
 */
package com.download.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dv.get.download.DownloadQueue;
import com.dv.get.download.DownloadTask;
import com.dv.get.download.HostDb;
import com.dv.get.download.HostEntry;
import com.dv.get.download.HostRules;
import com.dv.get.pro.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the folder picker (APath), the properties screen (AProp), the host rules screen
 * (ASite) and the host rules store, each opened the way the program opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PathPropSiteJobsTest {

    /**
     * Its host names the rules on the site screen and its last segment gives the file name
     * file.zip.
     */
    static final String LINK = "http://files.example.org/dir/file.zip";

    @Before
    public void setUp() {
        TestEnv.reset();
        resetScreens();
    }

    /** Static state of these screens that a new process starts without. */
    static void resetScreens() {
        // These statics outlive a test in the same JVM, so each is put back to its empty value.
        Main.editList = null;
        AEditor.multiMode = false;
        APath.currentPath = "";
        ASite.editSite = null;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void mainChoosesTheDownloadFolder() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        File movies = new File(Pref.downloadDir, "Movies");
        assertTrue(movies.mkdirs());

        // Main's folder row starts APath, and tapping the Movies row makes it the current path
        // shown in the title.
        main.findViewById(R.id.right_folder).performClick();
        APath path = startNext(APath.class);
        tapRow(path, "Movies");
        assertEquals(movies.getPath(), text(path, R.id.dialog_title));
        path.findViewById(R.id.dialog_okay).performClick();
        // Runs the main looper 100 ms on so the work posted after okay is done before the checks.
        idleFor(100);

        assertEquals(movies.getPath(), Pref.downloadDir);
        // The choice is kept both in Pref.downloadDir and under DOWN_DIRS.
        assertEquals(movies.getPath(), AppUtils.readString("DOWN_DIRS", ""));
        assertTrue(path.isFinishing());
    }

    @Test
    public void editorFolderButtonCreatesAndChoosesAFolder() {
        AEditor editor = editorFor(LINK);
        editor.findViewById(R.id.fine_path_edit).performClick();
        APath path = startNext(APath.class);

        // path_adds asks for a name in an alert dialog, and okay creates the folder under the
        // current path and moves into it.
        path.findViewById(R.id.path_adds).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.dialog_edit1)).setText("Fresh");
        input.findViewById(R.id.dialog_okay).performClick();
        File fresh = new File(Pref.downloadDir, "Fresh");
        assertTrue(fresh.isDirectory());
        assertEquals(fresh.getPath(), text(path, R.id.dialog_title));

        path.findViewById(R.id.dialog_okay).performClick();
        idleFor(100);

        // "editor-path" reached the editor: its folder field shows the new folder
        assertEquals(fresh.getPath() + "/file.zip", AEditor.folderPath);
        assertEquals(fresh.getPath(), text(editor, R.id.fine_path_edit));
        // and the folder went into the recent folders list
        assertNotNull(DownloadQueue.findByGroupAndName(2, fresh.getPath()));
        assertTrue(path.isFinishing());
    }

    @Test
    public void propertiesFollowTheDownloadsOfTheList() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        DownloadTask one = new DownloadTask("http://files.example.org/a/one.zip", "one.zip");
        DownloadTask two = new DownloadTask("http://files.example.org/a/two.zip", "two.zip");
        // Two tasks in editList give AProp the position counter 1/2.
        Main.editList = list(one, two);
        AEditor editor = Robolectric.buildActivity(AEditor.class).setup().get();

        editor.findViewById(R.id.edit_prop).performClick();
        AProp prop = startNext(AProp.class);
        assertEquals("1/2", text(prop, R.id.prop_pos));
        assertEquals("one.zip", text(prop, R.id.t011));
        // Row l236 stays hidden while the task has no session bytes; after 2048 bytes and one
        // refresh it shows a speed that starts with formatSpeed(2048).
        assertEquals(View.GONE, prop.findViewById(R.id.l236).getVisibility());

        // the screen refreshes itself every second
        one.sessionBytes = 2048;
        idleFor(1000);
        assertEquals(View.VISIBLE, prop.findViewById(R.id.l236).getVisibility());
        assertTrue(text(prop, R.id.t236).startsWith(AppUtils.formatSpeed(2048L)));

        // prop_right moves to the next item of editList, two.zip.
        prop.findViewById(R.id.prop_right).performClick();
        assertEquals("2/2", text(prop, R.id.prop_pos));
        assertEquals("two.zip", text(prop, R.id.t011));

        // prop_edit opens the editor on the item shown, two.zip.
        prop.findViewById(R.id.prop_edit).performClick();
        AEditor again = startNext(AEditor.class);
        assertEquals("two.zip", text(again, R.id.edit_name));
    }

    @Test
    public void siteScreenAddsARuleForTheEditorsHost() {
        AEditor editor = editorFor(LINK);
        File dir = new File(Pref.downloadDir, "Site");
        assertTrue(dir.mkdirs());
        editor.findViewById(R.id.edit_site).performClick();
        ASite site = startNext(ASite.class);
        // The host field is filled from the editor's link.
        assertEquals("files.example.org", text(site, R.id.site_host_name));

        // folder: the picker in site mode answers with "site-path"
        site.findViewById(R.id.site_path_edit).performClick();
        APath path = startNext(APath.class);
        tapRow(path, "Site");
        path.findViewById(R.id.dialog_okay).performClick();
        idleFor(100);
        assertEquals(dir.getPath(), text(site, R.id.site_path_edit));

        site.findViewById(R.id.site_user_edit).performClick();
        // Row 2 of the user chooser, so rule.category must equal AppUtils.userValues()[2].
        pickRow(2);
        ((SeekBar) site.findViewById(R.id.site_load_seek)).setProgress(1);
        ((SeekBar) site.findViewById(R.id.site_thrd_seek)).setProgress(2);
        ((SeekBar) site.findViewById(R.id.site_sped_seek)).setProgress(84);
        // The rule read back below must carry the values set by these seek bars and by the pcheck1
        // and pcheck3 options.
        site.findViewById(R.id.site_down_edit).performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) options.findViewById(R.id.pcheck1)).performClick();
        ((CheckBox) options.findViewById(R.id.pcheck3)).performClick();
        options.findViewById(R.id.dialog_okay).performClick();

        site.findViewById(R.id.site_host_add).performClick();

        HostEntry rule = HostRules.findRule("files.example.org");
        assertNotNull(rule);
        assertEquals(dir.getPath(), rule.title);
        assertEquals(AppUtils.userValues()[2], rule.category);
        assertEquals(2, rule.type);
        assertEquals(3, rule.state);
        assertEquals(100, rule.group);
        assertEquals(1, rule.priority);
        assertTrue(rule.selected);
        // The rule's serialized line must reach the hosts table, which is written on another
        // thread.
        String line = rule.serialize();
        waitFor(() -> hostLines().contains(line));

        // site_canc closes the screen.
        site.findViewById(R.id.site_canc).performClick();
        idleFor(100);
        assertTrue(site.isFinishing());
    }

    @Test
    public void storedRulesComeBackWithTheServiceAndApplyToADownload() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler records the User-Agent and Authorization of every request and answers with
        // 1000 bytes.
        server.createContext("/", ex -> {
            synchronized (seen) {
                seen.add(ex.getRequestHeaders().getFirst("User-Agent") + " " + ex.getRequestHeaders().getFirst("Authorization"));
            }
            byte[] body = new byte[1000];
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        ServiceController<Back> back = null;
        try {
            AppUtils.init(RuntimeEnvironment.getApplication());
            String dir = Pref.downloadDir + "/Rule";
            HostEntry rule = new HostEntry();
            rule.url = "127.0.0.1";
            rule.title = dir;
            rule.category = "RuleAgent/1.0";
            rule.type = 1;
            rule.state = 1;
            rule.group = 961;
            // addRule keeps the rule in memory, addHostAsync writes it to the table and putRule
            // adds credentials; two lines in the table show both stored entries are written.
            HostRules.addRule(rule);
            HostDb.addHostAsync(rule);
            HostRules.putRule("127.0.0.1", "user", "secret");
            waitFor(() -> hostLines().size() == 2);

            TestEnv.reset();   // a new process: the rules live only in the hosts table
            back = Robolectric.buildService(Back.class).create();
            // Creating Back must load the rule back from the table.
            assertNotNull(HostRules.findRule("127.0.0.1"));

            DownloadTask task = new DownloadTask("http://127.0.0.1:" + server.getAddress().getPort() + "/f.bin", "f.bin");
            assertTrue(task.startDownload());
            // state leaves 1 when the download ends, and the file must be in the rule's folder
            // with all 1000 bytes.
            waitFor(() -> task.state != 1);
            assertEquals(1000, new File(dir, "f.bin").length());
            synchronized (seen) {
                assertTrue(seen.size() > 0);
                for (String s : seen) {
                    // Every request, not only the first, must carry the rule's agent and
                    // credentials.
                    assertEquals("RuleAgent/1.0 Basic dXNlcjpzZWNyZXQ=", s);   // user:secret
                }
            }
        } finally {
            if (back != null) back.destroy();
            server.stop(0);
        }
    }

    // ------------------------------------------------------------------ helpers

    static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs what falls due, such as a screen's
        // one-second refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static AEditor editorFor(String link) {
        AEditor editor = Robolectric.buildActivity(AEditor.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // Drops the activities started so far, so startNext sees only what the next click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return editor;
    }

    /** Builds the activity the program just started through AppUtils.startActivity. */
    static <T extends Activity> T startNext(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from the exact intent, so its extras reach the activity; the idle then runs what
        // its setup posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the folder row of that name in the picker's list. */
    static void tapRow(APath path, String name) {
        ListView list = path.findViewById(R.id.dialog_list);
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            // Each adapter item is a map with a name entry, and the row is clicked with its own
            // view, as the ListView would.
            if (name.equals(((Map<?, ?>) list.getAdapter().getItem(k)).get("name"))) {
                list.performItemClick(list.getAdapter().getView(k, null, list), k, k);
                return;
            }
        }
        // Fails the test when no row has that name.
        throw new AssertionError("no folder row " + name);
    }

    /** Taps a row of the list dialog shown last (ChoiceDialogs). */
    static void pickRow(int row) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list);
        // Clicks the row with its own view, then idles the main looper so the choice is applied
        // before the caller checks it.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ArrayList list(Object... items) {
        ArrayList l = new ArrayList();
        // Keeps the given order, so the first item becomes position 1 on AProp.
        for (Object o : items) l.add(o);
        return l;
    }

    /** The program's database file, opened without a helper (which would race the program's to create it). */
    static SQLiteDatabase openStore(int flags) {
        String file = RuntimeEnvironment.getApplication().getDatabasePath("store.db").getPath();
        return SQLiteDatabase.openDatabase(file, null, flags);
    }

    /** The lines of the hosts table (none while the program has not created it yet). */
    static List<String> hostLines() {
        List<String> lines = new ArrayList<>();
        SQLiteDatabase db;
        try {
            // A missing or unreadable database file means no lines yet, not a failure.
            db = openStore(SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            return lines;
        }
        // Ordered by _id, so lines come back in insert order.
        try (Cursor c = db.query("hosts", new String[] {"line"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) lines.add(c.getString(0));
        } catch (SQLiteException e) {
            // the table is not there yet
        } finally {
            db.close();
        }
        return lines;
    }

    static void waitFor(BooleanSupplier done) {
        // Polls the condition every 50 ms and fails after 10 seconds; it never runs the main
        // looper itself.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of ending the wait early.
                throw new AssertionError(e);
            }
        }
    }
}
