package com.dv.get.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.download.get.AppUtils;
import com.download.get.Back;
import com.download.get.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the engine tests: fresh program state, settings written before the program reads
 * them, the Back service started with the intent the program sends, loopback servers, bounded waits.
 */
public abstract class EngineBase {
    protected Application app;
    protected ServiceController<Back> service;
    private final List<EngineServer> servers = new ArrayList<>();

    @Before
    public final void engineReset() {
        TestEnv.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public final void engineStop() {
        Back.running = false;
        AppUtils.serviceActive = false;
        if (service != null) try {
            service.destroy();
        } catch (Throwable ignored) {
        }
        for (EngineServer s : servers) s.close();
    }

    /** Settings as key, value pairs (Boolean, Integer or String), before Pref loads them. */
    protected void prefs(Object... kv) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Boolean) e.putBoolean((String) kv[i], (Boolean) v);
            else if (v instanceof Integer) e.putInt((String) kv[i], (Integer) v);
            else e.putString((String) kv[i], (String) v);
        }
        e.commit();
    }

    protected EngineServer server(int size) throws IOException {
        EngineServer s = new EngineServer(size);
        servers.add(s);
        return s;
    }

    /** Starts Back as AppUtils.runService does, with the "pos" extra the callers pass (-5 = none). */
    protected Back startBack(int pos) {
        return startBack(new Intent(app, Back.class).putExtra("pos", pos));
    }

    /** Starts Back with the intent the program sent (taken from the started services). */
    protected Back startBack(Intent intent) {
        if (service == null) service = Robolectric.buildService(Back.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
        return service.get();
    }

    /** A new link as the editor adds it (list and database). */
    protected DownloadTask add(String url, String name) {
        AppUtils.init(app);
        return new DownloadTask(url, name);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls (running posted work meanwhile) until the condition holds or ms pass. */
    protected static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits until the task's download thread has ended. */
    protected static DownloadTask finished(DownloadTask t, long ms) {
        waitFor(() -> t.endedAt != 0, ms);
        return t;
    }

    /** The stored rows of the table "links", one serialized task per line. */
    protected String storedLinks() {
        StringBuilder sb = new StringBuilder();
        try (Cursor q = new DbHelper(app).getReadableDatabase().query("links", new String[]{"line"}, null, null, null, null, "_id")) {
            while (q.moveToNext()) sb.append(q.getString(0)).append('\n');
        }
        return sb.toString();
    }

    protected static byte[] read(String path) throws IOException {
        return Files.readAllBytes(Paths.get(path));
    }

    protected List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** True when a posted notification shows both texts (title and text of AppUtils.showNotice). */
    protected boolean noticeShown(int title, int text) {
        for (Notification n : notifications()) {
            CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TITLE), x = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (t != null && x != null && t.toString().equals(app.getString(title)) && x.toString().equals(app.getString(text))) return true;
        }
        return false;
    }
}
