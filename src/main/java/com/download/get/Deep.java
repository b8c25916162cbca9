/*
 * Reacts to system broadcasts, its own alarm and timer broadcasts, and widget life-cycle calls,
 * all acting on the download lists in LinkList. Each broadcast seeds AppUtils.context, takes a
 * partial wake lock, dispatches on the action string and releases the lock at the end. Battery
 * level, charger and Wi-Fi broadcasts start or pause tasks on the edge of a change; the edges are
 * detected through the static wifiActive and batteryLow flags. ACTION_WIDGET_UPDATE redraws every
 * widget through onUpdate and, on API 19 and up, re-arms a one-second exact alarm, so refreshes
 * chain while the alarm objects exist. The planning actions start or stop either one named task or
 * the whole schedule.
 */
package com.download.get;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.util.ArrayList;
import java.util.Date;

public class Deep extends AppWidgetProvider {

    /**
     * Ids for the widget's three download rows. barIds and textIds are indexed together by the
     * same slot number, so at most three rows can be shown.
     */
    private static int[] barIds = {
        R.id.widBar1, R.id.widBar2, R.id.widBar3
    };
    private static int[] textIds = {
        R.id.widText1, R.id.widText2, R.id.widText3
    };
    /**
     * These are edge flags kept between broadcasts. They live only as long as the process.
     * batteryLow is true while the level was last seen above Pref.powerStop, not below it.
     */
    public static boolean wifiActive = false, batteryLow = false;

    /**
     * Called when the last widget is removed. The widget alarm is switched off only while the Back
     * service runs, and AppUtils.widgetEnabled is cleared in every case.
     */
    @Override
    public void onDisabled(Context context) {

        // A broadcast can arrive before AppUtils.context is set, so it is seeded from the
        // receiving context. Nothing runs if it is still null.
        if (AppUtils.context == null) {
            if (context != null) {
                AppUtils.context = context.getApplicationContext();
            }
            if (AppUtils.context == null) {
                return;
            }
        }

        // remove widget
        if (Back.running) {
            AppUtils.setWidgetAlarm(false);
        }
        AppUtils.widgetEnabled = false;
        super.onDisabled(context);
    }

