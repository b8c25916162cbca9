/*
 * Checks how the engine answers single HTTP replies: status codes, a server that ignores Range,
 * redirects, unreachable ports, bad schemes and hosts, server-given file names and HTML pages.
 * Each test starts Back once with -5 so the settings are loaded, then starts each link through
 * Back with its list index. The URLs carry query parameters that shape the loopback server's
 * reply. Final states and tags are compared with messages built from the same string resources the
 * program uses.
 */
package com.dv.get.download;

import android.content.Intent;

import com.download.get.Web;
import com.dv.get.all.ReceiverStop;
import com.dv.get.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HTTP rules of DownloadThread2: status codes, Range refusal, redirects, link and connection errors. */
@RunWith(RobolectricTestRunner.class)
public class EngineHttpTest extends EngineBase {

    /**
     * Unlike run in the download test, this leaves the settings-loading start (-5) to the caller,
     * so one such start serves several links.
     */
    private DownloadTask start(String url, String name) {
        DownloadTask t = add(url, name);
        startBack(LinkList.indexOf(t));
        return t;
    }

    /**
     * Expected tags take the form "group text (reason text)".
     */
    private String msg(int group, int reason) {
        return app.getString(group) + " (" + app.getString(reason) + ")";
    }

    @Test
    public void httpErrorCodesEndTheDownloadWithTheirMessage() throws Exception {
        // A cap of 12 leaves room for all eleven error links at once.
        prefs("DOWN_LOADS_3GWF", 12);
        EngineServer s = server(1000);
        startBack(-5);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("400", msg(R.string.s038, R.string.s041));
        expected.put("401", msg(R.string.s038, R.string.s042));
        expected.put("403", msg(R.string.s038, R.string.s043));
        expected.put("404", msg(R.string.s038, R.string.s044));
        expected.put("410", msg(R.string.s038, R.string.s045));
        // A code without its own reason text shows as "HTTP 418" inside its group's message. 418
        // and 599 test this for the 4xx and 5xx groups.
        expected.put("418", app.getString(R.string.s038) + " (HTTP 418)");
        expected.put("500", msg(R.string.s039, R.string.s046));
        expected.put("502", msg(R.string.s039, R.string.s047));
        expected.put("503", msg(R.string.s039, R.string.s048));
        expected.put("504", msg(R.string.s039, R.string.s049));
        expected.put("599", app.getString(R.string.s039) + " (HTTP 599)");
        Map<String, DownloadTask> tasks = new LinkedHashMap<>();
        // Path and query both carry the code. The path prefix lets the request log be filtered per
        // code below.
        for (String code : expected.keySet()) tasks.put(code, start(s.url("/e" + code + "?s=" + code), "e" + code + ".bin"));
        for (Map.Entry<String, DownloadTask> e : tasks.entrySet()) {
            DownloadTask t = finished(e.getValue(), 10000);
            assertEquals(e.getKey(), 4, t.state);
            assertEquals(e.getKey(), expected.get(e.getKey()), t.tag);
        }
        // 403 is asked once more (from byte 1) before it counts
        assertEquals(2, s.requests.stream().filter(r -> r.startsWith("/e403 ")).count());
    }

    @Test
    public void serverIgnoringRangeIsReadAsOneStreamAndResumedFromZero() throws Exception {
        prefs("DOWN_THREADS_3GWF", 3, "DOWN_MINSIZE_3GWF", "64");
        EngineServer s = server(1_200_000);
        s.delayMs = 30;
        startBack(-5);
        DownloadTask t = start(s.url("/full.bin?full=1"), "full.bin");
        // While data still flows, only one segment exists despite three threads. A retryCount of 1
        // records the single extra try that met the Range refusal.
        assertTrue(waitFor(() -> t.segmentManager.remainingBytes() > 300_000, 15000));
        assertEquals(1, t.segmentManager.size());
        assertEquals(1, t.retryCount);
        // The s050 toast names the file whose server ignored Range.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.app_main) + ": " + app.getString(R.string.s050) + " full.bin"));
        app.sendBroadcast(new Intent(app, ReceiverStop.class));
        long first = finished(t, 5000).endedAt;
        s.delayMs = 0;
        startBack(LinkList.indexOf(t));
        assertTrue(waitFor(() -> t.endedAt != first, 15000));
        assertEquals(2, t.state);
        // Since the resumed run starts again from zero, the file must still equal the served bytes
        // exactly.
        assertArrayEquals(s.data, read(t.getFilePath()));
    }

