package com.download.get;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import com.dv.get.pro.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the settings screen as the program opens it and walks its rows and dialogs. */
final class PrefKit {
    private PrefKit() { }

    /** Main of the last open(), to resume it after a change; the last settings screen built. */
    static ActivityController<Main> main;
    static ActivityController<Pref> screen;

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Main's menu item "settings" starts Pref; the intent it starts builds the screen. */
    static Pref open() {
        main = Robolectric.buildActivity(Main.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.menu_pref);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("Main's settings item starts nothing", intent);
        return start(intent).get();
    }

    /** The intent every opener sends (Main's footer, Web, ReceiverPref): no extras. */
    static Pref direct() {
        return start(new Intent(RuntimeEnvironment.getApplication(), Pref.class)).get();
    }

    static ActivityController<Pref> start(Intent intent) {
        screen = Robolectric.buildActivity(Pref.class, intent).setup();
        idle();
        return screen;
    }

    /** Taps a row by key or title; a title that a switch and a sub-screen share means the screen. */
    static Preference tap(ListView lv, String keyOrTitle) {
        ListAdapter ad = lv.getAdapter();
        int found = -1;
        for (int i = 0; i < ad.getCount(); i++) {
            Preference p = (Preference) ad.getItem(i);
            if (keyOrTitle.equals(p.getKey())) { found = i; break; }
            if (p.getTitle() != null && keyOrTitle.contentEquals(p.getTitle())
                    && (found < 0 || p instanceof PreferenceScreen)) found = i;
        }
        if (found < 0) throw new AssertionError("no row " + keyOrTitle);
        lv.performItemClick(ad.getView(found, null, lv), found, found);
        idle();
        return (Preference) ad.getItem(found);
    }

    static Preference row(ListView lv, String key) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Preference p = (Preference) lv.getAdapter().getItem(i);
            if (key.equals(p.getKey())) return p;
        }
        throw new AssertionError("no row " + key);
    }

    /** Opens a sub-screen of the top list and returns its dialog's list. */
    static ListView sub(Pref pref, int title) {
        return list((PreferenceScreen) tap(pref.getListView(), pref.getString(title)));
    }

    static ListView sub(ListView in, String title) {
        return list((PreferenceScreen) tap(in, title));
    }

    static ListView list(PreferenceScreen ps) {
        Dialog d = ps.getDialog();
        assertNotNull(ps.getTitle() + " opened no dialog", d);
        assertTrue(d.isShowing());
        return (ListView) d.findViewById(android.R.id.list);
    }

    /** The app's own dialog the screen holds now. */
    static View dialog(Pref pref) {
        AlertDialog d = pref.dialog;
        assertNotNull("no dialog shown", d);
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    static <T extends View> T view(Pref pref, int id) {
        return dialog(pref).findViewById(id);
    }

    static String text(Pref pref, int id) {
        return ((TextView) view(pref, id)).getText().toString();
    }

    static void click(Pref pref, int id) {
        view(pref, id).performClick();
        idle();
    }

    /** Moves the open seek bar dialog to a value of a range starting at min. */
    static void seek(Pref pref, int value, int min) {
        ((SeekBar) view(pref, R.id.seekBarPrefSeekBar)).setProgress(value - min);
    }

    /** Waits (bounded) for the program's background thread to reach the condition. */
    static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        idle();
        assertTrue(what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")", done.getAsBoolean());
    }

    /** Waits for the program's toast of the string (with the text after it). */
    static void waitToast(int res, String... after) {
        String s = RuntimeEnvironment.getApplication().getString(R.string.app_main) + ": "
                + RuntimeEnvironment.getApplication().getString(res) + String.join("", after);
        waitFor("toast " + s, () -> ShadowToast.showedToast(s));
    }
}
