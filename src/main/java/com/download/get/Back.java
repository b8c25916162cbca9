/*
 * Foreground service that owns the download session. onCreate builds the optional ongoing
 * notification with its action buttons, inflates a hidden overlay view, and registers a Deep
 * receiver for widget, battery, power and network events. It then loads links, hosts and BookStore
 * and starts MonitorTask on the thread pool. onStartCommand starts downloads chosen by the "pos"
 * extra. onDestroy cancels the task, clears the link list, schedules a database update, removes
 * the notification, overlay and receiver, and advances the rating counter. The static running flag
 * and the "tile-update" broadcasts tell other components whether the service is active.
 */
package com.download.get;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.get.all.ReceiverAdd;
import com.dv.get.all.ReceiverBrow;
import com.dv.get.all.ReceiverExit;
import com.dv.get.all.ReceiverPlan;
import com.dv.get.all.ReceiverPref;
import com.dv.get.all.ReceiverStart;
import com.dv.get.all.ReceiverStop;
import com.dv.get.download.BookStore;
import com.dv.get.download.HostDb;
import com.dv.get.download.LinkDatabase;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.util.ArrayList;

public class Back extends Service {
	private MonitorTask loadTask;
	volatile int updateTick;
	volatile int lastMode;

	String appTitle;
	String appSubtitle;

	public static ClipboardManager clipboard;
	private Deep batteryReceiver;

	WindowManager windowManager;
	boolean overlayVisible;
	ViewGroup overlayView;
	WindowManager.LayoutParams overlayParams;
	/**
	 * There are three slots each for the overlay's texts, bars, layouts, canvases and bitmaps,
	 * filled from topText1-3, topBar1-3 and topLayout1-3.
	 */
	TextView[] overlayTexts = new TextView[3];
	ImageView[] overlayBars = new ImageView[3];
	RelativeLayout[] overlayLayouts = new RelativeLayout[3];
	Canvas[] overlayCanvases = new Canvas[3];
	Bitmap[] overlayBitmaps = new Bitmap[3];
	Paint fillPaint = new Paint();
	Paint strokePaint = new Paint();
	RelativeLayout.LayoutParams barParams;
	public static Intent updateIntent;

	androidx.core.app.NotificationCompat.Builder notificationBuilder;
	/**
	 * Set true only after all loading in onCreate has finished, and false in onDestroy.
	 */
	public static volatile boolean running;
	public static volatile int pendingCount;
	public static boolean paused;

	public static volatile int lastStatus;
	public static volatile int lastCount;

