/*
 * Runs a home-screen widget and a broadcast receiver that automates downloads. onReceive takes a
 * partial wake lock, then branches on the intent action. Boot, battery, charger and Wi-Fi events
 * start, pause or stop downloads according to Pref settings, scheduler actions start or stop
 * items, and widget actions redraw the widget or open Main. The static wifiConnected and
 * batteryAboveThreshold flags last between broadcasts, so each branch acts only when that state
 * changes. Each callback first fills AppUtils.appContext from the given context if it is still
 * null.
 */
package com.dv.get.pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.dv.get.pro.store.DownloadController;
import com.dv.get.pro.store.DownloadItem;

import java.util.ArrayList;
import java.util.Date;

public class Deep extends AppWidgetProvider {

	/**
	 * Parallel slot arrays indexed 0 to 2: onUpdate puts the nth running item into slot n of both,
	 * so they must keep the same length and order.
	 */
	private static int[] progressBarIds = new int[] { R.id.widget_progress1, R.id.widget_progress2, R.id.widget_progress3 };
	private static int[] textViewIds = new int[] { R.id.widget_progress_text1, R.id.widget_progress_text2, R.id.widget_progress_text3 };

	/**
	 * Last Wi-Fi state seen, compared with each new broadcast so pausing or resuming runs on a
	 * transition and not on every repeat; being static, it lasts only as long as the process.
	 */
	public static boolean wifiConnected = false;

	/**
	 * Whether the last battery reading was above Pref.powerStopPercent, so the battery branch acts
	 * once per crossing of that threshold.
	 */
	public static boolean batteryAboveThreshold = false;

	/**
	 * Runs when the last widget goes and also from onUpdate when no ids remain; it does nothing
	 * unless an application context is available.
	 */
	@Override
	public void onDisabled(Context context) {
		if (AppUtils.appContext == null && context != null)
			AppUtils.appContext = context.getApplicationContext();
		if (AppUtils.appContext != null) {
			if (Back.alive)
				AppUtils.setRunning(false);
			AppUtils.widgetEnabled = false;
			super.onDisabled(context);
		}
	}

