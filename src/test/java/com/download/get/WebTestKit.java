package com.download.get;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dv.get.download.DbHelper;
import com.dv.get.pro.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the Web*Test classes share (they extend it): a loopback server with pages, the browser and service they
 * start, and the user's and the page engine's actions. Robolectric's WebView fetches nothing, so
 * loadPage() plays the engine: it reads the page from the server and reports it to the program's
 * clients the way a WebView does.
 */
abstract class WebTestKit {
    static HttpServer server;
    static String base;
    static ActivityController<Web> web;
    static ServiceController<Back> back;

    @Before
    public void startKit() throws Exception {
        start();
    }

    @After
    public void stopKit() {
        stop();
    }

    /** Pages "/x.html" have the title "Page x.html"; pages "/m*.html" also hold two videos. */
    static void start() throws Exception {
        TestEnv.reset();
        AppUtils.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = path.endsWith(".html")
                    ? ("<html><head><title>Page " + path.substring(1) + "</title></head><body>"
                       + (path.startsWith("/m") ? "<video src=\"/small.mp4\"></video><video src=\"big.mp4\"></video>" : "")
                       + "<img src=\"/logo.png\"></body></html>").getBytes("UTF-8")
                    : new byte[path.contains("big") ? 90000 : 30000];
            ex.getResponseHeaders().add("Content-Type", path.endsWith(".html") ? "text/html" : "video/mp4");
            ex.sendResponseHeaders(200, body.length);
            try {
                ex.getResponseBody().write(body);
            } catch (java.io.IOException ignored) {
            }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static void stop() {
        closeWeb();
        if (back != null) {
            try {
                back.destroy();
            } catch (Throwable ignored) {
            }
        }
        back = null;
        AppUtils.serviceActive = false;
        server.stop(0);
        try {
            storeIdle();
        } catch (InterruptedException ignored) {
        }
    }

    static void closeWeb() {
        Web.visible = false;
        if (web != null) {
            try {
                web.pause().stop().destroy();
            } catch (Throwable ignored) {
            }
        }
        web = null;
    }

    /** The service start, which loads the stored links, rules and books. */
    static Back startService() {
        back = Robolectric.buildService(Back.class).create();
        return back.get();
    }

    /** Creates the service the program asked the system to start (the browser does on resume). */
    static Back runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null || !Back.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no start of the service: " + intent);
        }
        back = Robolectric.buildService(Back.class, intent).create();
        return back.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the browser's 100 ms poll refresh the lists. */
    static void poll() throws InterruptedException {
        Thread.sleep(250);
        idle();
    }

    static Web open(Intent intent) {
        web = Robolectric.buildActivity(Web.class, intent).setup();
        idle();
        return web.get();
    }

    static Web openLists() {
        return open(new Intent().putExtra("ModeWeb", 1));
    }

    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the last message shown, without the app name in front. */
    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast().toString().replaceFirst("^.*?: ", "");
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Types into the address field and presses enter. */
    static void enter(String typed) {
        Web.addressField.setText(typed);
        Web.addressField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Web.addressField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    static String lastLoaded(WebView v) {
        return shadowOf(v).getLastLoadedUrl();
    }

    /** The engine's part of a page load: fetch, report start, resources, title, progress, end. */
    static String loadPage(WebView v, String url) throws Exception {
        String html = fetch(url);
        Matcher t = Pattern.compile("<title>(.*?)</title>").matcher(html);
        String title = t.find() ? t.group(1) : "";
        ShadowWebView s = shadowOf(v);
        s.pushEntryToHistory(url);
        s.getWebViewClient().onPageStarted(v, url, null);
        s.getWebChromeClient().onProgressChanged(v, 10);
        Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
        while (src.find()) {
            s.getWebViewClient().onLoadResource(v, new URL(new URL(url), src.group(1)).toString());
        }
        s.getWebChromeClient().onReceivedTitle(v, title);
        s.getWebChromeClient().onProgressChanged(v, 100);
        s.getWebViewClient().onPageFinished(v, url);
        idle();
        return title;
    }

    /** Types the address of a server page and lets the engine load it. */
    static void visit(String page) throws Exception {
        enter(base + page);
        loadPage(Web.activeWebView, base + page);
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    static Menu pageMenu(Web w) {
        w.invalidateOptionsMenu();
        idle();
        return ((Toolbar) w.findViewById(R.id.brow_toolbar)).getMenu();
    }

    static View childRow(Web w, int group, int child) {
        ExpandableListView list = w.drawerList;
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    static boolean visible(Web w, int id) {
        return w.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The rows of a bookmark (0) or history (1) pane, laid out as on screen. */
    static List<View> rows(int pane) {
        RecyclerView list = Web.webPanes[pane].recycler;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The lines of the books table, in row order. */
    static List<String> storedLines() {
        List<String> lines = new ArrayList<>();
        SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.query("books", new String[]{"line"}, null, null, null, null, "_id");
        while (c.moveToNext()) {
            lines.add(c.getString(0));
        }
        c.close();
        db.close();
        return lines;
    }

    /** Waits (bounded) until no thread of the book store (insert, update, delete) is running. */
    static void storeIdle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                String name = t.getClass().getName();
                busy |= t.isAlive() && (name.endsWith("download.SaveThread") || name.endsWith("download.SaveThread2")
                        || name.endsWith("download.LoadThread"));
            }
            if (!busy) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The stored lines once the store's threads are done. */
    static List<String> storedLinesWhenIdle() throws InterruptedException {
        storeIdle();
        return storedLines();
    }
}
