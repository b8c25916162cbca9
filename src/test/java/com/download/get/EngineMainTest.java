/*
 * Drives download jobs that begin on the Main screen, against the local EngineServer provided by
 * EngineBase. Each test stores or adds items, builds Main, then delivers the service starts Main
 * queues through startBack and checks the DownloadTask objects held in LinkList. In the
 * assertions, state 1 follows a start and state 2 a finished download.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.EngineBase;
import com.dv.get.download.EngineServer;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Engine jobs reached from Main: a list tap (and the service Main starts), restart, file check. */
@RunWith(RobolectricTestRunner.class)
public class EngineMainTest extends EngineBase {

    /**
     * Measuring the list at 480 by 800 pixels and laying it out binds its visible rows before the
     * lookup. A position that is not bound yet, or lies beyond that height, gives null, so callers
     * poll it.
     */
    private static DownloadViewHolder row(int position) {
        RecyclerView list = Main.pageHolders[0].recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (DownloadViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listTapStartsTheServiceThatDownloadsAndExitStopsIt() throws Exception {
        // The served body, s.data, is what the downloaded file must match byte for byte at the
        // end.
        EngineServer s = server(300_000);
        DownloadTask stored = add(s.url("/tap.bin"), "tap.bin");
        // The test goes on only once scheduledTime is positive, so the item has been handled
        // before Main starts the service that loads the stored list.
        assertTrue(waitFor(() -> stored.scheduledTime > 0, 3000));
        AtomicInteger tiles = new AtomicInteger();
        // Counts "tile-update" broadcasts from here until the service is destroyed; exactly two
        // are expected by then.
        AppUtils.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                tiles.incrementAndGet();
            }
        }, new IntentFilter("tile-update"));
        ActivityController<Main> screen = Robolectric.buildActivity(Main.class).setup();
        // Main starts the service, which loads the stored list
        Back back = startBack(shadowOf(app).getNextStartedService());
        // The service must already be in the foreground, with a notification, before any download
        // starts.
        assertNotNull(shadowOf(back).getLastForegroundNotification());
        DownloadTask t = LinkList.get(0);
        assertEquals("tap.bin", t.fileName);
        // The list fills asynchronously, so position 0 is polled until it is bound to the very
        // task object the service loaded.
        assertTrue(waitFor(() -> row(0) != null && row(0).item == t, 3000));
        // A tap does not download in place: it queues a service start carrying the item's index as
        // "pos", which the test then delivers with startBack.
        row(0).itemView.findViewById(R.id.downSelector).performClick();
        idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(0, start.getIntExtra("pos", -1));
        startBack(start);
        assertEquals(1, t.state);
        // coming back to the list leaves the service and its download running
        screen.pause().resume();
        idle();
        // Pausing and resuming Main must not request a stop of the service.
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals(2, finished(t, 15000).state);
        assertArrayEquals(s.data, read(t.getFilePath()));
        shadowOf(screen.get()).clickMenuItem(R.id.menu_exit);
        // The main looper is advanced two seconds so delayed work from the exit command runs
        // before the stop request is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(Back.class.getName(), stop.getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
        // The shadow only records the stop request, so the service is destroyed here and the field
        // cleared.
        service.destroy();
        service = null;
        assertEquals(2, tiles.get());
    }

    @Test
    public void restartDialogDownloadsTheItemAgainFromZero() throws Exception {
        EngineServer s = server(200_000);
        // -5 names no list position, so this start only brings the service up.
        startBack(-5);
        DownloadTask t = add(s.url("/again.bin"), "again.bin");
        startBack(LinkList.indexOf(t));
        // The first run's endedAt is kept so that a changed value shows a second run ended.
        long first = finished(t, 10000).endedAt;
        assertEquals(2, t.state);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // openDialog(2) acts on Main.selectedItems, so the item is selected first; its okay button
        // restarts the item.
        Main.selectedItems.add(t);
        main.openDialog(2);
        main.dialog.findViewById(R.id.dialog_okay).performClick();
        assertTrue(waitFor(() -> t.endedAt != first, 15000));
        assertEquals(2, t.state);
        assertArrayEquals(s.data, read(t.getFilePath()));
        // Two requests ending in bytes=0-255, one for each run, show that the second run began
        // again from byte zero instead of resuming.
        assertEquals(2, s.requests.stream().filter(r -> r.endsWith("bytes=0-255")).count());
    }

    @Test
    public void listMarksFinishedItemsWhoseFileIsGone() throws Exception {
        // LIST_FLAG puts every state on one page, so the finished items appear on page 0, where
        // row() looks.
        prefs("STAT_NOTEXISTS", true, "LIST_FLAG", true);
        DownloadTask kept = add("http://h/kept.bin", "kept.bin"), gone = add("http://h/gone.bin", "gone.bin");
        // Only kept.bin gets a file, one byte long; gone.bin gets a path with no file behind it,
        // and both are marked finished.
        File dir = app.getExternalFilesDir(null);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "kept.bin"))) {
            out.write(1);
        }
        kept.filePath = new File(dir, "kept.bin").getPath();
        gone.filePath = new File(dir, "gone.bin").getPath();
        kept.state = gone.state = 2;
        Robolectric.buildActivity(Main.class).setup();
        assertTrue(waitFor(() -> kept.slot == 1 && gone.slot == 2, 8000));
        // The row of the missing file, at position 1, must show string s044 in its rate field.
        assertTrue(waitFor(() -> row(1) != null && app.getString(R.string.s044).contentEquals(row(1).rateView.getText()), 4000));
    }
}
