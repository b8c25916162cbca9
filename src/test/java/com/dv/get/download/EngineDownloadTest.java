/*
 * Drives whole downloads end to end. Each test writes settings, starts Back with no item (-5) so
 * the settings get loaded, adds a link served by a loopback EngineServer, then starts Back again
 * with that link's list index. It then polls the task's fields until its thread ends. Stop
 * broadcasts, sticky battery intents, shadowed network and storage stats, and scripted or delayed
 * server replies steer the run midway. Results are checked against the server's bytes and its
 * request log, and against the toasts, notifications and activities the program posted.
 */
package com.dv.get.download;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;

import com.download.get.AppUtils;
import com.download.get.Pref;
import com.dv.get.all.ReceiverOpen;
import com.dv.get.all.ReceiverStop;
import com.dv.get.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Engine jobs: downloads started through the Back service, as Main and the receivers start them. */
@RunWith(RobolectricTestRunner.class)
public class EngineDownloadTest extends EngineBase {

    /**
     * Two starts, in this order. The first (-5, no item) lets Back load what prefs wrote before
     * the link is added. The second passes the new task's list position, so Back starts that
     * download.
     */
    private DownloadTask run(EngineServer s, String path, String name) {
        startBack(-5);
        DownloadTask t = add(s.url(path), name);
        startBack(LinkList.indexOf(t));
        return t;
    }

    @Test
    public void multiSegmentDownloadStopsAndResumesFromItsSegments() throws Exception {
        // Three threads and a small minimum segment size split the 1.5 MB file into three
        // segments. The 30 ms delay keeps the run going long enough to stop it midway.
        prefs("DOWN_THREADS_3GWF", 3, "DOWN_MINSIZE_3GWF", "64");
        EngineServer s = server(1_500_000);
        s.delayMs = 30;
        DownloadTask t = run(s, "/m.bin", "m.bin");
        // Stop only once all three segments exist and more than 400 000 bytes remain, so the
        // resume has real work left in each segment.
        assertTrue(waitFor(() -> t.segmentManager.size() == 3 && t.segmentManager.remainingBytes() > 400_000, 15000));
        app.sendBroadcast(new Intent(app, ReceiverStop.class));
        // The stopped run's endedAt is kept so the wait below can tell the resumed run's end apart
        // from it.
        long first = finished(t, 5000).endedAt;
        // State 0 is what the stop broadcast leaves. It differs from the 2 of a complete download
        // checked after the resume.
        assertEquals(0, t.state);
        // Requests logged from here on belong to the resumed run only.
        int before = s.requests.size();
        s.delayMs = 0;
        startBack(LinkList.indexOf(t));
        assertTrue(waitFor(() -> t.endedAt != first, 15000));
        assertEquals(2, t.state);
        assertEquals(app.getString(R.string.s058), t.tag);
        assertArrayEquals(s.data, read(t.getFilePath()));
        // every segment goes on from where it stopped, none from 0
        for (String r : s.requests.subList(before, s.requests.size())) assertFalse(r, r.endsWith("bytes=0-") || r.contains("bytes=0-4"));
        // At least two requests after the resume show that more than one segment went on.
        assertTrue(s.requests.size() - before >= 2);
    }

    @Test
    public void dynamicSplittingGivesASlowSegmentsRestToANewOne() throws Exception {
        // Splitting is switched on, and at 400 ms per chunk the first segment is too slow to
        // finish its part soon. That slowness is what makes the engine split it.
        prefs("DOWN_ALGORITM_3GWF", "1", "DOWN_THREADS_3GWF", 3, "DOWN_MINSIZE_3GWF", "64");
        EngineServer s = server(1_200_000);
        s.delayMs = 400;
        DownloadTask t = run(s, "/d.bin", "d.bin");
        // the first segment would need more than 12 s for its rest: half of it goes to a new one
        assertTrue(waitFor(() -> t.segmentManager.size() >= 2, 5000));
        // A request starting above byte 0 and ending at 1199999 is the new segment asking for the
        // tail of the file. If it never comes, the request log is printed in the failure message.
        assertTrue(s.requests.toString(), waitFor(() -> s.requests.stream().anyMatch(r -> r.matches("/d.bin bytes=[1-9][0-9]*-1199999")), 3000));
        app.sendBroadcast(new Intent(app, ReceiverStop.class));
        long first = finished(t, 5000).endedAt;
        // From here on, a duplicate line in the request log would mean two segments asked for the
        // same range.
        int before = s.requests.size();
        s.delayMs = 0;
        startBack(LinkList.indexOf(t));
        assertTrue(waitFor(() -> t.endedAt != first, 15000));
        assertEquals(t.tag, 2, t.state);
        assertArrayEquals(s.data, read(t.getFilePath()));
        // the segments of the stopped run (still waiting on the slow server) ask for nothing more
        List<String> again = s.requests.subList(before, s.requests.size());
        assertEquals(again.toString(), new HashSet<>(again).size(), again.size());
    }

