/*
 * Checks what a tap, a long press and the contextual and list actions do to the download list, to
 * Main.selectedItems and Main.editList, and which confirm dialog each one opens. Each test makes
 * its items with task before start, so the screen opens on a list that already holds them.
 * clearStarts comes just before an action whose launches are read through nextService or
 * nextActivity. Dialogs are answered with dialogButton, and steps that finish on another thread
 * are awaited with waitFor.
 */
package com.download.get;

import android.content.Intent;
import android.widget.Button;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

/** What a tap does by the item's state, the selection mode and its actions, and the confirm dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSelectionTest extends MainScreenKit {

    @Test
    public void tapAsksBeforeStoppingARetryCountdownAndStopsASpaceReservation() {
        // retry gets mode 1 and reserve gets status 2, and the two take different tap paths: the
        // first asks with the s091 dialog, the second stops at once with no dialog and no service
        // start.
        DownloadTask retry = task("retry.zip", 1), reserve = task("reserve.zip", 1);
        retry.mode = 1;
        reserve.status = 2;
        start();
        tap(retry);
        assertEquals(string(R.string.s091), dialogTitle());
        // Cancel must leave the item as it was, so its state is still 1; only okay below brings it
        // to 0.
        dialogButton(R.id.dialog_canc);
        assertEquals(1, retry.state);
        tap(retry);
        dialogButton(R.id.dialog_okay);
        assertEquals(0, retry.state);
        // Drops the launches recorded so far, so a null nextService after the tap on reserve means
        // that tap started nothing.
        clearStarts();
        tap(reserve);
        assertEquals(0, reserve.state);
        assertNull(main.dialog);
        assertNull(nextService());
    }

    @Test
    public void removeTakesTheSelectionOnlyAndWithFilesDeletesThem() throws Exception {
        DownloadTask a = task("a.zip", 0), b = task("b.zip", 0), c = task("c.zip", 0);
        // Only c gets a real 10-byte file, so only the removal with files below has something to
        // delete from disk.
        File file = new File(app.getExternalFilesDir(null), "c.zip");
        Files.write(file.toPath(), new byte[10]);
        c.filePath = file.getPath();
        start();
        // The long press selects a alone, and remove then acts on that selection only, leaving b
        // and c.
        press(a);
        action(R.id.contex_remove);
        assertEquals(string(R.string.s089), dialogTitle());
        dialogButton(R.id.dialog_canc);
        assertEquals(3, LinkList.size());
        action(R.id.contex_remove);
        dialogButton(R.id.dialog_okay);
        assertEquals(-1, LinkList.indexOf(a));
        assertEquals("b.zip c.zip", names(0));
        // Confirming the removal also ends the selection mode.
        assertNull(main.actionMode);
        press(c);
        action(R.id.contex_remove);
        // For c the dialog's load button carries the s105 label, and pressing it removes the item
        // together with its file.
        assertEquals(string(R.string.s105), ((Button) main.dialog.findViewById(R.id.dialog_load)).getText().toString());
        dialogButton(R.id.dialog_load);
        waitFor(() -> LinkList.indexOf(c) == -1);   // on the list's process thread
        assertFalse(file.exists());
        assertEquals(1, LinkList.size());
    }

    @Test
    public void selectionActionsRestartEditAndMoveAmongTheVisibleRows() throws Exception {
        // Order in LinkList is a, hidden, b, c (indexes 0 to 3); with the archive filter page 0
        // shows a and c, and b, made with 4, is reached on page 1 below.
        DownloadTask a = task("a.zip", 0), hidden = task("x.mp3", 0), b = task("b.zip", 4), c = task("c.zip", 0);
        b.downloadedBytes = 500;
        start();
        click(R.id.left_type2);   // archives only: a, c on page 0
        press(c);
        // Up swaps c with a, the previous visible row, so c goes from index 3 to 0 and a from 0 to
        // 3, while hidden stays at 1.
        action(R.id.contex_up);
        assertEquals(c, LinkList.get(0));   // swapped with the previous visible row, the hidden one stays
        assertEquals(hidden, LinkList.get(1));
        assertEquals(a, LinkList.get(3));
        // Down swaps c back with a, the next visible row, so c is again at index 3.
        action(R.id.contex_down);
        assertEquals(c, LinkList.get(3));
        clearStarts();
        // Edit hands a copy of the selection to the editor in Main.editList and empties
        // Main.selectedItems; assertNotSame shows they are two list objects.
        action(R.id.contex_edit);
        assertEquals(AEditor.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(1, Main.editList.size());
        assertEquals(c, Main.editList.get(0));
        assertNotSame(Main.selectedItems, Main.editList);
        assertEquals(0, Main.selectedItems.size());
        page(1);
        press(b);
        action(R.id.contex_anew);
        // Restart asks with the s090 dialog; after okay the mode closes, and the reset of
        // downloadedBytes and status to 0 happens on another thread, hence waitFor.
        assertEquals(string(R.string.s090), dialogTitle());
        dialogButton(R.id.dialog_okay);
        assertNull(main.actionMode);
        waitFor(() -> b.downloadedBytes == 0 && b.status == 0);   // restarted from zero on a thread
    }

    @Test
    public void selectAllTakesTheVisibleRowsAndTheLastDeselectEndsTheMode() {
        DownloadTask a = task("a.zip", 0), b = task("b.mp3", 0), c = task("c.zip", 0);
        start();
        click(R.id.left_type2);
        // With the archive filter, select all takes a and c only, so the title counts 2 of 2 shown
        // rows and b stays out.
        listMenu(R.string.s112);
        assertEquals(2, Main.selectedItems.size());
        assertFalse(Main.selectedItems.contains(b));
        assertEquals("2/2", main.actionMode.getTitle().toString());
        // With a selection, tapping a selected row deselects it (1/2), and deselecting the last
        // one closes the mode.
        tap(a);
        assertEquals("1/2", main.actionMode.getTitle().toString());
        tap(c);
        assertNull(main.actionMode);
        clearStarts();
        tap(c);   // no selection any more: a tap starts the item
        Intent start = nextService();
        // The tap now starts c: the service intent carries c's list index under pos, and the
        // default of -9 makes a missing extra fail the check.
        assertEquals(LinkList.indexOf(c), start.getIntExtra("pos", -9));
    }

    @Test
    public void clearListRemovesWhatIsShownAndAsksNothingWhenNothingIs() {
        // Two archives and one mp3; c.zip, made with 2, sits on the other tab, so the clear below
        // removes a.zip only.
        task("a.zip", 0);
        task("b.mp3", 0);
        task("c.zip", 2);
        start();
        click(R.id.left_type2);
        listMenu(R.string.s021);
        assertEquals(string(R.string.s088), dialogTitle());
        dialogButton(R.id.dialog_okay);
        assertEquals(2, LinkList.size());   // the other type and the other page stay
        assertEquals("b.mp3", LinkList.get(0).fileName);
        // A second clear finds no shown rows and opens no dialog.
        listMenu(R.string.s021);
        assertNull(main.dialog);
    }
}