    /**
     * Marks widgets as present. The refresh alarm is started here only if the Back service is
     * already running.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        if (AppUtils.context == null) {
            if (context != null) {
                AppUtils.context = context.getApplicationContext();
            }
            if (AppUtils.context == null) {
                return;
            }
        }

        // add widget
        AppUtils.widgetEnabled = true;
        if (Back.running) {
            AppUtils.startWidgetAlarm();
        }
    }

    /**
     * Every broadcast for this provider passes through here. The wake lock keeps the CPU awake
     * while tasks are started, paused or retried, and it is released after all action branches
     * have run.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (AppUtils.context == null) {
            if (context != null) {
                AppUtils.context = context.getApplicationContext();
            }
            if (AppUtils.context == null) {
                return;
            }
        }

        // This is checked after AppUtils.context because it may already be set from an earlier
        // broadcast.
        if (context == null) {
        	return;
        }
        
        // get wakelock
        PowerManager.WakeLock wakeLock = null;
        // Failing to get the lock is tolerated. wakeLock stays null, and the release checks below
        // then skip it.
        try {
	        PowerManager powerManager = (PowerManager)AppUtils.context.getSystemService(Context.POWER_SERVICE);
	        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.dv.get.pro:wakelock");
	        wakeLock.acquire();
        } catch (Throwable e) {
            wakeLock = null;
        }

        // handle event
        String action = intent.getAction();
        if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            // start the service after boot only if auto start is enabled
            if (!AppUtils.getFlag("SERV_AUTO")) {
                // The process is killed right after this, so the shared release at the end of the
                // method is never reached. The lock is therefore released here first.
                try {
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } catch (Throwable e) {}
                AppUtils.log("ADM KILLED");
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            }
            // Auto start is on, so the Back service is started and a notice is shown.
            AppUtils.runService(new Intent(AppUtils.context, Back.class));
            AppUtils.showNotice(R.string.s264, R.string.s265);
        } else if (action.equals("android.intent.action.BATTERY_CHANGED")) {
            // If the extras are missing, level and scale both default to 100. That reads as a full
            // battery.
            int scale = 0;
            int level = 0;

            try {
                level = intent.getIntExtra("level", 100);
                scale = intent.getIntExtra("scale", 100);
            } catch (Throwable e) {}

            // A scale of 0 would divide by zero, so that reading is ignored entirely.
            if (scale != 0) {
                // Integer percent compared with Pref.powerStop. For example, level 45 and scale 50
                // give 4500 / 50 = 90, and with powerStop 20 the result is true.
                boolean charged = level * 100 / scale > Pref.powerStop;
                // A powerStop of 0 turns off battery-driven start and pause; only the edge flag
                // below is still updated.
                if (Pref.powerStop != 0) {
                    // Rising edge, where the level has just gone above powerStop. With powerAutoS
                    // set, tasks marked waitingSpace are started, and found becomes true if any
                    // startDownload returned true.
                    if (charged && !batteryLow && Pref.powerAutoS) {
                        batteryLow = true;
                        boolean found = false;
                        ArrayList<DownloadTask> pool = LinkList.filterByType(0);
                        for (DownloadTask item : pool) {
                            if (item.waitingSpace) {
                                found |= item.startDownload();
                            }
                        }
                        if (found) AppUtils.showNotice(R.string.s288, R.string.s743);
                    } else if (!charged && batteryLow) {
                        batteryLow = false;
                        boolean found = false;
                        for (DownloadTask item : LinkList.filterByKind(0)) {
                            found |= (item.waitingSpace = item.retry());
                        }
                        if (found) AppUtils.showNotice(R.string.s294, R.string.s295);
                    }
                }

                // Keeps the edge flag in step with this reading even when no branch above acted,
                // for example when powerAutoS is off. The next crossing is then measured from the
                // latest level.
                if (charged && !batteryLow) {
                    batteryLow = true;
                } else if (!charged && batteryLow) {
                    batteryLow = false;
                }
            }
        } else if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            // Connecting the charger only shows a notice, and only when powerAuto is set and there
            // are ready items.
            if (Pref.powerAuto && LinkList.hasReadyItems(LinkList.filterByType(0))) {
                AppUtils.showNotice(R.string.s292, R.string.s297);
            }
        } else if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
            if (Pref.powerAuto && LinkList.anyCompleted(LinkList.filterByKind(0))) {
                AppUtils.showNotice(R.string.s292, R.string.s297);
            }
        } else if (action.equals("android.net.wifi.STATE_CHANGE")) {
            // get network info
            NetworkInfo netInfo = intent.getParcelableExtra("networkInfo");
            boolean wifiConnected = (netInfo != null) && netInfo.isConnected();
            // A state such as CONNECTING counts as neither connected nor disconnected, so it
            // triggers neither edge.
            boolean wifiDisconnected = (netInfo == null) || (netInfo != null && (netInfo.getState() == NetworkInfo.State.DISCONNECTED));

            // start or pause on Wi-Fi connection
            if (Pref.wifiAuto || Pref.wifiFlag) {
                // wifiAuto only notifies. With wifiAutoS instead, tasks marked waitingWifi are
                // restarted.
                if (wifiConnected && !wifiActive && (Pref.wifiAuto || Pref.wifiAutoS)) {
                    wifiActive = true;
                    if (Pref.wifiAuto) {
                        if (LinkList.hasReadyItems(LinkList.filterByType(0))) {
                            AppUtils.showNotice(R.string.s292, R.string.s293);
                        }
                    } else {
                        // try to start waiting items
                        boolean found = false;
                        ArrayList<DownloadTask> pool = LinkList.filterByType(0);
                        for (DownloadTask item : pool) {
                            if (item.waitingWifi) {
                                found |= item.startDownload();
                            }
                        }
                        if (found) AppUtils.showNotice(R.string.s288, R.string.s742);
                    }
                } else if (wifiDisconnected && wifiActive && (Pref.wifiAuto || Pref.wifiFlag)) {
                    wifiActive = false;
                    if (Pref.wifiAuto) {
                        if (LinkList.anyCompleted(LinkList.filterByKind(0))) {
                            AppUtils.showNotice(R.string.s292, R.string.s293);
                        }
                    } else {
                        boolean found = false;
                        for (DownloadTask item : LinkList.filterByKind(0)) {
                            found |= (item.waitingWifi = item.retry());
                        }
                        if (found) AppUtils.showNotice(R.string.s290, R.string.s291);
                    }
                }
            } else if (Pref.largeFlag != 0) {
                if (wifiConnected && !wifiActive && Pref.largeAutoS) {
                    wifiActive = true;
                    boolean found = false;
                    ArrayList<DownloadTask> pool = LinkList.filterByType(0);
                    for (DownloadTask item : pool) {
                        if (item.waitingNetwork && item.isOverMobileLimit()) {
                            found |= item.startDownload();
                        }
                    }
                    if (found) AppUtils.showNotice(R.string.s288, R.string.s742);
                } else if (wifiDisconnected && wifiActive) {
                    wifiActive = false;
                    boolean found = false;
                    for (DownloadTask item : LinkList.filterByKind(0)) {
                        // isOverMobileLimit is checked first, so retry runs only on tasks over the
                        // limit. The other tasks get waitingNetwork set to false.
                        found |= (item.waitingNetwork = (item.isOverMobileLimit() && item.retry()));
                    }
                    if (found) AppUtils.showNotice(R.string.s294, R.string.s731);
                }
            }

            // Updates wifiActive even when the branches above did not, for example when wifiFlag
            // is on without wifiAutoS. This stops later broadcasts from seeing the same edge
            // twice.
            if (wifiConnected && !wifiActive) {
                wifiActive = true;
            } else if (wifiDisconnected && wifiActive) {
                wifiActive = false;
            }
        }

        // refresh the widgets and schedule the next update
        if (action.compareTo("com.dv.get.ACTION_WIDGET_UPDATE") == 0) {
            try {
                ComponentName appWidgets = new ComponentName(AppUtils.context.getPackageName(), Deep.class.getName());
                AppWidgetManager widManager = AppWidgetManager.getInstance(AppUtils.context);
                onUpdate(context, widManager, widManager.getAppWidgetIds(appWidgets));
                // setExact is available only from API 19, so this re-arming step is skipped on
                // older releases.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (AppUtils.alarmManager != null && AppUtils.alarmIntent != null) {
                        AppUtils.alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000L, AppUtils.alarmIntent);
                    }
                }
            } catch (Throwable e) {}
        } else if (action.compareTo("com.dv.get.ACTION_WIDGET_RECEIVER") == 0) {
            // A tap on a widget arrives as this broadcast and opens the Main activity.
            AppUtils.startActivity(new Intent(AppUtils.context, Main.class));
        }

        // manage scheduled downloads
        if (action.compareTo("com.dv.get.ACTION_PLANNING_START") == 0) {
            // A timer broadcast carries the item's file name in the "name" extra. A missing or
            // empty extra means the global schedule.
            String link = "";
            if (intent != null) {
                link = intent.getStringExtra("name");
            }
            if (link != null && link.length() != 0) {
                // single timer item
                DownloadTask item = LinkList.findByName(link);
                // A name with no matching task does nothing. needsCheck switches mobile data on
                // and allowRoaming switches Wi-Fi on, each through AppUtils.
                if (item != null) {
                    item.startDownload();
                    if (item.needsCheck) {
                        AppUtils.setDataEnabled(true);
                    }
                    if (item.allowRoaming) {
                        AppUtils.setWifiEnabled(true);
                    }
                }
            } else {
                // global schedule
                if (Pref.scheduleFlag) {                    
                    // Only tasks in state 0 that do not have requiresRetry set are started.
                    // scheduleMobi and scheduleWifi then switch on mobile data and Wi-Fi.
                    for (DownloadTask item : LinkList.filterByKind(0)) {
                        if (item.state == 0 && !item.requiresRetry) {
                            item.startDownload();
                        }
                    }
                    if (Pref.scheduleMobi) {
                        AppUtils.setDataEnabled(true);
                    }
                    if (Pref.scheduleWifi) {
                        AppUtils.setWifiEnabled(true);
                    }
                }
            }
        } else if (action.compareTo("com.dv.get.ACTION_PLANNING_STOP") == 0) {
            String link = "";
            if (intent != null) {
                link = intent.getStringExtra("name");
            }
            if (link != null && link.length() != 0) {
                // single timer item
                DownloadTask item = LinkList.findByName(link);
                if (item != null) {
                    // Stops the named task through retry. If skipVerify is set, needsConfirm is
                    // also cleared.
                    item.retry();
                    if (item.skipVerify) {
                        item.needsConfirm = false;
                    }
                    // Data, Wi-Fi and the service flag are switched off only when countOfType(1)
                    // and countOfType(3) both return zero, so the switches stay as they are while
                    // any such task is counted.
                    if ((LinkList.countOfType(1) + LinkList.countOfType(3)) == 0) {
                        if (item.needsCheck) {
                            AppUtils.setDataEnabled(false);
                        }
                        if (item.allowRoaming) {
                            AppUtils.setWifiEnabled(false);
                        }
                        if (item.keepPartial) {
                            AppUtils.serviceActive = false;
                        }
                    }
                }
            } else {
                // global schedule
                if (Pref.scheduleFlag) {                    
                    // Stops every task whose state is not 0 and that does not have requiresRetry
                    // set. scheduleOnce then turns the schedule off and stores that choice under
                    // SCHD_FLAG.
                    for (DownloadTask item : LinkList.filterByKind(0)) {
                        if (item.state != 0 && !item.requiresRetry) {
                            item.retry();
                        }
                    }
                    if (Pref.scheduleOnce) {
                        Pref.scheduleFlag = false;
                        AppUtils.setFlag("SCHD_FLAG", Pref.scheduleFlag);
                    }
                    if (Pref.scheduleMobi) {
                        AppUtils.setDataEnabled(false);
                    }
                    if (Pref.scheduleWifi) {
                        AppUtils.setWifiEnabled(false);
                    }
                    if (Pref.scheduleExit) {
                        AppUtils.serviceActive = false;
                    }
                }
            }
            // Called after both the single-task stop path and the global stop path.
            AppUtils.refreshSchedule();
        }

        // Common release for every action except the boot case, which has already released the
        // lock before killing the process.
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Throwable e) {}
    }

    /**
     * Builds one RemoteViews and pushes it to every widget id. Reaching this with an empty id
     * array is treated the same as the last widget being removed.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        if (AppUtils.context == null) {
            if (context != null) {
                AppUtils.context = context.getApplicationContext();
            }
            if (AppUtils.context == null) {
                return;
            }
        }

        if (context == null) {
        	return;
        }
        
        // no widgets left
        if (appWidgetIds.length == 0) {
            onDisabled(context);
            return;
        }

        // open the app on a widget click
        RemoteViews widgetView = new RemoteViews(AppUtils.context.getPackageName(), R.layout.back_widget);
        Intent widgetIntent = new Intent(AppUtils.context, Deep.class).setAction("com.dv.get.ACTION_WIDGET_RECEIVER");
        widgetView.setOnClickPendingIntent(R.id.widLayout, PendingIntent.getBroadcast(AppUtils.context, 5, widgetIntent, 0));

        // clean progress bars and texts
        for (int i = 0; i < 3; i++) {
            widgetView.setViewVisibility(Deep.barIds[i], View.GONE);
            widgetView.setViewVisibility(Deep.textIds[i], View.GONE);
        }

        // show progress bars and filenames of up to three active downloads
        int countActive = 0;
        // Fills the rows from tasks of type 1 in list order. The loop stops at three because the
        // id arrays have only three entries.
        for (DownloadTask dli : LinkList.filterByType(1)) {
            if (dli.mobileBytes != 0 && dli.status == 0) {
                // The bar's maximum is 480. For example, 250 downloaded of 1000 gives 250 * 480 /
                // 1000 = 120, a quarter full. The 480L keeps the multiplication in long
                // arithmetic.
                widgetView.setProgressBar(Deep.barIds[countActive], 480, (int) (dli.downloadedBytes * 480L / dli.mobileBytes), false);
            } else {
                // Used when there is no total size, or when status is not 0. It shows an empty bar
                // with a maximum of 1.
                widgetView.setProgressBar(Deep.barIds[countActive], 1, 0, false);
            }
            widgetView.setTextViewText(Deep.textIds[countActive], dli.fileName);
            widgetView.setViewVisibility(Deep.barIds[countActive], View.VISIBLE);
            widgetView.setViewVisibility(Deep.textIds[countActive], View.VISIBLE);
            countActive += 1;
            if (countActive == 3) {
                break;
            }
        }

        // With no active row, widSchd shows the current time, the schedule start and the schedule
        // stop, but only while Back runs and the schedule is on. Otherwise widFon is shown
        // instead.
        if (countActive == 0) {
            if (!Back.running || !Pref.scheduleFlag) {
                widgetView.setViewVisibility(R.id.widSchd, View.GONE);
                widgetView.setViewVisibility(R.id.widFon, View.VISIBLE);
            } else {
                widgetView.setTextViewText(R.id.widSchd, AppUtils.timeFormat.format(new Date()) + "  |  " + Pref.scheduleStart + "  |  " + Pref.scheduleStop);
                widgetView.setViewVisibility(R.id.widSchd, View.VISIBLE);
                widgetView.setViewVisibility(R.id.widFon, View.GONE);
            }
        } else {
            widgetView.setViewVisibility(R.id.widSchd, View.GONE);
            widgetView.setViewVisibility(R.id.widFon, View.GONE);
        }

        // push the views to all widgets
        try {
            for (int i = 0; i < appWidgetIds.length; i++) {
                appWidgetManager.updateAppWidget(appWidgetIds[i], widgetView);
            }
        } catch (Throwable e) {}
    }
}
