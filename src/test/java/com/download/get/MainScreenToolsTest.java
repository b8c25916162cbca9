/*
 * Checks the export and import dialogs of the drawer's tools on a links file named from the
 * app_main string in Pref.downloadDir. Export writes the links of the checked states and keeps
 * that choice for the next time. Import reads the file, drops links already in the list, lets rows
 * be renamed, unchecked and sorted through a chooser, and can ask a local HttpServer for the size
 * of each link through the Back service, one request after another. linksFile and exportDialog
 * give every test the same path and the same first step.
 */
package com.download.get;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Export and import of the links: which states are written, which links come back, the size check queue. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenToolsTest extends MainScreenKit {

    private File linksFile() {
        // mkdirs first, so a test can write the file before the screen has made the folder; export
        // writes and import reads this same path.
        new File(Pref.downloadDir).mkdirs();
        return new File(Pref.downloadDir, string(R.string.app_main) + ".txt");
    }

    private void exportDialog() {
        click(R.id.right_tool2);
        dialogButton(R.id.dialog_okay);   // this folder
    }

    private CheckBox box(int id) {
        return main.dialog.findViewById(id);
    }

    @Test
    public void exportWritesTheLinksOfTheCheckedStatesOnly() throws Exception {
        start();
        click(R.id.right_tool2);
        // With an empty list export opens no dialog, only an s690 toast.
        assertNull("nothing to export", main.dialog);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(string(R.string.s690)));
        task("stopped.zip", 0);
        task("active.zip", 1);
        task("failed.zip", 4);
        task("done.zip", 2);
        exportDialog();
        Button ok = main.dialog.findViewById(R.id.dialog_okay);
        // Okay stays disabled until a state is checked, and each box shows its count, e.g. active
        // (1) for active.zip.
        assertFalse("no state checked yet", ok.isEnabled());
        assertEquals(string(R.string.s126) + " (1)", box(R.id.pcheck2).getText().toString());
        box(R.id.pcheck3).setChecked(true);   // failed
        box(R.id.pcheck4).setChecked(true);   // completed
        // Checking failed and completed gives okay the label s016 (2), one link each.
        assertEquals(string(R.string.s016) + " (2)", ok.getText().toString());
        dialogButton(R.id.dialog_okay);
        waitFor(() -> linksFile().exists() && String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(string(R.string.s358)));
        // Links are written in list order, failed before done, each ending with CRLF.
        assertEquals("http://127.0.0.1:9/failed.zip\r\nhttp://127.0.0.1:9/done.zip\r\n", new String(Files.readAllBytes(linksFile().toPath())));
        exportDialog();   // the choice is kept
        assertTrue(box(R.id.pcheck3).isChecked() && box(R.id.pcheck4).isChecked());
        assertFalse(box(R.id.pcheck1).isChecked());
    }

    @Test
    public void importDropsKnownLinksAndAddsTheCheckedOnesUnderTheirNames() throws Exception {
        task("known.zip", 0);
        // The file mixes CRLF and LF endings and holds a blank line; four links come out of it,
        // one of them known.zip, already in the list.
        Files.write(linksFile().toPath(), ("http://127.0.0.1:9/c.zip\r\n\r\nhttp://127.0.0.1:9/known.zip\r\n"
                + "http://127.0.0.1:9/a.zip\nhttp://127.0.0.1:9/b.zip\n").getBytes());
        start();
        click(R.id.right_tool3);
        dialogButton(R.id.dialog_okay);
        AlertDialog list = main.dialog;
        Button remove = list.findViewById(R.id.dialog_add1);
        // dialog_add1 removes the known links and shows their count, 1 here; after the click three
        // rows remain and the button is disabled.
        assertEquals(string(R.string.s728) + " (1)", remove.getText().toString());
        remove.performClick();
        settle();
        assertEquals(3, main.navigator.items.size());
        assertFalse(remove.isEnabled());
        // sort by name through the chooser (its fifth row is "name, A to Z")
        list.findViewById(R.id.dialog_add2).performClick();
        settle();
        ListView choices = main.navigator.dialog.findViewById(R.id.dialog_list);
        choices.performItemClick(choices.getAdapter().getView(4, null, choices), 4, 4);
        settle();
        // Sorted by name the rows are a, b, c, so row 0 is a.zip and row 2 is c.zip.
        assertEquals("a.zip", ((DownloadTask) main.navigator.items.get(0)).fileName);
        ListView rows = list.findViewById(R.id.dialog_list);
        View a = rows.getAdapter().getView(0, null, rows), c = rows.getAdapter().getView(2, null, rows);
        rows.getAdapter().getView(1, a, rows);   // a recycled row keeps one name watcher
        rows.getAdapter().getView(0, a, rows);
        // After binding the same view for another row and back, as a recycled row, the name field
        // must hold exactly one watcher.
        assertEquals(1, shadowOf((EditText) a.findViewById(R.id.import_name)).getWatchers().size());
        ((CheckBox) c.findViewById(R.id.import_flag)).setChecked(false);
        ((EditText) a.findViewById(R.id.import_name)).setText(" first.zip ");
        // Unchecking c and renaming a leaves two checked rows, so okay reads s016 (2).
        assertEquals(string(R.string.s016) + " (2)", ((Button) list.findViewById(R.id.dialog_okay)).getText().toString());
        list.findViewById(R.id.dialog_okay).performClick();
        settle();
        // known.zip stays first, first.zip (the renamed a.zip link, its spaces trimmed) is added
        // at 1 and b.zip at 2, while unchecked c.zip is left out.
        assertEquals(3, LinkList.size());
        assertEquals("first.zip", LinkList.get(1).fileName);
        assertEquals("http://127.0.0.1:9/a.zip", LinkList.get(1).url2);
        assertEquals("b.zip", LinkList.get(2).fileName);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(string(R.string.s359)));
    }

    @Test
    public void checkFetchesTheSizeOfEachLinkInTurnAndStopEndsIt() throws Exception {
        // asked records the request paths in arrival order, and slow makes the handler wait 1500
        // ms so the second check can be stopped mid-request.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        boolean[] slow = new boolean[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            asked.add(x.getRequestURI().getPath());
            if (slow[0]) try { Thread.sleep(1500); } catch (InterruptedException e) { }
            // Each answer is a 206 whose Content-Range total, 1000 for /one.zip and 3000
            // otherwise, ends up in the row's mobileBytes.
            int size = x.getRequestURI().getPath().equals("/one.zip") ? 1000 : 3000;
            x.getResponseHeaders().add("Content-Range", "bytes 0-255/" + size);
            x.sendResponseHeaders(206, 256);
            x.getResponseBody().write(new byte[256]);
            x.close();
        });
        server.start();
        ServiceController<Back> back = Robolectric.buildService(Back.class).create();   // the service the app starts
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Files.write(linksFile().toPath(), (base + "one.zip\n" + base + "two.zip\n").getBytes());
            start();
            click(R.id.right_tool3);
            dialogButton(R.id.dialog_okay);
            Button check = main.dialog.findViewById(R.id.dialog_load);
            assertEquals(string(R.string.s681), check.getText().toString());
            check.performClick();
            settle();
            DownloadTask one = (DownloadTask) main.navigator.items.get(0), two = (DownloadTask) main.navigator.items.get(1);
            // The check is over when two has its size and Main.pendingList and Main.currentItem
            // are both back to null.
            waitFor(() -> two.mobileBytes == 3000 && Main.pendingList == null && Main.currentItem == null);
            assertEquals(1000, one.mobileBytes);
            // The exact order shows the sizes were asked one by one, in row order.
            assertEquals(List.of("/one.zip", "/two.zip"), asked);
            assertEquals(string(R.string.s681), check.getText().toString());
            ListView rows = main.dialog.findViewById(R.id.dialog_list);
            // The size column of row 0 shows the 1000 bytes through AppUtils.formatSize.
            assertEquals(AppUtils.formatSize(1000), ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.import_size)).getText().toString());
            slow[0] = true;
            check.performClick();   // again, and stopped while the first size is asked for
            settle();
            // While a check runs the button reads s710; pressing it again stops the run, clears
            // the queue and the current item, and brings back s681.
            assertEquals(string(R.string.s710), check.getText().toString());
            check.performClick();
            settle();
            assertNull(Main.pendingList);
            assertNull(Main.currentItem);
            assertEquals(string(R.string.s681), check.getText().toString());
        } finally {
            back.destroy();
            server.stop(0);
        }
    }
}
