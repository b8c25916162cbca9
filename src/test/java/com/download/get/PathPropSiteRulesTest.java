/*
 * Robolectric tests for how download settings are looked up by host and how the screens that edit
 * them behave. Rules are registered in memory through HostRules, written to and read back from the
 * "hosts" table through HostDb, and then driven through the site, folder picker and properties
 * screens. Async writes are checked by polling the stored lines with the shared waitFor and
 * hostLines helpers from PathPropSiteJobsTest. Static state in Pref, HostRules, AEditor and Main
 * outlives a single test, so it is wiped before each one.
 */
package com.download.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dv.get.download.Book;
import com.dv.get.download.DownloadQueue;
import com.dv.get.download.DownloadTask;
import com.dv.get.download.HostDb;
import com.dv.get.download.HostEntry;
import com.dv.get.download.HostRules;
import com.dv.get.pro.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.download.get.PathPropSiteJobsTest.LINK;
import static com.download.get.PathPropSiteJobsTest.editorFor;
import static com.download.get.PathPropSiteJobsTest.hostLines;
import static com.download.get.PathPropSiteJobsTest.idleFor;
import static com.download.get.PathPropSiteJobsTest.list;
import static com.download.get.PathPropSiteJobsTest.startNext;
import static com.download.get.PathPropSiteJobsTest.tapRow;
import static com.download.get.PathPropSiteJobsTest.text;
import static com.download.get.PathPropSiteJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules, branches and error paths the folder picker, properties, host rules screen and host
 * rules store rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PathPropSiteRulesTest {

    @Before
    public void setUp() {
        // Rules, preferences and the recent-folder books are held in static or process-wide state,
        // so without this reset a rule added by one test could match a host in the next.
        TestEnv.reset();
        // The screens keep static fields such as AEditor.fileUri and Main.editList, which later
        // tests read back; clearing them keeps each test's start state the same.
        PathPropSiteJobsTest.resetScreens();
    }

    /**
     * Registers a rule in memory only; it reaches the hosts table only after an explicit HostDb
     * call. Registration order matters because lookups return the first matching rule.
     */
    static HostEntry rule(String hosts) {
        HostEntry r = new HostEntry();
        // The url field holds the host pattern or a comma-separated list of patterns that findRule
        // compares against.
        r.url = hosts;
        HostRules.addRule(r);
        return r;
    }

    static DownloadTask task(String link) {
        // Builds a bare task whose name is derived from the link, so no own-value flags are set
        // and every resolve call falls through to a rule or the settings.
        return new DownloadTask().setNameAndUrl(link, AppUtils.getFileName(link));
    }

    // ------------------------------------------------------------------ HostRules

    @Test
    public void rulePatternsMatchHosts() {
        // Each pattern form gets its own rule: an exact host (matched without regard to case), a
        // leading-star suffix, a trailing-star prefix, a star on both sides for a substring, and a
        // comma list.
        HostEntry exact = rule("Files.Example.org");
        HostEntry suffix = rule("*.cdn.net");
        HostEntry prefix = rule("mirror*");
        HostEntry inner = rule("*media*");
        HostEntry several = rule("a.com,b.com");
        rule("login.org").count = 1;   // a credentials rule is no site rule

        assertSame(exact, HostRules.findRule("files.example.org"));
        assertSame(suffix, HostRules.findRule("eu.cdn.net"));
        // A suffix pattern needs a real subdomain: "*.cdn.net" matches "eu.cdn.net" but not the
        // bare "cdn.net".
        assertNull(HostRules.findRule("cdn.net"));
        assertSame(prefix, HostRules.findRule("mirror2.org"));
        assertSame(inner, HostRules.findRule("static.media.io"));
        assertSame(several, HostRules.findRule("b.com"));
        // A queried host list matches when any one of its entries matches, here "b.com".
        assertSame(several, HostRules.findRule("x.org,b.com"));
        assertNull(HostRules.findRule("login.org"));
        // An exact rule does not match its parent domain.
        assertNull(HostRules.findRule("example.org"));
        // the first matching rule wins
        assertSame(suffix, HostRules.findRule("media.cdn.net"));
    }

    @Test
    public void resolveTakesTheTaskThenTheRuleThenTheSettings() {
        // The setting read through Pref comes from stored values, so the store is initialised and
        // the user-agent choice is set before the theme refresh reloads Pref.
        AppUtils.init(RuntimeEnvironment.getApplication());
        AppUtils.putString("DOWN_USERAGENT_3GWF", "2");
        Pref.refreshTheme();
        // Every rule value below is chosen to differ from the matching setting, so each assertion
        // shows which source won.
        HostEntry r = rule("files.example.org");
        r.title = "/rule/dir";
        r.category = "RuleAgent";
        r.type = 3;
        r.state = 7;
        r.group = 0;
        r.priority = 1;
        // Negating the current flags gives rule values that cannot equal the settings, whatever
        // those happen to be.
        r.enabled = !Pref.restartFlag;
        r.selected = !Pref.wifiFlag;
        r.tag = "content://tree/rule";

        DownloadTask ruled = task("http://files.example.org/a/f.zip");
        assertEquals(3, HostRules.resolveConnections(ruled));
        assertEquals(7, HostRules.resolveSegments(ruled));
        assertEquals(Pref.getSpeed(), HostRules.resolveRetries(ruled));   // a rule speed of 0 is unset
        // Once the rule holds a non-zero value it overrides the setting: 0 fell through to
        // Pref.getSpeed(), 200 is returned as is.
        r.group = 200;
        assertEquals(200, HostRules.resolveRetries(ruled));
        assertEquals(1, HostRules.resolveMaxSpeed(ruled));
        assertEquals(!Pref.restartFlag, HostRules.resolveKeepOnFail(ruled));
        assertEquals(!Pref.wifiFlag, HostRules.resolveFinished(ruled));
        assertEquals("RuleAgent", HostRules.resolveAgent(ruled));
        // For a rule the title is the folder, so resolveHost returns "/rule/dir" unchanged.
        assertEquals("/rule/dir", HostRules.resolveHost(ruled));
        assertEquals("content://tree/rule", HostRules.resolveFolder(ruled));

        // The task's own values are then set to differ from the rule's, to show that the task
        // beats the rule.
        ruled.connections = 1;
        ruled.segments = 2;
        ruled.lastResult = 64;
        ruled.deleted = true;        // own algorithm / restart / Wi-Fi
        ruled.speedLimit = 0;
        ruled.keepOnFail = Pref.restartFlag;
        ruled.finished = Pref.wifiFlag;
        ruled.checksumType = "OwnAgent";
        ruled.filePath = "/own/dir/f.zip";
        ruled.customDir = "content://tree/own";
        assertEquals(1, HostRules.resolveConnections(ruled));
        assertEquals(2, HostRules.resolveSegments(ruled));
        assertEquals(64, HostRules.resolveRetries(ruled));
        // The task's own 0 wins over the rule's 1 here, so 0 is not treated as unset once the task
        // carries its own values.
        assertEquals(0, HostRules.resolveMaxSpeed(ruled));
        assertEquals(Pref.restartFlag, HostRules.resolveKeepOnFail(ruled));
        assertEquals(Pref.wifiFlag, HostRules.resolveFinished(ruled));
        assertEquals("OwnAgent", HostRules.resolveAgent(ruled));
        // The folder comes from the task's own file path with the file name removed:
        // "/own/dir/f.zip" gives "/own/dir".
        assertEquals("/own/dir", HostRules.resolveHost(ruled));
        assertEquals("content://tree/own", HostRules.resolveFolder(ruled));

        DownloadTask plain = task("http://other.org/b/g.zip");
        // A host with no rule gets every value from the settings.
        assertEquals(Pref.getDownloadLoads(), HostRules.resolveConnections(plain));
        assertEquals(Pref.getDownloadThreads(), HostRules.resolveSegments(plain));
        assertEquals(Pref.getAlgorithm(), HostRules.resolveMaxSpeed(plain));
        assertEquals(Pref.restartFlag, HostRules.resolveKeepOnFail(plain));
        // The default agent is the third entry of the user values list.
        assertEquals(AppUtils.userValues()[2], HostRules.resolveAgent(plain));   // the setting's agent
        assertEquals(Pref.getCardPath(), HostRules.resolveFolder(plain));
        DownloadTask sorted = task("http://other.org/b/g.zip");
        Pref.catsFlag = true;
        // With the category switch on, a ".zip" name is placed in the archive subfolder of the
        // download folder.
        assertEquals(Pref.downloadDir + "/" + Pref.nameArchive, HostRules.resolveHost(sorted));
        assertEquals("true", sorted.checksum);   // the category choice stays with the task
        Pref.catsFlag = false;
        assertEquals(Pref.downloadDir + "/" + Pref.nameArchive, HostRules.resolveHost(sorted));
        // The plain task was never resolved with the switch on, so it gets the bare download
        // folder.
        assertEquals(Pref.downloadDir, HostRules.resolveHost(plain));
        Pref.remePath = "/remembered";
        // A remembered path overrides the download folder for tasks without their own folder.
        assertEquals("/remembered", HostRules.resolveHost(plain));

        // the "after download" and schedule options: own values only with their own-flag
        plain.resumable = !Pref.downNext1;
        // Both own values are set to the opposite of the settings, but without their own-flags
        // they are ignored.
        plain.needsConfirm = !Pref.scheduleFlag;
        assertEquals(Pref.downNext1, HostRules.resolveResumable(plain));
        assertEquals(Pref.scheduleFlag, HostRules.resolveNeedsConfirm(plain));
        // These two fields act as the own-flags that make resumable and needsConfirm count.
        plain.wifiOnly = true;
        plain.requiresRetry = true;
        assertEquals(!Pref.downNext1, HostRules.resolveResumable(plain));
        assertEquals(!Pref.scheduleFlag, HostRules.resolveNeedsConfirm(plain));
    }

    @Test
    public void credentialRulesAreKeptOncePerHost() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        // putRule writes asynchronously, so the test waits for the stored line before the second
        // call, keeping the two writes in order.
        HostRules.putRule("auth.example.org", "anna", "one");
        waitFor(() -> hostLines().size() == 1);
        // A second credential for the same host replaces the first instead of adding a row; the
        // stored line then carries the new user, password and the type value 1.
        HostRules.putRule("auth.example.org", "bert", "two");
        waitFor(() -> hostLines().get(0).contains("<l>bert<l>two<l>1<l>"));

        // Only one type-1 entry exists after two puts for one host.
        assertEquals(1, HostRules.rulesOfType(1).size());
        // Lookup by name ignores case, so the upper-case host still finds the entry; note holds
        // the user and extra holds the password.
        HostEntry login = HostRules.findRuleByName("AUTH.example.org");
        assertNotNull(login);
        assertEquals("bert", login.note);
        assertEquals("two", login.extra);
        assertNull(HostRules.findRuleByName("other.org"));
        // Credential entries are kept out of site-rule matching, so findRule skips them.
        assertNull(HostRules.findRule("auth.example.org"));
        assertEquals(1, hostLines().size());
    }

    // ------------------------------------------------------------------ HostDb / HostEntry

    @Test
    public void hostsTableRoundTrip() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        HostEntry first = rule("first.org");
        first.title = "/first";
        first.enabled = true;
        // rowId stays -1 until the async insert has stored the row, which is why the test polls it
        // before going on.
        HostDb.addHostAsync(first);
        waitFor(() -> first.rowId != -1);
        HostEntry second = rule("second.org");
        HostDb.addHostAsync(second);
        waitFor(() -> second.rowId != -1);

        first.state = 4;
        HostDb.updateHostsAsync();
        // Fields are joined with "<l>" in a fixed order: host, folder, two text fields, type,
        // state and group; the state change to 4 shows up in the sixth field.
        waitFor(() -> hostLines().get(0).startsWith("first.org<l>/first<l><l><l>0<l>4<l>0<l>"));
        HostDb.deleteHostAsync(second);
        waitFor(() -> hostLines().size() == 1);

        // an old short line and an unreadable one
        SQLiteDatabase db = PathPropSiteJobsTest.openStore(SQLiteDatabase.OPEN_READWRITE);
        ContentValues v = new ContentValues();
        v.put("line", "old.org<l>/old<l><l>Agent<l>2<l>3");
        db.insert("hosts", null, v);
        v.put("line", "broken.org<l>x");
        db.insert("hosts", null, v);
        db.close();

        // Clearing memory and reloading proves the values come from the table and not from the
        // entries still held.
        TestEnv.reset();
        AppUtils.init(RuntimeEnvironment.getApplication());
        HostDb.loadHosts();
        // Of the three stored rows, first.org and the short line load; the two-field line is
        // dropped.
        assertEquals(2, HostRules.copyRules().size());
        HostEntry old = HostRules.findRule("old.org");
        assertEquals("/old", old.title);
        assertEquals("Agent", old.category);
        assertEquals(2, old.type);
        assertEquals(3, old.state);
        // Fields missing from a short line load as empty strings and default values instead of
        // failing.
        assertEquals("", old.tag);
        HostEntry back = HostRules.findRule("first.org");
        assertEquals("/first", back.title);
        assertEquals(4, back.state);
        assertTrue(back.enabled);
        // The flags survive the round trip, including the unset selected flag.
        assertFalse(back.selected);
    }

    // ------------------------------------------------------------------ ASite

    @Test
    public void siteScreenLoadsSavesAndDeletesTheHostsRule() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        HostEntry stored = rule("*.example.org");
        stored.title = "/stored";
        stored.category = "StoredAgent";
        stored.type = 2;
        stored.state = 3;
        // A group of 200 gives the stored rule a non-zero value, so it counts as set.
        stored.group = 200;
        HostDb.addHostAsync(stored);
        waitFor(() -> stored.rowId != -1);

        // The editor's link falls under the stored "*.example.org" pattern, so the site screen
        // opens on that rule.
        AEditor editor = editorFor(LINK);
        editor.findViewById(R.id.edit_site).performClick();
        ActivityController<ASite> controller = Robolectric.buildActivity(ASite.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ASite site = controller.get();
        idleFor(250);
        assertEquals("/stored", text(site, R.id.site_path_edit));
        assertEquals("StoredAgent", text(site, R.id.site_user_edit));
        // The threads label shows the rule's state, 3, with a leading space.
        assertEquals(" 3", text(site, R.id.site_thrd_text));
        // The stop icon marks an unchanged stored rule, for which the button deletes.
        assertEquals(R.drawable.menu_stop, addIcon(site));

        // another host has no rule: the settings' values; the host list brings the rule back
        ((EditText) site.findViewById(R.id.site_host_name)).setText("plain.org");
        // Typing a host with no rule shows the settings' values at once.
        assertEquals(Pref.downloadDir, text(site, R.id.site_path_edit));
        site.findViewById(R.id.site_host_list).performClick();
        // Row 0 of the host list is the stored rule, and picking it fills both the host field and
        // the rule's values back in.
        PathPropSiteJobsTest.pickRow(0);
        assertEquals("*.example.org", text(site, R.id.site_host_name));
        assertEquals("/stored", text(site, R.id.site_path_edit));

        // an edit turns the button into "save"; leaving asks first
        SeekBar threads = site.findViewById(R.id.site_thrd_seek);
        threads.setProgress(6);
        // Setting progress from code does not end a touch, so the listener's stop-tracking call is
        // made by hand to register the edit.
        shadowOf(threads).getOnSeekBarChangeListener().onStopTrackingTouch(threads);
        idleFor(250);
        assertEquals(R.drawable.menu_add, addIcon(site));
        site.findViewById(R.id.site_canc).performClick();
        idleFor(100);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // With unsaved changes, cancel opens a confirmation instead of closing, and the screen
        // stays open.
        assertEquals(site.getString(R.string.s619), ((android.widget.TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
        assertFalse(site.isFinishing());
        ask.findViewById(R.id.dialog_canc).performClick();

        site.findViewById(R.id.site_host_add).performClick();
        // Saving updates the shared in-memory rule at once; the stored line is checked separately
        // below.
        assertEquals(7, stored.state);
        controller.pause();
        // The table line must show the saved state of 7 in the sixth field while the other fields
        // stay the same.
        waitFor(() -> hostLines().get(0).startsWith("*.example.org<l>/stored<l><l>StoredAgent<l>2<l>7<l>"));
        controller.resume();
        idleFor(250);
        // After the screen resumes, the saved rule counts as unchanged again, so the button is
        // back to delete.
        assertEquals(R.drawable.menu_stop, addIcon(site));

        // unchanged stored rule: the button deletes it
        site.findViewById(R.id.site_host_add).performClick();
        // The second press removes the rule from memory, so the link's host no longer matches, and
        // then from the table.
        assertNull(HostRules.findRule("files.example.org"));
        waitFor(() -> hostLines().isEmpty());
    }

    static int addIcon(ASite site) {
        // Robolectric's drawable shadow reports which resource the button's image was created
        // from, which tells the save icon from the delete icon.
        return shadowOf(((ImageButton) site.findViewById(R.id.site_host_add)).getDrawable()).getCreatedFromResId();
    }

    // ------------------------------------------------------------------ APath

    @Test
    public void pickerOkNeedsAWritableFolder() throws Exception {
        AEditor editor = editorFor(LINK);
        // The download folder may already exist from setup, so either creating it or finding it
        // counts.
        assertTrue(new File(Pref.downloadDir).mkdirs() || new File(Pref.downloadDir).isDirectory());
        // A plain file in the folder is needed so a new-folder name can clash with it.
        assertTrue(new File(Pref.downloadDir, "notes.txt").createNewFile());
        editor.findViewById(R.id.fine_path_edit).performClick();
        APath path = startNext(APath.class);
        View ok = path.findViewById(R.id.dialog_okay);
        // The chosen folder starts out writable, so OK is enabled.
        assertTrue(ok.isEnabled());
        // The writability check leaves no file with this name behind.
        assertFalse(new File(Pref.downloadDir, "123456.789").exists());

        // a "new folder" that is a file can't be written
        path.findViewById(R.id.path_adds).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.dialog_edit1)).setText("notes.txt");
        input.findViewById(R.id.dialog_okay).performClick();
        // A "new folder" named like an existing file leaves OK disabled, since nothing can be
        // written there.
        assertFalse(ok.isEnabled());
        tapRow(path, "..");
        // Going up one level reaches the writable download folder again, which enables OK.
        assertTrue(ok.isEnabled());
        path.finish();

        // a new download with neither link nor name has nothing to put in a folder
        AEditor empty = Robolectric.buildActivity(AEditor.class).setup().get();
        empty.findViewById(R.id.fine_path_edit).performClick();
        APath blank = startNext(APath.class);
        // With no link and no name there is no file to place, so both OK and remember are
        // disabled.
        assertFalse(blank.findViewById(R.id.dialog_okay).isEnabled());
        assertFalse(blank.findViewById(R.id.path_reme).isEnabled());
    }

    @Test
    public void recentFoldersAreRecordedOnceCappedAndCleared() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        // Fills the recent-folder group with 33 entries, folder0 first, so the cap is already
        // reached before any pick.
        for (int k = 0; k < 33; k++) new Book(2, "/recent/folder" + k, "");
        File chosen = new File(Pref.downloadDir, "Chosen");
        assertTrue(chosen.mkdirs());
        AEditor editor = editorFor(LINK);

        for (int round = 0; round < 2; round++) {
            editor.findViewById(R.id.fine_path_edit).performClick();
            APath path = startNext(APath.class);
            // Only the first round taps "Chosen"; in the second round the editor opens the picker
            // already on that folder.
            if (round == 0) tapRow(path, "Chosen");   // the editor then keeps it
            assertEquals(chosen.getPath(), text(path, R.id.dialog_title));
            path.findViewById(R.id.dialog_okay).performClick();
            idleFor(100);
            ArrayList<Book> books = DownloadQueue.itemsOfGroup(2);
            assertEquals(33, books.size());
            // New entries go to the front, so the list runs newest first.
            assertEquals(chosen.getPath(), books.get(0).url);
            // In both rounds the count stays 33: the first pick pushes out folder0, and the second
            // pick of the same folder is not added twice.
            assertEquals("/recent/folder1", books.get(32).url);   // folder0, the oldest, is gone
        }

        editor.findViewById(R.id.fine_path_edit).performClick();
        APath path = startNext(APath.class);
        path.findViewById(R.id.path_list).performClick();
        ListView rows = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list);
        // The list dialog shows 3 fixed rows ahead of the 33 recorded folders.
        assertEquals(3 + 33, rows.getAdapter().getCount());   // clear, download dir, app dir, books
        assertEquals(path.getString(R.string.s021), rows.getAdapter().getItem(0));
        // Row 0 is the clear entry, and it asks for confirmation before emptying the group.
        PathPropSiteJobsTest.pickRow(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(path.getString(R.string.s088), ((android.widget.TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.findViewById(R.id.dialog_okay).performClick();
        assertEquals(0, DownloadQueue.itemsOfGroup(2).size());

        // the download folder itself is never recorded
        path.findViewById(R.id.path_list).performClick();
        rows = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list);
        assertEquals(Pref.downloadDir, rows.getAdapter().getItem(1));
        // Row 1 holds the download folder itself, which can be picked but is not added to the
        // recent list.
        PathPropSiteJobsTest.pickRow(1);
        assertEquals(Pref.downloadDir, text(path, R.id.dialog_title));
        path.findViewById(R.id.dialog_okay).performClick();
        assertEquals(0, DownloadQueue.itemsOfGroup(2).size());
    }

    @Test
    public void rememberAndCategoryBoxes() {
        AEditor editor = editorFor(LINK);
        editor.findViewById(R.id.fine_path_edit).performClick();
        APath path = startNext(APath.class);
        CheckBox reme = path.findViewById(R.id.path_reme);
        CheckBox cats = path.findViewById(R.id.path_cats);

        cats.performClick();
        // The category box writes its flag to the stored settings straight away and shows the
        // archive subfolder in the title.
        assertTrue(AppUtils.getFlag("CATS_FLAG"));
        assertEquals(Pref.downloadDir + " + /" + Pref.nameArchive, text(path, R.id.dialog_title));
        cats.performClick();
        assertFalse(AppUtils.getFlag("CATS_FLAG"));

        reme.performClick();
        // Remember stores the folder now shown, and while it is on the category box is locked.
        assertEquals(Pref.downloadDir, AppUtils.readString("REME_PATH", ""));
        assertFalse(cats.isEnabled());
        reme.performClick();
        // Unticking remember stores an empty path and unlocks the category box.
        assertEquals("", AppUtils.readString("REME_PATH", "?"));
        assertTrue(cats.isEnabled());
    }

    @Test
    public void storageButtonHandsOnTheChosenTree() {
        // The reply carries a document-tree URI and read and write grants, as the system picker
        // returns them.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload");
        Intent answer = new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        AEditor editor = editorFor(LINK);
        editor.findViewById(R.id.fine_path_edit).performClick();
        APath path = startNext(APath.class);
        path.findViewById(R.id.dialog_load).performClick();
        // The storage button opens the system picker from a thread, so treePicker waits for it
        // before the result is delivered to the picker screen.
        shadowOf(path).receiveResult(treePicker(path), Activity.RESULT_OK, answer);
        idleFor(0);
        // From the editor, the tree URI becomes the file's target and the plain folder path is
        // cleared, so only one of the two is used.
        assertEquals(tree.toString(), AEditor.fileUri);
        assertEquals("", AEditor.folderPath);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Opened from the main screen, the same picker sets the default storage folder instead.
        main.findViewById(R.id.right_folder).performClick();
        APath card = startNext(APath.class);
        card.findViewById(R.id.dialog_load).performClick();
        shadowOf(card).receiveResult(treePicker(card), Activity.RESULT_OK, answer);
        assertEquals(tree.toString(), Pref.getCardPath());
        // Here the picker closes itself once the tree is stored.
        assertTrue(card.isFinishing());
    }

    /** The system folder picker the activity opened (from a thread, after 100 ms). */
    static Intent treePicker(Activity activity) {
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // Other started activities are skipped; polling goes on until an open-document-tree
            // intent appears.
            if (next != null && Intent.ACTION_OPEN_DOCUMENT_TREE.equals(next.intent.getAction())) found[0] = next.intent;
            return found[0] != null;
        });
        return found[0];
    }

    // ------------------------------------------------------------------ AProp

    @Test
    public void propertiesExtraModeRowSwitchesAndListChanges() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        DownloadTask one = new DownloadTask("http://files.example.org/a/one.zip", "one.zip");
        DownloadTask two = new DownloadTask("http://files.example.org/a/two.zip", "two.zip");
        // The properties screen reads the tasks to show from this static list.
        Main.editList = list(one, two);
        AProp prop = Robolectric.buildActivity(AProp.class).setup().get();
        prop.findViewById(R.id.prop_right).performClick();
        // Paging is clamped: a second press at the last item stays on 2/2 instead of wrapping
        // around.
        prop.findViewById(R.id.prop_right).performClick();   // stays at the end
        assertEquals("2/2", text(prop, R.id.prop_pos));
        assertEquals(View.GONE, prop.findViewById(R.id.l119).getVisibility());   // no size yet
        assertEquals(View.GONE, prop.findViewById(R.id.c011).getVisibility());

        // The extra mode shows every row with a check box, including the size row that was hidden
        // for lack of a size.
        prop.findViewById(R.id.prop_pref).performClick();
        assertEquals(View.VISIBLE, prop.findViewById(R.id.l119).getVisibility());
        assertEquals(View.VISIBLE, prop.findViewById(R.id.c011).getVisibility());
        // Unticking c011 marks the name row as hidden, which takes effect after leaving the extra
        // mode.
        prop.findViewById(R.id.c011).performClick();   // hide the name row
        prop.findViewById(R.id.prop_pref).performClick();
        assertEquals(View.GONE, prop.findViewById(R.id.l011).getVisibility());
        prop.finish();

        // the same list opens where it was left; another list from its start
        AProp same = Robolectric.buildActivity(AProp.class).setup().get();
        // Reopening with the same list restores the last position, 2/2.
        assertEquals("2/2", text(same, R.id.prop_pos));
        same.finish();
        Main.editList = list(two, new DownloadTask("http://files.example.org/a/three.zip", "three.zip"));
        AProp other = Robolectric.buildActivity(AProp.class).setup().get();
        // A different list, even one sharing a task, starts at its first item.
        assertEquals("1/2", text(other, R.id.prop_pos));

        other.findViewById(R.id.prop_canc).performClick();
        idleFor(100);
        assertTrue(other.isFinishing());
        // Cancelling closes the screen and clears the static list, so it is not reused the next
        // time the screen opens.
        assertNull(Main.editList);
    }
}
