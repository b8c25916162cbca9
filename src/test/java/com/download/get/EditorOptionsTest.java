/*
 * Robolectric tests for the editor's option rows: each test opens a row's dialog or screen,
 * changes its controls and, after edit_adds, reads the values back from AEditor.currentItem. In
 * the checkbox dialogs, pcheck0 switches between writing the global defaults (Pref fields and
 * shared preferences) and writing only this download's own options. Other tests cover the per-task
 * schedule and its alarm, a task-only Wi-Fi hold on mobile data, the folder set from the path
 * screen or a document tree, and the site, browser and advanced rows.
 */
package com.download.get;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.dv.get.download.DownloadTask;
import com.dv.get.pro.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The per-download option fields and their dialogs, the folder pickers and the editor's other buttons. */
public class EditorOptionsTest extends EditorBase {

    /**
     * Opens a blank editor and types a link to the test server; the download's name follows from
     * the link, as the tests expect "p.zip" back.
     */
    private AEditor editorFor(String name) {
        AEditor editor = openNew();
        type(editor, R.id.edit_link, http.url("/" + name));
        return editor;
    }

    private static CheckBox box(AEditor editor, int id) {
        // Looks inside whichever dialog the editor has open, so call it only after a click that
        // opened one.
        return editor.dialog.findViewById(id);
    }

    /**
     * Depth-first search of a view tree for the first TimePicker, returning null if none is found;
     * the time dialog's picker is reached this way rather than by id.
     */
    private static TimePicker picker(View view) {
        if (view instanceof TimePicker) return (TimePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TimePicker found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void linkOptionsWriteTheirOwnFields() throws Exception {
        AEditor editor = editorFor("w.zip");
        click(editor, R.id.fine_down_edit);
        // For a new download the top box starts checked.
        assertTrue(box(editor, R.id.pcheck0).isChecked());

        // with the top box on, the boxes are the saved defaults
        box(editor, R.id.pcheck2).setChecked(true);
        // With pcheck0 on, pcheck2 writes the global restart flag and DOWN_RESTART straight away,
        // while the Wi-Fi flag stays off until pcheck3.
        assertTrue(Pref.restartFlag);
        assertFalse(Pref.wifiFlag);
        assertTrue(AppUtils.getPrefs().getBoolean("DOWN_RESTART", false));
        box(editor, R.id.pcheck3).setChecked(true);
        assertTrue(Pref.wifiFlag);
        assertTrue(AppUtils.getPrefs().getBoolean("WIFI_FLAG", false));
        box(editor, R.id.pcheck1).setChecked(true);
        // pcheck1 sets the global algorithm to 1.
        assertEquals(1, Pref.getAlgorithm());
        // The row label joins the texts of the checked options with "; ".
        assertEquals(AppUtils.formatLabel(AppUtils.getString(R.string.s122) + "; " + AppUtils.getString(R.string.s204)
                + "; " + AppUtils.getString(R.string.s290)), text(editor, R.id.fine_down_edit));

        // with it off, the defaults go back to off and the boxes belong to this download only
        box(editor, R.id.pcheck0).setChecked(false);
        // Unchecking the top box resets the restart default and stores DOWN_FLAG0 as false.
        assertFalse(Pref.restartFlag);
        assertFalse(AppUtils.getPrefs().getBoolean("DOWN_FLAG0", true));
        box(editor, R.id.pcheck2).setChecked(false);
        box(editor, R.id.pcheck1).setChecked(false);
        box(editor, R.id.pcheck2).setChecked(true);
        // Once the top box is off, toggling pcheck2 no longer reaches Pref.restartFlag.
        assertFalse(Pref.restartFlag);
        box(editor, R.id.pcheck2).setChecked(false);
        editor.dialog.findViewById(R.id.dialog_okay).performClick();
        // After OK only one option's text is left in the label.
        assertEquals(AppUtils.formatLabel(AppUtils.getString(R.string.s290)), text(editor, R.id.fine_down_edit));

        click(editor, R.id.edit_adds);
        // currentItem holds the task created by the add button; these fields carry what the dialog
        // left set for this download.
        DownloadTask task = AEditor.currentItem;
        assertTrue(task.deleted);
        assertFalse(task.keepOnFail);
        assertTrue(task.finished);
        assertEquals(0, task.speedLimit);
    }

    @Test
    public void checksumScheduleAndAfterDownloadOptionsReachTheTask() throws Exception {
        AEditor editor = editorFor("h.zip");
        click(editor, R.id.fine_hash_edit);
        ((EditText) editor.dialog.findViewById(R.id.dialog_edit1)).setText(" abc ");
        ((EditText) editor.dialog.findViewById(R.id.dialog_edit2)).setText("def");
        editor.dialog.findViewById(R.id.dialog_okay).performClick();
        assertEquals(AppUtils.formatLabel("MD5: abc; SHA-1: def"), text(editor, R.id.fine_hash_edit));

        click(editor, R.id.fine_plan_edit);
        AlertDialog plan = editor.dialog;
        // scheck0 off gives this task its own schedule, so turning scheck3 on leaves the global
        // Pref.scheduleFlag false.
        box(editor, R.id.scheck0).setChecked(false);
        box(editor, R.id.scheck3).setChecked(true);
        assertFalse(Pref.scheduleFlag);
        plan.findViewById(R.id.estart).performClick();
        // The time picker opens as a separate dialog on top of the plan dialog, which is why plan
        // was kept above.
        AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(time.isShowing());
        TimePicker clock = picker(time.getWindow().getDecorView());
        clock.setCurrentHour(7);
        clock.setCurrentMinute(5);
        time.findViewById(R.id.dialog_okay).performClick();
        // Hour 7 and minute 5 are shown zero-padded as "07:05".
        assertEquals("07:05", ((EditText) plan.findViewById(R.id.estart)).getText().toString());
        plan.findViewById(R.id.dialog_okay).performClick();

        click(editor, R.id.fine_auto_edit);
        box(editor, R.id.pcheck0).setChecked(false);
        box(editor, R.id.pcheck1).setChecked(true);
        box(editor, R.id.pcheck2).setChecked(true);   // "show a notice" excludes "open"
        // Checking pcheck2 unchecked pcheck1.
        assertFalse(box(editor, R.id.pcheck1).isChecked());
        // With the top box off, the global after-download setting is not touched.
        assertFalse(Pref.downNext6);
        editor.dialog.findViewById(R.id.dialog_okay).performClick();
        assertEquals(AppUtils.formatLabel(AppUtils.getString(R.string.s110)), text(editor, R.id.fine_auto_edit));

        click(editor, R.id.edit_adds);
        DownloadTask task = AEditor.currentItem;
        assertEquals("abc", task.md5Hash);
        assertEquals("def", task.sha1Hash);
        assertTrue(task.requiresRetry);
        assertTrue(task.needsConfirm);
        assertEquals("07:05", task.planStart);
        // Only the start time was picked; 07:59 is the stop time the editor sets alongside it
        // here.
        assertEquals("07:59", task.planStop);
        assertTrue(task.wifiOnly);
        assertFalse(task.resumable);
        assertTrue(task.verified);
    }

    @Test
    public void ownScheduleIsArmedOnceTheDownloadIsAdded() throws Exception {
        AEditor editor = editorFor("p.zip");
        click(editor, R.id.fine_plan_edit);
        AlertDialog plan = editor.dialog;
        box(editor, R.id.scheck0).setChecked(false);
        box(editor, R.id.scheck3).setChecked(true);
        plan.findViewById(R.id.estart).performClick();
        // Accepts the time dialog with the picker's default time.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_okay).performClick();
        plan.findViewById(R.id.dialog_okay).performClick();

        click(editor, R.id.edit_adds);
        // After the add, one scheduled alarm must carry an intent whose "name" extra is the new
        // download's name.
        AlarmManager alarms = (AlarmManager) editor.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(a ->
                "p.zip".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("name"))));
    }