	/**
	 * Marks the widget enabled and, if the Back service is alive, asks AppUtils to schedule its
	 * alarm.
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		if (AppUtils.appContext == null && context != null)
			AppUtils.appContext = context.getApplicationContext();
		if (AppUtils.appContext != null) {
			AppUtils.widgetEnabled = true;
			if (Back.alive)
				AppUtils.scheduleAlarm();
		}
	}

	/**
	 * Every branch below compares the action by value, and the wake lock taken first is released
	 * at the end of the method on every path except the boot branch with autostart off.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (AppUtils.appContext == null && context != null)
			AppUtils.appContext = context.getApplicationContext();
		if (AppUtils.appContext != null && context != null) {
			PowerManager.WakeLock wakeLock = null;
			try {
				// If the wake lock cannot be created or acquired, wakeLock stays null and every
				// release step skips it.
				wakeLock = ((PowerManager) AppUtils.appContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WAKELOCK");
				wakeLock.acquire();
			} catch (Throwable t) {
				wakeLock = null;
			}
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				// AUTOSTART
				if (AppUtils.readFlag("SERV_AUTO")) {
					AppUtils.startService(AppUtils.appContext);
					// notification
					AppUtils.showMessage(R.string.autostart, R.string.autostart_text);
				} else {
					// With autostart off, the process ends itself here instead of staying up after
					// boot.
					android.os.Process.killProcess(android.os.Process.myPid());
					if (wakeLock != null) {
						try {
							if (wakeLock.isHeld())
								wakeLock.release();
						} catch (Throwable t2) {
						}
					}
					AppUtils.logError("ADM KILLED");
					return;
				}

			} else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// BATTERY
				int level = intent.getIntExtra("level", 100);
				// Integer percent is level*100/scale, and missing extras read as 100, which counts
				// as full. For example, level 45 and scale 100 with powerStopPercent 50 give 45,
				// so power is false. The scale check prevents division by zero.
				int scale = intent.getIntExtra("scale", 100);
				if (scale != 0) {
					boolean power = level * 100 / scale > Pref.powerStopPercent;
					// low battery pause
					if (Pref.powerStopPercent != 0) {
						// Rising across the threshold restarts items only when powerAutoSize is
						// set. Because of &&, canStart runs only for items flagged powerPaused,
						// and |= gathers the results so a single message covers them all.
						if (power && !batteryAboveThreshold && Pref.powerAutoSize) {
							batteryAboveThreshold = true;
							boolean paused = false;
							ArrayList<DownloadItem> list = DownloadController.getItemsByState(0);
							// autostart paused items on power
							for (DownloadItem item : list)
								paused |= item.powerPaused && item.canStart();
							if (paused)
								AppUtils.showMessage(R.string.b_continue, R.string.powr_start);
						} else if (!power && batteryAboveThreshold) {
							batteryAboveThreshold = false;
							boolean paused = false;
							// Each item's powerPaused takes the value canResume returns, so an
							// item for which it returns false is not restarted on the next rise.
							ArrayList<DownloadItem> list = DownloadController.getItems(0);
							// power-pause any download left running
							for (DownloadItem item : list)
								paused |= item.powerPaused = item.canResume();
							if (paused)
								AppUtils.showMessage(R.string.powr_stop, R.string.disch_stop);
						}
					}// END LOW BATTERY PAUSE
					// Keeps the flag in step with the reading even when powerStopPercent is 0 or
					// powerAutoSize is off, so the next crossing is judged from the current level.
					if (power && !batteryAboveThreshold)
						batteryAboveThreshold = true;
					else if (!power && batteryAboveThreshold)
						batteryAboveThreshold = false;
				}

			} else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
				// POWER CONNECTED
				if (Pref.powerAuto) {
					// start anything left paused
					if (DownloadController.startItems(DownloadController.getItemsByState(0)))
						AppUtils.showMessage(2131493108, 2131493113);
				}

			} else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
				// POWER DISCONNECTED
				if (Pref.powerAuto) {
					// stop anything left running
					if (DownloadController.stopItems(DownloadController.getItems(0)))
						AppUtils.showMessage(2131493108, 2131493113);
				}

			} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				// WIFI
				NetworkInfo ninfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Only a missing extra or the DISCONNECTED state counts as disconnected; other
				// states, such as connecting, set neither flag and change nothing.
				boolean connected = false, disconnected = false;

				if (ninfo != null && ninfo.isConnected())
					connected = true;
				else if (ninfo == null || ninfo.getState() == NetworkInfo.State.DISCONNECTED)
					disconnected = true;

				// Three modes, checked in order. wifiAuto starts or stops every item, wifiEnabled
				// alone pauses through pausedByMobile, and otherwise a nonzero largeFileMb selects
				// the large-file mode.
				if (Pref.wifiAuto || Pref.wifiEnabled) {
					// With wifiEnabled alone and wifiAutoSize off, a connection resumes nothing
					// here, though the closing update still sets wifiConnected.
					if (connected && !wifiConnected && (Pref.wifiAuto || Pref.wifiAutoSize)) {
						wifiConnected = true;
						if (!Pref.wifiAuto) {
							boolean paused = false;
							ArrayList<DownloadItem> list = DownloadController.getItemsByState(0);
							// autostart paused items on wifi
							for (DownloadItem item : list)
								paused |= item.pausedByMobile && item.canStart();
							if (paused)
								AppUtils.showMessage(R.string.b_continue, R.string.lfile_start);
						} else {
							// start anything left paused
							if (DownloadController.startItems(DownloadController.getItemsByState(0)))
								AppUtils.showMessage(2131493108, 2131493109);
						}
					} else if (disconnected && wifiConnected && (Pref.wifiAuto || Pref.wifiEnabled)) {
						wifiConnected = false;
						if (!Pref.wifiAuto) {
							boolean paused = false;
							ArrayList<DownloadItem> list = DownloadController.getItems(0);
							// pause any download left running
							for (DownloadItem item : list)
								paused |= item.pausedByMobile = item.canResume();
							if (paused)
								AppUtils.showMessage(R.string.wifi_stop, R.string.download_stop);
						} else {
							// stop anything left running
							if (DownloadController.stopItems(DownloadController.getItems(0)))
								AppUtils.showMessage(2131493108, 2131493109);
						}
					}

				} else if (Pref.largeFileMb != 0) {
					// In large-file mode, a connection restarts only items flagged pausedByWifi
					// whose isNetworkOk holds, and only when largeAutoSize is set.
					if (connected && !wifiConnected && Pref.largeAutoSize) {
						wifiConnected = true;
						boolean paused = false;
						ArrayList<DownloadItem> list = DownloadController.getItemsByState(0);
						// autostart paused items on wifi
						for (DownloadItem item : list)
							paused |= item.pausedByWifi && item.isNetworkOk() && item.canStart();
						if (paused)
							AppUtils.showMessage(R.string.b_continue, R.string.lfile_start);
					} else if (disconnected && wifiConnected) {
						wifiConnected = false;
						boolean paused = false;
						// The assignment makes pausedByWifi true only where isNetworkOk holds and
						// canResume then returns true; because of &&, canResume is not called for
						// the other items.
						ArrayList<DownloadItem> list = DownloadController.getItems(0);
						// pause any download left running
						for (DownloadItem item : list)
							paused |= item.pausedByWifi = item.isNetworkOk() && item.canResume();
						if (paused)
							AppUtils.showMessage(R.string.powr_stop, R.string.mobile_stop);
					}
				}

				// Final sync of wifiConnected, whichever mode ran above.
				if (connected && !wifiConnected)
					wifiConnected = true;
				else if (disconnected && wifiConnected)
					wifiConnected = false;
			}

			// widget update
			if (action.compareTo("com.dv.get.ACTION_WIDGET_UPDATE") == 0) {
				// Redraws every widget of this provider. On API 19 and up it then sets
				// AppUtils.alarmIntent to fire exactly 1000 ms later on the elapsed-realtime
				// clock, which does not wake the device. Errors are ignored so the wake lock
				// release below still runs.
				try {
					ComponentName widgetCN = new ComponentName(AppUtils.appContext.getPackageName(), Deep.class.getName());
					AppWidgetManager appWM = AppWidgetManager.getInstance(AppUtils.appContext);
					onUpdate(context, appWM, appWM.getAppWidgetIds(widgetCN));

					if (Build.VERSION.SDK_INT >= 19 && AppUtils.alarmManager != null && AppUtils.alarmIntent != null)
						AppUtils.alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, AppUtils.alarmIntent);
				} catch (Throwable t) {
				}

			} else if (action.compareTo("com.dv.get.ACTION_WIDGET_RECEIVER") == 0)
				AppUtils.launchActivity(new Intent(AppUtils.appContext, Main.class));

			// scheduler start
			if (action.compareTo("com.dv.get.ACTION_PLANNING_START") == 0) {
				// get tag
				String tag = intent != null ? intent.getStringExtra("name") : "";
				// A missing or empty "name" extra means a start of the whole schedule; otherwise
				// only the item with that name is started.
				if (tag != null && tag.length() != 0) {
					// single item start
					DownloadItem item = DownloadController.findByName(tag);
					if (item != null) {
						item.canStart();

						// enable network if required
						if (item.mobileRequired)
							AppUtils.setMobileData(true);
						if (item.wifiRequired)
							AppUtils.setWifi(true);
					}

				} else {
					// scheduler
					if (Pref.scheduleEnabled) {
						// Only items with status 0 that are not on manual hold are started.
						for (DownloadItem item : DownloadController.getItems(0))
							if (item.status == 0 && !item.manualHold)
								item.canStart();

						// enable network if needed
						if (Pref.scheduleMobile)
							AppUtils.setMobileData(true);
						if (Pref.scheduleWifi)
							AppUtils.setWifi(true);
					}
				}

				// scheduler stop
			} else if (action.compareTo("com.dv.get.ACTION_PLANNING_STOP") == 0) {
				// get tag
				String tag = intent != null ? intent.getStringExtra("name") : "";
				// As with start, a missing or empty "name" selects the whole schedule.
				if (tag != null && tag.length() != 0) {
					// single item stop
					DownloadItem item = DownloadController.findByName(tag);
					if (item != null) {
						item.canResume();
						if (item.stopOnFinish)
							item.interrupted = false;

						// Network and flagPending are switched off only when no item is counted in
						// state 1 or 3, so other active downloads keep the connection up.
						if (DownloadController.countByState(1) + DownloadController.countByState(3) == 0) {
							// deactivate network if required
							if (item.mobileRequired)
								AppUtils.setMobileData(false);
							if (item.wifiRequired)
								AppUtils.setWifi(false);
							if (item.clearsFlag)
								AppUtils.flagPending = false;
						}
					}
				} else {
					// scheduler
					if (Pref.scheduleEnabled) {
						// Items with a nonzero status that are not on manual hold get canResume.
						for (DownloadItem item : DownloadController.getItems(0))
							if (item.status != 0 && !item.manualHold)
								item.canResume();

						// disable the schedule
						if (Pref.scheduleOnce) {
							// A one-time schedule turns itself off in memory and in the saved
							// SCHD_FLAG, so it does not run again.
							Pref.scheduleEnabled = false;
							AppUtils.saveFlag("SCHD_FLAG", false);
						}
						// disable network
						if (Pref.scheduleMobile)
							AppUtils.setMobileData(false);
						if (Pref.scheduleWifi)
							AppUtils.setWifi(false);
						if (Pref.scheduleExit)
							AppUtils.flagPending = false;
					}
				}
				AppUtils.updateWidgets();
			}

			// Release sits in its own try so a failure cannot throw out of onReceive.
			try {
				if (wakeLock != null && wakeLock.isHeld())
					wakeLock.release();
			} catch (Throwable t3) {
			}
		}
	}

	/**
	 * Builds one RemoteViews with up to three running downloads plus a schedule or stored line,
	 * and sends it to every given id. An empty id array is handled like removal of the last
	 * widget.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		if (AppUtils.appContext == null && context != null)
			AppUtils.appContext = context.getApplicationContext();

		if (AppUtils.appContext != null && context != null) {
			// disable update if needed
			if (appWidgetIds.length == 0) {
				onDisabled(context);
				return;
			}

			RemoteViews rv = new RemoteViews(AppUtils.appContext.getPackageName(), R.layout.widget1);

			// click action
			rv.setOnClickPendingIntent(R.id.widgetImage, PendingIntent.getBroadcast(AppUtils.appContext, 5,
					new Intent(AppUtils.appContext, Deep.class).setAction("com.dv.get.ACTION_WIDGET_RECEIVER"), 0));

			// reset display
			for (int i = 0; i < 3; i++) {
				// Every slot starts hidden; only the slots filled by the loop below are made
				// visible.
				rv.setViewVisibility(progressBarIds[i], View.GONE);
				rv.setViewVisibility(textViewIds[i], View.GONE);
			}

			// display active
			int n = 0;
			ArrayList<DownloadItem> running = DownloadController.getItemsByState(1);
			for (DownloadItem item : running) {
				// Progress is scaled to a maximum of 480 using long math so large sizes do not
				// overflow int. For example, 250 of 1000 bytes gives 480*250/1000 = 120. An
				// unknown size or any errors show an empty bar with maximum 1.
				if (item.totalSize != 0 && item.errors == 0)
					rv.setProgressBar(progressBarIds[n], 480, (int) (480L * item.progress / item.totalSize), false);
				else
					rv.setProgressBar(progressBarIds[n], 1, 0, false);
				rv.setTextViewText(textViewIds[n], item.fileName);
				rv.setViewVisibility(progressBarIds[n], View.VISIBLE);
				rv.setViewVisibility(textViewIds[n++], View.VISIBLE);
				// n indexes the three-slot arrays, so the loop stops once all three are filled.
				if (n == 3)
					break;
			}

			// schedule line or stored label when nothing is running
			if (n == 0) {
				// With nothing running, the scheduled line shows the current date and the schedule
				// start and stop times, but only when the service is alive and scheduling is on;
				// otherwise the stored label shows.
				if (Back.alive && Pref.scheduleEnabled) {
					rv.setTextViewText(R.id.widget_text_scheduled, AppUtils.dateFormat.format(new Date()) + "  |  " + Pref.scheduleStart + "  |  "
							+ Pref.scheduleStop);
					rv.setViewVisibility(R.id.widget_text_scheduled, View.VISIBLE);
					rv.setViewVisibility(R.id.widget_text_stored, View.GONE);
				} else {
					rv.setViewVisibility(R.id.widget_text_scheduled, View.GONE);
					rv.setViewVisibility(R.id.widget_text_stored, View.VISIBLE);
				}
			} else {
				rv.setViewVisibility(R.id.widget_text_scheduled, View.GONE);
				rv.setViewVisibility(R.id.widget_text_stored, View.GONE);
			}

			// update the widget object
			try {
				// The same views go to each widget id, and update errors are ignored.
				for (int widgetId : appWidgetIds)
					appWidgetManager.updateAppWidget(widgetId, rv);
			} catch (Throwable t) {
			}
		}
	}

}
