/*
 * Runs the download engine's host service. onCreate wires up the app context, an ongoing
 * notification with optional action buttons, and a hidden overlay view. It saves and zeroes the
 * Wi-Fi, size and power preferences, passes the originals to StartupThread, and registers Deep for
 * widget, battery, power and Wi-Fi broadcasts. After that it initializes the stores and launches
 * StartupTask. onStartCommand starts one download item chosen by the "pos" extra. onDestroy stops
 * all downloads, tears down the notification, overlay and receiver, and updates a rate counter.
 */
package com.dv.get.pro;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.get.pro.all.ReceiverAdd;
import com.dv.get.pro.all.ReceiverBrow;
import com.dv.get.pro.all.ReceiverExit;
import com.dv.get.pro.all.ReceiverPlan;
import com.dv.get.pro.all.ReceiverPref;
import com.dv.get.pro.all.ReceiverStart;
import com.dv.get.pro.all.ReceiverStop;

public class Back extends Service {

    public static Intent launchIntent;

    /**
     * Reset to false at every service creation.
     */
    public static boolean started = false;

    /**
     * Null when registration failed; onDestroy unregisters only a non-null receiver.
     */
    private Deep rr;
    private StartupTask realmain;
    volatile int progressX;
    volatile int maxProgress;
    public static volatile int activeCount;
    NotificationCompat.Builder notfy;

    /**
     * Set in onCreate and static so that other classes can reach the clipboard.
     */
    public static ClipboardManager clipboard = null;

    /**
     * Inflated hidden in onCreate and set to null if inflation fails; onDestroy removes it from
     * the window manager.
     */
    ViewGroup inf;
    WindowManager wind;
    android.view.WindowManager.LayoutParams par;
    String title;
    String subtitle;
    /**
     * Starts false in onCreate and is turned on only through enableOverlay.
     */
    boolean overlayOn;

    /**
     * Three slots, one for each overlay row (info_text1 to 3, info_image1 to 3, and the three
     * progress layouts).
     */
    TextView[] txtInf = new TextView[3];
    ImageView[] imgInf = new ImageView[3];
    RelativeLayout[] lay = new RelativeLayout[3];
    Canvas[] canvas = new Canvas[3];
    Bitmap[] bitmap = new Bitmap[3];
    android.widget.RelativeLayout.LayoutParams overlay;
    Paint p1 = new Paint();
    Paint p2 = new Paint();

    static void enableOverlay(Back back) {
        back.overlayOn = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients talk to the service through start intents.
        return null;
    }

    /**
     * True once the stores are initialized in onCreate, and false at the start of onDestroy.
     */
    public static volatile boolean alive = false;
    public static volatile int tick = 0;
    public static volatile int lastState;