    @Test
    public void ownWifiOnlyHoldsTheDownloadBeforeItsFirstByte() throws Exception {
        // 600 000 bytes on mobile data with the service running; the task-only Wi-Fi hold must
        // stop any of it from being written.
        http.file("/m.zip", 600_000);
        mobileData();
        service();
        AEditor editor = editorFor("m.zip");
        // Waits until the size probe is running and not cancelled before changing options.
        waitFor("size probe", () -> AEditor.sharedItem != null && !AEditor.sharedItem.cancelled);
        click(editor, R.id.fine_down_edit);
        box(editor, R.id.pcheck0).setChecked(false);
        // pcheck0 off makes the Wi-Fi box apply to this task only.
        box(editor, R.id.pcheck3).setChecked(true);
        editor.dialog.findViewById(R.id.dialog_okay).performClick();

        click(editor, R.id.edit_load);
        DownloadTask task = AEditor.currentItem;
        // A fixed pause gives the service time to start the download if nothing held it.
        Thread.sleep(1500);
        // The task stays at state 1, mode 3, with an empty file.
        assertEquals(1, task.state);
        assertEquals(3, task.mode);
        assertEquals(0, new File(task.filePath).length());
    }

    @Test
    public void typeAgentThreadsAndSpeed() throws Exception {
        AEditor editor = editorFor("t.bin");
        click(editor, R.id.fine_type_edit);
        // Row 3 of the type list becomes categoryId 3.
        pickRow(editor, 3);
        assertEquals(AppUtils.getCategoryNames()[3], text(editor, R.id.fine_type_edit));
        click(editor, R.id.fine_user_edit);
        // Row 2 of the agent list ends up in the task's checksumType field.
        pickRow(editor, 2);
        assertEquals(AppUtils.userValues()[2], text(editor, R.id.fine_user_edit));
        ((SeekBar) editor.findViewById(R.id.fine_thrd_seek)).setProgress(1);
        ((SeekBar) editor.findViewById(R.id.fine_sped_seek)).setProgress(4);
        assertEquals(" " + AppUtils.formatSpeed(20), text(editor, R.id.fine_sped_text));

        click(editor, R.id.edit_adds);
        DownloadTask task = AEditor.currentItem;
        assertEquals(3, task.categoryId);
        assertEquals(AppUtils.userValues()[2], task.checksumType);
        assertEquals(2, task.segments);
        assertEquals(20, task.lastResult);
    }

