/*
 * Robolectric tests of AEditor's batch mode, which expands a link into a numbered or lettered
 * range and fills an ItemListDialog with one DownloadTask per generated link. generate fills the
 * range fields, taps Create, and polls the main looper until nameSource is set. It then reads the
 * last path segment of each item's url2 and dismisses the dialog, so calls can repeat on one
 * editor. Other tests reach batch mode from Main's tool 7, check sizes against EditorHttp's files,
 * add only the checked rows, remove links already in the list, and sort the import list.
 */
package com.download.get;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The batch link generator (settings tool 7) and its import list. */
public class EditorBatchTest extends EditorBase {

    private static AEditor openBatch() {
        // Opens AEditor with the text extra set to true, the form the batch tests start from.
        return open(new Intent(RuntimeEnvironment.getApplication(), AEditor.class).putExtra("text", true));
    }

    /** Sets the range fields, taps Create and returns the links the import list got. */
    private static List<String> generate(AEditor editor, String link, String from, String to, String step) throws Exception {
        // Cleared first so waitFor sees the new import list, not the one left by the previous
        // call.
        editor.nameSource = null;
        type(editor, R.id.edit_link, link);
        // A letter as the start selects the letter range fields and anything else the number
        // fields; the step field is shared by both.
        boolean letters = Character.isLetter(from.charAt(0));
        click(editor, letters ? R.id.batch_symb_radio : R.id.batch_numb_radio);
        type(editor, letters ? R.id.batch_symb_from : R.id.batch_numb_from, from);
        type(editor, letters ? R.id.batch_symb_to : R.id.batch_numb_to, to);
        type(editor, R.id.batch_numb_step, step);
        click(editor, R.id.edit_load);
        waitFor("import list", () -> editor.nameSource != null);
        List<String> links = new ArrayList<>();
        for (Object item : editor.nameSource.items) {
            String url = ((DownloadTask) item).url2;
            // Only the last path segment is kept, so the assertions compare p01 rather than the
            // whole loopback URL.
            links.add(url.substring(url.lastIndexOf('/') + 1));
        }
        // Closing the dialog lets the next call on the same editor build a fresh list.
        editor.dismissDialog();
        return links;
    }

