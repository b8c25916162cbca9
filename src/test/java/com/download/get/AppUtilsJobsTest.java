/*
 * Robolectric tests that reach AppUtils only through its real callers: Deep's boot broadcast, the
 * plan and add receivers, Back's create and destroy, a home-screen widget, and Main's switch and
 * menu. Results are read back from Android shadows: scheduled alarms with their PendingIntents,
 * posted notifications, the started and stopped service queues, and the latest toast. The target
 * helper asserts that an alarm is a broadcast to Deep and returns its intent. The action and the
 * name extra of that intent are what tell the alarms apart.
 */
package com.download.get;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.dv.get.all.ReceiverAdd;
import com.dv.get.all.ReceiverPlan;
import com.dv.get.download.DownloadTask;
import com.dv.get.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What AppUtils does for its callers, reached the way the program reaches it: the boot receiver,
 * the notification actions, the service, the widget, Main's switches and menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsJobsTest {

    private Application app;

    @Before
    public void setUp() {
        TestEnv.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static Intent target(ScheduledAlarm alarm) {
        // Fails unless the PendingIntent was made for a broadcast aimed at Deep, so an alarm
        // pointing at the wrong receiver or at an activity shows up at once.
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Deep.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The alarm goes off at hh:mm, the next time that clock time comes (within a day). */
    private static void assertClock(long at, long now, int hh, int mm) {
        // The window is exactly one day ahead; for example at 23:40, an alarm for 23:30 must fall
        // about 23 h 50 min later, tomorrow, not ten minutes in the past.
        assertTrue(at > now && at <= now + 24 * 3600 * 1000L);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        // Compares minutes since midnight, so 00:30 is 30 and 23:30 is 1410; seconds must be zero
        // because the alarm is set on the whole minute.
        assertEquals(hh * 60 + mm, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
        assertEquals(0, c.get(Calendar.SECOND));
    }

    @Test
    public void bootStartsTheServiceAndPostsTheAutostartNotice() {
        // With SERV_AUTO stored, the boot broadcast must start Back and post exactly one notice on
        // AppUtils' channel whose tap opens Main.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SERV_AUTO", true).commit();
        new Deep().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(Back.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(AppUtils.channelId));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notice = posted.get(0);
        assertEquals(AppUtils.channelId, notice.getChannelId());
        assertEquals(app.getString(R.string.s264), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.s265), notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Main.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * The notification's plan action arms a start and a stop alarm for Deep, for the global plan
     * (here one that crosses midnight) and for a task with its own plan (named by file name); the
     * task's one-shot stop reaches Deep and leaves only the global pair; the action again disarms all.
     */
    @Test
    public void planActionArmsTheSchedulerAlarmsForDeep() throws Exception {
        // The global plan crosses midnight, so its stop at 00:30 falls on the day after its 23:30
        // start.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SCHD_START", "23:30").putString("SCHD_STOP", "00:30").commit();
        AppUtils.init(app);
        DownloadTask task = new DownloadTask("http://127.0.0.1:9/a.zip", "a.zip");
        // The chained assignment sets all three flags; needsConfirm is read back after the task's
        // stop alarm fires.
        task.requiresRetry = task.needsConfirm = task.skipVerify = true;
        task.planStart = "22:00";
        task.planStop = "01:15";
        // Taken before arming, so every trigger time must lie after it.
        long now = System.currentTimeMillis();

        // The first receive turns the plan on; refreshTheme is called before Pref.scheduleFlag is
        // read.
        new ReceiverPlan().onReceive(app, new Intent());
        Pref.refreshTheme();
        assertTrue(Pref.scheduleFlag);

        Map<String, ScheduledAlarm> armed = new HashMap<>();
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = target(alarm);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // Cutting the action after its first 27 characters leaves START or STOP; the name
            // extra is null for the global plan, which gives keys such as "START null" and "STOP
            // a.zip".
            armed.put(intent.getAction().substring(27) + " " + intent.getStringExtra("name"), alarm);
        }
        // Four distinct keys: a start and a stop for the global plan, and another pair for the
        // task.
        assertEquals(4, armed.size());
        assertClock(armed.get("START null").getTriggerAtMs(), now, 23, 30);
        assertClock(armed.get("STOP null").getTriggerAtMs(), now, 0, 30);
        assertClock(armed.get("START a.zip").getTriggerAtMs(), now, 22, 0);
        assertClock(armed.get("STOP a.zip").getTriggerAtMs(), now, 1, 15);

        // Sending the PendingIntent delivers the broadcast as the alarm would; once the looper
        // runs, the task's needsConfirm is cleared and only the global pair stays armed.
        armed.get("STOP a.zip").operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.needsConfirm);
        assertEquals(2, alarms().getScheduledAlarms().size());

        // A second receive turns the plan off and cancels the two remaining alarms.
        new ReceiverPlan().onReceive(app, new Intent());
        assertFalse(Pref.scheduleFlag);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void widgetRefreshAlarmRunsWhileTheServiceRuns() {
        // With a widget present, creating Back is expected to arm exactly one update alarm.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(Deep.class, R.layout.back_widget);
        ServiceController<Back> service = Robolectric.buildService(Back.class).create();

        List<ScheduledAlarm> armed = alarms().getScheduledAlarms();
        assertEquals(1, armed.size());
        ScheduledAlarm alarm = armed.get(0);
        assertEquals("com.dv.get.ACTION_WIDGET_UPDATE", target(alarm).getAction());
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        // The alarm is ELAPSED_REALTIME without wakeup, due one second after now, with 100 ms of
        // tolerance for the time spent in create.
        assertEquals(SystemClock.elapsedRealtime() + 1000L, alarm.getTriggerAtMs(), 100);

        // Deep re-arms it on every tick
        alarms().fireAlarm(alarm);
        // Firing runs Deep's receive; after the looper drains, there is still a single alarm, so
        // the tick re-arms it rather than adding a second one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms().getScheduledAlarms().size());

        // Destroying Back cancels the alarm and clears AppUtils.alarmIntent, so the refresh stops
        // together with the service.
        service.destroy();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertNull(AppUtils.alarmIntent);
    }

    @Test
    public void notificationAddActionOpensTheEditor() {
        AppUtils.init(app);
        // The editor must start with FLAG_ACTIVITY_NEW_TASK, which Android requires when an
        // activity is started from a receiver's context.
        new ReceiverAdd().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AEditor.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Main's list-mode switch stores the flag Pref reads back and says so in a toast. */
    @Test
    public void listModeSwitchStoresTheFlagAndToasts() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The flag is read before the click, so the test holds whatever the default is; after Pref
        // reloads, the flag must come back inverted.
        boolean listFlag = Pref.listFlag;
        main.findViewById(R.id.right_switch8_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.app_main) + ": " + app.getString(R.string.s229), ShadowToast.getTextOfLatestToast());
        Pref.refreshTheme();
        assertEquals(!listFlag, Pref.listFlag);
    }

    /** Exit from Main's menu goes through the local "main-close-activity" broadcast to ExitReceiver. */
    @Test
    public void exitMenuClosesMainAndStopsTheService() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Looper time is advanced so the broadcast is delivered before Main's finishing state and
        // the stopped-service queue are checked.
        shadowOf(main).clickMenuItem(R.id.menu_exit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(main.isFinishing());
        assertEquals(Back.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
