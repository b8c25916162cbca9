/*
 * Exercises the Back service's background jobs: notification actions, the overlay and notification
 * text, clipboard watching, saving running items, the idle stop, the Deep widget, the boot,
 * battery, charger and Wi-Fi receivers, scheduler alarms and the speed graph. Each test sets
 * preferences, starts the service with startBack(-5), adds items through slowTask, then sends the
 * intents, broadcasts or alarms the program reacts to. Effects that come from the program's own
 * threads are polled with waitFor. Alarms are picked out by the action of the intent saved in
 * their PendingIntent and fired by sending it and idling the looper.
 */
package com.download.get;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.dv.get.all.CustomGraph;
import com.dv.get.download.DownloadTask;
import com.dv.get.download.EngineBase;
import com.dv.get.download.EngineServer;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Engine jobs of the Back service, its MonitorTask, the Deep receiver and widget. */
@RunWith(RobolectricTestRunner.class)
public class EngineServiceTest extends EngineBase {

    private DownloadTask slowTask(EngineServer s, String name) {
        // An 80 ms server delay and a single segment keep the transfer running long enough to be
        // paused, shown or saved mid-way. The delay stays on the server for later tasks until a
        // test sets delayMs back to 0.
        s.delayMs = 80;
        DownloadTask t = add(s.url("/" + name), name);
        t.segments = 1;
        return t;
    }