    @Test
    public void speedLimitSlowsTheDownload() throws Exception {
        prefs("_DOWN_SPEED_3GWF", 100, "DOWN_THREADS_3GWF", 2, "DOWN_MINSIZE_3GWF", "64");
        EngineServer s = server(250_000);
        // Timing starts before run, so both Back starts count. That can only lengthen the measured
        // time.
        long t0 = System.currentTimeMillis();
        DownloadTask t = run(s, "/slow.bin", "slow.bin");
        assertEquals(2, finished(t, 15000).state);
        // 250 kB at 100 KiB/s: about 2.4 s
        assertTrue(System.currentTimeMillis() - t0 > 1800);
        assertArrayEquals(s.data, read(t.getFilePath()));
    }

    @Test
    public void autoRetryWaitsThenResumesAfterAServerError() throws Exception {
        // One thread keeps a single request stream. DOWN_RESTART on is what lets the broken
        // transfer be tried again.
        prefs("DOWN_RESTART", true, "DOWN_THREADS_3GWF", 1);
        EngineServer s = server(400_000);
        // Scripted replies, in list order: a plain one, one cut after 100 000 bytes, then a 503.
        // Only an automatic retry can finish the file after that.
        s.script.add("");
        s.script.add("cut:100000");
        s.script.add("503");
        DownloadTask t = run(s, "/r.bin", "r.bin");
        AtomicBoolean counted = new AtomicBoolean();
        assertTrue(waitFor(() -> {
            // The retry wait is only visible while it lasts, so it is latched inside the poll:
            // mode 1 with a positive counter while state is still 1.
            if (t.mode == 1 && t.counter > 0 && t.state == 1) counted.set(true);
            return t.endedAt != 0;
        }, 20000));
        assertTrue(counted.get());
        assertEquals(2, t.state);
        assertArrayEquals(s.data, read(t.getFilePath()));
        // The retry toast is matched as one whole string, built from the same resources the
        // program uses and ending in the file name.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.app_main) + ": " + app.getString(R.string.s206) + " 8 " + app.getString(R.string.s223) + " r.bin"));
        // The last request resumes at byte 100000, where the cut reply stopped, rather than
        // starting from 0.
        assertTrue(s.requests.get(s.requests.size() - 1), s.requests.get(s.requests.size() - 1).contains("bytes=100000-"));
    }