	static boolean markOverlayVisible(Back back, boolean shown) {
		back.overlayVisible = true;
		return true;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// When no activity set up the context, the service uses the application context itself and
		// records that in startedInService.
		if (AppUtils.context == null) {
			AppUtils.context = getApplicationContext();
			AppUtils.startedInService = true;
			Pref.refreshTheme();
		}
		if (Pref.prefs == null) Pref.refreshTheme();
		appTitle = AppUtils.getString(R.string.app_main);
		appSubtitle = AppUtils.getString(R.string.s026);

		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		try {
			// With servFlag off, no notification is built; the service still goes foreground with
			// an empty notification, but only below Android 4.3.
			if (!Pref.servFlag) {
				notificationBuilder = null;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
					startForeground(AppUtils.notificationId, new Notification());
			} else {
				Notification notification;
				AppUtils.initNotifications();
				Intent opener = new Intent(AppUtils.context, Main.class);
				opener.setAction(Intent.ACTION_MAIN);
				opener.addCategory(Intent.CATEGORY_LAUNCHER);
				PendingIntent vm = PendingIntent.getActivity(AppUtils.context, 1, opener, 0);

				notificationBuilder = new androidx.core.app.NotificationCompat.Builder(AppUtils.context, AppUtils.channelId);
				notificationBuilder.setContentIntent(vm);
				notificationBuilder.setSmallIcon(Build.VERSION.SDK_INT >= 19 ? R.drawable.note_white : R.drawable.note);
				notificationBuilder.setPriority(0);
				notificationBuilder.setOnlyAlertOnce(true);
				notificationBuilder.setAutoCancel(false);
				notificationBuilder.setOngoing(true);
				notificationBuilder.setWhen(0L);
				// Below Android 7.0 the app name is the title and the subtitle is the text; from
				// 7.0 on, the subtitle becomes the title and the text is empty.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					notificationBuilder.setContentTitle(appTitle);
					notificationBuilder.setContentText(appSubtitle);
				} else {
					notificationBuilder.setSubText(null);
					notificationBuilder.setContentTitle(appSubtitle);
					notificationBuilder.setContentText("");
				}

				// Each enabled button gets its own broadcast PendingIntent with a distinct request
				// code from 10 to 16. noteButton0 decides whether the buttons carry labels or only
				// icons.
				if (Pref.noteComm) {
					if (Pref.noteButton1) {
						notificationBuilder.addAction(R.drawable.stat_start, Pref.noteButton0 ? AppUtils.getString(R.string.s019) : null,
								PendingIntent.getBroadcast(AppUtils.context, 10, new Intent(AppUtils.context, ReceiverStart.class), 0));
					}
					if (Pref.noteButton2) {
						notificationBuilder.addAction(R.drawable.stat_stop, Pref.noteButton0 ? AppUtils.getString(R.string.s020) : null,
								PendingIntent.getBroadcast(AppUtils.context, 11, new Intent(AppUtils.context, ReceiverStop.class), 0));
					}
					if (Pref.noteButton3) {
						notificationBuilder.addAction(R.drawable.menu_new, Pref.noteButton0 ? AppUtils.getString(R.string.s012) : null,
								PendingIntent.getBroadcast(AppUtils.context, 12, new Intent(AppUtils.context, ReceiverAdd.class), 0));
					}
					if (Pref.noteButton4) {
						notificationBuilder.addAction(R.drawable.menu_plan, Pref.noteButton0 ? AppUtils.getString(R.string.s250) : null,
								PendingIntent.getBroadcast(AppUtils.context, 13, new Intent(AppUtils.context, ReceiverPlan.class), 0));
					}
					if (Pref.noteButton5) {
						notificationBuilder.addAction(R.drawable.menu_pref, Pref.noteButton0 ? AppUtils.getString(R.string.s001) : null,
								PendingIntent.getBroadcast(AppUtils.context, 14, new Intent(AppUtils.context, ReceiverPref.class), 0));
					}
					if (Pref.noteButton6) {
						notificationBuilder.addAction(R.drawable.menu_brow, Pref.noteButton0 ? AppUtils.getString(R.string.s002) : null,
								PendingIntent.getBroadcast(AppUtils.context, 15, new Intent(AppUtils.context, ReceiverBrow.class), 0));
					}
					if (Pref.noteButton7) {
						notificationBuilder.addAction(R.drawable.menu_exit, Pref.noteButton0 ? AppUtils.getString(R.string.s103) : null,
								PendingIntent.getBroadcast(AppUtils.context, 16, new Intent(AppUtils.context, ReceiverExit.class), 0));
					}
				}

				notification = notificationBuilder.build();
				startForeground(AppUtils.notificationId, notification);
			}
		} catch (Throwable ignored) {
			// A null builder tells onDestroy that there is no notification to cancel.
			notificationBuilder = null;
		}

		overlayVisible = false;
		paused = false;
		try {
			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The overlay is inflated and set to GONE here but is not attached; onDestroy still
			// tries to remove it and ignores any error.
			overlayView = (ViewGroup) inflater.inflate(R.layout.back_topwin, null);
			overlayTexts[0] = overlayView.findViewById(R.id.topText1);
			overlayTexts[1] = overlayView.findViewById(R.id.topText2);
			overlayTexts[2] = overlayView.findViewById(R.id.topText3);
			overlayBars[0] = overlayView.findViewById(R.id.topBar1);
			overlayBars[1] = overlayView.findViewById(R.id.topBar2);
			overlayBars[2] = overlayView.findViewById(R.id.topBar3);
			overlayLayouts[0] = overlayView.findViewById(R.id.topLayout1);
			overlayLayouts[1] = overlayView.findViewById(R.id.topLayout2);
			overlayLayouts[2] = overlayView.findViewById(R.id.topLayout3);
			overlayView.setVisibility(View.GONE);
		} catch (Throwable ignored) {
			overlayView = null;
		}

		// Seven Pref settings are saved and then zeroed before Deep's state is computed, and the
		// saved values are passed to SettingsSaveThread.
		boolean wifiFlag = Pref.wifiFlag;
		boolean wifiAuto = Pref.wifiAuto;
		boolean wifiAutoS = Pref.wifiAutoS;
		boolean largeAutoS = Pref.largeAutoS;
		int largeFlag = Pref.largeFlag;
		boolean powerAutoS = Pref.powerAutoS;
		int powerStop = Pref.powerStop;