    private Intent nextActivity() {
        // Each call takes one queued activity start off the shadow's list, and it fails when none
        // is queued.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /**
     * Filters the alarm manager's scheduled alarms by the action of each saved intent, so start,
     * stop and widget alarms can be counted or fired separately.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms(String action) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(app.ALARM_SERVICE)).getScheduledAlarms())
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) found.add(a);
        return found;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm a) throws Exception {
        a.operation.send();
        // Sending the PendingIntent queues the broadcast; idling runs the receiver before the
        // caller checks its effects.
        idle();
    }

    @Test
    public void serviceNotificationActionsReachTheirReceivers() throws Exception {
        // With buttons 3 to 6 switched on, the notification carries seven actions, matched in
        // order against the labels below.
        prefs("NOTE_BUTT_3", true, "NOTE_BUTT_4", true, "NOTE_BUTT_5", true, "NOTE_BUTT_6", true);
        EngineServer s = server(500_000);
        Back back = startBack(-5);
        DownloadTask t = slowTask(s, "act.bin");
        Notification n = shadowOf(back).getLastForegroundNotification();
        assertNotNull(n);
        int[] labels = {R.string.s019, R.string.s020, R.string.s012, R.string.s250, R.string.s001, R.string.s002, R.string.s103};
        assertEquals(7, n.actions.length);
        for (int i = 0; i < 7; i++) assertEquals(app.getString(labels[i]), n.actions[i].title.toString());
        // Action 0 starts the item and action 1 stops it; the state changes asynchronously, so it
        // is polled.
        n.actions[0].actionIntent.send();
        assertTrue(waitFor(() -> t.state == 1, 3000));
        n.actions[1].actionIntent.send();
        assertTrue(waitFor(() -> t.state == 0, 3000));
        // Actions 2, 4 and 5 open AEditor, Pref and Web. Action 3 turns the schedule on, setting
        // both Pref.scheduleFlag and the stored SCHD_FLAG and arming one planning-start alarm.
        n.actions[2].actionIntent.send();
        idle();
        assertEquals(AEditor.class.getName(), nextActivity().getComponent().getClassName());
        n.actions[3].actionIntent.send();
        idle();
        assertTrue(Pref.scheduleFlag);
        assertTrue(AppUtils.getFlag("SCHD_FLAG"));
        assertEquals(1, alarms("com.dv.get.ACTION_PLANNING_START").size());
        n.actions[4].actionIntent.send();
        idle();
        assertEquals(Pref.class.getName(), nextActivity().getComponent().getClassName());
        n.actions[5].actionIntent.send();
        idle();
        assertEquals(Web.class.getName(), nextActivity().getComponent().getClassName());
        n.actions[6].actionIntent.send();
        // The last action makes the service stop itself.
        assertTrue(waitFor(() -> shadowOf(back).isStoppedBySelf(), 4000));
    }

    @Test
    public void monitorShowsTheOverlayAndTheCountsInTheNotification() throws Exception {
        prefs("TOPW_FLAG", true);
        EngineServer s = server(600_000);
        Back back = startBack(-5);
        // With TOPW_FLAG on, the service must report overlayVisible before any item is started;
        // the long timeout allows for slow setup.
        assertTrue(waitFor(() -> back.overlayVisible, 20000));
        DownloadTask t = slowTask(s, "over.bin");
        startBack(LinkList.indexOf(t));
        // The first overlay line ends with a space and the file name, and the second line's layout
        // stays hidden while a single item runs. The notification sub-text carries the bare name.
        assertTrue(waitFor(() -> String.valueOf(back.overlayTexts[0].getText()).endsWith(" over.bin")
                && back.overlayView.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, back.overlayLayouts[1].getVisibility());
        assertTrue(waitFor(() -> {
            Notification n = shadowOf((android.app.NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE)).getNotification(AppUtils.notificationId);
            return n != null && String.valueOf(n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)).equals("over.bin");
        }, 5000));
        assertEquals(2, finished(t, 10000).state);
        // Once the download has finished, the overlay view goes back to GONE.
        assertTrue(waitFor(() -> back.overlayView.getVisibility() == View.GONE, 3000));
    }

    @Test
    public void clipboardLinkOpensTheEditor() {
        // AEditor.visible is static, so it is reset here in case an earlier test left it set.
        AEditor.visible = false;
        startBack(-5);
        // The pause lets the started service settle before the clipboard text changes.
        AppUtils.sleep(1200);
        Back.clipboard.setText("http://example.com/file.zip\nmore");
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 4000));
        Intent i = nextActivity();
        assertEquals(AEditor.class.getName(), i.getComponent().getClassName());
        // Only the first line of the clipboard text, the link, reaches the editor as EXTRA_TEXT.
        assertEquals("http://example.com/file.zip", i.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void runningItemsAreSavedWhileTheServiceRuns() throws Exception {
        EngineServer s = server(800_000);
        startBack(-5);
        DownloadTask t = slowTask(s, "save.bin");
        assertTrue(waitFor(() -> t.scheduledTime > 0, 3000));
        startBack(LinkList.indexOf(t));
        // Waits until the segment manager reports more than 100,000 bytes still to fetch, that is,
        // a transfer under way with much of it left.
        assertTrue(waitFor(() -> t.segmentManager.remainingBytes() > 100_000, 8000));
        Back.lastStatus = 8;
        // The stored links form one record split by "<l>"; the field at index 3 must come to read
        // "1" while the download goes on.
        assertTrue(waitFor(() -> storedLinks().split("<l>")[3].equals("1"), 4000));
        DownloadTask loaded = new DownloadTask();
        // Loading that record into a fresh DownloadTask must succeed and give state 0, with the
        // remaining byte count kept.
        assertTrue(loaded.deserialize(storedLinks().trim()));
        assertEquals(0, loaded.state);
        assertTrue(loaded.segmentManager.remainingBytes() > 100_000);
    }

    @Test
    public void idleServiceStopsItself() {
        prefs("SERV_STOP_2", 1);
        Back back = startBack(-5);
        AppUtils.sleep(1200);
        // With SERV_STOP_2 at 1, the idle counter pendingCount must already be running. Moving it
        // forward to 58 is expected to bring the self-stop within the five-second wait, and that
        // stop clears AppUtils.serviceActive.
        assertTrue(Back.pendingCount > 0);
        Back.pendingCount = 58;
        assertTrue(waitFor(() -> shadowOf(back).isStoppedBySelf(), 5000));
        assertFalse(AppUtils.serviceActive);
    }

    @Test
    public void widgetShowsRunningDownloadsAndOpensMain() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A Deep widget exists before the service starts, so the service finds
        // AppUtils.widgetEnabled set.
        int id = widgets.createWidget(Deep.class, R.layout.back_widget);
        EngineServer s = server(600_000);
        startBack(-5);
        assertTrue(AppUtils.widgetEnabled);
        DownloadTask t = slowTask(s, "wid.bin");
        startBack(LinkList.indexOf(t));
        assertTrue(waitFor(() -> t.mobileBytes != 0, 5000));
        // Exactly one widget-update alarm is armed. Firing it redraws the widget: the first line
        // shows the running file with its bar, while the second line and widFon stay hidden.
        List<ShadowAlarmManager.ScheduledAlarm> tick = alarms("com.dv.get.ACTION_WIDGET_UPDATE");
        assertEquals(1, tick.size());
        fire(tick.get(0));
        View v = widgets.getViewFor(id);
        TextView text = v.findViewById(R.id.widText1);
        assertEquals("wid.bin", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.widBar1).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.widText2).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.widFon).getVisibility());
        // A click on the widget's layout opens Main.
        v.findViewById(R.id.widLayout).performClick();
        idle();
        assertEquals(Main.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void bootStartsTheServiceOnlyWithAutostart() {
        // Without SERV_AUTO the boot broadcast ends with the process killed. With it, the Back
        // service starts and a notice built from s264 and s265 is shown.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The kill record is cleared so the second broadcast is judged on its own.
        ShadowProcess.clearKilledProcesses();
        prefs("SERV_AUTO", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(Back.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(noticeShown(R.string.s264, R.string.s265));
    }

    @Test
    public void batteryAndChargerPauseAndResumeDownloads() throws Exception {
        // Trace: connecting the charger starts t (state 1). Battery level 80 and then 20 drops
        // below the POWR_STOP level of 50, so t stops with waitingSpace set. Level 90 starts it
        // again, and it finishes with state 2.
        prefs("POWR_STOP", 50, "POWR_AUTO", true);
        EngineServer s = server(700_000);
        startBack(-5);
        // The service loads its settings asynchronously, so Pref.powerStop is polled before any
        // broadcast is sent.
        assertTrue(waitFor(() -> Pref.powerStop == 50, 3000));
        DownloadTask t = slowTask(s, "bat.bin");
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals(1, t.state);
        assertTrue(noticeShown(R.string.s292, R.string.s297));
        battery(80);
        battery(20);
        assertEquals(0, t.state);
        assertTrue(t.waitingSpace);
        assertTrue(noticeShown(R.string.s294, R.string.s295));
        // finished() is used on the paused item only to read its endedAt; a later, different
        // endedAt shows that the resumed run ended.
        long first = finished(t, 5000).endedAt;
        // Dropping the server delay lets the resumed run finish within the wait.
        s.delayMs = 0;
        battery(90);
        assertTrue(noticeShown(R.string.s288, R.string.s743));
        assertTrue(waitFor(() -> t.endedAt != first, 10000));
        assertEquals(2, t.state);
    }

    private void battery(int level) {
        // The level is sent on a scale of 100, so it reads as a percentage.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
        idle();
    }

    @Test
    public void wifiLossPausesWifiOnlyDownloadsAndWifiResumesThem() throws Exception {
        // Trace: with WIFI_FLAG on and Wi-Fi connected, t runs. Losing Wi-Fi stops it with
        // waitingWifi set and shows the s290/s291 notice. Wi-Fi coming back shows s288/s742 and
        // the item runs to state 2.
        prefs("WIFI_FLAG", true);
        setWifi(true);
        EngineServer s = server(700_000);
        startBack(-5);
        assertTrue(waitFor(() -> Pref.wifiFlag, 3000));
        assertTrue(Deep.wifiActive);
        DownloadTask t = slowTask(s, "wifi.bin");
        startBack(LinkList.indexOf(t));
        assertTrue(waitFor(() -> t.segmentManager.remainingBytes() > 50_000, 5000));
        setWifi(false);
        assertEquals(0, t.state);
        assertTrue(t.waitingWifi);
        assertTrue(noticeShown(R.string.s290, R.string.s291));
        long first = finished(t, 5000).endedAt;
        s.delayMs = 0;
        setWifi(true);
        assertTrue(noticeShown(R.string.s288, R.string.s742));
        assertTrue(waitFor(() -> t.endedAt != first, 10000));
        assertEquals(2, t.state);
    }

    private void setWifi(boolean on) {
        // Two signals must agree: the active network (Wi-Fi when on, a connected mobile network
        // when off) and a NETWORK_STATE_CHANGED broadcast carrying the Wi-Fi info, connected or
        // disconnected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? info : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        idle();
    }

    @Test
    public void schedulerAlarmsStartAndStopDownloads() throws Exception {
        // A global plan from 01:00 to 02:00 is stored, and DOWN_LOADS_3GWF is set to 2.
        prefs("SCHD_FLAG", true, "SCHD_START", "01:00", "SCHD_STOP", "02:00", "DOWN_LOADS_3GWF", 2);
        EngineServer s = server(700_000);
        startBack(-5);
        slowTask(s, "plan.bin");
        DownloadTask planned = slowTask(s, "own.bin");
        planned.requiresRetry = planned.needsConfirm = true;
        // The second item gets its own window, 03:00 to 04:00, on top of the global one.
        planned.planStart = "03:00";
        planned.planStop = "04:00";
        assertTrue(waitFor(() -> planned.scheduledTime > 0, 3000));
        // Destroying the service and waiting until the stored record holds the item's window lets
        // the next start read the plan back from storage.
        service.destroy();
        service = null;
        assertTrue(waitFor(() -> storedLinks().contains("<l>03:00<l>04:00<l>"), 3000));
        // the service of a new process arms the global plan and the stored plan of the item
        startBack(-5);
        DownloadTask global = LinkList.findByName("plan.bin"), own = LinkList.findByName("own.bin");
        List<ShadowAlarmManager.ScheduledAlarm> starts = alarms("com.dv.get.ACTION_PLANNING_START");
        List<ShadowAlarmManager.ScheduledAlarm> stops = alarms("com.dv.get.ACTION_PLANNING_STOP");
        // Two starts and two stops mean one pair for the global plan and one for the item, told
        // apart by the "name" extra.
        assertEquals(2, starts.size());
        assertEquals(2, stops.size());
        ShadowAlarmManager.ScheduledAlarm ownStart = null, globalStart = null;
        for (ShadowAlarmManager.ScheduledAlarm a : starts)
            if ("own.bin".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("name"))) ownStart = a; else globalStart = a;
        // Trace: the global start runs plan.bin only, the item's start runs own.bin, and the
        // global stop (no name extra) halts plan.bin while own.bin keeps running.
        fire(globalStart);
        assertEquals(1, global.state);
        assertEquals(0, own.state);
        fire(ownStart);
        assertEquals(1, own.state);
        for (ShadowAlarmManager.ScheduledAlarm a : stops)
            if (shadowOf(a.operation).getSavedIntent().getStringExtra("name") == null) fire(a);
        assertEquals(0, global.state);
        assertEquals(1, own.state);
        // a one-shot plan clears itself, and the alarms are armed again without it
        assertFalse(Pref.scheduleFlag);
        assertFalse(AppUtils.getFlag("SCHD_FLAG"));
        // After re-arming, the one start alarm left is the item's.
        assertEquals(1, alarms("com.dv.get.ACTION_PLANNING_START").size());
    }

    @Test
    public void speedGraphSamplesRunningDownloads() throws Exception {
        prefs("SGRAPH", true);
        EngineServer s = server(700_000);
        startBack(-5);
        DownloadTask t = slowTask(s, "graph.bin");
        startBack(LinkList.indexOf(t));
        // With SGRAPH on, the graph's static totals follow the running item: totalSize equals the
        // 700,000 served bytes, and totalDone rises above 0.
        assertTrue(waitFor(() -> CustomGraph.totalSize == 700_000 && CustomGraph.totalDone > 0, 6000));
    }
}
