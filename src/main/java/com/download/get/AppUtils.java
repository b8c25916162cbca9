package com.download.get;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.HostRules;
import com.dv.get.download.LinkDatabase;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.io.File;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import licensing.LicenseServer;

/**
 * The shared static helper of the app: the application context and the service state, alarms for
 * the scheduler and the widget, notifications, toasts, sound and vibration, the default
 * preferences, formatting, link and file-name helpers, and the view and dialog styling used by
 * every screen.
 */
public final class AppUtils {

    /**
     * The application context. Activities set it through init, Back and Deep set it directly when
     * it is still null.
     */
    public static Context context;
    /**
     * Set when Back had to set the context itself.
     */
    public static boolean startedInService;
    /**
     * True while the service should keep running; false makes MonitorTask stop the service.
     */
    public static volatile boolean serviceActive;
    /**
     * A home-screen widget is placed.
     */
    public static boolean widgetEnabled;
    /**
     * The widget refresh alarm; alarmIntent is null while the alarm is off.
     */
    public static AlarmManager alarmManager;
    public static PendingIntent alarmIntent;
    /**
     * Serial counter of DownloadTask; the serial is also the task's notification id.
     */
    public static int taskCounter;

    public static NotificationManager notificationManager;
    /**
     * Id of the service notification, and of the separate notices. Both stay clear of the task
     * serials 1, 2, 3 ...
     */
    public static final int notificationId = Integer.MAX_VALUE - 1;
    private static final int noticeId = Integer.MAX_VALUE - 2;
    public static final String channelId = "downloads";
    /**
     * Opens Main; set by initNotifications.
     */
    public static PendingIntent contentIntent;

    /**
     * The player of the last sound, stopped and released by RingtonePreference.
     */
    public static MediaPlayer player;

    /**
     * Timestamp used in file names, and the current time on the widget.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * The app folder on the removable card (the only writable card folder on Android 4.4), and
     * the default download folder (external storage + "/" + app_main, as Pref's default). Set by
     * init.
     */
    public static String appDir, rootDir;

    public static int screenWidth, screenHeight;
    /**
     * Width - 1 of the one-pixel-high bitmaps of the list progress bar and of the graph bar.
     */
    public static int barWidth = 480, graphWidth = 480;

    /**
     * The system user agent, the first entry of userValues.
     */
    public static String standardUser;

    /**
     * Query keys that carry a file name in long links.
     */
    public static final String[] fileNameKeys = {"filename=", "file=", "name=", "title=", "fn=", "f="};

    static ToastHandler toastHandler;
    private static final ArrayList<PendingIntent> scheduleIntents = new ArrayList<>();
    private static final int requestFolderCode = 100;

    private AppUtils() {
    }

    /*
     * Context, service life, alarms, system state
     */

    /**
     * Stores the application context, the toast handler, the service intent, the folders and the
     * system user agent, and loads the settings when they are not loaded yet. Returns true if all was set up before.
     */
    public static boolean init(Context c) {
        boolean ready = (context != null) && (toastHandler != null) && (rootDir != null);
        if (context == null) {
            context = c.getApplicationContext();
        }
        if (toastHandler == null) {
            toastHandler = new ToastHandler(Looper.getMainLooper());
        }
        if (Back.updateIntent == null) {
            Back.updateIntent = new Intent(context, Back.class);
        }
        if (rootDir == null) {
            initFolders();
            initDisplay(null);
        }
        if (standardUser == null) {
            standardUser = systemUser();
        }
        if (Pref.prefs == null) {
            Pref.refreshTheme();
        }
        return ready;
    }

    /**
     * The licence check. It asks the licence server, and no key, setting, date or start passes
     * it without the server's consent. It also sets the helper up, so an unlicensed caller goes on.
     */
    public static boolean checkLicense(Context c) {
        init(c);
        try {
            return LicenseServer.query(context.getPackageName(), getVersion()) == LicenseServer.LICENSED;
        } catch (Throwable e) {
            return false;
        }
    }

