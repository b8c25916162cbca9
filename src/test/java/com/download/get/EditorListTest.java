/*
 * Robolectric tests that select existing DownloadTask objects in Main's list, open the editor on
 * that selection and check its arrows, renaming, bulk changes, starting, the details screen and
 * restart. Tasks are built directly and found in LinkList by index, and the served files come from
 * the test HTTP server. Renames and downloads finish asynchronously, so results are polled with
 * waitFor on task fields rather than read right after a click.
 */
package com.download.get;

import android.app.Activity;
import android.widget.SeekBar;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing downloads picked in Main's list: arrows, save with rename, change all, start all, details, restart. */
public class EditorListTest extends EditorBase {

    /** Selects the tasks in Main as a long press does and taps the "edit" action. */
    private static AEditor editSelection(DownloadTask... tasks) {
        // A fresh Main activity on each call.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        for (DownloadTask task : tasks) {
            // One selection broadcast per task, by its list index; argument order sets the editor
            // positions, so the first task shows as 1/2.
            Main.broadcastActionClick(LinkList.indexOf(task));
        }
        // Waits before tapping edit so the selection made above is in place when the action runs.
        idle(100);
        main.onClick(main.findViewById(R.id.contex_edit));
        // The activity Main started is opened as the editor.
        return open(started());
    }

    @Test
    public void arrowsBrowseAndSaveRenamesTheFile() throws Exception {
        service();
        File dir = new File(Pref.downloadDir);
        dir.mkdirs();
        File file = new File(dir, "m.zip");
        // 100 zero bytes give a real file for the rename; the second task gets no file path.
        Files.write(file.toPath(), new byte[100]);
        DownloadTask first = new DownloadTask(http.url("/m.zip"), "m.zip");
        first.filePath = file.getPath();
        DownloadTask second = new DownloadTask(http.url("/n.zip"), "n.zip");

        AEditor editor = editSelection(first, second);
        assertEquals("1/2", text(editor, R.id.edit_pos));
        click(editor, R.id.edit_right);
        assertEquals("2/2", text(editor, R.id.edit_pos));
        // The right arrow moves to the second task, so the link field shows its url2.
        assertEquals(second.url2, editor.getLinkText());
        click(editor, R.id.edit_left);
        assertEquals("m.zip", editor.getNameText());

        type(editor, R.id.edit_name, "m2.zip");
        click(editor, R.id.edit_adds);
        // The rename is asynchronous; this waits until filePath ends with the new name and status
        // is back at 0.
        waitFor("file renamed", () -> first.filePath.endsWith("/m2.zip") && first.status == 0);
        assertEquals("m2.zip", first.fileName);
        assertTrue(new File(dir, "m2.zip").exists());
        // The old file is gone, so the file was moved rather than copied.
        assertFalse(file.exists());
        assertTrue(toasted(R.string.s635));
    }

    @Test
    public void renamingADownloadWhoseFileIsNotThereYetStillStartsIt() throws Exception {
        service();
        DownloadTask task = new DownloadTask(http.url("/p.zip"), "p.zip");
        // The path is set but no file exists there and the server has no /p.zip; the test only
        // requires the state to leave 0.
        task.filePath = new File(Pref.downloadDir, "p.zip").getPath();
        AEditor editor = editSelection(task);
        type(editor, R.id.edit_name, "p2.zip");
        click(editor, R.id.edit_load);
        waitFor("download started", () -> task.state != 0);
        assertEquals("p2.zip", task.fileName);
    }

    @Test
    public void changeAllStartAllAndDetails() throws Exception {
        http.file("/x.zip", 100).file("/y.zip", 200);
        service();
        DownloadTask x = new DownloadTask(http.url("/x.zip"), "x.zip");
        DownloadTask y = new DownloadTask(http.url("/y.zip"), "y.zip");
        AEditor editor = editSelection(x, y);

        ((SeekBar) editor.findViewById(R.id.fine_thrd_seek)).setProgress(1);
        click(editor, R.id.change_all);
        assertEquals(2, x.segments);
        assertEquals(2, y.segments);

        // details of the second item, and from there back to the editor at that item
        click(editor, R.id.edit_right);
        click(editor, R.id.edit_prop);
        // The details screen is built from the intent the editor started.
        Activity prop = Robolectric.buildActivity(AProp.class, started()).setup().get();
        assertFalse(prop.isFinishing());
        click(prop, R.id.prop_edit);
        // prop_edit reopens the editor at the item the details screen showed, hence 2/2 and y.zip.
        AEditor again = open(started());
        assertEquals("2/2", text(again, R.id.edit_pos));
        assertEquals("y.zip", again.getNameText());

        click(again, R.id.start_all);
        // Both served files (100 and 200 bytes) must reach state 2.
        waitFor("both downloaded", () -> x.state == 2 && y.state == 2);
    }

    @Test
    public void changeAllKeepsEachItemsOwnFile() throws Exception {
        service();
        DownloadTask x = new DownloadTask(http.url("/x.zip"), "x.zip");
        DownloadTask y = new DownloadTask(http.url("/y.zip"), "y.zip");
        // x and y have different folders and y also has a document tree; applying the segment
        // change to all must leave y's own location untouched.
        x.filePath = Pref.downloadDir + "/x.zip";
        y.filePath = Pref.downloadDir + "/y/y.zip";
        y.customDir = "content://docs/tree/y";
        AEditor editor = editSelection(x, y);

        ((SeekBar) editor.findViewById(R.id.fine_thrd_seek)).setProgress(1);
        click(editor, R.id.change_all);
        assertEquals(2, y.segments);
        assertEquals(Pref.downloadDir + "/y/y.zip", y.filePath);
        assertEquals("content://docs/tree/y", y.customDir);
    }

    @Test
    public void loadOnAFailedDownloadAsksToRestart() throws Exception {
        http.file("/e.zip", 300);
        service();
        DownloadTask task = new DownloadTask(http.url("/e.zip"), "e.zip");
        // With state 4 the load button reads s106 once the editor has settled.
        task.state = 4;
        AEditor editor = editSelection(task);
        idle(600);
        assertEquals(AppUtils.getString(R.string.s106), text(editor, R.id.edit_load));

        click(editor, R.id.edit_load);
        assertTrue(editor.dialog.isShowing());
        // Confirming the dialog restarts the 300-byte download; the editor closes after it
        // completes.
        editor.dialog.findViewById(R.id.dialog_okay).performClick();
        waitFor("restarted", () -> task.state == 2);
        idle(100);
        assertTrue(editor.isFinishing());
    }
}