    @Test
    public void folderFromThePathScreenOrADocumentTree() throws Exception {
        AEditor editor = editorFor("p.zip");
        click(editor, R.id.fine_path_edit);
        // The path row opens APath in editor mode.
        assertTrue(APath.editorMode);
        Activity path = Robolectric.buildActivity(APath.class, started()).setup().get();
        click(path, R.id.dialog_okay);
        idle(100);
        // Accepting the path screen fills folderPath with a path that ends in the file name, while
        // the field shows only the download folder.
        assertTrue(AEditor.folderPath.endsWith("/p.zip"));
        assertEquals(Pref.downloadDir, text(editor, R.id.fine_path_edit));

        // a document tree, as the path screen's own picker sends it; with one set, the field opens the picker
        String tree = "content://com.android.externalstorage.documents/tree/primary%3ADl";
        // Sends the broadcast the path screen's picker sends; the "text" extra of "true" is what
        // later shows up in the task's checksum field.
        AppUtils.sendLocal(new Intent("editor-path").putExtra("path", tree).putExtra("text", "true").putExtra("name", "name"));
        idle(100);
        assertEquals(tree, AEditor.fileUri);
        // Setting a tree clears folderPath, and the field shows the decoded document id:
        // "primary%3ADl" becomes "primary:Dl".
        assertEquals("", AEditor.folderPath);
        assertEquals("primary:Dl", text(editor, R.id.fine_path_edit));
        click(editor, R.id.fine_path_edit);
        Intent[] picker = new Intent[1];
        // Each poll takes the next activity started for a result and stops once that intent is the
        // document-tree picker.
        waitFor("folder picker", () -> {
            ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
            if (next != null) picker[0] = next.intent;
            return picker[0] != null && Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker[0].getAction());
        });
        Intent pick = picker[0];
        String other = "content://com.android.externalstorage.documents/tree/primary%3AOther";
        // Returns a tree URI with read and write grant flags, as a picker result carries.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(other))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        idle(100);
        assertEquals("primary:Other", text(editor, R.id.fine_path_edit));

        click(editor, R.id.edit_adds);
        // The tree picked last becomes the task's customDir.
        assertEquals(other, AEditor.currentItem.customDir);
        assertEquals("true", AEditor.currentItem.checksum);
    }

    @Test
    public void siteBrowserAndAdvancedRows() throws Exception {
        AEditor editor = editorFor("r.zip");
        click(editor, R.id.edit_site);
        // The site button opens ASite, which stays open.
        assertFalse(Robolectric.buildActivity(ASite.class, started()).setup().get().isFinishing());

        // The c618 row is hidden until edit_pref is tapped.
        assertFalse(shown(editor, R.id.c618));
        click(editor, R.id.edit_pref);
        assertTrue(shown(editor, R.id.c618));
        click(editor, R.id.c618);
        click(editor, R.id.edit_pref);
        // Tapping c618 and closing the preferences clears S618 and hides l618.
        assertFalse(AppUtils.getFlag("S618"));
        assertFalse(shown(editor, R.id.l618));
        click(editor, R.id.edit_expa);
        idle(200);
        // Expanding stores SEDIT0 and shows the extra rows.
        assertTrue(AppUtils.getFlag("SEDIT0"));
        assertTrue(shown(editor, R.id.expa_cont));

        click(editor, R.id.edit_brow);
        // The browser button starts Web with the typed link, ModeEdit 2, and closes the editor.
        Intent web = started();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertEquals(http.url("/r.zip"), web.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(2, web.getIntExtra("ModeEdit", 0));
        assertTrue(editor.isFinishing());
    }
}