    @Test
    public void messagesOffKeepsTheRetryAndTheEndMessagesBack() throws Exception {
        // Same failing script as the test above, with NOTE_MESS off. The download must still retry
        // and finish, yet show no toast.
        prefs("NOTE_MESS", false, "DOWN_RESTART", true, "DOWN_THREADS_3GWF", 1);
        EngineServer s = server(400_000);
        s.script.add("");
        s.script.add("cut:100000");
        s.script.add("503");
        assertEquals(2, finished(run(s, "/r.bin", "r.bin"), 20000).state);
        // Runs posted work first, so a toast queued on the main looper would already be counted.
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void quietScheduleKeepsAFinishedDownloadSilent() throws Exception {
        // With both schedule flags on, the vibrator shadow must report 0 ms after the download
        // finishes.
        prefs("SCHD_FLAG", true, "SCHD_MODE", true);
        EngineServer s = server(50_000);
        assertEquals(2, finished(run(s, "/q.bin", "q.bin"), 10000).state);
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void downloadWaitsForWifiAndForTheBattery() throws Exception {
        // On a mobile network the Wi-Fi-only rule holds the task back. The test shows battery
        // level 20 pauses it against POWR_STOP 50, and level 80 lets it go on.
        prefs("WIFI_FLAG", true, "POWR_STOP", 50, "DOWN_THREADS_3GWF", 1);
        EngineServer s = server(1_200_000);
        s.delayMs = 50;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        // The active network starts as mobile, so the Wi-Fi rule applies from the first moment.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        startBack(-5);
        // Waits until Pref holds both settings before the link is added, so the pause rules
        // already apply to it.
        waitFor(() -> Pref.wifiFlag && Pref.powerStop == 50, 3000);
        DownloadTask t = add(s.url("/w.bin"), "w.bin");
        startBack(LinkList.indexOf(t));
        // Mode 3 is what the mobile network leads to here. Mode 0 follows the switch to Wi-Fi, and
        // mode 4 follows the low battery.
        assertTrue(waitFor(() -> t.mode == 3, 5000));
        assertPaused(t);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(waitFor(() -> t.mode == 0, 3000));
        battery(20);
        assertTrue(waitFor(() -> t.mode == 4, 3000));
        assertPaused(t);
        battery(80);
        assertEquals(2, finished(t, 15000).state);
        assertArrayEquals(s.data, read(t.getFilePath()));
    }

    /**
     * Pause check: after 200 ms to settle, remainingBytes must not change over the next 600 ms
     * while state stays 1. This shows no segment is still writing.
     */
    private static void assertPaused(DownloadTask t) {
        AppUtils.sleep(200);
        long got = t.segmentManager.remainingBytes();
        AppUtils.sleep(600);
        assertEquals(1, t.state);
        assertEquals(got, t.segmentManager.remainingBytes());
    }

    /**
     * Sent sticky, as the system sends ACTION_BATTERY_CHANGED. Level 20 of scale 100 is 20 %. idle
     * delivers it to the receivers.
     */
    private void battery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
        idle();
    }

    @Test
    public void checksumsAreVerifiedAfterTheDownload() throws Exception {
        // Two parallel downloads let both checks run side by side.
        prefs("DOWN_LOADS_3GWF", 2);
        EngineServer s = server(200_000);
        startBack(-5);
        DownloadTask good = add(s.url("/a.bin"), "a.bin");
        // The good MD5 is uppercased, so a match also shows the comparison ignores case. The bad
        // SHA-1 is that of one zero byte, which differs from the hash of the served data.
        good.md5Hash = hex(MessageDigest.getInstance("MD5").digest(s.data)).toUpperCase();
        DownloadTask bad = add(s.url("/b.bin"), "b.bin");
        bad.sha1Hash = hex(MessageDigest.getInstance("SHA-1").digest(new byte[1]));
        startBack(LinkList.indexOf(good));
        startBack(LinkList.indexOf(bad));
        assertEquals(2, finished(good, 15000).state);
        // digestedBytes equal to the file length shows the whole file went through the hash.
        assertEquals(s.data.length, good.digestedBytes);
        assertEquals(4, finished(bad, 15000).state);
        assertEquals(app.getString(R.string.s713), bad.tag);
    }

    @Test
    public void largeMultiSegmentFileIsPreallocatedWhenThereIsRoom() throws Exception {
        prefs("DOWN_THREADS_3GWF", 2, "DOWN_LOADS_3GWF", 2);
        // The file is 10 MiB plus 4321 bytes. The first try runs before any storage stats are
        // registered and must end in state 4 with s057. Registering 100 000 blocks afterwards
        // gives the second try room.
        EngineServer s = server(10 * 1024 * 1024 + 4321);
        DownloadTask full = run(s, "/big.bin", "full.bin");
        assertEquals(4, finished(full, 10000).state);
        assertEquals(app.getString(R.string.s057), full.tag);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        DownloadTask t = add(s.url("/big.bin"), "big.bin");
        startBack(LinkList.indexOf(t));
        AtomicBoolean reserved = new AtomicBoolean();
        // Status 2 is only seen while the space is being reserved, so it is latched inside the
        // poll.
        waitFor(() -> {
            if (t.status == 2) reserved.set(true);
            return t.endedAt != 0;
        }, 30000);
        assertTrue(reserved.get());
        assertEquals(2, t.state);
        assertArrayEquals(s.data, read(t.getFilePath()));
    }

    @Test
    public void afterDownloadTheFileOpensTheItemLeavesWifiGoesOffAndTheServiceEnds() throws Exception {
        // The four DOWN_NEXT flags are checked below in turn: the file is opened, the item is gone
        // from the list, Wi-Fi is off, and the service stops itself.
        prefs("DOWN_NEXT1", true, "DOWN_NEXT2", true, "DOWN_NEXT3", true, "DOWN_NEXT5", true);
        WifiManager wifi = (WifiManager) app.getSystemService(app.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        EngineServer s = server(50_000);
        DownloadTask t = run(s, "/o.bin", "o.bin");
        assertEquals(2, finished(t, 15000).state);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is opened through the app's FileProvider content URI rather than a file path.
        assertTrue(view.getData().toString(), view.getData().toString().startsWith("content://" + app.getPackageName() + ".fileprovider/"));
        assertEquals(-1, LinkList.indexOf(t));
        assertEquals(1, Pref.getFoadFull());
        assertFalse(wifi.isWifiEnabled());
        assertTrue(waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 3000));
    }

    @Test
    public void downloadNotificationShowsProgressAndItsTapOpensTheFile() throws Exception {
        prefs("NOTE_FLAG", true);
        EngineServer s = server(400_000);
        s.delayMs = 40;
        DownloadTask t = run(s, "/n.bin", "n.bin");
        assertTrue(waitFor(() -> {
            Notification n = shadowOf(notificationManager()).getNotification(t.serial);
            // Progress max is counted in KiB: 400 000 / 1024 = 390 after integer division.
            return n != null && n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) == 400_000 / 1024;
        }, 15000));
        assertEquals(2, finished(t, 20000).state);
        Notification done = shadowOf(notificationManager()).getNotification(t.serial);
        // The finished notification's tap targets ReceiverOpen. Firing it must start a view of
        // n.bin.
        assertEquals(ReceiverOpen.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
        done.contentIntent.send();
        idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/n.bin"));
    }

    private android.app.NotificationManager notificationManager() {
        return (android.app.NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE);
    }

    /**
     * Lowercase hex, two digits per byte. Formatter treats a negative byte as unsigned, so -1
     * gives "ff" rather than a longer string.
     */
    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
