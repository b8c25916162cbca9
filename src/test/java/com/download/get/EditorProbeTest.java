/*
 * Robolectric tests for what happens while a link is typed into a new editor: the size probe fills
 * in the size and button labels, reports page, missing, space and Wi-Fi problems, and offers a
 * server-given name. Also covered are links picked from the clipboard and the panels shown when a
 * download with the same link or name, or a file with that name, already exists, with their rename
 * and remove buttons. Renames give names with an eight-digit and a six-digit stamp joined by "_"
 * before the extension.
 */
package com.download.get;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live link check while typing, the link and name pickers, and the duplicate panels. */
public class EditorProbeTest extends EditorBase {

    /**
     * Opens a new editor, types the link, waits for a live probe in AEditor.sharedItem, then waits
     * again so its results reach the screen.
     */
    private AEditor typed(String path) throws Exception {
        AEditor editor = openNew();
        type(editor, R.id.edit_link, http.url(path));
        waitFor("size probe", () -> AEditor.sharedItem != null && !AEditor.sharedItem.cancelled);
        idle(600);
        return editor;
    }

    @Test
    public void typedLinkShowsItsSizeAndAddKeepsIt() throws Exception {
        http.file("/a.zip", 5000);
        service();
        AEditor editor = typed("/a.zip");
        // The size text starts with the probed 5000 bytes, followed by "/" and more text.
        assertTrue(text(editor, R.id.edit_size).startsWith(" " + AppUtils.formatSize(5000) + "/"));
        assertEquals(AppUtils.getString(R.string.s012), text(editor, R.id.edit_adds));
        assertEquals(AppUtils.getString(R.string.s014), text(editor, R.id.edit_load));

        click(editor, R.id.edit_adds);
        DownloadTask task = LinkList.findByName("a.zip");
        assertEquals(http.url("/a.zip"), task.url2);
        // The probed size is kept in mobileBytes; nothing is downloaded and the state stays 0, so
        // adding does not start the task.
        assertEquals(5000, task.mobileBytes);
        assertEquals(0, task.downloadedBytes);
        assertEquals(0, task.state);
        assertTrue(Main.hoverItem == task);
        idle(100);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void webPageLinkOffersTheBrowser() throws Exception {
        http.file("/page", 300);
        // Served as text/html, so the probe treats the link as a web page.
        http.types.put("/page", "text/html");
        service();
        AEditor editor = typed("/page");
        assertTrue(editor.dialog.isShowing());
        assertEquals(AppUtils.getString(R.string.s395), ((TextView) editor.dialog.findViewById(R.id.dialog_mess)).getText().toString());
        editor.dialog.findViewById(R.id.dialog_okay).performClick();
        // Confirming the dialog stops the browser note from showing again.
        assertFalse(AppUtils.shouldShowNote("NOTE_SETBROW"));
        assertEquals(AppUtils.getString(R.string.s002), text(editor, R.id.edit_load));

        click(editor, R.id.edit_load);
        Intent web = started();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertEquals(http.url("/page"), web.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(2, web.getIntExtra("ModeEdit", 0));
        // Load opens Web with the link and adds nothing to the list.
        assertEquals(0, LinkList.size());
    }

    @Test
    public void probeProblemsAreReported() throws Exception {
        http.file("/big.zip", 5000);
        mobileData();
        Pref.wifiFlag = true;   // "Wi-Fi only" is on: the service holds it back for its first 900 ms
        service();
        // A 404 is reported as s038 with s044 in brackets.
        typed("/missing.zip");
        assertTrue(toasted(AppUtils.getString(R.string.s038) + " (" + AppUtils.getString(R.string.s044) + ")"));

        // With almost no free space registered, the 5000-byte file gives s057.
        ShadowStatFs.registerStats("/", 1, 1, 1);
        typed("/big.zip");
        assertTrue(toasted(R.string.s057));

        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // Space restored; waits for the Wi-Fi flag to be back on before the third probe, which
        // reports s740 on mobile data.
        waitFor("settings back", () -> Pref.wifiFlag);
        typed("/big.zip");
        assertTrue(toasted(R.string.s740));
    }

    @Test
    public void serverNameIsSuggestedAndPicked() throws Exception {
        http.file("/dl", 4000);
        // The Content-Disposition name is suggested over the link's last segment; in the name list
        // row 0 is the server name and row 1 is "dl".
        http.names.put("/dl", "server.mp3");
        service();
        AEditor editor = typed("/dl");
        assertEquals("server.mp3", editor.getNameText());
        assertTrue(shown(editor, R.id.list_name));

        click(editor, R.id.list_name);
        pickRow(editor, 1);
        assertEquals("dl", editor.getNameText());
        click(editor, R.id.list_name);
        pickRow(editor, 0);
        assertEquals("server.mp3", editor.getNameText());
    }

    @Test
    public void clipboardLinksArePicked() throws Exception {
        service();
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("links", http.url("/c1.zip") + "\n" + http.url("/c2.zip")));
        AEditor editor = openNew();
        assertTrue(shown(editor, R.id.list_link));

        click(editor, R.id.list_link);
        pickRow(editor, 1);
        assertEquals(http.url("/c2.zip"), editor.getLinkText());
        // The name is taken from the picked link's last segment.
        assertEquals("c2.zip", editor.getNameText());

        // a long press picks a link and starts over with its own name
        type(editor, R.id.edit_name, "custom.zip");
        editor.findViewById(R.id.list_link).performLongClick();
        pickRow(editor, 0);
        assertEquals(http.url("/c1.zip"), editor.getLinkText());
        // The typed custom.zip is replaced by the picked link's own name.
        assertEquals("c1.zip", editor.getNameText());
    }

    @Test
    public void downloadWithTheSameNamePanel() throws Exception {
        // Two existing tasks: one with the link about to be typed and one whose link differs but
        // whose name is o.zip.
        DownloadTask sameLink = new DownloadTask(http.url("/s.zip"), "s.zip");
        DownloadTask otherLink = new DownloadTask(http.url("/old/o.zip"), "o.zip");
        AEditor editor = openNew();

        type(editor, R.id.edit_link, http.url("/s.zip"));
        // The same link shows the download panel and toast s064, and the add button then reads
        // s015.
        assertTrue(shown(editor, R.id.dupl_load));
        assertTrue(toasted(R.string.s064));
        idle(600);
        assertEquals(AppUtils.getString(R.string.s015), text(editor, R.id.edit_adds));
        click(editor, R.id.load_rename_new);
        // Renaming the new one stamps its name and hides the panel.
        assertTrue(editor.getNameText().matches("s\\d{8}_\\d{6}\\.zip"));
        assertFalse(shown(editor, R.id.dupl_load));

        type(editor, R.id.edit_link, http.url("/new/o.zip"));
        type(editor, R.id.edit_name, "o.zip");
        // Only the name matches here, so the toast is s081 rather than s064.
        assertTrue(toasted(R.string.s081));
        click(editor, R.id.load_rename_old);
        // Renaming the old one is asynchronous; this waits for the stamped name on the existing
        // task.
        waitFor("old one renamed", () -> otherLink.fileName.matches("o\\d{8}_\\d{6}\\.zip"));
        assertFalse(shown(editor, R.id.dupl_load));

        type(editor, R.id.edit_name, "s.zip");
        assertTrue(shown(editor, R.id.dupl_load));
        click(editor, R.id.load_remove_old);
        idle(600);
        // Removing the old one drops sameLink from the list but keeps otherLink and the typed
        // name.
        assertNull(LinkList.findByName("s.zip"));
        assertFalse(shown(editor, R.id.dupl_load));
        assertEquals("s.zip", editor.getNameText());
        assertNotEquals(-1, LinkList.indexOf(otherLink));
        assertEquals(-1, LinkList.indexOf(sameLink));
    }

    @Test
    public void renameOldKeepsTheOldDownloadAndAddsTheNewLink() throws Exception {
        DownloadTask old = new DownloadTask(http.url("/old/r.zip"), "r.zip");
        AEditor editor = openNew();
        type(editor, R.id.edit_link, http.url("/new/r.zip"));
        // The name comes from the link, so r.zip clashes with the existing task.
        click(editor, R.id.load_rename_old);
        waitFor("old one renamed", () -> old.fileName.matches("r\\d{8}_\\d{6}\\.zip"));

        click(editor, R.id.edit_adds);
        assertTrue(old.fileName.matches("r\\d{8}_\\d{6}\\.zip"));
        assertEquals(http.url("/old/r.zip"), old.url2);
        assertEquals(http.url("/new/r.zip"), LinkList.findByName("r.zip").url2);
        // The old task keeps its link under a stamped name and the new one takes r.zip, leaving
        // two tasks.
        assertEquals(2, LinkList.size());
    }

    @Test
    public void existingFilePanel() throws Exception {
        File dir = new File(Pref.downloadDir);
        dir.mkdirs();
        File file = new File(dir, "c.zip");
        // An empty file on disk with the name the link will give.
        file.createNewFile();
        AEditor editor = openNew();

        type(editor, R.id.edit_link, http.url("/c.zip"));
        assertTrue(shown(editor, R.id.dupl_file));
        assertTrue(toasted(R.string.s082));
        idle(600);
        // Load now reads s111 and opens the file with ACTION_VIEW, its type taken from the .zip
        // extension.
        assertEquals(AppUtils.getString(R.string.s111), text(editor, R.id.edit_load));
        click(editor, R.id.edit_load);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/zip", view.getType());

        editor = openNew();
        type(editor, R.id.edit_link, http.url("/c.zip"));
        click(editor, R.id.file_rename_old);
        // The editor variable is reassigned later, so the lambdas get this fixed copy.
        AEditor renaming = editor;
        waitFor("old file renamed", () -> !file.exists() && !shown(renaming, R.id.dupl_file));
        // Exactly one stamped file replaces the old one.
        assertEquals(1, dir.list((d, name) -> name.matches("c\\d{8}_\\d{6}\\.zip")).length);

        file.createNewFile();
        type(editor, R.id.edit_name, "c.zip");
        assertTrue(shown(editor, R.id.dupl_file));
        click(editor, R.id.file_remove_old);
        waitFor("old file deleted", () -> !file.exists() && !shown(renaming, R.id.dupl_file));

        file.createNewFile();
        // The field already holds c.zip, so it is changed to x.zip and back, giving a fresh edit
        // to check against the recreated file.
        type(editor, R.id.edit_name, "x.zip");
        type(editor, R.id.edit_name, "c.zip");
        click(editor, R.id.file_rename_new);
        // Renaming the new one changes only the pending name; the file on disk is left as it is.
        assertTrue(editor.getNameText().matches("c\\d{8}_\\d{6}\\.zip"));
        assertFalse(shown(editor, R.id.dupl_file));
    }
}