    @Test
    public void settingsToolMakesLinksChecksSizesAndAddsTheCheckedOnes() throws Exception {
        // Three files of 100, 200 and 300 bytes give the size check known answers.
        http.file("/f1.zip", 100).file("/f2.zip", 200).file("/f3.zip", 300);
        service();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Main's tool 7 queues an AEditor start; opening that intent gives the editor Main's
        // extras, so the batch container and the batch load label must show.
        main.findViewById(R.id.right_tool7).performClick();
        idle(300);
        AEditor editor = open(started());
        assertTrue(shown(editor, R.id.batch_cont));
        assertEquals(AppUtils.getString(R.string.s688), text(editor, R.id.edit_load));

        // With from 1, to 3 and the step untouched, three links f1 to f3 result.
        type(editor, R.id.edit_link, http.url("/f*.zip"));
        type(editor, R.id.batch_numb_from, "1");
        type(editor, R.id.batch_numb_to, "3");
        click(editor, R.id.edit_load);
        waitFor("import list", () -> editor.nameSource != null);
        ItemListDialog list = editor.nameSource;
        assertEquals(3, list.items.size());
        assertEquals("f2.zip", ((DownloadTask) list.items.get(1)).fileName);

        // The load button checks each link's size; the wait ends when AEditor.itemList is cleared
        // and the last item holds 300, and the other two must then hold 100 and 200.
        list.loadButton.performClick();
        waitFor("sizes checked", () -> AEditor.itemList == null && ((DownloadTask) list.items.get(2)).mobileBytes == 300);
        assertEquals(100, ((DownloadTask) list.items.get(0)).mobileBytes);
        assertEquals(200, ((DownloadTask) list.items.get(1)).mobileBytes);

        ListView rows = editor.dialog.findViewById(R.id.dialog_list);
        // Row 1's view is recycled for row 2 and then for row 1 again; rebinding must replace the
        // name watcher rather than add one, so exactly one remains.
        View row = rows.getAdapter().getView(1, null, rows);
        rows.getAdapter().getView(2, row, rows);   // a recycled row keeps one name watcher
        rows.getAdapter().getView(1, row, rows);
        assertEquals(1, shadowOf((EditText) row.findViewById(R.id.import_name)).getWatchers().size());
        ((CheckBox) row.findViewById(R.id.import_flag)).setChecked(false);
        // Unchecking f2 leaves two checked rows, counted in the okay label, and okay adds only f1
        // and f3.
        assertEquals(AppUtils.getString(R.string.s016) + " (2)", list.okayButton.getText().toString());
        list.okayButton.performClick();
        idle(100);
        assertEquals(2, LinkList.size());
        assertNotNull(LinkList.findByName("f1.zip"));
        assertNull(LinkList.findByName("f2.zip"));
        assertTrue(toasted(R.string.s359));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void rangesPaddingStepsLettersAndBadInput() throws Exception {
        AEditor editor = openBatch();
        String url = http.url("/");
        // Padding follows the from field, so 01 to 5 by 2 gives p01, p03, p05; a from above the to
        // counts down; with no * the number is appended, widths grow freely from g9 to g10, and
        // letters count down from c to a as well.
        assertEquals(Arrays.asList("p01", "p03", "p05"), generate(editor, url + "p*", "01", "5", "2"));
        assertEquals(Arrays.asList("d3.zip", "d2.zip", "d1.zip"), generate(editor, url + "d*.zip", "3", "1", "1"));
        assertEquals(Arrays.asList("g9", "g10"), generate(editor, url + "g", "9", "10", "1"));
        assertEquals(Arrays.asList("xc.zip", "xb.zip", "xa.zip"), generate(editor, url + "x*.zip", "c", "a", "1"));
        // After a letter range, the number from field is left disabled.
        assertFalse(editor.findViewById(R.id.batch_numb_from).isEnabled());

        // A to value that is not a number yields no links and a toast.
        assertEquals(Collections.emptyList(), generate(editor, url + "n*.zip", "1", "x", "1"));
        assertTrue(toasted(R.string.s690));
    }

    @Test
    public void removeExistingSortAndHelp() throws Exception {
        // f2.zip is put in the download list before the batch is built, so the import list finds
        // one existing link.
        new DownloadTask(http.url("/f2.zip"), "f2.zip");
        AEditor editor = openBatch();
        type(editor, R.id.edit_link, http.url("/f*.zip"));
        // From keeps its default, which the sort below shows to be 0, so f0 to f3 are generated.
        type(editor, R.id.batch_numb_to, "3");
        click(editor, R.id.edit_load);
        waitFor("import list", () -> editor.nameSource != null);
        ItemListDialog list = editor.nameSource;
        AlertDialog dialog = editor.dialog;

        TextView remove = dialog.findViewById(R.id.dialog_add1);
        // The remove label counts links already in the list, one here; after removal three items
        // remain and none is f2.zip.
        assertEquals(AppUtils.getString(R.string.s728) + " (1)", remove.getText().toString());
        remove.performClick();
        assertEquals(3, list.items.size());
        for (Object item : list.items) assertFalse("f2.zip".equals(((DownloadTask) item).fileName));

        // The sort button opens a key list whose row 5 sorts names descending, so f3 comes first
        // and f0 last.
        dialog.findViewById(R.id.dialog_add2).performClick();
        ListView keys = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list);
        shadowOf(keys).performItemClick(5);   // names, descending
        assertEquals("f3.zip", ((DownloadTask) list.items.get(0)).fileName);
        assertEquals("f0.zip", ((DownloadTask) list.items.get(2)).fileName);

        // Cancel closes the import list, and the help button then shows the batch help text in the
        // editor's dialog.
        dialog.findViewById(R.id.dialog_canc).performClick();
        click(editor, R.id.edit_help);
        assertTrue(editor.dialog.isShowing());
        assertEquals(AppUtils.getString(R.string.s684),
                ((TextView) editor.dialog.findViewById(R.id.dialog_mess)).getText().toString());
    }
}
