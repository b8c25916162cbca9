package com.download.get;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the Editor*Test classes: fresh statics, a loopback server, plenty of free space. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorBase {
    EditorHttp http;
    private static ServiceController<Back> back;

    @Before
    public void setUpEditor() throws IOException {
        TestEnv.reset();
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        http = new EditorHttp();
        AppUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeServer() {
        http.close();
        if (back != null) back.destroy();   // ends its monitor task, which would outlive the test
        back = null;
    }

    /** The download service, created as Android creates it on its first start. */
    static Back service() {
        return service(null).get();
    }

    static ServiceController<Back> service(Intent start) {
        back = Robolectric.buildService(Back.class, start).create();
        return back;
    }

    static AEditor open(Intent intent) {
        return Robolectric.buildActivity(AEditor.class, intent).setup().get();
    }

    /** The editor as the FAB, the notification's add action and the Main menu open it. */
    static AEditor openNew() {
        return open(new Intent(RuntimeEnvironment.getApplication(), AEditor.class));
    }

    /** The phone on mobile data, no Wi-Fi. */
    static void mobileData() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the background work the program started has done its part. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            idle(100);
            if (done.getAsBoolean()) return;
            Thread.sleep(30);
        }
        assertTrue("timed out: " + what, done.getAsBoolean());
    }

    /** The first download in the program's list that matches. */
    static DownloadTask find(Predicate<DownloadTask> match) {
        for (Object task : LinkList.copyAll()) {
            if (match.test((DownloadTask) task)) return (DownloadTask) task;
        }
        return null;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static String text(AEditor editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    static boolean shown(AEditor editor, int id) {
        return editor.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a row of the list dialog the editor shows (link, name, type, agent pickers). */
    static void pickRow(AEditor editor, int row) {
        ListView list = editor.dialog.findViewById(R.id.dialog_list);
        shadowOf(list).performItemClick(row);
    }

    static boolean toasted(int res) {
        return toasted(AppUtils.getString(res));
    }

    static boolean toasted(String text) {
        shadowOf(Looper.getMainLooper()).idle();   // messages are posted to the main thread
        return ShadowToast.showedToast(AppUtils.getString(R.string.app_main) + ": " + text);
    }
}
