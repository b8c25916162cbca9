package com.download.get;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.HostRules;
import com.dv.get.pro.R;

import static com.download.get.PrefKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: how it opens, its sub-screens and the dialog of each preference type. */
@RunWith(RobolectricTestRunner.class)
public class PrefScreenTest {

    @Before
    public void setUp() {
        TestEnv.reset();
    }

    /** Main's menu opens it; a "settings" button ticked here reaches the service's notification. */
    @Test
    public void opensFromMainMenuAndFromTheServiceNotification() throws Exception {
        Pref pref = open();
        assertEquals(9, pref.getListView().getAdapter().getCount());
        assertNotNull("app bar", pref.findViewById(R.id.pref_toolbar));

        tap(sub(pref, R.string.s224), pref.getString(R.string.s230));
        ((CheckBox) view(pref, R.id.pcheck4)).performClick();
        assertTrue(Pref.noteButton5);
        assertTrue(Pref.prefs.getBoolean("NOTE_BUTT_5", false));

        screen.pause().stop();
        AppUtils.runService(new Intent(AppUtils.context, Back.class));
        Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Back back = Robolectric.buildService(Back.class, svc).create().startCommand(0, 1).get();
        // Back holds the seven condition settings back (off) until SettingsSaveThread gives them again.
        waitFor("settings given back", () -> Pref.wifiAutoS && Pref.powerAutoS);

        Notification n = shadowOf(back).getLastForegroundNotification();
        Notification.Action settings = null;
        for (Notification.Action a : n.actions)
            if (pref.getString(R.string.s001).contentEquals(a.title)) settings = a;
        assertNotNull("settings action", settings);
        settings.actionIntent.send();
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Pref.class.getName(), started.getComponent().getClassName());
        start(started);
    }

    @Test
    public void everySubScreenOpensFromItsRowWithItsBar() {
        Pref pref = direct();
        ListView top = pref.getListView();
        int[] titles = {R.string.s200, R.string.s224, R.string.s250, R.string.s263, R.string.s299,
                R.string.s311, R.string.s330, R.string.s002, R.string.s348};
        for (int i = 0; i < titles.length; i++) {
            PreferenceScreen ps = (PreferenceScreen) top.getAdapter().getItem(i);
            assertEquals(pref.getString(titles[i]), ps.getTitle());
            ListView lv = sub(pref, titles[i]);
            assertTrue(ps.getTitle() + " is empty", lv.getAdapter().getCount() > 0);
            androidx.appcompat.widget.Toolbar bar = ps.getDialog().findViewById(R.id.pref_toolbar);
            assertEquals(ps.getTitle(), bar.getTitle());
            ps.getDialog().dismiss();
        }
    }

    /** A switch stores its key, the field follows, and its one-time note shows only once. */
    @Test
    public void switchStoresItsKeyAndItsNoteShowsOnce() {
        Pref pref = direct();
        ListView lv = sub(pref, R.string.s200);
        tap(lv, "DOWN_FILENEW");
        assertFalse(Pref.fileNewFlag);
        assertFalse(Pref.prefs.getBoolean("DOWN_FILENEW", true));
        assertEquals(pref.getString(R.string.s399), text(pref, R.id.dialog_mess));
        click(pref, R.id.dialog_okay);
        assertNull(pref.dialog);

        tap(lv, "DOWN_FILENEW");
        tap(lv, "DOWN_FILENEW");
        assertFalse(Pref.fileNewFlag);
        assertNull("the note came again", pref.dialog);
    }

    /** OK stores the value the engine reads, cancel keeps it; the end label widens the range. */
    @Test
    public void seekBarOkStoresWhatTheEngineReadsAndCancelKeeps() {
        Pref pref = direct();
        ListView lv = sub(pref, R.string.s200);
        tap(lv, "DOWN_THREADS_3GWF");
        click(pref, R.id.seekBarPrefUnitsRight);
        assertEquals("12", text(pref, R.id.seekBarPrefUnitsRight));
        seek(pref, 12, 1);
        click(pref, R.id.dialog_canc);
        assertEquals(5, Pref.getDownloadThreads());

        tap(lv, "DOWN_THREADS_3GWF");
        assertEquals(4, ((SeekBar) view(pref, R.id.seekBarPrefSeekBar)).getProgress());
        click(pref, R.id.seekBarPrefUnitsRight);
        seek(pref, 12, 1);
        click(pref, R.id.dialog_okay);
        assertEquals(12, Pref.prefs.getInt("DOWN_THREADS_3GWF", 0));
        assertEquals(12, Pref.getDownloadThreads());
        assertEquals("12 " + pref.getString(R.string.s216), row(lv, "DOWN_THREADS_3GWF").getSummary());
        assertEquals(12, HostRules.resolveSegments(new DownloadTask("http://127.0.0.1:1/a.zip", "a.zip")));
    }

    @Test
    public void numberDialogStoresDigitsOnlyOnOk() {
        Pref pref = direct();
        ListView lv = sub(pref, R.string.s200);
        tap(lv, "DOWN_MINSIZE_3GWF");
        EditText edit = view(pref, R.id.dialog_editnumb);
        assertEquals("512", edit.getText().toString());
        edit.setText(" ");
        assertFalse("OK on blank", view(pref, R.id.dialog_okay).isEnabled());
        edit.setText("300");
        click(pref, R.id.dialog_canc);
        assertEquals(512, Pref.getMinSize());

        tap(lv, "DOWN_MINSIZE_3GWF");
        ((EditText) view(pref, R.id.dialog_editnumb)).setText("0");
        click(pref, R.id.dialog_okay);
        assertEquals("0", Pref.prefs.getString("DOWN_MINSIZE_3GWF", ""));
        assertEquals(0, Pref.getMinSize());
        assertEquals(pref.getString(R.string.s076), row(lv, "DOWN_MINSIZE_3GWF").getSummary());
    }

    /** The category texts: a name renames its screen and folder root, types feed typeLists. */
    @Test
    public void textDialogRenamesACategoryAndSetsItsTypes() {
        Pref pref = direct();
        ListView cats = sub(pref, R.string.s299);
        tap(cats, "CATS_FLAG");
        assertTrue(Pref.catsFlag);
        ListView arch = sub(cats, "Archives");
        tap(arch, "NAME_ARCHIVE");
        ((EditText) view(pref, R.id.dialog_edittext)).setText("Other name");
        click(pref, R.id.dialog_canc);
        assertEquals("Archives", Pref.nameArchive);

        tap(arch, "NAME_ARCHIVE");
        ((EditText) view(pref, R.id.dialog_edittext)).setText("  Packs ");
        click(pref, R.id.dialog_okay);
        assertEquals("Packs", Pref.nameArchive);
        assertEquals("Packs", ((Preference) cats.getAdapter().getItem(1)).getTitle());
        tap(arch, "PATH_ARCHIVE");
        assertTrue(text(pref, R.id.dialog_title).endsWith(" + /Packs"));
        click(pref, R.id.dialog_canc);

        tap(arch, "TYPE_ARCHIVE");
        ((EditText) view(pref, R.id.dialog_edittext)).setText("zip,qqq");
        click(pref, R.id.dialog_okay);
        assertArrayEquals(new String[] {"zip", "qqq"}, (String[]) Pref.typeLists.get(0));
    }

    /** The schedule: its first switch-on shows the planning note, a start time arms the alarm. */
    @Test
    public void timeDialogSetsTheStartAndArmsTheAlarm() {
        Pref pref = direct();
        ListView lv = sub(pref, R.string.s250);
        tap(lv, "SCHD_FLAG");
        assertTrue(Pref.scheduleFlag);
        assertEquals(pref.getString(R.string.s398), text(pref, R.id.dialog_mess));
        click(pref, R.id.dialog_okay);

        TimePreference start = (TimePreference) tap(lv, "SCHD_START");
        start.timePicker.setCurrentHour(9);
        click(pref, R.id.dialog_canc);
        assertEquals("00:01", Pref.scheduleStart);

        tap(lv, "SCHD_START");
        assertEquals(0, (int) start.timePicker.getCurrentHour());
        start.timePicker.setCurrentHour(7);
        start.timePicker.setCurrentMinute(5);
        click(pref, R.id.dialog_okay);
        assertEquals("07:05", Pref.scheduleStart);
        assertEquals("07:05", start.getSummary());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) pref.getSystemService(Context.ALARM_SERVICE));
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(a.triggerAtTime);
            if ("com.dv.get.ACTION_PLANNING_START".equals(i.getAction()))
                armed = c.get(Calendar.HOUR_OF_DAY) == 7 && c.get(Calendar.MINUTE) == 5;
        }
        assertTrue("start alarm at 07:05", armed);
    }

    /** Browses up and stores the folder on OK; the system picker's tree goes to CARD_PATH. */
    @Test
    public void folderDialogStoresTheBrowsedFolderAndThePickedTree() throws Exception {
        Pref pref = direct();
        ListView lv = sub(pref, R.string.s200);
        String dir = Pref.downloadDir;
        String parent = dir.substring(0, dir.lastIndexOf('/'));
        tap(lv, "DOWN_DIRS");
        ListView folders = view(pref, R.id.dialog_list);
        assertEquals("..", ((java.util.Map) folders.getAdapter().getItem(0)).get("name"));
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        assertEquals(parent, text(pref, R.id.dialog_title));
        click(pref, R.id.dialog_canc);
        assertEquals(dir, Pref.downloadDir);

        tap(lv, "DOWN_DIRS");
        folders = view(pref, R.id.dialog_list);
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        click(pref, R.id.dialog_okay);
        assertEquals(parent, Pref.downloadDir);
        assertEquals(parent, row(lv, "DOWN_DIRS").getSummary());

        tap(lv, "DOWN_DIRS");
        click(pref, R.id.dialog_load);
        waitFor("tree picker", () -> shadowOf(pref).peekNextStartedActivityForResult() != null);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(pref).getNextStartedActivityForResult().intent.getAction());
        String tree = "content://com.android.externalstorage.documents/tree/primary%3ADownload";
        pref.onActivityResult(0, Pref.RESULT_OK, new Intent().setData(android.net.Uri.parse(tree)));
        idle();
        assertEquals(tree, Pref.getCardPath());
        assertEquals("primary:Download", row(lv, "DOWN_DIRS").getSummary());
    }

    /** OK stores the edited colour, cancel drops it; Main takes the new colour when it resumes. */
    @Test
    public void colourDialogStoresTheColourMainThenUses() {
        Pref pref = open();
        ListView lv = sub(pref, R.string.s330);
        tap(lv, "COLR_NAME_LIGHT");
        ((EditText) view(pref, R.id.new_color)).setText("FF445566");
        click(pref, R.id.dialog_canc);
        assertFalse(Pref.prefs.contains("COLR_NAME_LIGHT"));

        tap(lv, "COLR_NAME_LIGHT");
        ((EditText) view(pref, R.id.new_color)).setText("FF112233");
        click(pref, R.id.dialog_okay);
        assertEquals(0xFF112233, Pref.prefs.getInt("COLR_NAME_LIGHT", 0));
        assertEquals("#FF112233", row(lv, "COLR_NAME_LIGHT").getSummary());
        main.pause().resume();
        assertEquals(0xFF112233, Pref.nameColor);
    }

    @Test
    public void ringtoneDialogStoresThePickedMelody() {
        Pref pref = direct();
        ListView lv = sub(pref, R.string.s224);
        tap(lv, "SOND_FLAG");
        tap(lv, "SOND_FUL");
        ListView melodies = view(pref, R.id.dialog_list);
        assertEquals("Done.mp3", ((MelodyItem) melodies.getAdapter().getItem(2)).title);
        melodies.performItemClick(melodies.getAdapter().getView(0, null, melodies), 0, 0);
        click(pref, R.id.dialog_canc);
        assertEquals("com.dv.get.Done.mp3", Pref.soundFull);

        tap(lv, "SOND_FUL");
        melodies = view(pref, R.id.dialog_list);
        melodies.performItemClick(melodies.getAdapter().getView(3, null, melodies), 3, 3);
        click(pref, R.id.dialog_okay);
        assertEquals("com.dv.get.Error.mp3", Pref.soundFull);
        assertEquals("Error.mp3", row(lv, "SOND_FUL").getSummary());
    }

    /** The radio dialogs store the chosen index; the seven-way user agent opens the custom text. */
    @Test
    public void radioDialogsStoreTheChosenIndex() {
        Pref pref = direct();
        ListView notes = sub(pref, R.string.s224);
        tap(notes, "SOND_FLAG");
        tap(notes, pref.getString(R.string.s675));
        ((RadioButton) view(pref, R.id.pradio4)).performClick();
        idle();
        assertNull(pref.dialog);
        assertEquals(3, Pref.soundChannel);

        ListView auto = sub(pref, R.string.s263);
        tap(auto, pref.getString(R.string.s276));
        ((RadioButton) view(pref, R.id.pradio1)).performClick();
        assertEquals(0, Pref.downAdd);

        ListView down = sub(pref, R.string.s200);
        assertFalse(row(down, "DOWN_CUSTOM").isEnabled());
        tap(down, pref.getString(R.string.s700));
        ((RadioButton) view(pref, R.id.pradio7)).performClick();
        assertEquals(6, Pref.getUserAgent());
        assertTrue(row(down, "DOWN_CUSTOM").isEnabled());
        tap(down, "DOWN_CUSTOM");
        ((EditText) view(pref, R.id.dialog_edittext)).setText("Agent/1");
        click(pref, R.id.dialog_okay);
        assertEquals("Agent/1", Pref.customPath);
    }

    /** Each check dialog stores its boxes; the paired units stay opposite. */
    @Test
    public void checkDialogsStoreTheirBoxes() {
        Pref pref = direct();
        ListView notes = sub(pref, R.string.s224);
        tap(notes, pref.getString(R.string.s232));
        ((CheckBox) view(pref, R.id.pcheck5)).performClick();
        assertTrue(Pref.noteWino5);
        assertTrue(Pref.prefs.getBoolean("NOTE_WINO_5", false));
        click(pref, R.id.dialog_okay);
        assertNull(pref.dialog);

        tap(sub(pref, R.string.s263), pref.getString(R.string.s270));
        ((CheckBox) view(pref, R.id.pcheck1)).performClick();
        assertTrue(Pref.prefs.getBoolean("DOWN_NEXT1", false));
        click(pref, R.id.dialog_okay);

        ListView window = sub(pref, R.string.s311);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        tap(window, "TOPW_FLAG");
        tap(window, pref.getString(R.string.s232));
        ((CheckBox) view(pref, R.id.pcheck2)).performClick();
        assertTrue(Pref.prefs.getBoolean("TOPW_WINO3", false));
        click(pref, R.id.dialog_okay);

        ListView look = sub(pref, R.string.s330);
        int[] titles = {R.string.s744, R.string.s345, R.string.s119, R.string.s236};
        String[] keys = {"STAT_PROC", "COLR_BUTT4", "COLR_WIZE2", "COLR_WINI2"};
        int[] boxes = {R.id.pcheck1, R.id.pcheck4, R.id.pcheck2, R.id.pcheck2};
        for (int i = 0; i < titles.length; i++) {
            Preference screen = tap(look, pref.getString(titles[i]));
            ((CheckBox) view(pref, boxes[i])).performClick();
            assertTrue(keys[i], Pref.prefs.getBoolean(keys[i], false));
            assertTrue(keys[i], screen.getSummary().length() > 0);
            click(pref, R.id.dialog_okay);
        }
        assertFalse(Pref.colrWini1);
        assertFalse(Pref.prefs.getBoolean("COLR_WINI1", true));
        assertFalse(Pref.colrWize1);
    }

    /** The theme choice restarts the screen, which then edits the dark colour set; Main follows. */
    @Test
    public void themeChoiceRestartsTheScreenInTheOtherTheme() {
        Pref pref = open();
        tap(sub(pref, R.string.s330), pref.getString(R.string.s331));
        ((RadioButton) view(pref, R.id.pradio2)).performClick();
        idle();
        assertEquals(1, Pref.colrTheme);
        assertFalse("LIST_BUTT follows the theme", Pref.listButt);
        assertTrue(pref.isFinishing());
        Pref again = start(shadowOf(pref).getNextStartedActivity()).get();
        ListView look = sub(again, R.string.s330);
        assertEquals(again.getString(R.string.s333), ((Preference) look.getAdapter().getItem(0)).getSummary());
        row(look, "COLR_MAIN_BLACK_2");

        main.pause().resume();
        assertTrue("Main restarts", main.get().isFinishing());
        assertEquals(-1, Pref.nameColor);
    }
}
