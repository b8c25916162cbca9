/*
 * Robolectric tests that drive ANote through the ways the program opens it: Main's schedule
 * switch, a download finishing while Back runs, and a direct ANote.update call. Each test reads
 * the note's title, message and app list from its views. Started activities come from the
 * application's shadow queue, so a helper skips unrelated intents until it meets the expected one.
 * Taps on the note's buttons or list rows are then judged by the intents they start and by whether
 * the note finishes.
 */
package com.download.get;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.EngineServer;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ANote as a note shown once, and as the "share to" list after a download, opened where the program opens it. */
@RunWith(RobolectricTestRunner.class)
public class ANoteTest {

    private Application app;

    @Before
    public void setUp() {
        TestEnv.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The next started activity with this component or action (others, e.g. permission requests, are skipped). */
    private Intent nextStarted(String name) {
        Intent intent;
        // Each call removes one intent from the queue, so skipped intents are consumed and a later
        // call cannot see them; null means the queue ran dry without a match.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Matching on either the action or the component class name lets one helper find
            // implicit intents such as ACTION_SEND and explicit ones such as ANote.
            if (name.equals(intent.getAction()) || (intent.getComponent() != null && name.equals(intent.getComponent().getClassName()))) {
                return intent;
            }
        }
        return null;
    }

    private void addMailApp() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Send";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "org.example.mail";
        mail.nonLocalizedLabel = "Mail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), mail);
    }

    private static int row(ListView list, String label) {
        // No bound is checked, so the label must be present in the adapter's map items.
        int row = 0;
        while (!label.equals(((Map<?, ?>) list.getAdapter().getItem(row)).get("label"))) row++;
        return row;
    }

    private static String text(ANote note, int id) {
        return ((TextView) note.findViewById(id)).getText().toString();
    }

    @Test
    public void scheduleSwitchShowsTheBatteryNoteOnce() {
        // setup() takes Main through create, start and resume, so its switch views exist and their
        // click listeners are attached.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View planSwitch = main.findViewById(R.id.right_switch9_switch);
        planSwitch.performClick(); // plan on while the app is battery-optimised
        // The intent is kept so the note is built from exactly the extras Main gave it.
        Intent shown = nextStarted(ANote.class.getName());
        assertNotNull(shown);

        ANote note = Robolectric.buildActivity(ANote.class, shown).setup().get();
        assertEquals(app.getString(R.string.s390), text(note, R.id.dialog_title));
        assertEquals(app.getString(R.string.note_battery), text(note, R.id.dialog_mess));
        assertEquals(View.VISIBLE, note.findViewById(R.id.dialog_canc).getVisibility());
        note.findViewById(R.id.dialog_okay).performClick();
        // Looper time is advanced so anything the okay tap posted to the main thread runs before
        // the settings intent is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(nextStarted(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        assertTrue(note.isFinishing());

        // Switching off first makes the next click a fresh switch-on, which would start the note
        // again if it had not been marked seen.
        planSwitch.performClick();
        planSwitch.performClick(); // on again: the note was seen
        assertNull(nextStarted(ANote.class.getName()));
    }

    /** A finished download whose own options say "share" opens the list of apps; a tap sends the file. */
    @Test
    public void finishedDownloadOffersToShareTheFile() throws Exception {
        // The fake mail app is registered before the download starts, so it already exists when
        // the share list is built.
        addMailApp();
        Intent shown = null;
        // The local server sits in try-with-resources so it closes even if polling fails; Back is
        // created and destroyed inside that scope.
        try (EngineServer server = new EngineServer(5000)) {
            ServiceController<Back> service = Robolectric.buildService(Back.class).create();
            DownloadTask task = new DownloadTask(server.url("/f.bin"), "f.bin");
            task.wifiOnly = true; // the task's own options
            task.verified = true; // share when done
            task.startDownload();
            // Polls up to 200 rounds of 100 ms, about 20 seconds, because the download runs off
            // the main thread; each round drains the looper and stops at the first ANote start.
            for (int i = 0; i < 200 && shown == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                shown = nextStarted(ANote.class.getName());
            }
            service.destroy();
        }
        assertNotNull(shown);

        ANote note = Robolectric.buildActivity(ANote.class, shown).setup().get();
        assertEquals("f.bin", text(note, R.id.dialog_mess));
        ListView list = (ListView) note.findViewById(R.id.dialog_list);
        // Tapping by label rather than by position keeps the test independent of where other apps
        // sort in the list.
        shadowOf(list).performItemClick(row(list, "Mail"));

        // The share must target the tapped component and carry a content URI under the app's own
        // fileprovider authority, ending in the file name, with read permission granted to the
        // receiver.
        Intent shared = nextStarted(Intent.ACTION_SEND);
        assertEquals("org.example.mail.Send", shared.getComponent().getClassName());
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/f.bin"));
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(note.isFinishing());
    }

    /** An unknown note, a download no longer in the list, a file whose folder is gone: ANote closes. */
    @Test
    public void closesOnWhatItCannotShow() {
        // AppUtils is set up directly because this test builds ANote without building Main or the
        // service first.
        AppUtils.init(app);
        Intent unknown = new Intent(app, ANote.class).putExtra("key", "NOTE_UNKNOWN");
        assertTrue(Robolectric.buildActivity(ANote.class, unknown).setup().get().isFinishing());
        // Position 3 has no download behind it, so setup must end with the note finishing.
        Intent gone = new Intent(app, ANote.class).putExtra("position", 3);
        assertTrue(Robolectric.buildActivity(ANote.class, gone).setup().get().isFinishing());

        addMailApp();
        // This task is never started; only its list position and its custom folder are used.
        DownloadTask task = new DownloadTask("http://127.0.0.1:9/b.zip", "b.zip");
        task.customDir = "content://com.android.externalstorage.documents/tree/primary%3AGone";
        // update takes the task's list index and starts ANote, whose intent is read back from the
        // queue.
        ANote.update(LinkList.indexOf(task));
        ANote note = Robolectric.buildActivity(ANote.class, nextStarted(ANote.class.getName())).setup().get();
        ListView list = (ListView) note.findViewById(R.id.dialog_list);
        shadowOf(list).performItemClick(row(list, "Mail"));
        shadowOf(Looper.getMainLooper()).idle();
        // Instead of a share, the failure appears as a toast prefixed with the app name, no
        // ACTION_SEND is started, and the note still finishes.
        assertEquals(app.getString(R.string.app_main) + ": " + app.getString(R.string.s063), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(Intent.ACTION_SEND));
        assertTrue(note.isFinishing());
    }
}