    @Override
    public void onCreate() {

        super.onCreate();
        // Covers the service being created before the app context was set up elsewhere.
        if (AppUtil.appContext == null) {
            AppUtil.appContext = getApplicationContext();
            AppUtil.initialized = true;
            Pref.applyThemeColors();
        }
        if(Pref.archiveTypes == null) {
            Pref.applyThemeColors();
        }
        title = AppUtil.getString(R.string.app_short);
        subtitle = AppUtil.getString(R.string.notification_ready);
        clipboard = (ClipboardManager)
            getSystemService(CLIPBOARD_SERVICE);
        try {
            // The visible notification is built only when serviceFlag is on and the ICON_NONE flag
            // is absent.
            if (Pref.serviceFlag && !AppUtil.hasFlag("ICON_NONE")) {
                Intent appStart = new Intent(AppUtil.appContext, Main.class);
                appStart.setAction(Intent.ACTION_MAIN);
                appStart.addCategory(Intent.CATEGORY_LAUNCHER);
                PendingIntent contentIntent = PendingIntent.getActivity(AppUtil.appContext,
                    1, appStart, 0);

                notfy = new NotificationCompat.Builder(AppUtil.appContext);
                // The notification is ongoing and high priority, alerts only once and shows no
                // timestamp.
                notfy.setContentIntent(contentIntent)
                    .setSmallIcon(
                        (Build.VERSION.SDK_INT >= 19) ?
                            R.drawable.stat_notify_nonbw :
                            R.drawable.stat_notify
                    )
                    .setPriority(Notification.PRIORITY_HIGH).setOnlyAlertOnce(true)
                    .setShowWhen(false).setOngoing(true).setWhen(0);

                // Below API 24 the app name is the title and the status is the text; from 24 on,
                // the status alone is the title.
                if (Build.VERSION.SDK_INT < 24) {
                    notfy.setContentTitle(title).setContentText(subtitle);
                } else {
                    notfy.setSubText(null).setContentTitle(subtitle);
                }
                // Each enabled action adds a button that broadcasts to its own receiver. Request
                // codes 10 to 16 are distinct, so the PendingIntents stay separate. Labels stay
                // null unless showLabels is on.
                if (Pref.noteComm) {
                    Intent intSt;
                    CharSequence contS = null;
                    if (Pref.actionStart) {
                        if (Pref.showLabels) {
                            contS = AppUtil.getString(R.string.start_all);
                        }
                        intSt = new Intent(AppUtil.appContext, ReceiverStart.class);
                        notfy.addAction(R.drawable.ic_action_start, contS,
                            PendingIntent.getBroadcast(AppUtil.appContext,
                                10, intSt, 0));
                    }
                    if (Pref.actionStop) {
                        if (Pref.showLabels) {
                            contS = AppUtil.getString(R.string.stop_all);
                        }
                        intSt = new Intent(AppUtil.appContext, ReceiverStop.class);
                        notfy.addAction(R.drawable.ic_action_stop, contS,
                            PendingIntent.getBroadcast(AppUtil.appContext,
                                11, intSt, 0));
                    }
                    if (Pref.actionAdd) {
                        if (Pref.showLabels) {
                            contS = AppUtil.getString(R.string.new_download);
                        }
                        intSt = new Intent(AppUtil.appContext, ReceiverAdd.class);
                        notfy.addAction(R.drawable.ic_action_add, contS,
                            PendingIntent.getBroadcast(AppUtil.appContext,
                                12, intSt, 0));
                    }
                    if (Pref.actionPlan) {
                        if (Pref.showLabels) {
                            contS = AppUtil.getString(R.string.plan_file);
                        }
                        intSt = new Intent(AppUtil.appContext, ReceiverPlan.class);
                        notfy.addAction(R.drawable.ic_plan, contS,
                            PendingIntent.getBroadcast(AppUtil.appContext,
                                13, intSt, 0));
                    }
                    if (Pref.actionPref) {
                        if (Pref.showLabels) {
                            contS = AppUtil.getString(R.string.settings);
                        }
                        intSt = new Intent(AppUtil.appContext, ReceiverPref.class);
                        notfy.addAction(R.drawable.ic_settings, contS,
                            PendingIntent.getBroadcast(AppUtil.appContext,
                                14, intSt, 0));
                    }
                    if (Pref.actionBrowser) {
                        if (Pref.showLabels) {
                            contS = AppUtil.getString(R.string.browser_finder);
                        }
                        intSt = new Intent(AppUtil.appContext, ReceiverBrow.class);
                        notfy.addAction(R.drawable.ic_browser, contS,
                            PendingIntent.getBroadcast(AppUtil.appContext,
                                15, intSt, 0));
                    }
                    if (Pref.actionExit) {
                        if (Pref.showLabels) {
                            contS = AppUtil.getString(R.string.close);
                        }
                        intSt = new Intent(AppUtil.appContext, ReceiverExit.class);
                        notfy.addAction(R.drawable.ic_action_exit, contS,
                            PendingIntent.getBroadcast(AppUtil.appContext,
                                16, intSt, 0));
                    }
                }
                startForeground(AppUtil.notificationId, notfy.build());
            } else {
                // Without a visible notification, only devices below API 18 still enter the
                // foreground, using an empty Notification.
                notfy = null;
                if (Build.VERSION.SDK_INT < 18) {
                    startForeground(AppUtil.notificationId, new Notification());
                }
            }
        } catch (Throwable e) {
            // A failure leaves notfy null, which makes onDestroy skip cancelling the notification.
            notfy = null;
        }
        overlayOn = false;
        started = false;
        try {
            wind = (WindowManager) getSystemService(WINDOW_SERVICE);

            LayoutInflater layInf = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
            inf = (ViewGroup) layInf.inflate(R.layout.info_overlay, null);
            txtInf[0] = (TextView) inf.findViewById(R.id.info_text1);
            txtInf[1] = (TextView) inf.findViewById(R.id.info_text2);
            txtInf[2] = (TextView) inf.findViewById(R.id.info_text3);
            imgInf[0] = (ImageView) inf.findViewById(R.id.info_image1);
            imgInf[1] = (ImageView) inf.findViewById(R.id.info_image2);
            imgInf[2] = (ImageView) inf.findViewById(R.id.info_image3);
            lay[0] = (RelativeLayout) inf.findViewById(R.id.info_progress1_layout);
            lay[1] = (RelativeLayout) inf.findViewById(R.id.info_progress2_layout);
            lay[2] = (RelativeLayout) inf.findViewById(R.id.info_progress3_layout);
            inf.setVisibility(View.GONE);
        } catch (Throwable e) {
            inf = null;
        }
        // The original values are copied before the Pref fields are zeroed, and are passed to
        // StartupThread; Deep is registered while these fields read as off.
        boolean t1 = Pref.wifiEnabled;
        boolean t2 = Pref.wifiAuto;
        boolean t3 = Pref.wifiAutoSize;
        boolean t4 = Pref.largeAutoSize;
        int t5 = Pref.largeFileMb;
        boolean t6 = Pref.powerAutoSize;
        int t7 = Pref.powerStopPercent;

        Pref.wifiEnabled = false;
        Pref.wifiAuto = false;
        Pref.wifiAutoSize = false;
        Pref.largeAutoSize = false;
        Pref.largeFileMb = 0;
        Pref.powerAutoSize = false;
        Pref.powerStopPercent = 0;
        Deep.wifiOn = AppUtil.checkWifi();
        // With a stop percent of 0, the battery check is skipped and batteryOk starts false.
        Deep.batteryOk = (t7 == 0) ? false : AppUtil.isBatteryAbove();
        try {
            rr = new Deep();

            IntentFilter filt = new IntentFilter();

            filt.addAction("com.dv.get.ACTION_WIDGET_UPDATE");
            filt.addAction(Intent.ACTION_BATTERY_CHANGED);
            filt.addAction(Intent.ACTION_POWER_CONNECTED);
            filt.addAction(Intent.ACTION_POWER_DISCONNECTED);
            filt.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(rr, filt);
        } catch (Throwable e) {
            rr = null;
        }
        try {
            StartupThread rs = new StartupThread(this, t1, t2, t3, t4, t5, t6, t7);
            rs.start();
        } catch (Throwable e) {}
        // The stores are initialized before alive is set.
        AppUtil.initDownloads();
        com.dv.get.pro.store.JobManager.init();
        com.dv.get.pro.store.SiteFileSync.initialize();
        com.dv.get.pro.store.HistoryDatabase.open();
        alive = true;
        try {
            // If the startup task cannot be launched, the service stops itself.
            realmain = new StartupTask(this);
            realmain.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new Void[] {null, null});
        } catch (Throwable e) {
            realmain = null;
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // 7 is the fallback stored when the interval is in range but the last update is older than
        // 5 days.
        int i = 7;
        if (realmain != null) {
            realmain.cancel(true);
        }
        alive = false;
        // Downloads stop first; then the default item is removed and the job manager is shut down.
        com.dv.get.pro.store.DownloadController.stopAll();
        com.dv.get.pro.store.DownloadController.removeItem(
            com.dv.get.pro.store.DownloadController.getDefaultItem());
        com.dv.get.pro.store.JobManager.shutdown();
        AppUtil.setServiceRunning(false);
        AppUtil.clearState();
        if (notfy != null) {
            try {
                AppUtil.notificationManager.cancel(AppUtil.notificationId);
            } catch (Throwable e) {}
        }
        notfy = null;
        if (inf != null) {
            try {
                wind.removeView(inf);
            } catch (Throwable e) {}
        }
        inf = null;
        if (rr != null) {
            try {
                unregisterReceiver(rr);
            } catch (Throwable e) {}
        }
        rr = null;
        Deep.wifiOn = false;
        Deep.batteryOk = false;
        int interval = Pref.getAdInterval();
        // Interval 3 with an update 2 days old stores 4. The same interval with an update 10 days
        // old keeps i at 7 and stores 8. Interval 0 stores 1, while interval 9 stores nothing
        // because i is not below 8.
        if (interval > 0 && interval < 7) {
            try {
                PackageInfo pInfo =
                    AppUtil.appContext.getPackageManager().getPackageInfo(
                        AppUtil.appContext.getPackageName(), 0);
                long installedAgo = System.currentTimeMillis() - pInfo.lastUpdateTime;
                // 432000000 ms = 5 days since the last update
                if (installedAgo <= 432000000L) {
                    i = interval;
                }
            } catch (Throwable e) {
                i = interval;
            }
        } else {
            i = interval;
        }
        if (i < 8) {
            i++;
            Pref.setRateCount(i);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing "pos" (default -5) starts nothing. -3 starts the editor's
        // pending list once and then clears it. -2 starts the default item. -1 starts the item of
        // the "type" extra, which defaults to 7. An index from 0 to count-1 starts that item.
        if (intent != null) {
            int pos = intent.getIntExtra("pos", -5);
            if (pos == -3 && (Main.editorList != null)) {
                com.dv.get.pro.store.DownloadController.startItem(Main.editorList);
                Main.editorList = null;
            } else if (pos == -2) {
                com.dv.get.pro.store.DownloadController.startItem(
                    com.dv.get.pro.store.
                        DownloadController.getDefaultItem());
            } else if (pos == -1) {
                int i = intent.getIntExtra("type", 7);
                com.dv.get.pro.store.DownloadController.startItem(
                    com.dv.get.pro.store.
                        DownloadController.getItemByType(0, i));
            } else if (pos >= 0 &&
                pos < com.dv.get.pro.store.DownloadController.
                    getCount()) {
                com.dv.get.pro.store.DownloadController.
                    getItem(pos).start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