    @Test
    public void redirectsAreFollowedAndAProxyRedirectFails() throws Exception {
        prefs("DOWN_LOADS_3GWF", 3);
        EngineServer s = server(70_000);
        startBack(-5);
        // Both a relative and an absolute Location target must be followed to a complete file.
        DownloadTask relative = start(s.url("/a?to=/rel.bin"), "rel.bin");
        DownloadTask absolute = start(s.url("/b?to=" + s.url("/abs.bin")), "abs.bin");
        DownloadTask proxy = start(s.url("/c?s=305"), "proxy.bin");
        assertEquals(relative.tag, 2, finished(relative, 10000).state);
        assertEquals(absolute.tag, 2, finished(absolute, 10000).state);
        assertArrayEquals(s.data, read(relative.getFilePath()));
        assertArrayEquals(s.data, read(absolute.getFilePath()));
        // The logged request shows the redirect target was first asked for bytes 0 to 255, the
        // first 256 bytes.
        assertTrue(s.requests.contains("/rel.bin bytes=0-255"));
        assertEquals(4, finished(proxy, 10000).state);
        // A 305 reply (use proxy) is not followed and ends the download with s037 and s040.
        assertEquals(msg(R.string.s037, R.string.s040), proxy.tag);
    }

    @Test
    public void linkAndConnectionErrorsHaveTheirMessages() throws Exception {
        // Three allowed errors and a 1 s timeout keep the failing attempts short.
        prefs("DOWN_LOADS_3GWF", 3, "DOWN_ERRORS_3GWF", "3", "DOWN_TIMEOUT_3GWF", "1");
        int closed;
        // Binding port 0 and then closing the socket yields a local port where nothing listens, so
        // connecting to it is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        startBack(-5);
        DownloadTask refused = start("http://127.0.0.1:" + closed + "/x.bin", "x.bin");
        DownloadTask scheme = start("ftp://127.0.0.1/y.bin", "y.bin");
        // The space in the host name makes the link fail with s078.
        DownloadTask host = start("http://bad host/z.bin", "z.bin");
        assertEquals(4, finished(refused, 10000).state);
        // every failed connect counts twice against the error limit
        assertEquals(app.getString(R.string.s062) + " (2)" + app.getString(R.string.s046), refused.tag);
        // The ftp link fails with s051, and the message names the scheme.
        assertEquals(app.getString(R.string.s051) + " (ftp://)", finished(scheme, 5000).tag);
        assertEquals(app.getString(R.string.s078), finished(host, 5000).tag);
    }

    @Test
    public void serverFileNameReplacesAnUntypedName() throws Exception {
        prefs("DOWN_LOADS_3GWF", 2);
        EngineServer s = server(20_000);
        startBack(-5);
        // The names "get" and "dl" have no extension, so the server's file name replaces them. One
        // reply quotes it; the other sends it percent-encoded as UTF-8, where %C3%AF decodes to ï.
        DownloadTask quoted = start(s.url("/get?cd=real.zip"), "get");
        DownloadTask encoded = start(s.url("/dl?cdx=na%C3%AFve%20one.mp3"), "dl");
        assertEquals(2, finished(quoted, 10000).state);
        assertEquals(2, finished(encoded, 10000).state);
        assertEquals("real.zip", quoted.fileName);
        assertEquals("na\u00efve one.mp3", encoded.fileName);
        assertArrayEquals(s.data, read(quoted.getFilePath()));
        assertTrue(quoted.getFilePath().endsWith("/real.zip"));
        // No file under the old name is left beside the renamed one.
        assertFalse(new java.io.File(new java.io.File(quoted.getFilePath()).getParent(), "get").exists());
    }

    @Test
    public void webPageReplyOpensTheBrowserInstead() throws Exception {
        EngineServer s = server(3000);
        startBack(-5);
        // An HTML reply fails the download with s054, marks it notified and starts Web with the
        // task's url2 instead.
        DownloadTask t = start(s.url("/page?type=text/html"), "page.bin");
        assertEquals(4, finished(t, 10000).state);
        assertEquals(app.getString(R.string.s054), t.tag);
        assertTrue(t.notified);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertEquals(t.url2, web.getStringExtra(Intent.EXTRA_TEXT));
    }
}