    private static void initFolders() {
        // the folder Pref falls back to for an empty DOWN_DIRS
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_main);
        try {
            File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
            File last = dirs.length != 0 ? dirs[dirs.length - 1] : null;
            appDir = (last != null) ? last.getPath() : null;
        } catch (Throwable e) {
            appDir = null;
        }
    }

    /**
     * The service is up: keep it running and start the widget refresh (Back arms the scheduler
     * once the list has loaded).
     */
    public static void serviceStarted() {
        serviceActive = true;
        try {
            // widgets placed before this process started
            widgetEnabled = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, Deep.class)).length != 0;
        } catch (Throwable e) {
        }
        if (widgetEnabled) {
            startWidgetAlarm();
        }
    }

    /**
     * The service is down: stop the widget refresh and let the widget show its idle state.
     */
    public static void serviceStopped() {
        setWidgetAlarm(false);
        updateWidget();
    }

    /**
     * End of the service: it is no longer kept running, and a playing sound is stopped when all
     * is true.
     */
    public static void shutdown(boolean all) {
        serviceActive = false;
        if (all && player != null) {
            try {
                player.stop();
                player.release();
            } catch (Throwable e) {
            }
            player = null;
        }
    }

    /**
     * Starts the Back service, or hands it a command. From API 26 a start that Back answers
     * with its notification (Pref.servFlag) is a foreground start; Back calls startForeground only
     * in onCreate, and only with that notification.
     */
    public static void runService(Intent intent) {
        try {
            if (Back.updateIntent == null) {
                Back.updateIntent = new Intent(context, Back.class);
            }
            if (Build.VERSION.SDK_INT >= 26 && Pref.servFlag && !Back.running) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Throwable e) {
        }
    }

    private static int immutable(int flags) {
        return Build.VERSION.SDK_INT >= 23 ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    private static AlarmManager alarms() {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }

    /**
     * Arms the widget refresh alarm: once a second (Deep re-arms it on every tick from API 19).
     */
    public static void startWidgetAlarm() {
        try {
            alarmIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, Deep.class).setAction("com.dv.get.ACTION_WIDGET_UPDATE"),
                    immutable(PendingIntent.FLAG_UPDATE_CURRENT));
            if (Build.VERSION.SDK_INT < 19) {
                alarms().setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000L, 1000L, alarmIntent);
            } else {
                alarms().setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000L, alarmIntent);
            }
        } catch (Throwable e) {
        }
    }

    public static void setWidgetAlarm(boolean on) {
        if (on) {
            startWidgetAlarm();
            return;
        }
        try {
            if (alarmIntent != null) {
                alarms().cancel(alarmIntent);
            }
        } catch (Throwable e) {
        }
        alarmIntent = null;
    }

    private static void updateWidget() {
        try {
            context.sendBroadcast(new Intent(context, Deep.class).setAction("com.dv.get.ACTION_WIDGET_UPDATE"));
        } catch (Throwable e) {
        }
    }

    /**
     * Arms the scheduler; nothing else does. The global plan (Pref.scheduleStart/Stop while
     * Pref.scheduleFlag) and every task with its own plan get a start and a stop alarm for
     * Deep, the task ones carrying the task's file name in "name". Then the widget is refreshed.
     */
    public static void refreshSchedule() {
        if (context == null) {
            return;
        }
        try {
            for (PendingIntent old : scheduleIntents) {
                alarms().cancel(old);
            }
        } catch (Throwable e) {
        }
        scheduleIntents.clear();
        if (Pref.scheduleFlag) {
            armPlan(1, "com.dv.get.ACTION_PLANNING_START", null, Pref.scheduleStart, Pref.scheduleAlarm);
            armPlan(2, "com.dv.get.ACTION_PLANNING_STOP", null, Pref.scheduleStop, Pref.scheduleAlarm);
        }
        try {
            for (Object o : LinkList.copyAll()) {
                DownloadTask task = (DownloadTask) o;
                if (task.requiresRetry && task.needsConfirm) {
                    armPlan(1000 + task.serial * 2, "com.dv.get.ACTION_PLANNING_START", task.fileName, task.planStart, task.resumeOnBoot);
                    armPlan(1001 + task.serial * 2, "com.dv.get.ACTION_PLANNING_STOP", task.fileName, task.planStop, task.resumeOnBoot);
                }
            }
        } catch (Throwable e) {
        }
        updateWidget();
    }

    private static void armPlan(int code, String action, String name, String hhmm, boolean alarmClock) {
        long at = nextTime(hhmm);
        if (at < 0) {
            return;
        }
        Intent intent = new Intent(context, Deep.class).setAction(action);
        if (name != null) {
            intent.putExtra("name", name);
        }
        PendingIntent pi = PendingIntent.getBroadcast(context, code, intent, immutable(PendingIntent.FLAG_UPDATE_CURRENT));
        scheduleIntents.add(pi);
        try {
            if (alarmClock && Build.VERSION.SDK_INT >= 21) {
                alarms().setAlarmClock(new AlarmManager.AlarmClockInfo(at, contentIntent()), pi);
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarms().setExact(AlarmManager.RTC_WAKEUP, at, pi);
            } else {
                alarms().set(AlarmManager.RTC_WAKEUP, at, pi);
            }
        } catch (SecurityException e) {
            // exact alarms not allowed: a plain alarm
            alarms().set(AlarmManager.RTC_WAKEUP, at, pi);
        }
    }

    /**
     * The next moment of a "HH:mm" time, or -1 when it does not parse.
     */
    private static long nextTime(String hhmm) {
        try {
            String[] parts = hhmm.trim().split(":");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
            c.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (c.getTimeInMillis() <= System.currentTimeMillis()) {
                c.add(Calendar.DAY_OF_YEAR, 1);
            }
            return c.getTimeInMillis();
        } catch (Throwable e) {
            return -1;
        }
    }

    public static void setWifiEnabled(boolean on) {
        try {
            ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
        } catch (Throwable e) {
        }
    }

    /**
     * Switches mobile data; works only where the system still lets apps do it.
     */
    public static void setDataEnabled(boolean on) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(cm, on);
            return;
        } catch (Throwable e) {
        }
        try {
            Object tm = context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.getClass().getMethod("setDataEnabled", boolean.class).invoke(tm, on);
        } catch (Throwable e) {
        }
    }

    private static NetworkInfo activeNetwork() {
        try {
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return (info != null) && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return (info != null) && info.isConnected();
    }

    /**
     * True while the battery is above the threshold Pref.powerStop (in percent), or its level is
     * unknown.
     */
    public static boolean isRestrictionMet() {
        try {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level < 0 || scale <= 0) {
                return true;
            }
            return level * 100 / scale > Pref.powerStop;
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * The app is subject to battery optimisation (API 23+).
     */
    public static boolean isBatteryOptimized() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return !pm.isIgnoringBatteryOptimizations(context.getPackageName());
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isPowerSaveMode() {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        try {
            return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the overlay permission screen (result code 101).
     */
    public static void requestOverlay(Activity activity) {
        new OverlayPermissionThread(activity).start();
    }

    /**
     * Sleeps without throwing.
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Throwable e) {
        }
    }

    public static void log(String text) {
        android.util.Log.w("AppUtils", text);
    }

    /*
     * Local broadcasts (the in-process "main-*", "editor-*" and "tile-update" traffic)
     */

    public static void sendLocal(Intent intent) {
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Throwable e) {
        }
    }

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregister(BroadcastReceiver receiver) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Throwable e) {
        }
    }

    /*
     * Starting activities
     */

    /**
     * Starts an activity from any context (new task); a failure shows an error toast.
     */
    public static void startActivity(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            showError(R.string.s063);
        }
    }

    /**
     * Opens the link held by a string resource (a store link falls back to the web store).
     */
    public static void openLink(int urlRes) {
        new MarketOpenThread(urlRes).start();
    }

    /*
     * Notifications
     */

    private static PendingIntent contentIntent() {
        if (contentIntent == null) {
            contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, Main.class), immutable(0));
        }
        return contentIntent;
    }

    /**
     * Gets the notification manager, creating the channel with it (API 26+), and the intent that
     * opens Main.
     */
    public static void initNotifications() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_main), NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
        }
        contentIntent();
    }

    /**
     * A separate notice that goes away when tapped, e.g. "downloads resumed on Wi-Fi".
     */
    public static void showNotice(int titleRes, int textRes) {
        try {
            initNotifications();
            Notification notice = new androidx.core.app.NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(Build.VERSION.SDK_INT >= 19 ? R.drawable.note_white : R.drawable.note)
                    .setContentTitle(getString(titleRes))
                    .setContentText(getString(textRes))
                    .setContentIntent(contentIntent())
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(noticeId, notice);
        } catch (Throwable e) {
        }
    }

    /*
     * Messages, sound, vibration
     */

    /**
     * A toast from any thread, through the ToastHandler; errors get their own colour.
     */
    public static void showMessage(String text, boolean isError) {
        if (toastHandler == null) {
            toastHandler = new ToastHandler(Looper.getMainLooper());
        }
        Message message = toastHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putBoolean("path", isError);
        message.setData(bundle);
        toastHandler.sendMessage(message);
    }

    public static void showMessage(int res) {
        showMessage(getString(res), false);
    }

    public static void showError(int res) {
        showMessage(getString(res), true);
    }

    /**
     * Vibrates for ms milliseconds while vibration is on (VIBR_FLAG).
     */
    public static void vibrate(int ms) {
        if (ms <= 0 || !Pref.vibrateFlag) {
            return;
        }
        try {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
        } catch (Throwable e) {
        }
    }

    /**
     * Plays a sound setting while sounds are on (SOND_FLAG): "none" or "" is silence, a bundled "com.dv.get.*.mp3" name plays the
     * default notification sound, otherwise a content URI or a file path.
     */
    public static void playSound(String value) {
        if (!Pref.soundFlag || value == null || value.length() == 0 || value.equals("none")) {
            return;
        }
        try {
            if (player != null) {
                player.release();
            }
        } catch (Throwable e) {
        }
        player = null;
        try {
            Uri uri;
            if (value.startsWith("com.dv.get.")) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else if (value.contains("://")) {
                uri = Uri.parse(value);
            } else {
                uri = Uri.fromFile(new File(value));
            }
            final int[] streams = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC,
                    AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM};
            player = new MediaPlayer();
            player.setAudioStreamType(streams[Math.max(0, Math.min(streams.length - 1, Pref.soundChannel))]);
            player.setDataSource(context, uri);
            player.setOnPreparedListener(new PlayerStartListener());
            player.setOnCompletionListener(new PlayerReleaseListener());
            player.prepareAsync();
        } catch (Throwable e) {
        }
    }

    /**
     * The title of a melody given as a content URI or a file path.
     */
    public static String getDisplayName(String value) {
        try {
            Uri uri = value.contains("://") ? Uri.parse(value) : Uri.fromFile(new File(value));
            String title = RingtoneManager.getRingtone(context, uri).getTitle(context);
            if (title != null && title.length() != 0) {
                return title;
            }
        } catch (Throwable e) {
        }
        return new File(value).getName();
    }

    /*
     * Preferences (the default SharedPreferences, which Pref reads too)
     */

    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences.Editor editPrefs() {
        return getPrefs().edit();
    }

    /**
     * A stored flag. The "show this row" flags of the drawers, the editor and the properties
     * (S + digits, SLEFTn, SRIGHTn) are on until switched off; every other flag is off.
     */
    public static boolean getFlag(String key) {
        return getPrefs().getBoolean(key, showFlag.matcher(key).matches());
    }

    private static final Pattern showFlag = Pattern.compile("S\\d+|SLEFT\\d+|SRIGHT\\d+");

    public static void setFlag(String key, boolean value) {
        editPrefs().putBoolean(key, value).commit();
    }

    public static void toggleFlag(String key) {
        setFlag(key, !getFlag(key));
    }

    /**
     * A note is shown until it has been seen once (its key is then stored as false).
     */
    public static boolean shouldShowNote(String key) {
        return getPrefs().getBoolean(key, true);
    }

    public static String readString(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        editPrefs().putString(key, value).commit();
    }

    public static int readInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        editPrefs().putInt(key, value).commit();
    }

    public static float readFloat(String key) {
        return getPrefs().getFloat(key, 0);
    }

    public static void putFloat(String key, float value) {
        editPrefs().putFloat(key, value).commit();
    }

    /**
     * Preference keys of the folders, indexed by the folder request code.
     */
    public static String[] pathKeys() {
        return new String[] {"CARD_PATH", "PATH_ARCHIVE_URI", "PATH_PROGRAM_URI", "PATH_VIDEO_URI",
                "PATH_MUSIC_URI", "PATH_IMAGE_URI", "PATH_TEXT_URI", "PATH_OTH_URI",
                "DATA_IMP0_URI", "DATA_IMP0_URI", "DATA_IMP1_URI", "DATA_IMP1_URI",
                "DATA_IMP2_URI", "DATA_IMP2_URI"};
    }

    /*
     * Strings, version, theme
     */

    public static String getString(int res) {
        return context.getString(res);
    }

    public static CharSequence getText(int res) {
        return context.getText(res);
    }

    public static String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return "";
        }
    }

    public static int getThemeId() {
        return Pref.colrTheme == 0 ? R.style.ThemeLight : R.style.ThemeBlack;
    }

    /*
     * Formatting
     */

    /**
     * "1.50 kB" style, with the unit letters the user chose: prefixes in lower case (COLR_WIZE1)
     * or upper case (COLR_WIZE2), the byte sign as "b" (COLR_WIZE3) or "B" (COLR_WIZE4).
     */
    public static String formatSize(long bytes) {
        return formatSize(bytes, Pref.colrWize3 ? "b" : "B");
    }

    private static String formatSize(long bytes, String sign) {
        if (bytes < 1024) {
            return bytes + " " + sign;
        }
        final String[] units = {"k", "m", "g", "t", "p"};
        double value = bytes / 1024.0;
        int unit = 0;
        // 1023.5 and up would print as "1024": take the next unit
        while (value >= 1023.5 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String prefix = Pref.colrWize2 ? units[unit].toUpperCase(Locale.US) : units[unit];
        return String.format(Locale.getDefault(), value < 10 ? "%.2f %s" : value < 100 ? "%.1f %s" : "%.0f %s", value, prefix + sign);
    }

    public static String formatSizeExact(long bytes) {
        return NumberFormat.getIntegerInstance().format(bytes) + (Pref.colrWize3 ? " b" : " B");
    }

    /**
     * A speed, its sign "b" (COLR_WINI3) or "B" (COLR_WINI4).
     */
    public static String formatSpeed(long bytesPerSecond) {
        return formatSize(bytesPerSecond, Pref.colrWini3 ? "b" : "B") + "/s";
    }

    public static String formatRateExact(long bytesPerSecond) {
        return NumberFormat.getIntegerInstance().format(bytesPerSecond) + (Pref.colrWini3 ? " b/s" : " B/s");
    }

    /**
     * The text of a speed setting (KB/s steps).
     */
    public static String formatSpeed(int setting) {
        return formatSpeed((long) limitToRate(setting));
    }

    /**
     * A speed setting in bytes per second.
     */
    public static int limitToRate(int setting) {
        return setting * 1024;
    }

    /**
     * "1:02:03" or "02:03".
     */
    public static CharSequence formatTime(long ms) {
        long seconds = Math.max(0, ms / 1000);
        long hours = seconds / 3600, minutes = (seconds / 60) % 60;
        seconds %= 60;
        if (hours != 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static int getPercent(DownloadTask task) {
        try {
            return (int) (task.downloadedBytes * 100 / task.mobileBytes);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Date and time of the task's last event (finished, started or added).
     */
    public static String completedText(DownloadTask task) {
        long time = task.getLastTime();
        if (time == 0) {
            return "";
        }
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time));
    }

    /**
     * Sentence case: the first letter as it is, the rest in lower case.
     */
    public static String formatLabel(String text) {
        if (text == null || text.length() < 2) {
            return text;
        }
        return text.substring(0, 1) + text.substring(1).toLowerCase();
    }

    /**
     * The display form of a "HH:mm" setting, in the user's 12/24-hour format.
     */
    public static String formatClock(String hhmm) {
        try {
            Date time = new SimpleDateFormat("HH:mm", Locale.US).parse(hhmm);
            return android.text.format.DateFormat.getTimeFormat(context).format(time);
        } catch (Throwable e) {
            return hhmm;
        }
    }

    /*
     * Links, hosts, file names, categories, paths
     */

    /**
     * The host of a link in lower case, without scheme, user, port, path or query.
     */
    public static String getHost(String url) {
        if (url == null) {
            return "";
        }
        String host = url.trim();
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int end = host.length();
        for (char c : new char[] {'/', '?', '#'}) {
            int i = host.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        host = host.substring(0, end);
        int at = host.lastIndexOf('@');
        if (at >= 0) {
            host = host.substring(at + 1);
        }
        int port = host.lastIndexOf(':');
        if (port >= 0 && !host.endsWith("]")) {
            host = host.substring(0, port);
        }
        return host.toLowerCase(Locale.US);
    }

    public static boolean isFullUrl(String url) {
        int i = url.indexOf("://");
        return i > 0 && i < 9;
    }

    // a link ends before spaces and quotes, and a full stop or comma after it is the text's
    private static final Pattern linkPattern = Pattern.compile("(?i)(https?|ftp)://[^\\s\"'<>]*[^\\s\"'<>.,;:!?]");

    public static boolean isUrl(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim().toLowerCase(Locale.US);
        return t.startsWith("http://") || t.startsWith("https://") || t.startsWith("ftp://");
    }

    /**
     * The first link inside a text, or the trimmed text when it holds none.
     */
    public static String extractUrl(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = linkPattern.matcher(text);
        return m.find() ? m.group() : text.trim();
    }

    public static ArrayList<String> parseLinks(String text) {
        ArrayList<String> links = new ArrayList<>();
        if (text != null) {
            Matcher m = linkPattern.matcher(text);
            while (m.find()) {
                links.add(m.group());
            }
        }
        return links;
    }

    public static int countLinks(ArrayList links) {
        return links == null ? 0 : links.size();
    }

    /**
     * The file name of a link: its last path segment, decoded and cleaned; "" if none.
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url.trim();
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            path = path.substring(scheme + 3);
        }
        for (char c : new char[] {'?', '#'}) {
            int i = path.indexOf(c);
            if (i >= 0) {
                path = path.substring(0, i);
            }
        }
        int slash = path.lastIndexOf('/');
        if (slash < 0) {
            return scheme >= 0 ? "" : cleanFileName(decodePath(path));
        }
        return cleanFileName(decodePath(path.substring(slash + 1)));
    }

    /**
     * Decodes the escapes of a path; a "+" in a path is a plus sign, not an encoded space.
     */
    private static String decodePath(String text) {
        String[] pieces = text.split("\\+", -1);
        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = urlDecode(pieces[i]);
        }
        return android.text.TextUtils.join("+", pieces);
    }

    public static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Throwable e) {
            return text;
        }
    }

    private static final String badNameChars = "\\/:*?\"<>|";

    /**
     * A name a file system takes: quotes (as around a header's file name) dropped, the characters
     * it refuses replaced by '_'.
     */
    public static String cleanFileName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '\'' || c == '"') {
                continue;
            }
            out.append((c < 32 || badNameChars.indexOf(c) >= 0) ? '_' : c);
        }
        return out.toString().trim();
    }

    /**
     * A safer name after a file could not be opened under the first one: ASCII letters, digits
     * and ".-_" only, at most 127 characters, the extension kept.
     */
    public static String altFileName(String name) {
        StringBuilder out = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_';
            out.append(ok ? c : '_');
        }
        String safe = out.toString();
        if (safe.length() > 127) {
            int dot = safe.lastIndexOf('.');
            String ext = (dot > 0 && safe.length() - dot <= 16) ? safe.substring(dot) : "";
            safe = safe.substring(0, 127 - ext.length()) + ext;
        }
        return safe;
    }

    public static boolean isValidFileName(String name) {
        if (name == null || name.length() == 0 || name.length() >= 256) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 32 || badNameChars.indexOf(c) >= 0) {
                return false;
            }
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 && dot < name.length() - 1;
    }

    public static boolean isInvalidHost(String host) {
        if (host == null || host.length() == 0) {
            return true;
        }
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_' || c == ':' || c == '[' || c == ']')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hosts known to hand out expiring or guarded links; none known.
     */
    private static final String[] badLinkHosts = {};

    public static boolean isBadLinkHost(String host) {
        if (host == null) {
            return false;
        }
        for (String bad : badLinkHosts) {
            if (host.equals(bad) || host.endsWith("." + bad)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reply (header lines in lower case) names a file: an attachment or a binary type.
     */
    public static boolean hasDownloadHeaders(List<String> headers) {
        for (String line : headers) {
            if (line.startsWith("content-disposition:")) {
                return true;
            }
            if (line.startsWith("content-type:")) {
                String type = line.substring(13).trim();
                if (type.startsWith("application/") && !type.contains("xhtml") && !type.contains("json") && !type.contains("xml")) {
                    return true;
                }
                if (type.startsWith("audio/") || type.startsWith("video/") || type.startsWith("image/")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 0 = other, 1..6 = archive, program, video, music, image, text, by the extension lists of Pref.
     */
    public static int categoryOf(String fileName) {
        if (fileName == null) {
            return 0;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return 0;
        }
        String ext = fileName.substring(dot + 1).trim().toLowerCase(Locale.US);
        if (ext.length() == 0) {
            return 0;
        }
        for (int i = 0; i < Pref.typeLists.size(); i++) {
            for (String e : (String[]) Pref.typeLists.get(i)) {
                if (ext.equals(e.trim().toLowerCase(Locale.US))) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * Category names by categoryId, and "all" at 7.
     */
    public static String[] getCategoryNames() {
        return new String[] {Pref.nameOther, Pref.nameArchive, Pref.nameProgram, Pref.nameVideo,
                Pref.nameMusic, Pref.nameImage, Pref.nameText, getString(R.string.s310)};
    }

    public static String[] getStateNames() {
        return new String[] {getString(R.string.s125), getString(R.string.s126), getString(R.string.s128),
                getString(R.string.s061), getString(R.string.s127)};
    }

    /**
     * User agents: 0 the system one, 1..5 other browsers, 6 the custom one (Pref.customPath).
     */
    public static String[] userValues() {
        if (standardUser == null) {
            standardUser = systemUser();
        }
        return new String[] {standardUser,
                "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
                "Mozilla/5.0 (Android 10; Mobile; rv:121.0) Gecko/121.0 Firefox/121.0",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0",
                "Mozilla/5.0 (iPhone; CPU iPhone OS 17_2 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.2 Mobile/15E148 Safari/604.1",
                Pref.customPath == null ? "" : Pref.customPath};
    }

    public static String[] userTitles() {
        return new String[] {getString(R.string.s637), "Chrome (Android)", "Chrome (desktop)",
                "Firefox (Android)", "Firefox (desktop)", "Safari (iPhone)", getString(R.string.s701)};
    }

    /**
     * The agent the download setting chooses (Pref.getUserAgent(): 0 the system one, 6 the custom
     * one).
     */
    public static String defaultUser() {
        return userValues()[Pref.getUserAgent()];
    }

    /**
     * The system user agent.
     */
    private static String systemUser() {
        String agent = null;
        try {
            agent = android.webkit.WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
        }
        if (agent == null || agent.length() == 0) {
            agent = System.getProperty("http.agent", "");
        }
        return agent;
    }

    /**
     * Hosts that get a random browser agent; none known.
     */
    public static boolean useRandomAgent(String host) {
        return false;
    }

    private static String categoryFolder(int category) {
        switch (category) {
            case 1: return Pref.nameArchive;
            case 2: return Pref.nameProgram;
            case 3: return Pref.nameVideo;
            case 4: return Pref.nameMusic;
            case 5: return Pref.nameImage;
            case 6: return Pref.nameText;
            default: return Pref.nameOther;
        }
    }

    /**
     * The folder for a category when useCatFolder: the category's own folder (Settings >
     * Categories) when it is set apart from the download folder, else the base plus sep and the
     * category name. Without useCatFolder the base.
     */
    public static String buildPath(boolean useCatFolder, String base, int category, String sep) {
        if (!useCatFolder) {
            return base;
        }
        String own;
        switch (category) {
            case 1: own = Pref.pathArchive; break;
            case 2: own = Pref.pathProgram; break;
            case 3: own = Pref.pathVideo; break;
            case 4: own = Pref.pathMusic; break;
            case 5: own = Pref.pathImage; break;
            case 6: own = Pref.pathText; break;
            default: own = Pref.pathOther; break;
        }
        if (own != null && own.length() != 0 && !own.equals(Pref.downloadDir)) {
            return own;
        }
        return base + sep + categoryFolder(category);
    }

    /**
     * The tree URI for a category: the category's own tree when it has one and useCatFolder,
     * else treeUri.
     */
    public static String buildCardPath(boolean useCatFolder, String treeUri, int category, String sep) {
        if (useCatFolder) {
            String own;
            switch (category) {
                case 1: own = Pref.pathArchiveUri; break;
                case 2: own = Pref.pathProgramUri; break;
                case 3: own = Pref.pathVideoUri; break;
                case 4: own = Pref.pathMusicUri; break;
                case 5: own = Pref.pathImageUri; break;
                case 6: own = Pref.pathTextUri; break;
                default: own = Pref.pathOtherUri; break;
            }
            if (own != null && own.length() != 0) {
                return own;
            }
        }
        return treeUri;
    }

    /**
     * The base folder of a full file path: the file dropped, and the category folder when
     * useCatFolder.
     */
    public static String resolvePath(boolean useCatFolder, String fullPath) {
        String path = parentOf(fullPath);
        return useCatFolder ? parentOf(path) : path;
    }

    private static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash > 0 ? path.substring(0, slash) : (slash == 0 ? "/" : path);
    }

    /**
     * The file-system path of a document tree's root ("primary:Download" is the Download folder
     * of the internal storage, "XXXX-XXXX:dir" the folder dir on that card).
     */
    public static String pathOf(Uri treeUri) {
        try {
            String id;
            try {
                id = DocumentsContract.getTreeDocumentId(treeUri);
            } catch (Throwable e) {
                id = DocumentsContract.getDocumentId(treeUri);
            }
            int colon = id.indexOf(':');
            String volume = colon < 0 ? id : id.substring(0, colon);
            String dir = colon < 0 ? "" : id.substring(colon + 1);
            String root = volume.equalsIgnoreCase("primary")
                    ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + volume;
            return dir.length() != 0 ? root + "/" + dir : root;
        } catch (Throwable e) {
            return treeUri.getPath();
        }
    }

    /**
     * Free bytes where a file goes (the tree's volume if a tree URI is set, else the path or its
     * nearest existing parent); Long.MAX_VALUE when unknown.
     */
    public static long getFreeSpace(String treeUri, String path) {
        try {
            File dir = new File((treeUri != null && treeUri.length() != 0) ? pathOf(Uri.parse(treeUri)) : path);
            while (dir != null && !dir.exists()) {
                dir = dir.getParentFile();
            }
            if (dir == null) {
                return Long.MAX_VALUE;
            }
            StatFs stat = new StatFs(dir.getPath());
            if (Build.VERSION.SDK_INT < 18) {
                return (long) stat.getAvailableBlocks() * stat.getBlockSize();
            }
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Throwable e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Tells the media store about the task's file: scanned when it exists, dropped when gone.
     */
    public static void scanFile(DownloadTask task, boolean exists) {
        try {
            String path = task.getFilePath();
            if (!exists) {
                context.getContentResolver().delete(android.provider.MediaStore.Files.getContentUri("external"),
                        android.provider.MediaStore.MediaColumns.DATA + "=?", new String[] {path});
            }
            MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
        } catch (Throwable e) {
        }
    }

    /**
     * Drops the screens' references to a task that is being removed.
     */
    public static void releaseTask(DownloadTask task) {
        Main.selectedItems.remove(task);
        if (Main.currentItem == task) Main.currentItem = null;
        if (Main.hoverItem == task) Main.hoverItem = null;
        if (Main.pressedItem == task) Main.pressedItem = null;
        if (AEditor.currentItem == task) AEditor.currentItem = null;
        if (AEditor.sharedItem == task) AEditor.sharedItem = null;
    }

    public static boolean hasAppDir() {
        return Build.VERSION.SDK_INT >= 19 && appDir != null;
    }

    public static boolean canPickFolder() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * The button of the import list that loads the size of the links works while a probe runs
     * (to stop it) or a network is there.
     */
    public static boolean canLoad() {
        return Main.currentItem != null || AEditor.sharedItem != null || isNetworkAvailable();
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT == 19;
    }

    /**
     * Android 4.4 with an app folder on the card: only that card folder is writable.
     */
    public static boolean checkStorage() {
        return isKitKat() && hasAppDir();
    }

    /**
     * Opens the folder (document tree) picker; the result comes to the activity with requestCode.
     */
    public static void pickFolder(Activity activity, int requestCode) {
        new DocumentTreeThread(activity, requestCode).start();
    }

    public static void pickFolder(Activity activity) {
        pickFolder(activity, requestFolderCode);
    }

    public static void copyText(String text) {
        try {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText(getString(R.string.app_main), text));
            showMessage(text, false);
        } catch (Throwable e) {
        }
    }

    /**
     * Opens an existing target file (a document or a local file) in a viewer.
     */
    public static void openExisting(DocumentFile document, File file) {
        try {
            String name = document != null ? document.getName() : file.getName();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
            Uri uri;
            if (document != null) {
                uri = document.getUri();
            } else if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type != null ? type : "*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (Throwable e) {
            showError(R.string.s066);
        }
    }

    public static void saveList() {
        LinkDatabase.updateAllInBackground();
    }

    /**
     * Refreshes Main (counts, menus, tabs and the list pages) after links were added, imported or
     * removed.
     */
    public static void notifyChanged() {
        Main.refreshAll();
    }

    /*
     * View and dialog styling
     */

    private static int iconColor() {
        return Pref.infoColor != 0 ? Pref.infoColor : (Pref.colrTheme == 0 ? 0xFF616161 : 0xFFE0E0E0);
    }

    /**
     * Builds and shows a dialog around an activity_dialog frame.
     */
    public static AlertDialog showDialog(Activity activity, View frame) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(frame).create();
        dialog.show();
        return dialog;
    }

    /**
     * The same with a content view in the frame's content box.
     */
    public static AlertDialog showDialog(Activity activity, View frame, View content) {
        ViewGroup box = (ViewGroup) frame.findViewById(R.id.dialog_content);
        if (box != null && content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            box.addView(content);
            box.setVisibility(View.VISIBLE);
        }
        return showDialog(activity, frame);
    }

    /**
     * Shows a dialog that is not showing yet; a dialog with a text field opens the keyboard.
     */
    public static void show(AlertDialog dialog) {
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            if (hasInput(dialog.getWindow().getDecorView())) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        } catch (Throwable e) {
        }
    }

    private static boolean hasInput(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof EditText) {
            return view.isEnabled() && view.isFocusable();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasInput(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setText(TextView view, CharSequence text) {
        try {
            view.setText(text);
        } catch (Throwable e) {
        }
    }

    public static void setText(TextView view, int res) {
        try {
            view.setText(res);
        } catch (Throwable e) {
        }
    }

    /**
     * Enables or disables a view; a disabled view is dimmed.
     */
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setImage(ImageView view, int res) {
        view.setImageResource(res);
    }

    public static void setImage(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    /**
     * A tinted icon at the end of a text field.
     */
    public static void setEndIcon(TextView view, int drawableRes) {
        try {
            Drawable icon = ContextCompat.getDrawable(view.getContext(), drawableRes).mutate();
            icon.setColorFilter(iconColor(), PorterDuff.Mode.SRC_IN);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        } catch (Throwable e) {
        }
    }

    /**
     * Selects a text so it scrolls (marquee) when it does not fit.
     */
    public static void setMarquee(View view, boolean on) {
        view.setSelected(on);
    }

    /**
     * Marks the chosen filter row, label or icon: activated, and in the main colour.
     */
    public static void setActive(View view, boolean active) {
        view.setActivated(active);
        if (view instanceof TextView) {
            int color = active ? Pref.mainColor : Pref.nameColor;
            if (color != 0) {
                ((TextView) view).setTextColor(color);
            }
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(active && Pref.mainColor != 0 ? Pref.mainColor : iconColor(), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Tints an icon in the theme's icon colour.
     */
    public static void styleIcon(ImageView view) {
        view.setColorFilter(iconColor(), PorterDuff.Mode.SRC_IN);
    }

    public static void tintMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setColorFilter(iconColor(), PorterDuff.Mode.SRC_IN);
                item.setIcon(icon);
            }
            if (item.hasSubMenu()) {
                tintMenu(item.getSubMenu());
            }
        }
    }

    /**
     * A dialog button in the theme's colours: the name colour on the main colour when accent.
     */
    public static void styleButton(Button button, boolean accent) {
        if (accent && Pref.mainColor != 0) {
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(Pref.mainColor));
        }
        if (Pref.nameColor != 0) {
            button.setTextColor(Pref.nameColor);
        }
    }

    /**
     * List divider in the theme's colour.
     */
    public static void styleList(ListView list) {
        list.setDivider(new ColorDrawable(Pref.colrTheme == 0 ? 0x1F000000 : 0x1FFFFFFF));
        list.setDividerHeight(1);
    }

    /**
     * Padding from dimen resources; -1 leaves a side as it is, 0 clears it.
     */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(dimen(left, view.getPaddingLeft()), dimen(top, view.getPaddingTop()),
                dimen(right, view.getPaddingRight()), dimen(bottom, view.getPaddingBottom()));
    }

    private static int dimen(int res, int current) {
        if (res == -1) {
            return current;
        }
        if (res == 0) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(res);
    }

    /**
     * Applies a list row's text setting: a size in sp, or a colour (an ARGB value, as Pref keeps
     * nameColor and infoColor for the rows); 0 leaves the row as it is.
     */
    public static void applyTextSize(TextView view, int value) {
        if ((value >>> 24) != 0) {
            view.setTextColor(value);
        } else if (value != 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
        }
    }

    /**
     * Window set-up after setContentView: status bar in the theme's main colour; a dialog-styled
     * activity fills the width.
     */
    public static void setupActivity(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 21 && Pref.mainColor != 0) {
                activity.getWindow().setStatusBarColor(Pref.mainColor);
            }
            if (activity.getWindow().isFloating()) {
                activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Screen size in pixels, and the bar widths that follow from it.
     */
    public static void initDisplay(Activity activity) {
        DisplayMetrics metrics = (activity != null ? activity.getResources() : context.getResources()).getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int width = Math.max(screenWidth, screenHeight);
        if (width > 0) {
            barWidth = width - 1;
            graphWidth = width - 1;
        }
    }

    public static void drawBar(ImageView view, Canvas canvas, float from, float to, Paint paint) {
        canvas.drawRect(from, 0, to, 1, paint);
        view.invalidate();
    }

    public static void drawBar(ImageView view, Canvas canvas, float to, Paint paint) {
        drawBar(view, canvas, 0, to, paint);
    }

    /**
     * Edge fading on a scroll view, and a listener that shows edge shadows when it can scroll.
     */
    public static NestedScrollView.OnScrollChangeListener setupScroll(NestedScrollView scroll) {
        scroll.setVerticalFadingEdgeEnabled(true);
        scroll.setFadingEdgeLength(context.getResources().getDimensionPixelSize(R.dimen.scroll_pad));
        ScrollSyncListener listener = new ScrollSyncListener(null, scroll, null);
        scroll.setOnScrollChangeListener(listener);
        return listener;
    }

    /**
     * Shows a shadow view while the parent can scroll in dir (-1 up, 1 down).
     */
    public static void syncScrollView(View shadow, ViewGroup parent, int dir) {
        if (shadow != null && parent != null) {
            shadow.setVisibility(parent.canScrollVertically(dir) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