		Pref.wifiFlag = false;
		Pref.wifiAuto = false;
		Pref.wifiAutoS = false;
		Pref.largeAutoS = false;
		Pref.largeFlag = 0;
		Pref.powerAutoS = false;
		Pref.powerStop = 0;

		Deep.wifiActive = AppUtils.isWifiConnected();
		Deep.batteryLow = (Pref.powerStop == 0) ? false : AppUtils.isRestrictionMet();
		try {
			batteryReceiver = new Deep();
			// A single Deep instance receives the widget update, battery change, power connect and
			// disconnect, and network state actions.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.dv.get.ACTION_WIDGET_UPDATE");
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			filter.addAction(Intent.ACTION_POWER_CONNECTED);
			filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			registerReceiver(batteryReceiver, filter);
		} catch (Throwable ignored) {
			batteryReceiver = null;
		}

		try {
			SettingsSaveThread saveThread = new SettingsSaveThread(this, wifiFlag, wifiAuto, wifiAutoS,
					largeAutoS, largeFlag, powerAutoS, powerStop);
			saveThread.start();
		} catch (Throwable ignored) {}

		AppUtils.serviceStarted();
		LinkDatabase.loadLinks();
		HostDb.loadHosts();
		BookStore.loadAll();
		AppUtils.refreshSchedule();

		running = true;
		AppUtils.sendLocal(new Intent("tile-update"));
		try {
			loadTask = new MonitorTask(this);
			// If MonitorTask cannot start, the task is nulled and the service stops itself.
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, (Void) null);
		} catch (Throwable ignored) {
			loadTask = null;
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		// Cancels the task first, then announces the change and clears running before the link
		// lists are cleared and saved.
		if (loadTask != null) loadTask.cancel(true);
		AppUtils.sendLocal(new Intent("tile-update"));
		running = false;
		LinkList.clearAll();

		ArrayList items = LinkList.copyAll();
		LinkList.anyCompleted(items);

		LinkDatabase.updateAllInBackground();
		AppUtils.shutdown(true);
		AppUtils.serviceStopped();
		if (notificationBuilder != null) try {
			AppUtils.notificationManager.cancel(AppUtils.notificationId);
		} catch (Throwable ignored) {}

		notificationBuilder = null;
		if (overlayView != null) try {
			windowManager.removeView(overlayView);
		} catch (Throwable ignored) {}

		overlayView = null;
		if (batteryReceiver != null) try {
			unregisterReceiver(batteryReceiver);
		} catch (Throwable ignored) {}

		batteryReceiver = null;
		Deep.wifiActive = false;
		Deep.batteryLow = false;
		// The rating counter only moves forward: a value from 1 to 6 jumps to 7 once more than
		// 432000000 ms (five days) have passed since the last app update, and values below 8 then
		// go up by one. For example, 3 after six days becomes 7, and 8 is saved.
		int m = Pref.getInterClicks();
		if (m > 0 && m < 7) try {
			long t1 = System.currentTimeMillis();
			long t2 = AppUtils.context.getPackageManager().getPackageInfo(AppUtils.context.getPackageName(), 0).lastUpdateTime;
			if (t1 - t2 > 432000000L) m = 7;
		} catch (Throwable ignored) {}

		if (m < 8) Pref.saveRateApp(m + 1);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// "pos" selects the work: -3 takes Main.editList and clears it, -2 takes every link,
			// -1 takes the visible links of the "type" extra (default 7), and 0 or more starts
			// that index if it is in range. A missing extra (-5) or any other negative value does
			// nothing.
			int m = intent.getIntExtra("pos", -5);
			if (m == -3 && Main.editList != null) {
				LinkList.hasReadyItems(Main.editList);
				Main.editList = null;
			} else if (m == -2) {
				ArrayList modeHead = LinkList.copyAll();
				LinkList.hasReadyItems(modeHead);
			} else if (m == -1) {
				int type = intent.getIntExtra("type", 7);
				ArrayList modeHead = LinkList.findVisible(0, type);
				LinkList.hasReadyItems(modeHead);
			} else if (m >= 0) {
				if (m < LinkList.size()) LinkList.get(m).startDownload();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
