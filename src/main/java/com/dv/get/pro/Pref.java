/*
 * Caches every application setting from SharedPreferences in public static fields and presents
 * them in a preference screen built entirely in code. loadPreferences fills the fields, repairs a
 * few missing or invalid values and writes them back; it must run before any field or getter is
 * trusted, and onCreate, applyThemeColors and each change callback call it. onCreate builds nested
 * screens whose widgets write straight to the preferences. While the activity is resumed, the
 * change listener reloads every field, then updateSummary refreshes the matching summary and
 * performs side effects such as queue updates, schedule updates or a restart. Download limits
 * exist in three sets, chosen at call time by the profile flag and the Wi‑Fi state.
 */
package com.dv.get.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity registers itself as the listener on its own preferences between onResume and
 * onPause, so edits made by any widget reach onSharedPreferenceChanged only while it is in the
 * foreground. The static fields outlive the activity and are read by other classes at any time.
 */
public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Vibration durations are handed to AppUtil.vibrate, and a slider change plays the new value
     * at once as a preview. The sliders allow 0 to 900, and 0 is shown with a fixed resource
     * string instead of a number.
     */
    public static boolean vibrationEnabled;
    public static int  vibrationAddMs;
    public static int  vibrationFullMs;
    public static int  vibrationErrorMs;
    public static boolean soundEnabled;
    /**
     * Sound file names default to package-prefixed mp3 names when the keys are absent. They are
     * edited through SoundPreference widgets, which the dependency on SOND_FLAG disables while
     * sound is off.
     */
    public static String soundAddFile;
    public static String soundFullFile;
    public static String soundErrorFile;
    /**
     * Index into the five-entry channel label arrays built in updateSummary and addChoicePref. It
     * is stored as a string with default "1" and parsed, so it must stay within 0 to 4 for the
     * summary lookup to succeed.
     */
    public static int soundChannel;
    /**
     * Scheduler settings. Start and stop keep the text that TimePreference stores, with defaults
     * 00:01 and 07:59. Each change to start, stop, SCHD_FLAG or SCHD_ALARM calls
     * AppUtil.updateSchedule.
     */
    public static boolean scheduleEnabled;
    public static String scheduleStart;
    public static String scheduleStop;
    /**
     * Forced to false and written back by loadPreferences on API levels above 19, where onCreate
     * also leaves out its toggle.
     */
    public static boolean scheduleMobile;
    public static boolean scheduleWifi;
    public static boolean scheduleMode;
    /**
     * Loaded from the SCHD_REPE key, default true.
     */
    public static boolean scheduleOnce;
    public static boolean scheduleExit;
    public static boolean scheduleAlarm;
    public static boolean planEnabled;
    public static boolean serviceAuto;
    /**
     * Slider value from 0 to 90, read from SERV_STOP_2. updateSummary ties it to SERV_FLAG and
     * moves it between 0 and 11 when the service flag is toggled.
     */
    public static int serviceStopCount;
    public static boolean serviceRuns;
    /**
     * Flags listed in the summary of sub-screen 2, in the order 1, 6, 2, 3, 4, 5. downNext0 is
     * loaded but is not part of that summary, and downNext4 is forced to false above API 19.
     */
    public static boolean downNext1;
    public static boolean downNext2;
    public static boolean downNext3;
    public static boolean downNext4;
    public static boolean downNext5;
    public static boolean downNext6;
    public static boolean downNext0;
    /**
     * Index into the two-entry choice arrays for DOWN_ADD. It is stored as a string with default
     * "1", so only 0 and 1 are valid.
     */
    public static int  downAdd;
    public static boolean interruptEnabled;
    public static boolean interruptSize;
    public static boolean browserAuto;
    public static boolean editEnabled;
    public static boolean editAuto;
    public static boolean wifiEnabled;
    public static boolean wifiAuto;
    public static boolean wifiAutoSize;
    /**
     * Zero means the feature is off: the summary switches to a different resource string and the
     * POWR_AUTO_S toggle is disabled. The slider range is 0 to 90, shown with a percent sign.
     */
    public static int  powerStopPercent;
    public static boolean powerAuto;
    public static boolean powerAutoSize;
    /**
     * Same zero-means-off rule as powerStopPercent. The slider range is 0 to 900, "MB" is appended
     * in the summary, and zero disables LARGE_AUTO_S.
     */
    public static int  largeFileMb;
    public static boolean largeAutoSize;
    /**
     * While CATS_FLAG is off, setDependency disables every category sub-screen.
     */
    public static boolean categoriesEnabled;
    /**
     * Category display names and comma-separated extension lists. Each name is also the title of
     * its sub-screen and the default folder name given to its PathPreference.
     */
    public static String archiveName;
    public static String archiveTypes;
    public static String programName;
    public static String programTypes;
    public static String videoName;
    public static String videoTypes;
    public static String musicName;
    public static String musicTypes;
    public static String imageName;
    public static String imageTypes;
    public static String textName;
    public static String textTypes;
    public static String otherName;
    /**
     * Folder paths per category, empty by default. The *Uri fields hold the same choice stored
     * under the *_URI keys, and a change to either key refreshes the same PathPreference.
     */
    public static String archivePath;
    public static String programPath;
    public static String videoPath;
    public static String musicPath;
    public static String imagePath;
    public static String textPath;
    public static String otherPath;
    public static String archiveUri;
    public static String programUri;
    public static String videoUri;
    public static String musicUri;
    public static String imageUri;
    public static String textUri;
    public static String otherUri;
    /**
     * Holds one String[] per extension list in the fixed order archive, program, video, music,
     * image, text, rebuilt on each load. "Other" has no list here, so 0 to 5 are the only valid
     * positions.
     */
    public static ArrayList typeLists = new ArrayList();

    // Настройки виджета
    public static boolean widgetEnabled;
    /**
     * Options shown in the summary of sub-screen 3. A change to these or to any other TOPW key
     * clears Back.started.
     */
    public static boolean widgetWino1;
    public static boolean widgetWino2;
    public static boolean widgetWino3;
    public static boolean widgetWino4;
    public static boolean widgetWino5;
    public static boolean widgetWino6;
    /**
     * The width slider runs from 10 to the stored DISP_WID, and a width equal to DISP_WID is
     * labelled MAX. Height runs from 1 to 128, text size from 0 to 32 with 0 shown as a resource
     * string, and alpha from 10 to 100 percent.
     */
    public static int  widgetWidth;
    public static int  widgetHeight;
    public static int  widgetSize;
    /**
     * Colours are stored as packed ints; formatColor prints them as upper-case hex.
     */
    public static int  widgetTextColor;
    public static int  widgetBackColor;
    public static int  widgetPressColor;
    public static int  widgetAlpha;
    /**
     * Indices into two-entry choice arrays, stored as strings with default "0".
     */
    public static int  widgetHorizontal;
    public static int  widgetVertical;
    /**
     * Offsets from 0 to DISP_WID minus 1. Zero is shown as a resource string rather than a number.
     */
    public static int  widgetXCoord;
    public static int  widgetYCoord;

    // Значения цветов
    public static int  themeIndex;
    /**
     * Effective colours. Only applyThemeColors assigns them, copying from the light or the black
     * set according to themeIndex.
     */
    public static int mainColor;
    public static int nameColor;
    public static int infoColor;
    public static int progColor;
    public static int backColor;
    public static int cretColor;
    public static int errorColor;
    public static int successColor;
    /**
     * Flags summarised by sub-screen 4.
     */
    public static boolean colorWini1;
    public static boolean colorWini2;
    public static boolean colorWini3;
    public static boolean colorWini4;
    /**
     * Unit labels for sub-screen 7. Its summary is literal text such as "g m k; B" and, unlike the
     * other sub-screens, is not capitalised.
     */
    public static boolean colorWize1;
    public static boolean colorWize2;
    public static boolean colorWize3;
    public static boolean colorWize4;
    /**
     * Flags summarised by sub-screen 5. Flags 4 to 6 appear only when the layout column-count
     * resource is 3 or 5, and flag 2 only while listButton is off.
     */
    public static boolean colorButt1;
    public static boolean colorButt2;
    public static boolean colorButt3;
    public static boolean colorButt4;
    public static boolean colorButt5;
    public static boolean colorButt6;
    public static boolean colorButt7;
    /**
     * Its default depends on the theme. A theme change rewrites it before the restart: true for
     * theme 0, false otherwise.
     */
    public static boolean listButton;
    public static boolean listFlag;
    public static boolean listLeft;
    public static boolean listReverse;
    public static boolean listKeep;
    /**
     * Flags summarised by sub-screen 6.
     */
    public static boolean statProc;
    public static boolean statTimeAdd;
    public static boolean statTimeFin;
    public static boolean statSpeedMax;
    public static boolean statNotResume;
    public static boolean statNotExists;
    /**
     * Browser toggles. Turning history off clears stored history, turning desktop mode off resets
     * the user agent, and the icon flag enables or disables the WebIcon component.
     */
    public static boolean browserFind;
    public static boolean browserImage;
    public static boolean browserJava;
    public static boolean browserHistory;
    public static boolean browserDesktop;
    public static boolean browserTabs;
    public static boolean browserIcon;
    /**
     * Import file names and their URI forms. DATA_IMP1 and DATA_IMP2 are each edited by two
     * PathPreference widgets that share the key.
     */
    public static String importFile0;
    public static String importFile1;
    public static String importFile2;
    public static String importUri0;
    public static String importUri1;
    public static String importUri2;
    public static boolean extraFlag1;
    public static boolean extraFlag2;
    public static boolean extraFlag3;
    public static boolean extraFlag4;

    /**
     * Raw map from MIME type to file extension, cleared and refilled by each load. Several types
     * share one extension; for example, audio/ogg, audio/vorbis and video/ogg all give "ogg".
     */
    public static Map mimeToExtension = new HashMap();
    /**
     * Download limits in three sets. The *3g set is used when profiles are on and Wi‑Fi is off,
     * the *Wf set when profiles are on and Wi‑Fi is on, and the *3gWf set whenever profiles are
     * off. The getters and setters below apply that choice.
     */
    private static int downLoads3g;
    private static int downThreads3g;
    private static int downSpeed3g;
    private static int downMinSize3g;
    private static int downErrors3g;
    private static int downTimeout3g;
    private static int downAlgorithm3g;
    private static int downUserAgent3g;
    private static int downLoadsWf;
    private static int downThreadsWf;
    private static int downSpeedWf;
    private static int downMinSizeWf;
    private static int downErrorsWf;
    private static int downTimeoutWf;
    private static int downAlgorithmWf;
    private static int downUserAgentWf;
    private static int downLoads3gWf;
    private static int downThreads3gWf;
    private static int downSpeed3gWf;
    private static int downMinSize3gWf;
    private static int downErrors3gWf;
    private static int downTimeout3gWf;
    private static int downAlgorithm3gWf;
    private static int downUserAgent3gWf;
    /**
     * Loaded from DOWN_PROFLAG. Besides selecting the limit set, toggling it updates the download
     * queue and rebuilds the download widgets.
     */
    public static boolean downProfileEnabled;

    /**
     * Per-theme palettes read from the COLR_*_LIGHT and COLR_*_BLACK keys. The look screen edits
     * only the set of the current theme.
     */
    private static int mainColorLight;
    private static int nameColorLight;
    private static int infoColorLight;
    private static int progColorLight;
    private static int backColorLight;
    private static int cretColorLight;
    private static int errorColorLight;
    private static int successColorLight;
    private static int mainColorBlack;
    private static int nameColorBlack;
    private static int infoColorBlack;
    private static int progColorBlack;
    private static int backColorBlack;
    private static int cretColorBlack;
    private static int errorColorBlack;
    private static int successColorBlack;

    public static boolean downNewFile;
    public static boolean downRestart;
    /**
     * Chooses the set the download screen edits: 0 shows the *3g keys, anything else the *Wf keys.
     * It also indexes the two-entry profile labels. It does not change which set the getters
     * return, since they test the live Wi‑Fi state.
     */
    public static int downProfile;
    /**
     * Custom user-agent text. All three profiles share it through the single DOWN_CUSTOM key.
     */
    public static String downCustomPath;
    /**
     * Replaced by setRemePath, which also stores it under REME_PATH.
     */
    public static String remePath;
    public static boolean downFlag0;
    public static boolean noteMess;
    public static boolean serviceFlag;
    public static boolean noteComm;
    public static boolean noteFlag;
    public static boolean noteButt0;
    public static boolean noteButt1;
    public static boolean noteButt2;
    public static boolean noteButt3;
    public static boolean noteButt4;
    public static boolean noteButt5;
    public static boolean noteButt6;
    public static boolean noteButt7;
    public static boolean noteWino1;
    public static boolean noteWino2;
    public static boolean noteWino3;
    public static boolean noteWino4;
    public static boolean noteWino5;
    public static boolean noteWino6;
    /**
     * Never empty after loadPreferences, which fills in and stores a default folder under external
     * storage.
     */
    public static String downDirs;

    /**
     * Shared by all the static helpers. loadPreferences assigns both, and updateSummary replaces
     * the editor with one from the preferences it was given.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    /**
     * Widgets kept so updateSummary can change their summaries. They exist only after onCreate,
     * which is also before the change listener can first fire.
     */
    private PreferenceScreen rootScreen, downScreen, commPref, notePref;
    private PreferenceScreen downProfilePref, downAddPref;
    /**
     * addDownloadPrefs replaces the download widgets as a group each time it runs, so these fields
     * always point at the widgets of the profile on screen.
     */
    private SliderPreference downLoadsPref, downThreadsPref, downSpeedPref, serviceStopPref, powerStopPref, largeFilePref;
    private PreferenceScreen archiveScreen, programScreen, videoScreen, musicScreen, imageScreen, textScreen, otherScreen;
    private TogglePreference powerAutoPref, largeAutoPref;
    private IntegerPreference downMinSizePref, downErrorsPref, downTimeoutPref;
    private PreferenceScreen downAlgorithmPref, downUserAgentPref;
    private TextPreference downCustomPref;
    private TimePreference scheduleStartPref, scheduleStopPref;
    private SliderPreference vibrationAddPref, vibrationFullPref, vibrationErrorPref;
    private ColorPreference mainColorPref, nameColorPref, infoColorPref, backColorPref, progColorPref;
    private ColorPreference cretColorPref, errorColorPref, successColorPref, widgetTextColorPref, widgetBackColorPref, widgetPressColorPref;
    private PreferenceScreen widgetSubPref, widgetHoriPref, widgetVertPref, soundChannelPref, listPref;
    private SliderPreference widgetWidthPref, widgetHeightPref, widgetSizePref, widgetAlphaPref,
            widgetXPref, widgetYPref;
    private PathPreference downDirsPref, archivePathPref, programPathPref, videoPathPref, musicPathPref, imagePathPref, textPathPref, otherPathPref;
    private PathPreference importPref1, importPref1Alt, importPref2, importPref2Alt;
    private TextPreference archiveNamePref, programNamePref, videoNamePref, musicNamePref, imageNamePref, textNamePref, otherNamePref;
    private TextPreference archiveTypesPref, programTypesPref, videoTypesPref, musicTypesPref, imageTypesPref, textTypesPref;

    // Номера типов уведомлений, вариантов выбора и подэкранов
    private final int noticeNewFile = 1;
    private final int noticeServiceIcon = 2;
    private final int noticePlanning = 3;
    private final int noticeKitKat = 4;
    private final int noticeExport = 5;
    private final int noticeImport = 6;
    private final int choiceProfile = 1;
    private final int choiceAlgorithm = 2;
    private final int choiceUserAgent = 3;
    private final int choiceDownAdd = 4;
    private final int choiceWidgetHori = 5;
    private final int choiceWidgetVert = 6;
    private final int choiceTheme = 7;
    private final int choiceSoundChannel = 8;
    private final int subNoteWindows = 1;
    private final int subDownNext = 2;
    private final int subWidgetWindows = 3;
    private final int subListWindows = 4;
    private final int subListButtons = 5;
    private final int subStats = 6;
    private final int subSizeUnits = 7;
    private final int subNoteButtons = 8;

    /**
     * Picks the algorithm from the active set. With profiles on and no Wi‑Fi it returns
     * downAlgorithm3g; with profiles on and Wi‑Fi, downAlgorithmWf; with profiles off,
     * downAlgorithm3gWf whatever the network.
     */
    public static int getDownloadAlgorithm() {
        return !downProfileEnabled ? downAlgorithm3gWf : !AppUtil.isWifi() ? downAlgorithm3g : downAlgorithmWf;
    }
    /**
     * Tests the profile flag and Wi‑Fi state in the same order as the getter. It updates the field
     * of the active set and persists under that set's key, so a later load restores the same
     * value.
     */
    public static void setDownloadAlgorithm(int value) {
        String name;
        if (downProfileEnabled) {
            if (!AppUtil.isWifi()) {
                downAlgorithm3g = value;
                name = "DOWN_ALGORITM_3G";
            } else {
                downAlgorithmWf = value;
                name = "DOWN_ALGORITM_WF";
            }
        } else {
            downAlgorithm3gWf = value;
            name = "DOWN_ALGORITM_3GWF";
        }
        // Written as a decimal string because loadPreferences reads the algorithm keys with
        // getString and Integer.parseInt.
        AppUtil.putString(name, String.valueOf(value));
    }
    /**
     * Same three-way selection as getDownloadAlgorithm. readIntPref has already repaired the value
     * to a non-negative number during loading.
     */
    public static int getDownloadMinSize() {
        return !downProfileEnabled ? downMinSize3gWf : !AppUtil.isWifi() ? downMinSize3g : downMinSizeWf;
    }
    /**
     * Same selection rule. A value of 0 appears in the download screen as a resource string rather
     * than a count.
     */
    public static int getDownloadErrors() {
        return !downProfileEnabled ? downErrors3gWf : !AppUtil.isWifi() ? downErrors3g : downErrorsWf;
    }
    /**
     * Same selection rule; the matching summaries append a unit string to non-zero values.
     */
    public static int getDownloadTimeout() {
        return !downProfileEnabled ? downTimeout3gWf : !AppUtil.isWifi() ? downTimeout3g : downTimeoutWf;
    }
    /**
     * Returns an index into AppUtil.getUserAgents(). Index 6 is the only one that enables the
     * custom DOWN_CUSTOM text field.
     */
    public static int getUserAgent() {
        return !downProfileEnabled ? downUserAgent3gWf : !AppUtil.isWifi() ? downUserAgent3g : downUserAgentWf;
    }
    /**
     * Same selection. Values set through the UI lie within the slider range of 1 to 3.
     */
    public static int getDownloadLoads() {
        return !downProfileEnabled ? downLoads3gWf : !AppUtil.isWifi() ? downLoads3g : downLoadsWf;
    }
    /**
     * Unlike the algorithm setter, this stores an int, matching the getInt reads in
     * loadPreferences.
     */
    public static void setDownloadLoads(int value) {
        String name;
        if (downProfileEnabled) {
            if (!AppUtil.isWifi()) {
                downLoads3g = value;
                name = "DOWN_LOADS_3G";
            } else {
                downLoadsWf = value;
                name = "DOWN_LOADS_WF";
            }
        } else {
            downLoads3gWf = value;
            name = "DOWN_LOADS_3GWF";
        }
        AppUtil.putInt(name, value);
    }
    /**
     * Same selection. Values set through the UI lie within 1 to 9.
     */
    public static int getDownloadThreads() {
        return !downProfileEnabled ? downThreads3gWf : !AppUtil.isWifi() ? downThreads3g : downThreadsWf;
    }
    /**
     * Mirrors setDownloadLoads for the thread keys and also stores an int.
     */
    public static void setDownloadThreads(int value) {
        String name;
        if (downProfileEnabled) {
            if (!AppUtil.isWifi()) {
                downThreads3g = value;
                name = "DOWN_THREADS_3G";
            } else {
                downThreadsWf = value;
                name = "DOWN_THREADS_WF";
            }
        } else {
            downThreads3gWf = value;
            name = "DOWN_THREADS_3GWF";
        }
        AppUtil.putInt(name, value);
    }
    /**
     * Same selection. 961 is the unlimited marker and is labelled MAX in the screen.
     */
    public static int getDownloadSpeed() {
        return !downProfileEnabled ? downSpeed3gWf : !AppUtil.isWifi() ? downSpeed3g : downSpeedWf;
    }
    /**
     * The speed keys carry a leading underscore. These names must match loadPreferences and
     * updateSummary exactly, or the change is neither reloaded nor summarised.
     */
    public static void setDownloadSpeed(int value) {
        String name;
        if (downProfileEnabled) {
            if (!AppUtil.isWifi()) {
                downSpeed3g = value;
                name = "_DOWN_SPEED_3G";
            } else {
                downSpeedWf = value;
                name = "_DOWN_SPEED_WF";
            }
        } else {
            downSpeed3gWf = value;
            name = "_DOWN_SPEED_3GWF";
        }
        AppUtil.putInt(name, value);
    }
    /**
     * Reads FOAD_FULL through AppUtil; setFullAdCount writes the same key.
     */
    public static int getFullAdCount() {
        return AppUtil.getPrefInt("FOAD_FULL");
    }
    /**
     * Returns 9 when INTER_CLICKS is positive or MAIN_APP1 exceeds 3, otherwise the stored
     * RATE_APP7 value. For example, INTER_CLICKS 0 and MAIN_APP1 2.5 return RATE_APP7.
     */
    public static int getAdInterval() {
        return AppUtil.getPrefInt("INTER_CLICKS") > 0 || AppUtil.getPrefFloat("MAIN_APP1") > 3f ? 9 : AppUtil.getPrefInt("RATE_APP7");
    }
    /**
     * Larger of the display height and width, stored by onCreate.
     */
    public static int getDisplayWidth() {
        return AppUtil.getPrefInt("DISP_WID");
    }
    /**
     * Reads an integer kept as a string and repairs it. An empty, unparsable or negative value is
     * replaced by the default, which is also written back. For example, "abc" leaves count at -1,
     * so "256" is parsed, stored and returned, while "0" is accepted as is. The default must
     * parse, and prefs and prefsEditor must already be assigned.
     */
    private static int readIntPref(String name, String data) {
        String value = prefs.getString(name, data);
        int count = -1;
        // Any parse failure is swallowed, so count stays -1 and falls into the repair branch
        // below.
        if (value.length() != 0) try {
            count = Integer.parseInt(value);
        } catch (Throwable ign) {}
        if (count < 0) {
            count = Integer.parseInt(data);
            // commit writes synchronously, so later reads in the same load see the repaired value.
            prefsEditor.putString(name, data).commit();
        }
        return count;
    }
    /**
     * Restarts the activity with its own intent. Transitions are suppressed around both finish and
     * start so the restart shows no animation.
     */
    private static void restartActivity(Activity activity) {
        Intent intent = activity.getIntent();
        activity.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
    }
    /**
     * Package-visible wrapper over restartActivity for helper classes.
     */
    static void relaunch(Activity activity) {
        restartActivity(activity);
    }
    /**
     * Lets package helpers run updateSummary on a given Pref for keys they change themselves.
     */
    static void refreshSummary(Pref pref, SharedPreferences preferences, String key) {
        pref.updateSummary(preferences, key);
    }
    /**
     * Empty when no card path is stored. updateSummary then shows downDirs instead of the last
     * segment of this URI.
     */
    public static String getCardPath() {
        return AppUtil.getPrefString("CARD_PATH", "");
    }
    /**
     * The message is built before remePath is overwritten. A non-empty value reports the new path,
     * and clearing with an empty string reports the old one.
     */
    public static void setRemePath(String data) {
        AppUtil.showMessage(data.length() != 0 ?
                AppUtil.getResString(2131492953) + " " + data :
                AppUtil.getResString(2131492954) + " " + remePath);
        remePath = data;
        AppUtil.putString("REME_PATH", data);
    }
    /**
     * Direct setters through AppUtil for the counters read by the getters above; none of them
     * updates a static field.
     */
    public static void setFullAdCount(int position) {
        AppUtil.putInt("FOAD_FULL", position);
    }
    public static void setMainAppValue(float count) {
        AppUtil.putFloat("MAIN_APP1", count);
    }
    public static void setRateCount(int count) {
        AppUtil.putInt("RATE_APP7", count);
    }
    /**
     * Resets the active set's user agent to index 0, using the same three-way selection, and
     * stores "0" as a string to match how the key is read back.
     */
    public static void resetUserAgent() {
        String name;
        if (downProfileEnabled) {
            if (!AppUtil.isWifi()) {
                downUserAgent3g = 0;
                name = "DOWN_USERAGENT_3G";
            } else {
                downUserAgentWf = 0;
                name = "DOWN_USERAGENT_WF";
            }
        } else {
            downUserAgent3gWf = 0;
            name = "DOWN_USERAGENT_3GWF";
        }
        AppUtil.putString(name, Integer.toString(0));
    }
    /**
     * Reads only the theme and two list flags through AppUtil, without a full reload. The stored
     * theme must be numeric for parseInt.
     */
    public static void loadListSettings() {
        themeIndex = Integer.parseInt(AppUtil.getPrefString("COLR_THEM_3", "0"));
        listLeft = AppUtil.getPrefBoolean("LIST_LEFT");
        listReverse = AppUtil.getPrefBoolean("LIST_REVE");
    }
    /**
     * Set in onCreate. showNotice and showHint do nothing while it is null or finishing.
     */
    Activity activity;
    /**
     * The popup or dialog currently on screen. noticeDismiss closes it, and onPause calls
     * noticeDismiss.
     */
    AlertDialog noticeDialog;
    LayoutInflater inflater;
    boolean noticeShown;
    /**
     * Values captured in onCreate, so updateSummary reacts only when a new value differs from the
     * one the screen was opened with.
     */
    private int savedTheme;
    private boolean savedService, savedComm;
    /**
     * Reloads all settings from AppUtil.getPrefs, then copies the palette of the current theme
     * into the effective colour fields. themeIndex 0 takes the Light values; 1, or any other
     * value, takes the Black ones. Finally it asks AppUtil to update the schedule from the fresh
     * values.
     */
    public static void applyThemeColors() {
        loadPreferences(AppUtil.getPrefs());
        mainColor = themeIndex == 0 ? mainColorLight : mainColorBlack;
        nameColor = themeIndex == 0 ? nameColorLight : nameColorBlack;
        infoColor = themeIndex == 0 ? infoColorLight : infoColorBlack;
        progColor = themeIndex == 0 ? progColorLight : progColorBlack;
        backColor = themeIndex == 0 ? backColorLight : backColorBlack;
        cretColor = themeIndex == 0 ? cretColorLight : cretColorBlack;
        errorColor = themeIndex == 0 ? errorColorLight : errorColorBlack;
        successColor = themeIndex == 0 ? successColorLight : successColorBlack;
        AppUtil.updateSchedule();
    }
    /**
     * Order matters: prefs and prefsEditor are set first because readIntPref and the write-backs
     * below use them.
     */
    private static void loadPreferences(SharedPreferences prefs2) {
        prefs = prefs2;
        prefsEditor = prefs.edit();

        downDirs = prefs.getString("DOWN_DIRS", "");
        // An empty DOWN_DIRS is replaced with a folder under external storage, named by a resource
        // string, and stored so later loads skip this step.
        if (downDirs.length() == 0) {
            downDirs = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppUtil.getResString(2131492890);
            prefsEditor.putString("DOWN_DIRS", downDirs).commit();
        }
        downNewFile = prefs.getBoolean("DOWN_FILENEW", true);
        downRestart = prefs.getBoolean("DOWN_RESTART", false);
        downProfileEnabled = prefs.getBoolean("DOWN_PROFLAG", false);
        // Choice values are stored as strings and parsed, so a non-numeric stored value makes
        // parseInt throw here.
        downProfile = Integer.parseInt(prefs.getString("DOWN_PROFILE", "1"));
        // Each set has its own defaults: 1 load and 4 threads on mobile, 2 and 6 on Wi‑Fi, 1 and 5
        // with profiles off. The minimum sizes 256, 1024 and 512 are repaired by readIntPref if
        // invalid.
        downLoads3g = prefs.getInt("DOWN_LOADS_3G", 1);
        downThreads3g = prefs.getInt("DOWN_THREADS_3G", 4);
        downMinSize3g = readIntPref("DOWN_MINSIZE_3G", "256");
        downErrors3g = readIntPref("DOWN_ERRORS_3G", "128");
        downTimeout3g = readIntPref("DOWN_TIMEOUT_3G", "16");
        downAlgorithm3g = Integer.parseInt(prefs.getString("DOWN_ALGORITM_3G", "0"));
        downUserAgent3g = Integer.parseInt(prefs.getString("DOWN_USERAGENT_3G", "0"));
        downLoadsWf = prefs.getInt("DOWN_LOADS_WF", 2);
        downThreadsWf = prefs.getInt("DOWN_THREADS_WF", 6);
        downMinSizeWf = readIntPref("DOWN_MINSIZE_WF", "1024");
        downErrorsWf = readIntPref("DOWN_ERRORS_WF", "128");
        downTimeoutWf = readIntPref("DOWN_TIMEOUT_WF", "16");
        downAlgorithmWf = Integer.parseInt(prefs.getString("DOWN_ALGORITM_WF", "0"));
        downUserAgentWf = Integer.parseInt(prefs.getString("DOWN_USERAGENT_WF", "0"));
        downLoads3gWf = prefs.getInt("DOWN_LOADS_3GWF", 1);
        downThreads3gWf = prefs.getInt("DOWN_THREADS_3GWF", 5);
        downMinSize3gWf = readIntPref("DOWN_MINSIZE_3GWF", "512");
        downErrors3gWf = readIntPref("DOWN_ERRORS_3GWF", "128");
        downTimeout3gWf = readIntPref("DOWN_TIMEOUT_3GWF", "16");

        // 961 означает скорость без ограничения
        downSpeedWf = prefs.getInt("_DOWN_SPEED_WF", 961);
        downSpeed3g = prefs.getInt("_DOWN_SPEED_3G", 961);
        downSpeed3gWf = prefs.getInt("_DOWN_SPEED_3GWF", 961);
        downAlgorithm3gWf = Integer.parseInt(prefs.getString("DOWN_ALGORITM_3GWF", "0"));
        downUserAgent3gWf = Integer.parseInt(prefs.getString("DOWN_USERAGENT_3GWF", "0"));
        // The custom-text default is the same resource string used above to name the default
        // download folder.
        downCustomPath = prefs.getString("DOWN_CUSTOM", AppUtil.getResString(2131492890));
        remePath  = prefs.getString("REME_PATH", "");
        downFlag0 = prefs.getBoolean("DOWN_FLAG0", true);
        noteMess = prefs.getBoolean("NOTE_MESS", true);
        serviceFlag = prefs.getBoolean("SERV_FLAG", true);
        noteComm = prefs.getBoolean("NOTE_COMM", true);
        noteFlag = prefs.getBoolean("NOTE_FLAG", false);
        noteWino1 = prefs.getBoolean("NOTE_WINO_1", true);
        noteWino2 = prefs.getBoolean("NOTE_WINO_2", true);
        noteWino3 = prefs.getBoolean("NOTE_WINO_3", true);
        noteWino4 = prefs.getBoolean("NOTE_WINO_4", true);
        noteWino5 = prefs.getBoolean("NOTE_WINO_5", false);
        noteWino6 = prefs.getBoolean("NOTE_WINO_6", true);

        noteButt0 = prefs.getBoolean("NOTE_BUTT_0", true);
        noteButt1 = prefs.getBoolean("NOTE_BUTT_1", true);
        noteButt2 = prefs.getBoolean("NOTE_BUTT_2", true);
        noteButt3 = prefs.getBoolean("NOTE_BUTT_3", false);
        noteButt4 = prefs.getBoolean("NOTE_BUTT_4", false);
        noteButt5 = prefs.getBoolean("NOTE_BUTT_5", false);
        noteButt6 = prefs.getBoolean("NOTE_BUTT_6", false);
        noteButt7 = prefs.getBoolean("NOTE_BUTT_7", true);

        vibrationEnabled = prefs.getBoolean("VIBR_FLAG", true);
        vibrationAddMs = prefs.getInt("VIBR_ADD_2", 50);
        vibrationFullMs = prefs.getInt("VIBR_FUL_2", 150);
        vibrationErrorMs = prefs.getInt("VIBR_ERR_2", 300);

        soundEnabled = prefs.getBoolean("SOND_FLAG", false);
        // Sound defaults are used only when the keys are absent; a stored empty string is kept as
        // it is.
        soundAddFile = prefs.getString("SOND_ADD", "com.dv.get.pro.Add.mp3");
        soundFullFile = prefs.getString("SOND_FUL", "com.dv.get.pro.Done.mp3");
        soundErrorFile = prefs.getString("SOND_ERR", "com.dv.get.pro.Error.mp3");
        soundChannel = Integer.parseInt(prefs.getString("SOND_CHAN", "1"));

        scheduleEnabled = prefs.getBoolean("SCHD_FLAG", false);
        scheduleStart = prefs.getString("SCHD_START", "00:01");
        scheduleStop = prefs.getString("SCHD_STOP", "07:59");
        scheduleMobile = prefs.getBoolean("SCHD_MOBI", false);
        scheduleWifi = prefs.getBoolean("SCHD_WIFI", false);
        scheduleMode = prefs.getBoolean("SCHD_MODE", false);
        // The field is named for "once" but reads SCHD_REPE, whose toggle shares its summary
        // resource with SCHD_EXIT.
        scheduleOnce = prefs.getBoolean("SCHD_REPE", true);
        scheduleExit = prefs.getBoolean("SCHD_EXIT", false);
        scheduleAlarm = prefs.getBoolean("SCHD_ALARM", false);
        planEnabled = prefs.getBoolean("PLAN_FLAG0", true);

        serviceAuto = prefs.getBoolean("SERV_AUTO", false);
        serviceStopCount = prefs.getInt("SERV_STOP_2", 0);
        serviceRuns = prefs.getBoolean("SERV_RUNS", false);

        downNext1 = prefs.getBoolean("DOWN_NEXT1", false);
        downNext2 = prefs.getBoolean("DOWN_NEXT2", false);
        downNext3 = prefs.getBoolean("DOWN_NEXT3", false);
        downNext4 = prefs.getBoolean("DOWN_NEXT4", false);
        downNext5 = prefs.getBoolean("DOWN_NEXT5", false);
        downNext6 = prefs.getBoolean("DOWN_NEXT6", false);
        downNext0 = prefs.getBoolean("DOWN_NEXT0", true);
        downAdd = Integer.parseInt(prefs.getString("DOWN_ADD", "1"));

        interruptEnabled = prefs.getBoolean("_INTR_FLAG", true);
        interruptSize = prefs.getBoolean("_INTR_SIZE", true);
        browserAuto = prefs.getBoolean("BRWR_AUTO", true);
        editEnabled = prefs.getBoolean("EDIT_FLAG", false);
        editAuto = prefs.getBoolean("EDIT_AUTO", false);
        wifiEnabled = prefs.getBoolean("WIFI_FLAG", false);
        wifiAuto = prefs.getBoolean("WIFI_AUTO", false);
        wifiAutoSize = prefs.getBoolean("WIFI_AUTO_S", true);
        powerStopPercent = prefs.getInt("POWR_STOP", 0);
        powerAuto = prefs.getBoolean("POWR_AUTO", false);
        powerAutoSize = prefs.getBoolean("POWR_AUTO_S", true);
        largeFileMb = prefs.getInt("LARGE_FLAG", 0);
        largeAutoSize = prefs.getBoolean("LARGE_AUTO_S", true);

        categoriesEnabled = prefs.getBoolean("CATS_FLAG", false);
        archiveName = prefs.getString("NAME_ARCHIVE", "Archives");
        programName = prefs.getString("NAME_PROGRAM", "Programs");
        videoName = prefs.getString("NAME_VIDEO", "Video");
        musicName = prefs.getString("NAME_MUSIC", "Music");
        imageName = prefs.getString("NAME_IMAGE", "Images");
        textName = prefs.getString("NAME_TEXT", "Documents");
        otherName = prefs.getString("NAME_OTH", "Others");

        // The extension defaults are long comma lists. Edits replace the whole string, and
        // typeLists below is rebuilt from it.
        archiveTypes = prefs.getString("TYPE_ARCHIVE", "zip,rar,cab,tar,7z,gz,xz,zz,bz,b1,db,mdf,iso,nrg,ccd,gcd,dmg,img,mds,mdx,wim,win,bwi,bin,bkp,bpp,pbp,gho,uzip,shar,nm3,nm7,map,ozf2,cgmap,dgdat,mdb,vdb,pdb,sql,abs,dat,duc,pak,cav,sav,sqlite,aar,alz,ipk,pit,kgb,gpg,cbr,cbz,fwz,zim,arc,arj,bz2,taz,tgz,txz,tbz,tlz,lzh,lzo,tbz2,lzma,zipx,raes,file,part,jigdo,torrent,tor,md5,001,002,003,004,005,z01,z02,z03,r01,r02,r03,dd,dz,cdb,dbs,adf,bak,bup,dta,flp,hpk,jdb,kdb,lha,obf,pbf,rem,sit,sna,vhd,wna,xva,xsql,zpak,ask,dbc,dsn,esp,gpc,isz,mbd,msa,ov2,rte");
        programTypes = prefs.getString("TYPE_PROGRAM", "apk,exe,sis,ipa,xap,jar,sisx,jd,cs,ko,so,sh,py,adb,bat,lnk,pif,inf,reg,deb,run,box,cap,dlc,dpk,mq5,war,jad,jnlp,dll,msi,msu,msp,air,pbi,rpm,dev,pkg,hta,asi,pyc,lua,pwn,cls,ops,dcp,ova,obb,odex,mcusw,ioioapp,ips,fir,elf,bar,w3g,w3x,cso,swc,chd,rom,mpk,nds,nes,gba,gbc,gci,a26,z64,z8,z80,pup,gme,dsv,aos,cbs,osz,pck,ps2,cdp,mbn,omod,p3t,ftf,hwt,nth,utz,lwt,tsk,wgz,kdz,smt,wmz,xpi,crx,oex,ipsw,upkg,theme,rmskin,gadget,themepack,safariextz,vbox-extpack,sbin,diff,gambas,myapp,unity3d,ws,awk,azl,bas,bif,bio,bs7,bsi,cod,csh,ctf,cvd,dsk,efi,ex4,gem,hex,hqx,inc,lsp,mlc,nbm,paf,pet,qmg,scr,sfs,sim,vdf,vlt,vpx,ymp,zxp,fpsx,fzip,gb,st,gct,gsv,ird,nfi,pk3,ppf,prx,ptf,sgf,smc,szb,wad,wbfs,cmd,cpp,fla,gcs,isu,mpq,nb0,nbh,npk,ocx,pde,pdl,qcn,rdp,smd,suo,tap,vmi,phar");
        videoTypes = prefs.getString("TYPE_VIDEO", "avi,mp4,mkv,3gp,wmv,flv,swf,dv,ts,rv,qt,3g2,3gp2,3gpx,3gpp,3gpp2,3p2,a2e,amc,are,asf,asx,axv,f4v,fid,flc,fli,gvp,iva,m15,m2t,m2ts,m4u,m4v,mod,mov,mp2,mpe,mpg,mpl,mts,nsv,ogm,ogv,qtl,rms,rvx,sdp,smi,viv,vob,wmx,wvp,vivo,qtrv,webm,rmvb,divx,mpeg,vdat,moov,mp4v,mpls,bdmv,anim,movie,fmpeg,mpeg4,otrkey,gvi,ifo,kmv,qtz,tvs,wtv,arf,fbz,r3d,vep");
        musicTypes = prefs.getString("TYPE_MUSIC", "mp3,aac,ac3,wma,ogg,flac,au,it,ra,rm,sw,wv,xi,xm,3ga,669,aif,aifc,aiff,alp,amr,amz,ape,awb,axa,caf,cda,cue,dts,f4a,f4b,gp2,gp3,gp4,gp5,gpk,gsm,gtp,kar,m3u,m4a,m4b,m4r,med,mid,mka,mmf,mo3,mpc,mtm,nwc,oga,pls,ram,rax,rbs,s3m,sf2,sid,snd,sns,spx,stm,syx,tta,ult,uni,vdj,vlc,voc,wav,wave,wax,wvc,wvx,xmf,mpga,m3u8,midi,xspf,psflib,minipsf,kfn,ksf,mus,ptb,rfl,sib,vpl,opus,mpcpl,sb,aax,adg,df2,dss,sap,sdx,svx");
        imageTypes = prefs.getString("TYPE_IMAGE", "jpg,gif,png,jpeg,ai,mp,pd,ps,3dm,3ds,abr,bmp,cdr,cfm,cmp,dcr,dzp,emf,eps,ico,irs,kom,mng,mtx,mtz,ncd,nef,odg,pbw,psd,psf,raw,rd5,skp,svf,svg,szn,tga,thm,tif,wdp,wmf,wrl,xcf,webp,svgz,sh3d,jpgh,ma,ani,apm,ase,c4d,cdg,cr2,ddd,dgn,dwf,dxf,fig,fpx,i3d,ica,jps,m3d,max,pat,pcs,pgm,ras,rle,rpf,sai,vsd,xsf,jpgx,hip,pxs,rw2,sto,sva,tiff");
        textTypes = prefs.getString("TYPE_TEXT", "doc,xls,pdf,txt,djvu,md,rb,vs,zw,acb,akn,anb,atc,axd,azw,bgl,bpm,ccf,cer,crt,clf,clu,cpi,csa,der,dic,dpt,dsc,dtd,dvi,dwg,enw,exp,f4m,fbl,fln,hmt,hsc,hwp,ics,inb,inp,ivs,jam,key,lit,lrc,lst,mcc,mdl,mft,mol,mrc,ns2,nzb,p12,p7b,p7m,p7s,pbk,pbz,pez,pgn,plf,prc,rbz,rdf,ris,rsa,sdt,sig,sks,spc,sps,spr,srf,ssu,tnf,wct,wif,wps,xdf,acsm,anki,binx,prop,ovpn,sign,sha1,sha256,md5sum,crypt5,checksum,btsearch,changelog,kmz,gpx,cup,kml,mps,ssf,avs,asc,apt,chr,ttf,phf,woff,rsdf,urls,json,tex,log,vcf,srt,ass,sub,nfo,csv,rss,css,xul,xml,ini,cfg,sdc,odm,odp,ods,odt,otf,ots,ott,sds,rtf,fb2,chm,xps,oxps,mobi,epub,plist,bibtex,docbook,contents,shs,wks,wdb,adp,asd,mat,mpp,pub,wcm,trx,wri,wiz,pps,ppt,dot,pot,xla,xlc,xld,xll,xlm,xlt,xlw,docm,dotm,docx,dotx,ppam,potm,pptm,pptx,ppsm,ppsx,xltm,xlsb,xlam,xlsx,xlsm,xltx,sldm,mw,nb,afs,aia,asl,atn,ava,biz,cal,cat,cdf,cfc,clt,crl,ddg,diz,dnl,dof,dvs,dwt,ef2,eot,etd,ett,ewb,ext,fdf,fed,flo,gdg,gsb,gtx,icf,ide,ixl,lay,lng,lok,mar,mbp,mcr,mdd,mdt,mfw,mpx,mrp,mso,nas,oms,opd,oxt,pac,pcf,pdc,pes,pka,pnd,prd,ptp,puz,qsc,rcf,rfa,sfv,smx,spk,stb,stk,stl,sty,svl,top,tpf,tpl,trc,tsv,ttp,upd,vce,vcs,vpp,vtt,wld,wmc,wsc,wzs,xab,xbk,xsd,xsn,xwp,xyz,azw3,potx,spl7,accdb,pkpass,awp,ens,fth,ftl,ggb,gmk,gpp,grx,gxs,itz,lay,mwf,nti,opf,pdo,pfx,pkt,prt,rrf,sch,sef,sfp,skc,slf,sss,sxc,tac,trk,vbk,vxp,wba,wbk,wpt,wss,xcm,xwp,zlp,dwfx,indd,wlmp");
        // Paths default to empty. PathPreference receives the category name as the folder name to
        // show in that case.
        archivePath = prefs.getString("PATH_ARCHIVE", "");
        programPath = prefs.getString("PATH_PROGRAM", "");
        videoPath = prefs.getString("PATH_VIDEO", "");
        musicPath = prefs.getString("PATH_MUSIC", "");
        imagePath = prefs.getString("PATH_IMAGE", "");
        textPath = prefs.getString("PATH_TEXT", "");
        otherPath = prefs.getString("PATH_OTH", "");
        archiveUri = prefs.getString("PATH_ARCHIVE_URI", "");
        programUri = prefs.getString("PATH_PROGRAM_URI", "");
        videoUri = prefs.getString("PATH_VIDEO_URI", "");
        musicUri = prefs.getString("PATH_MUSIC_URI", "");
        imageUri = prefs.getString("PATH_IMAGE_URI", "");
        textUri = prefs.getString("PATH_TEXT_URI", "");
        otherUri = prefs.getString("PATH_OTH_URI", "");

        // Rebuilt after the strings above so positions follow the category order. split drops
        // trailing empty parts, so "zip,rar," gives two entries, while an empty string gives one
        // empty entry.
        typeLists.clear();
        typeLists.add(archiveTypes.split(","));
        typeLists.add(programTypes.split(","));
        typeLists.add(videoTypes.split(","));
        typeLists.add(musicTypes.split(","));
        typeLists.add(imageTypes.split(","));
        typeLists.add(textTypes.split(","));

        // Settings for the floating widget. Each one is also editable while TOPW_FLAG is on,
        // through the widgets built in onCreate.
        widgetEnabled = prefs.getBoolean("TOPW_FLAG", false);
        widgetWino1 = prefs.getBoolean("TOPW_WINO1", true);
        widgetWino2 = prefs.getBoolean("TOPW_WINO2", false);
        widgetWino3 = prefs.getBoolean("TOPW_WINO3", false);
        widgetWino4 = prefs.getBoolean("TOPW_WINO4", false);
        widgetWino5 = prefs.getBoolean("TOPW_WINO5", false);
        widgetWino6 = prefs.getBoolean("TOPW_WINO6", false);
        widgetWidth = prefs.getInt("TOPW_WIDTH_3", 280);
        widgetHeight = prefs.getInt("TOPW_HEIGHT_3", 33);
        widgetSize = prefs.getInt("TOPW_SIZE_3", 9);
        widgetTextColor = prefs.getInt("TOPW_TCOLR", -16777216);
        widgetBackColor = prefs.getInt("TOPW_BCOLR", -1179648);
        widgetPressColor = prefs.getInt("TOPW_PCOLR", -8925184);
        widgetAlpha = prefs.getInt("TOPW_ALPHA_3", 70);
        // The stored strings must be "0" or "1", since they index the two-entry labels in
        // updateSummary.
        widgetHorizontal = Integer.parseInt(prefs.getString("TOPW_HORI", "0"));
        widgetVertical = Integer.parseInt(prefs.getString("TOPW_VERT", "0"));
        widgetXCoord = prefs.getInt("TOPW_XCOORD_3", 0);
        widgetYCoord = prefs.getInt("TOPW_YCOORD_3", 0);

        // Parsed before listButton, because listButton's default depends on it.
        themeIndex = Integer.parseInt(prefs.getString("COLR_THEM_3", "0"));
        mainColorLight = prefs.getInt("COLR_MAIN_LIGHT_2", -1118482);
        nameColorLight = prefs.getInt("COLR_NAME_LIGHT", -16777216);
        infoColorLight = prefs.getInt("COLR_INFO_LIGHT", -16777216);
        progColorLight = prefs.getInt("COLR_PROG_LIGHT", -10049007);
        backColorLight = prefs.getInt("COLR_BACK_LIGHT", -2039584);
        cretColorLight = prefs.getInt("COLR_CRET_LIGHT", -13395474);
        errorColorLight = prefs.getInt("COLR_ERROR_LIGHT", -1754827);
        successColorLight = prefs.getInt("COLR_SUCCESS_LIGHT", -9920712);

        mainColorBlack = prefs.getInt("COLR_MAIN_BLACK_2", -14606047);
        nameColorBlack = prefs.getInt("COLR_NAME_BLACK", -1);
        infoColorBlack = prefs.getInt("COLR_INFO_BLACK", -16777216);
        progColorBlack = prefs.getInt("COLR_PROG_BLACK", -10049007);
        backColorBlack = prefs.getInt("COLR_BACK_BLACK", -3355444);
        cretColorBlack = prefs.getInt("COLR_CRET_BLACK", -13395474);
        // Zero defaults make formatColor show a resource string instead of a hex value.
        errorColorBlack = prefs.getInt("COLR_ERROR_BLACK", 0);
        successColorBlack = prefs.getInt("COLR_SUCCESS_BLACK", 0);

        colorWini1 = prefs.getBoolean("COLR_WINI1", true);
        colorWini2 = prefs.getBoolean("COLR_WINI2", false);
        colorWini3 = prefs.getBoolean("COLR_WINI3", true);
        colorWini4 = prefs.getBoolean("COLR_WINI4", false);

        colorWize1 = prefs.getBoolean("COLR_WIZE1", true);
        colorWize2 = prefs.getBoolean("COLR_WIZE2", false);
        colorWize3 = prefs.getBoolean("COLR_WIZE3", false);
        colorWize4 = prefs.getBoolean("COLR_WIZE4", true);

        colorButt1 = prefs.getBoolean("COLR_BUTT1", true);
        colorButt2 = prefs.getBoolean("COLR_BUTT2", true);
        colorButt3 = prefs.getBoolean("COLR_BUTT3", true);
        colorButt4 = prefs.getBoolean("COLR_BUTT4", false);
        colorButt5 = prefs.getBoolean("COLR_BUTT5", false);
        colorButt6 = prefs.getBoolean("COLR_BUTT6", false);
        colorButt7 = prefs.getBoolean("COLR_BUTT7", true);
        // Defaults to true only for theme 0. A stored value wins whatever the theme.
        listButton = prefs.getBoolean("LIST_BUTT", themeIndex == 0);
        listFlag = prefs.getBoolean("LIST_FLAG", false);
        listLeft = prefs.getBoolean("LIST_LEFT", false);
        listReverse = prefs.getBoolean("LIST_REVE", false);
        listKeep = prefs.getBoolean("LIST_KEEP", false);

        statProc = prefs.getBoolean("STAT_PROC", false);
        statTimeAdd = prefs.getBoolean("STAT_TIMEADD", true);
        statTimeFin = prefs.getBoolean("STAT_TIMEFIN", true);
        statSpeedMax = prefs.getBoolean("STAT_SPEEDMAX", false);
        statNotResume = prefs.getBoolean("STAT_NOTRESUME", false);
        statNotExists = prefs.getBoolean("STAT_NOTEXISTS", false);

        // Browser options, all defaulting to on except desktop mode and the launcher icon.
        browserFind = prefs.getBoolean("BROW_FIND_2", true);
        browserImage = prefs.getBoolean("BROW_IMAG", true);
        browserJava = prefs.getBoolean("BROW_JAVA", true);
        browserHistory = prefs.getBoolean("BROW_HIST", true);
        browserDesktop = prefs.getBoolean("BROW_DESK", false);
        browserTabs = prefs.getBoolean("BROW_TABS", true);
        browserIcon = prefs.getBoolean("BROW_ICON", false);

        // Import names and URIs default to empty.
        importFile0 =  prefs.getString("DATA_IMP0", "");
        importFile1 =  prefs.getString("DATA_IMP1", "");
        importFile2 =  prefs.getString("DATA_IMP2", "");
        importUri0 =  prefs.getString("DATA_IMP0_URI", "");
        importUri1 =  prefs.getString("DATA_IMP1_URI", "");
        importUri2 =  prefs.getString("DATA_IMP2_URI", "");

        // Above API 19, mobile-only scheduling and the fourth auto-download option are switched
        // off and persisted. The assignment inside each call updates the field and the stored
        // value together. onCreate likewise adds the SCHD_MOBI toggle only at API 19 or below.
        if (Build.VERSION.SDK_INT > 19) {
            if (scheduleMobile) prefsEditor.putBoolean("SCHD_MOBI", scheduleMobile = false).commit();
            if (downNext4)      prefsEditor.putBoolean("DOWN_NEXT4", downNext4 = false).commit();
        }

        // Cleared first so a reload does not keep stale entries.
        mimeToExtension.clear();
        mimeToExtension.put("application/zip", "zip");
        mimeToExtension.put("application/pdf", "pdf");
        mimeToExtension.put("application/msword", "doc");
        mimeToExtension.put("application/epub+zip", "epub");
        mimeToExtension.put("application/java-archive", "jar");
        mimeToExtension.put("application/vnd.ms-excel", "xls");
        mimeToExtension.put("application/vnd.ms-powerpoint", "ppt");
        mimeToExtension.put("application/vnd.ms-cab-compressed", "cab");
        mimeToExtension.put("application/vnd.android.package-archive", "apk");
        mimeToExtension.put("application/vnd.symbian.install", "sisx");
        mimeToExtension.put("application/x-msdownload", "exe");
        mimeToExtension.put("application/x-7z-compressed", "7z");
        mimeToExtension.put("application/x-rar-compressed", "rar");
        mimeToExtension.put("application/x-silverlight-app", "xap");
        mimeToExtension.put("application/x-shockwave-flash", "swf");

        mimeToExtension.put("audio/ac3", "ac3");
        mimeToExtension.put("audio/ogg", "ogg");
        mimeToExtension.put("audio/mpeg", "mp3");
        mimeToExtension.put("audio/flac", "flac");
        mimeToExtension.put("audio/webm", "webm");
        mimeToExtension.put("audio/vorbis", "ogg");
        mimeToExtension.put("audio/x-aac", "aac");
        mimeToExtension.put("audio/x-wav", "wav");
        mimeToExtension.put("audio/x-aiff", "aiff");
        mimeToExtension.put("audio/x-ms-wma", "wma");
        mimeToExtension.put("audio/vnd.wave", "wav");

        mimeToExtension.put("image/gif", "gif");
        mimeToExtension.put("image/png", "png");
        mimeToExtension.put("image/bmp", "bmp");
        mimeToExtension.put("image/jpeg", "jpeg");
        mimeToExtension.put("image/tiff", "tiff");
        mimeToExtension.put("image/svg+xml", "svg");
        mimeToExtension.put("image/vnd.djvu", "djvu");
        mimeToExtension.put("image/vnd.adobe.photoshop", "psd");

        mimeToExtension.put("text/rtf", "rtf");
        mimeToExtension.put("text/csv", "csv");
        mimeToExtension.put("text/plain", "txt");

        mimeToExtension.put("video/avi", "avi");
        mimeToExtension.put("video/mp4", "mp4");
        mimeToExtension.put("video/ogg", "ogg");
        mimeToExtension.put("video/3gpp", "3gp");
        mimeToExtension.put("video/mpeg", "mpg");
        mimeToExtension.put("video/webm", "webm");
        mimeToExtension.put("video/quicktime", "qt");
        mimeToExtension.put("video/x-flv", "flv");
        mimeToExtension.put("video/x-ms-wmv", "wmv");
        mimeToExtension.put("video/x-msvideo", "avi");
        mimeToExtension.put("video/x-matroska", "mkv");
    }
    /**
     * Errors from dismiss are swallowed, and the field is cleared in every case, so a second call
     * does nothing.
     */
    final void noticeDismiss() {
        if (noticeDialog != null) try {
            noticeDialog.dismiss();
        } catch (Throwable ign) {}
        noticeDialog = null;
    }
    /**
     * Обновляет описания настроек после изменения значения по ключу
     */
    private void updateSummary(SharedPreferences prefs2, String name) {
        // The editor comes from the preferences passed in, so the writes below go to the same
        // store that reported the change.
        prefsEditor = prefs2.edit();
        // The label arrays are rebuilt on each call. Each stored index must lie inside its array;
        // for example, the profile, add-mode and algorithm choices accept only 0 or 1.
        CharSequence[] choiceAlgorithms = {getString(2131493257), getString(2131493258)};
        CharSequence[] choiceDownAdds = {getString(2131493093), getString(2131493094)};
        CharSequence[] choiceDownProfiles = {getString(2131493033), getString(2131493034)};
        CharSequence[] choiceWidgetHoris = {getString(2131493139), getString(2131493140)};
        CharSequence[] choiceWidgetVerts = {getString(2131493142), getString(2131493143)};
        CharSequence[] choiceSoundChannels = {getString(2131493239), getString(2131493240), getString(2131493241), getString(2131493242), getString(2131493243)};
        switch (name) {
            // After a toast, Main and Web are told to exit by broadcast.
            case "LIST_LEFT":
            case "LIST_REVE":
            case "LIST_FLAG":
                AppUtil.showToast(2131493051);
                Main.sendExitBroadcast();
                Web.sendExitBroadcast();
                break;
            case "COLR_THEM_3":
                // themeIndex already holds the new value, because onSharedPreferenceChanged
                // reloaded before calling here. Comparing with savedTheme avoids a restart when
                // the same theme is chosen again, and the LIST_BUTT default for the new theme is
                // written before the restart.
                if (savedTheme != themeIndex) {
                    prefsEditor.putBoolean("LIST_BUTT", themeIndex == 0).commit();
                    restartActivity(this);
                }
                break;
            case "DOWN_DIRS":
                String value = getCardPath();
                // When a card path is set, only its last URI segment is shown.
                downDirsPref.setSummary(value.length() != 0 ? Uri.parse(value).getLastPathSegment() : downDirs);
                // Notice 4 appears once, only on KitKat and only when the chosen folder equals
                // AppUtil.defaultDir.
                if (AppUtil.isNoticeEnabled("NOTE_KITKATE") && AppUtil.isKitKat() && AppUtil.defaultDir.compareTo(downDirs) == 0)
                    showNotice(4);
                break;
            // A path and its URI key refresh the same widget, so either form of the choice updates
            // the display.
            case "PATH_ARCHIVE":
            case "PATH_ARCHIVE_URI":
                archivePathPref.refresh();
                break;
            case "PATH_PROGRAM":
            case "PATH_PROGRAM_URI":
                programPathPref.refresh();
                break;
            case "PATH_VIDEO":
            case "PATH_VIDEO_URI":
                videoPathPref.refresh();
                break;
            case "PATH_MUSIC":
            case "PATH_MUSIC_URI":
                musicPathPref.refresh();
                break;
            case "PATH_IMAGE":
            case "PATH_IMAGE_URI":
                imagePathPref.refresh();
                break;
            case "PATH_TEXT":
            case "PATH_TEXT_URI":
                textPathPref.refresh();
                break;
            case "PATH_OTH":
            case "PATH_OTH_URI":
                otherPathPref.refresh();
                break;
            // A new name changes three places: the default folder name of the path widget, the
            // name summary, and the title of the category sub-screen.
            case "NAME_ARCHIVE":
                archivePathPref.setDefaultName(archiveName);
                archiveNamePref.setSummary(archiveName);
                archiveScreen.setTitle(archiveName);
                break;
            case "NAME_PROGRAM":
                programPathPref.setDefaultName(programName);
                programNamePref.setSummary(programName);
                programScreen.setTitle(programName);
                break;
            case "NAME_VIDEO":
                videoPathPref.setDefaultName(videoName);
                videoNamePref.setSummary(videoName);
                videoScreen.setTitle(videoName);
                break;
            case "NAME_MUSIC":
                musicPathPref.setDefaultName(musicName);
                musicNamePref.setSummary(musicName);
                musicScreen.setTitle(musicName);
                break;
            case "NAME_IMAGE":
                imagePathPref.setDefaultName(imageName);
                imageNamePref.setSummary(imageName);
                imageScreen.setTitle(imageName);
                break;
            case "NAME_TEXT":
                textPathPref.setDefaultName(textName);
                textNamePref.setSummary(textName);
                textScreen.setTitle(textName);
                break;
            case "NAME_OTH":
                otherPathPref.setDefaultName(otherName);
                otherNamePref.setSummary(otherName);
                otherScreen.setTitle(otherName);
                break;
            // Only the summary changes here; typeLists was already rebuilt by the reload that
            // preceded this call.
            case "TYPE_ARCHIVE":
                archiveTypesPref.setSummary(archiveTypes);
                break;
            case "TYPE_PROGRAM":
                programTypesPref.setSummary(programTypes);
                break;
            case "TYPE_VIDEO":
                videoTypesPref.setSummary(videoTypes);
                break;
            case "TYPE_MUSIC":
                musicTypesPref.setSummary(musicTypes);
                break;
            case "TYPE_IMAGE":
                imageTypesPref.setSummary(imageTypes);
                break;
            case "TYPE_TEXT":
                textTypesPref.setSummary(textTypes);
                break;
            // Each time edit updates its summary and then calls AppUtil.updateSchedule with the
            // reloaded times.
            case "SCHD_START":
                scheduleStartPref.setSummary(scheduleStart);
                AppUtil.updateSchedule();
                break;
            case "SCHD_STOP":
                scheduleStopPref.setSummary(scheduleStop);
                AppUtil.updateSchedule();
                break;
            case "SCHD_ALARM":
                AppUtil.updateSchedule();
                break;
            case "SCHD_FLAG":
                // On the first enable, the planning notice is shown, and showNotice clears
                // NOTE_PLANING so it appears once. Later enables open the battery note instead
                // when AppUtil reports battery optimization. The schedule is updated either way,
                // including on disable.
                if (AppUtil.isNoticeEnabled("NOTE_PLANING") && scheduleEnabled) showNotice(3);
                else if (scheduleEnabled) if (AppUtil.isBatteryOptimized()) ANote.openByName("NOTE_BATTERY");
                AppUtil.updateSchedule();
                break;
            case "LARGE_FLAG":
                // For example, 100 gives the second resource string followed by " 100MB". A value
                // of 0 shows the first string and disables LARGE_AUTO_S.
                largeFilePref.setSummary(largeFileMb == 0 ? getString(2131493280) : getString(2131493281) + " " + largeFileMb + "MB");
                largeAutoPref.setEnabled(largeFileMb != 0);
                break;

            // A count of 0 shows the base string alone; otherwise the count and a unit string
            // follow it.
            case "SERV_STOP_2":
                serviceStopPref.setSummary(serviceStopCount == 0 ? getString(2131493088) :
                        getString(2131493088) + " " + serviceStopCount + " " + getString(2131493279));
                break;

            // Same zero rule as LARGE_FLAG, with "%" appended. POWR_AUTO_S is enabled only for a
            // non-zero percentage.
            case "POWR_STOP":
                powerStopPref.setSummary(powerStopPercent == 0 ? getString(2131493111) :
                        getString(2131493112) + " " + powerStopPercent + "%");
                powerAutoPref.setEnabled(powerStopPercent != 0);
                break;

            // No break: after updating the queue, this case falls through to DOWN_PROFILE, because
            // turning profiles on or off also changes which widgets the download screen must show.
            case "DOWN_PROFLAG":
                com.dv.get.pro.store.DownloadController.updateQueue();
            case "DOWN_PROFILE":
                // When profiles are off, addDownloadPrefs overwrites this summary with a fixed
                // resource string.
                downProfilePref.setSummary(choiceDownProfiles[downProfile]);
                // All nine download widgets are removed before addDownloadPrefs re-adds the set
                // for the current profile, so each setting appears once on screen.
                downScreen.removePreference(downLoadsPref);
                downScreen.removePreference(downThreadsPref);
                downScreen.removePreference(downSpeedPref);
                downScreen.removePreference(downMinSizePref);
                downScreen.removePreference(downErrorsPref);
                downScreen.removePreference(downTimeoutPref);
                downScreen.removePreference(downUserAgentPref);
                downScreen.removePreference(downAlgorithmPref);
                downScreen.removePreference(downCustomPref);
                addDownloadPrefs();
                break;
            // The three keys share one algorithm widget. Only the key of the set currently shown
            // is edited through it, so the summary matches the widget.
            case "DOWN_ALGORITM_3G":
                downAlgorithmPref.setSummary(choiceAlgorithms[downAlgorithm3g]);
                break;
            case "DOWN_ALGORITM_WF":
                downAlgorithmPref.setSummary(choiceAlgorithms[downAlgorithmWf]);
                break;
            case "DOWN_ALGORITM_3GWF":
                downAlgorithmPref.setSummary(choiceAlgorithms[downAlgorithm3gWf]);
                break;
            // A value of 0 shows the resource string; otherwise the number is followed by its unit
            // string, for example 256 and the size unit.
            case "DOWN_MINSIZE_3G":
                downMinSizePref.setSummary(downMinSize3g == 0 ? getString(2131492955) : downMinSize3g + " " + getString(2131493041));
                break;
            case "DOWN_MINSIZE_WF":
                downMinSizePref.setSummary(downMinSizeWf == 0 ? getString(2131492955) : downMinSizeWf + " " + getString(2131493041));
                break;
            case "DOWN_MINSIZE_3GWF":
                downMinSizePref.setSummary(downMinSize3gWf == 0 ? getString(2131492955) : downMinSize3gWf + " " + getString(2131493041));
                break;
            case "DOWN_ERRORS_3G":
                downErrorsPref.setSummary(downErrors3g == 0 ? getString(2131492955) : downErrors3g + " " + getString(2131493043));
                break;
            case "DOWN_ERRORS_WF":
                downErrorsPref.setSummary(downErrorsWf == 0 ? getString(2131492955) : downErrorsWf + " " + getString(2131493043));
                break;
            case "DOWN_ERRORS_3GWF":
                downErrorsPref.setSummary(downErrors3gWf == 0 ? getString(2131492955) : downErrors3gWf + " " + getString(2131493043));
                break;
            case "DOWN_TIMEOUT_3G":
                downTimeoutPref.setSummary(downTimeout3g == 0 ? getString(2131492955) : downTimeout3g + " " + getString(2131493045));
                break;
            case "DOWN_TIMEOUT_WF":
                downTimeoutPref.setSummary(downTimeoutWf == 0 ? getString(2131492955) : downTimeoutWf + " " + getString(2131493045));
                break;
            case "DOWN_TIMEOUT_3GWF":
                downTimeoutPref.setSummary(downTimeout3gWf == 0 ? getString(2131492955) : downTimeout3gWf + " " + getString(2131493045));
                break;
            case "DOWN_CUSTOM":
                downCustomPref.setSummary(downCustomPath);
                break;

            // 961 prints MAX; other values go through AppUtil.formatSpeed.
            case "_DOWN_SPEED_3G":
                downSpeedPref.setSummary(downSpeed3g == 961 ? "MAX" : AppUtil.formatSpeed(downSpeed3g));
                break;
            case "_DOWN_SPEED_WF":
                downSpeedPref.setSummary(downSpeedWf == 961 ? "MAX" : AppUtil.formatSpeed(downSpeedWf));
                break;
            case "_DOWN_SPEED_3GWF":
                downSpeedPref.setSummary(downSpeed3gWf == 961 ? "MAX" : AppUtil.formatSpeed(downSpeed3gWf));
                break;

            // The custom text field is usable only while index 6 is chosen.
            case "DOWN_USERAGENT_3G":
                downUserAgentPref.setSummary(AppUtil.getUserAgents()[downUserAgent3g]);
                downCustomPref.setEnabled(downUserAgent3g == 6);
                break;
            case "DOWN_USERAGENT_WF":
                downUserAgentPref.setSummary(AppUtil.getUserAgents()[downUserAgentWf]);
                downCustomPref.setEnabled(downUserAgentWf == 6);
                break;
            case "DOWN_USERAGENT_3GWF":
                downUserAgentPref.setSummary(AppUtil.getUserAgents()[downUserAgent3gWf]);
                downCustomPref.setEnabled(downUserAgent3gWf == 6);
                break;
            // A change in the number of loads also asks DownloadController to update its queue.
            // Thread changes below only update the summary.
            case "DOWN_LOADS_3G":
                downLoadsPref.setSummary(downLoads3g + " " + getString(2131493036));
                com.dv.get.pro.store.DownloadController.updateQueue();
                break;
            case "DOWN_LOADS_WF":
                downLoadsPref.setSummary(downLoadsWf + " " + getString(2131493036));
                com.dv.get.pro.store.DownloadController.updateQueue();
                break;
            case "DOWN_LOADS_3GWF":
                downLoadsPref.setSummary(downLoads3gWf + " " + getString(2131493036));
                com.dv.get.pro.store.DownloadController.updateQueue();
                break;
            case "DOWN_THREADS_3G":
                downThreadsPref.setSummary(downThreads3g + " " + getString(2131493038));
                break;
            case "DOWN_THREADS_WF":
                downThreadsPref.setSummary(downThreadsWf + " " + getString(2131493038));
                break;
            case "DOWN_THREADS_3GWF":
                downThreadsPref.setSummary(downThreads3gWf + " " + getString(2131493038));
                break;
            // The new-file notice is shown only when the option is turned off, and only the first
            // time, since showNotice clears NOTE_NEWFILE.
            case "DOWN_FILENEW":
                if (AppUtil.isNoticeEnabled("NOTE_NEWFILE") && !downNewFile) showNotice(1);
                break;

            // Turning the flag off clears current notifications through DownloadController. The
            // notification-windows sub-screen stays enabled while either this flag or SERV_FLAG is
            // on.
            case "NOTE_FLAG":
                if (!noteFlag) com.dv.get.pro.store.DownloadController.clearNotifications();
                if (notePref != null) notePref.setEnabled(serviceFlag || noteFlag);
                break;
            // A toast is shown only if the value now differs from the one at onCreate. The
            // notification-buttons sub-screen needs both SERV_FLAG and NOTE_COMM.
            case "NOTE_COMM":
                if (savedComm != noteComm) AppUtil.showToast(2131493051);
                if (commPref != null) commPref.setEnabled(serviceFlag && noteComm);
                break;
            case "SERV_FLAG":
                if (savedService != serviceFlag) AppUtil.showToast(2131493051);
                if (AppUtil.isNoticeEnabled("NOTE_NOTICON") && !serviceFlag) showNotice(2);
                // Keeps SERV_STOP_2 in step with the service flag. Turning the service off with a
                // stop count of 0 sets the count to 11; turning the service back on while the
                // count is still 11 resets it to 0. Any other count chosen by the user is left
                // alone. Each write commits and also sets the slider's summary and default value
                // directly.
                if (!serviceFlag && serviceStopCount == 0) {
                    prefsEditor.putInt("SERV_STOP_2", serviceStopCount = 11).commit();
                    serviceStopPref.setSummary(getString(2131493088) + " " + serviceStopCount + " " + getString(2131493279));
                    serviceStopPref.setDefaultValue(serviceStopCount);
                } else
                if (serviceFlag && serviceStopCount == 11) {
                    prefsEditor.putInt("SERV_STOP_2", serviceStopCount = 0).commit();
                    serviceStopPref.setSummary(getString(2131493088));
                    serviceStopPref.setDefaultValue(serviceStopCount);
                }
                // Both sub-screens are re-evaluated, since the enabled state of each depends on
                // SERV_FLAG.
                if (commPref != null) { commPref.setEnabled(serviceFlag && noteComm); }
                if (notePref != null) notePref.setEnabled(serviceFlag || noteFlag);
                break;

            case "DOWN_ADD":
                downAddPref.setSummary(choiceDownAdds[downAdd]);
                break;

            // The new duration plays immediately as a preview. Moving a slider to 0 shows the
            // resource string and calls vibrate with 0.
            case "VIBR_ADD_2":
                vibrationAddPref.setSummary(vibrationAddMs == 0 ? getString(2131492955) : vibrationAddMs + " " + getString(2131493064));
                AppUtil.vibrate(vibrationAddMs);
                break;
            case "VIBR_FUL_2":
                vibrationFullPref.setSummary(vibrationFullMs == 0 ? getString(2131492955) : vibrationFullMs + " " + getString(2131493064));
                AppUtil.vibrate(vibrationFullMs);
                break;
            case "VIBR_ERR_2":
                vibrationErrorPref.setSummary(vibrationErrorMs == 0 ? getString(2131492955) : vibrationErrorMs + " " + getString(2131493064));
                AppUtil.vibrate(vibrationErrorMs);
                break;
            case "SOND_CHAN":
                soundChannelPref.setSummary(choiceSoundChannels[soundChannel]);
                break;

            // Only the off transition clears history.
            case "BROW_HIST":
                if (!browserHistory) com.dv.get.pro.store.BrowserController.clearHistory(1);
                break;
            // Enables or disables the WebIcon component of this package. DONT_KILL_APP keeps the
            // running process alive, and any failure is reported as an error message instead of
            // propagating.
            case "BROW_ICON":
                try {
                    getPackageManager().setComponentEnabledSetting(new ComponentName(this.getPackageName(), "com.dv.get.pro.WebIcon"), browserIcon ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                } catch (Throwable ign) {
                    AppUtil.showError(2131492942);
                }
                break;

            // Leaving desktop mode resets the active user agent to index 0, unless the custom
            // agent at index 6 is selected.
            case "BROW_DESK":
                if (!browserDesktop && getUserAgent() != 6) resetUserAgent();
                break;

            // Every widget-related change clears Back.started.
            case "TOPW_FLAG":
            case "TOPW_WINO1":
            case "TOPW_WINO2":
            case "TOPW_WINO3":
            case "TOPW_WINO4":
            case "TOPW_WINO5":
            case "TOPW_WINO6":
                Back.started = false;
                break;
            // A width equal to the stored DISP_WID is labelled MAX, matching the top end of the
            // slider built with allowMax.
            case "TOPW_WIDTH_3":
                widgetWidthPref.setSummary(widgetWidth == AppUtil.getPrefInt("DISP_WID")
                        ? "MAX" : widgetWidth + " " + getString(2131493133));
                Back.started = false;
                break;
            case "TOPW_HEIGHT_3":
                widgetHeightPref.setSummary(widgetHeight + " "
                        + getString(2131493133));
                Back.started = false;
                break;
            case "TOPW_SIZE_3":
                widgetSizePref.setSummary(widgetSize == 0
                        ? getString(2131492955) : widgetSize + " " + getString(2131493133));
                Back.started = false;
                break;
            case "TOPW_HORI":
                widgetHoriPref.setSummary(choiceWidgetHoris[widgetHorizontal]);
                Back.started = false;
                break;
            case "TOPW_VERT":
                widgetVertPref.setSummary(choiceWidgetVerts[widgetVertical]);
                Back.started = false;
                break;
            case "TOPW_ALPHA_3":
                widgetAlphaPref.setSummary(widgetAlpha + "%");
                Back.started = false;
                break;
            case "TOPW_TCOLR":
                widgetTextColorPref.setSummary(formatColor(widgetTextColor));
                Back.started = false;
                break;
            case "TOPW_BCOLR":
                widgetBackColorPref.setSummary(formatColor(widgetBackColor));
                Back.started = false;
                break;
            case "TOPW_PCOLR":
                widgetPressColorPref.setSummary(formatColor(widgetPressColor));
                Back.started = false;
                break;
            case "TOPW_XCOORD_3":
                widgetXPref.setSummary(widgetXCoord == 0
                        ? getString(2131492955) : widgetXCoord + " " + getString(2131493133));
                Back.started = false;
                break;
            case "TOPW_YCOORD_3":
                widgetYPref.setSummary(widgetYCoord == 0
                        ? getString(2131492955) : widgetYCoord + " " + getString(2131493133));
                Back.started = false;
                break;

            // The light and black keys update the same colour widgets, because the look screen
            // shows only the palette of the current theme.
            case "COLR_MAIN_LIGHT_2":
                mainColorPref.setSummary(formatColor(mainColorLight));
                break;
            case "COLR_NAME_LIGHT":
                nameColorPref.setSummary(formatColor(nameColorLight));
                break;
            case "COLR_INFO_LIGHT":
                infoColorPref.setSummary(formatColor(infoColorLight));
                break;
            case "COLR_PROG_LIGHT":
                progColorPref.setSummary(formatColor(progColorLight));
                break;
            case "COLR_BACK_LIGHT":
                backColorPref.setSummary(formatColor(backColorLight));
                break;
            case "COLR_CRET_LIGHT":
                cretColorPref.setSummary(formatColor(cretColorLight));
                break;
            case "COLR_ERROR_LIGHT":
                errorColorPref.setSummary(formatColor(errorColorLight));
                break;
            case "COLR_SUCCESS_LIGHT":
                successColorPref.setSummary(formatColor(successColorLight));
                break;
            case "COLR_MAIN_BLACK_2":
                mainColorPref.setSummary(formatColor(mainColorBlack));
                break;
            case "COLR_NAME_BLACK":
                nameColorPref.setSummary(formatColor(nameColorBlack));
                break;
            case "COLR_INFO_BLACK":
                infoColorPref.setSummary(formatColor(infoColorBlack));
                break;
            case "COLR_PROG_BLACK":
                progColorPref.setSummary(formatColor(progColorBlack));
                break;
            case "COLR_BACK_BLACK":
                backColorPref.setSummary(formatColor(backColorBlack));
                break;
            case "COLR_CRET_BLACK":
                cretColorPref.setSummary(formatColor(cretColorBlack));
                break;
            case "COLR_ERROR_BLACK":
                errorColorPref.setSummary(formatColor(errorColorBlack));
                break;
            case "COLR_SUCCESS_BLACK":
                successColorPref.setSummary(formatColor(successColorBlack));
                break;

            // The button summary depends on listButton, because sub-screen 5 hides one entry while
            // it is on.
            case "LIST_BUTT":
                if (listPref != null) updateCheckSummary(listPref, 5);
                break;
        }
    }
    /**
     * Creates a nested screen with the shared custom layout and a text title, and attaches it to
     * the parent; the caller adds its content.
     */
    private PreferenceScreen addCategory(PreferenceScreen rootScreen, String resStr) {
        PreferenceScreen nextScreen = getPreferenceManager().createPreferenceScreen(this);
        nextScreen.setLayoutResource(2130903105);
        nextScreen.setTitle(resStr);
        rootScreen.addPreference(nextScreen);

        return nextScreen;
    }
    /**
     * Same as addCategory, with the title taken from a string resource.
     */
    private PreferenceScreen addCategoryRes(PreferenceScreen rootScreen, int resId) {
        return addCategory(rootScreen, AppUtil.getResString(resId));
    }
    /**
     * Creates a nested screen whose summary lists the enabled options for the given place, 1 to 8.
     * Its click listener receives the screen so it can rewrite that summary later. Any other place
     * leaves the screen without title, summary or listener.
     */
    private PreferenceScreen addSubScreen(PreferenceScreen rootScreen, int place) {
        PreferenceScreen nextScreen = getPreferenceManager().createPreferenceScreen(this);
        nextScreen.setLayoutResource(2130903105);

        switch (place) {
            case 1: updateCheckSummary(nextScreen, 1);
                    nextScreen.setTitle(2131493054);
                    nextScreen.setOnPreferenceClickListener(new NoteWindowsListener(this, nextScreen));
                    break;
            case 2: updateCheckSummary(nextScreen, 2);
                    nextScreen.setTitle(2131493089);
                    nextScreen.setOnPreferenceClickListener(new DownNextListener(this, nextScreen));
                    break;
            case 3: updateCheckSummary(nextScreen, 3);
                    nextScreen.setTitle(2131493054);
                    nextScreen.setOnPreferenceClickListener(new WidgetWindowsListener(this, nextScreen));
                    break;
            case 4: updateCheckSummary(nextScreen, 4);
                    nextScreen.setTitle(2131493057);
                    nextScreen.setOnPreferenceClickListener(new ListWindowsListener(this, nextScreen));
                    break;
            case 5: updateCheckSummary(nextScreen, 5);
                    nextScreen.setTitle(2131493161);
                    nextScreen.setOnPreferenceClickListener(new ListButtonsListener(this, nextScreen));
                    break;
            case 6: updateCheckSummary(nextScreen, 6);
                    nextScreen.setTitle(2131493293);
                    nextScreen.setOnPreferenceClickListener(new StatsListener(this, nextScreen));
                    break;
            case 7: updateCheckSummary(nextScreen, 7);
                    nextScreen.setTitle(2131492992);
                    nextScreen.setOnPreferenceClickListener(new SizeUnitsListener(this, nextScreen));
                    break;
            case 8: updateCheckSummary(nextScreen, 8);
                    nextScreen.setTitle(2131493052);
                    nextScreen.setOnPreferenceClickListener(new NoteButtonsListener(this, nextScreen));
                    break;
        }
        rootScreen.addPreference(nextScreen);

        return nextScreen;
    }
    /**
     * Creates a screen that shows the current choice as its summary and opens a chooser on click.
     * The stored string is parsed as an index, with default "1" for profile, add mode and sound
     * channel and "0" for the rest. It reads the static prefs, so loadPreferences must have run
     * first.
     */
    private PreferenceScreen addChoicePref(PreferenceScreen rootScreen, int type, String key) {
        PreferenceScreen choiceScreen = getPreferenceManager().createPreferenceScreen(this);
        choiceScreen.setLayoutResource(2130903105);
        CharSequence[] choiceAlgorithms = {getString(2131493257), getString(2131493258)};
        CharSequence[] choiceDownAdds = {getString(2131493093), getString(2131493094)};
        CharSequence[] choiceDownProfiles = {getString(2131493033), getString(2131493034)};
        CharSequence[] choiceWidgetHoris = {getString(2131493139), getString(2131493140)};
        CharSequence[] choiceWidgetVerts = {getString(2131493142), getString(2131493143)};
        CharSequence[] choiceThemes = {getString(2131493148), getString(2131493149)};
        CharSequence[] choiceSoundChannels = {getString(2131493239),getString(2131493240),getString(2131493241), getString(2131493242), getString(2131493243)};
        switch (type) {
            case 1: choiceScreen.setTitle(2131493031);
                choiceScreen.setSummary(choiceDownProfiles[Integer.parseInt(prefs.getString(key, "1"))]);
                choiceScreen.setOnPreferenceClickListener(new ProfileClickListener(this, key, choiceDownProfiles));
                break;
            case 2: choiceScreen.setTitle(2131493256);
                choiceScreen.setSummary(choiceAlgorithms[Integer.parseInt(prefs.getString(key, "0"))]);
                choiceScreen.setOnPreferenceClickListener(new ModeClickListener(this, key, choiceAlgorithms));
                break;
            case 3: choiceScreen.setTitle(2131493254);
                choiceScreen.setSummary(AppUtil.getUserAgents()[Integer.parseInt(prefs.getString(key, "0"))]);
                choiceScreen.setOnPreferenceClickListener(new UserAgentClickListener(this, key));
                break;
            case 4: choiceScreen.setTitle(2131493092);
                choiceScreen.setSummary(choiceDownAdds[Integer.parseInt(prefs.getString(key, "1"))]);
                choiceScreen.setOnPreferenceClickListener(new DownAddClickListener(this, key, choiceDownAdds));
                break;
            case 5: choiceScreen.setTitle(2131493138);
                choiceScreen.setSummary(choiceWidgetHoris[Integer.parseInt(prefs.getString(key, "0"))]);
                choiceScreen.setOnPreferenceClickListener(new TopWidgetHoriClickListener(this, key, choiceWidgetHoris));
                break;
            case 6: choiceScreen.setTitle(2131493141);
                choiceScreen.setSummary(choiceWidgetVerts[Integer.parseInt(prefs.getString(key, "0"))]);
                choiceScreen.setOnPreferenceClickListener(new TopWidgetVertClickListener(this, key, choiceWidgetVerts));
                break;
            case 7: choiceScreen.setTitle(2131493147);
                choiceScreen.setSummary(choiceThemes[Integer.parseInt(prefs.getString(key, "0"))]);
                choiceScreen.setOnPreferenceClickListener(new DimensionClickListener(this, key, choiceThemes));
                break;
            case 8: choiceScreen.setTitle(2131493238);
                choiceScreen.setSummary(choiceSoundChannels[Integer.parseInt(prefs.getString(key, "1"))]);
                choiceScreen.setOnPreferenceClickListener(new SoundChannelClickListener(this, key, choiceSoundChannels));
                break;
        }
        rootScreen.addPreference(choiceScreen);

        return choiceScreen;
    }
    /**
     * Создаёт настройки загрузки для выбранного профиля сети
     */
    private void addDownloadPrefs() {
        if (downProfileEnabled) {
            if (downProfile == 0) {
                downLoadsPref = new SliderPreference(this, this, 1, 3)
                        .addTo(downScreen, 2131493035, downLoads3g + " " + getString(2131493036), "DOWN_LOADS_3G", downLoads3g);
                downThreadsPref = new SliderPreference(this, this, 1, 9)
                        .addTo(downScreen, 2131493037, downThreads3g + " " + getString(2131493038), "DOWN_THREADS_3G", downThreads3g);
                downSpeedPref = new SliderPreference(this, this, 16, 961).asSpeed().allowMax()
                        .addTo(downScreen, 2131493039, downSpeed3g == 961 ? "MAX" : AppUtil.formatSpeed(downSpeed3g), "_DOWN_SPEED_3G", downSpeed3g);
                downMinSizePref = new IntegerPreference(this, this)
                        .addTo(downScreen, 2131493040, downMinSize3g == 0 ? getString(2131492955) : downMinSize3g + " " + getString(2131493041), "DOWN_MINSIZE_3G", downMinSize3g);
                downErrorsPref = new IntegerPreference(this, this)
                        .addTo(downScreen, 2131493042, downErrors3g == 0 ? getString(2131492955) : downErrors3g + " " + getString(2131493043), "DOWN_ERRORS_3G", downErrors3g);
                downTimeoutPref = new IntegerPreference(this, this)
                        .addTo(downScreen, 2131493044, downTimeout3g == 0 ? getString(2131492955) : downTimeout3g + " " + getString(2131493045), "DOWN_TIMEOUT_3G", downTimeout3g);
                downAlgorithmPref = addChoicePref(downScreen, 2, "DOWN_ALGORITM_3G");
                downUserAgentPref = addChoicePref(downScreen, 3, "DOWN_USERAGENT_3G");
                // Every profile shares DOWN_CUSTOM, so editing it in one profile changes it for
                // the others; it stays disabled unless user agent 6 is selected.
                downCustomPref = new TextPreference(this, this)
                        .addTitled(downScreen, getString(2131493255) + " " + getString(2131493254), "DOWN_CUSTOM", downCustomPath);
                downCustomPref.setEnabled(downUserAgent3g == 6);
            } else {
                downLoadsPref = new SliderPreference(this, this, 1, 3)
                        .addTo(downScreen, 2131493035, downLoadsWf + " " + getString(2131493036), "DOWN_LOADS_WF", downLoadsWf);
                downThreadsPref = new SliderPreference(this, this, 1, 9)
                        .addTo(downScreen, 2131493037, downThreadsWf + " " + getString(2131493038), "DOWN_THREADS_WF", downThreadsWf);
                downSpeedPref = new SliderPreference(this, this, 16, 961).asSpeed().allowMax()
                        .addTo(downScreen, 2131493039, downSpeedWf == 961 ? "MAX" : AppUtil.formatSpeed(downSpeedWf), "_DOWN_SPEED_WF", downSpeedWf);
                downMinSizePref = new IntegerPreference(this, this)
                        .addTo(downScreen, 2131493040, downMinSizeWf == 0 ? getString(2131492955) : downMinSizeWf + " " + getString(2131493041), "DOWN_MINSIZE_WF", downMinSizeWf);
                downErrorsPref = new IntegerPreference(this, this)
                        .addTo(downScreen, 2131493042, downErrorsWf == 0 ? getString(2131492955) : downErrorsWf + " " + getString(2131493043), "DOWN_ERRORS_WF", downErrorsWf);
                downTimeoutPref = new IntegerPreference(this, this)
                        .addTo(downScreen, 2131493044, downTimeoutWf == 0 ? getString(2131492955) : downTimeoutWf + " " + getString(2131493045), "DOWN_TIMEOUT_WF", downTimeoutWf);
                downAlgorithmPref = addChoicePref(downScreen, 2, "DOWN_ALGORITM_WF");
                downUserAgentPref = addChoicePref(downScreen, 3, "DOWN_USERAGENT_WF");
                downCustomPref = new TextPreference(this, this)
                        .addTitled(downScreen, getString(2131493255) + " " + getString(2131493254), "DOWN_CUSTOM", downCustomPath);
                downCustomPref.setEnabled(downUserAgentWf == 6);
            }
        } else {
            // With profiles off, the profile choice shows a fixed resource string instead of an
            // indexed label.
            downProfilePref.setSummary(2131493032);
            downLoadsPref = new SliderPreference(this, this, 1, 3)
                    .addTo(downScreen, 2131493035, downLoads3gWf + " " + getString(2131493036), "DOWN_LOADS_3GWF", downLoads3gWf);
            downThreadsPref = new SliderPreference(this, this, 1, 9)
                    .addTo(downScreen, 2131493037, downThreads3gWf + " " + getString(2131493038), "DOWN_THREADS_3GWF", downThreads3gWf);
            downSpeedPref = new SliderPreference(this, this, 16, 961).asSpeed().allowMax()
                    .addTo(downScreen, 2131493039, downSpeed3gWf == 961 ? "MAX" : AppUtil.formatSpeed(downSpeed3gWf), "_DOWN_SPEED_3GWF", downSpeed3gWf);
            downMinSizePref = new IntegerPreference(this, this)
                    .addTo(downScreen, 2131493040, downMinSize3gWf == 0 ? getString(2131492955) : downMinSize3gWf + " " + getString(2131493041), "DOWN_MINSIZE_3GWF", downMinSize3gWf);
            downErrorsPref = new IntegerPreference(this, this)
                    .addTo(downScreen, 2131493042, downErrors3gWf == 0 ? getString(2131492955) : downErrors3gWf + " " + getString(2131493043), "DOWN_ERRORS_3GWF", downErrors3gWf);
            downTimeoutPref = new IntegerPreference(this, this)
                    .addTo(downScreen, 2131493044, downTimeout3gWf == 0 ? getString(2131492955) : downTimeout3gWf + " " + getString(2131493045), "DOWN_TIMEOUT_3GWF", downTimeout3gWf);
            downAlgorithmPref = addChoicePref(downScreen, 2, "DOWN_ALGORITM_3GWF");
            downUserAgentPref = addChoicePref(downScreen, 3, "DOWN_USERAGENT_3GWF");
            downCustomPref = new TextPreference(this, this)
                    .addTitled(downScreen, getString(2131493255) + " " + getString(2131493254), "DOWN_CUSTOM", downCustomPath);
            downCustomPref.setEnabled(downUserAgent3gWf == 6);
        }
    }
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Content-view calls are routed through the object returned by getToolbar rather than
        // through the base PreferenceActivity.
        getToolbar().b(view, params);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) try {
                noticeDismiss();
                // Only the read and write grant bits returned by the picker are kept when taking
                // persistable permission, so access to the URI outlasts this session.
                getContentResolver().takePersistableUriPermission(uri, data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                AppUtil.putString(AppUtil.getPathKeys()[requestCode], uri.toString());
                updateSummary(prefs, requestCode == 0 ? "DOWN_DIRS" :
                        AppUtil.getPathKeys()[requestCode]);
                if (requestCode == 10) {
                    importPref1.getPickListener().onClick(null);
                } else if (requestCode == 11) {
                    importPref1Alt.getPickListener().onClick(null);
                } else if (requestCode == 12) {
                    importPref2.getPickListener().onClick(null);
                } else if (requestCode == 13) {
                    importPref2Alt.getPickListener().onClick(null);
                }
            } catch (Throwable ign) {}
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the delegate can react to rotation or other configuration changes.
        getToolbar().a(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: settings are loaded, snapshots taken and the theme chosen before
        // super.onCreate, since a theme must be set before any view is created. AppUtil.context is
        // set first when missing, ahead of the AppUtil calls that follow, and Back.tick is reset
        // on every entry.
        Back.tick =0;
        if (AppUtil.context == null) AppUtil.context = getApplicationContext();
        loadPreferences(AppUtil.getPrefs());
        savedTheme = themeIndex;
        savedService = serviceFlag;
        savedComm = noteComm;
        loadListSettings();
        setTheme(themeIndex == 0 ? 2131558802 : 2131558801);
        getToolbar().j();
        getToolbar().c();
        super.onCreate(savedInstanceState);
        activity = this;
        inflater = getLayoutInflater();
        AppUtil.initDisplay(this);
        // The larger screen dimension is stored so the widget width and position sliders cover
        // either orientation. The change listener is not yet registered, so this commit triggers
        // no summary update.
        prefsEditor.putInt("DISP_WID", Math.max(AppUtil.displayHeight, AppUtil.displayWidth)).commit();

        rootScreen = getPreferenceManager().createPreferenceScreen(this);
        // Download section: folder, new-file and restart toggles, profile switch and choice, then
        // the per-profile widgets.
        downScreen = addCategoryRes(rootScreen, 2131493022);
        downDirsPref = new PathPreference(this, this).addDirs(downScreen, "DOWN_DIRS", downDirs);
        new TogglePreference(this, this, (byte) 0).addTo(downScreen, 2131493024, 2131493025, "DOWN_FILENEW", downNewFile);
        new TogglePreference(this, this, (byte) 0).addTo(downScreen, 2131493026, 2131493027, "DOWN_RESTART", downRestart);
        new TogglePreference(this, this, (byte) 0).addTo(downScreen, 2131493029, 2131493030, "DOWN_PROFLAG", downProfileEnabled);
        // Created before addDownloadPrefs, which sets its summary when profiles are off.
        downProfilePref = addChoicePref(downScreen, 1, "DOWN_PROFILE");
        addDownloadPrefs();
        // Notification section.
        PreferenceScreen noteScreen = addCategoryRes(rootScreen, 2131493046);
        new TogglePreference(this, this, (byte) 0).addTo(noteScreen, 2131493047, 2131493048, "NOTE_MESS", noteMess);
        new TogglePreference(this, this, (byte) 0).addTo(noteScreen, 2131493049, 2131493050, "SERV_FLAG", serviceFlag);
        new TogglePreference(this, this, (byte) 0).addTo(noteScreen, 2131493052, 2131493050, "NOTE_COMM", noteComm);
        // The buttons sub-screen needs both the service and NOTE_COMM; the windows sub-screen
        // needs either the service or NOTE_FLAG. updateSummary reapplies the same rules.
        commPref = addSubScreen(noteScreen, 8);
        commPref.setEnabled(serviceFlag && noteComm);
        new TogglePreference(this, this, (byte) 0).addTo(noteScreen, 2131493053, 2131493050, "NOTE_FLAG", noteFlag);
        notePref = addSubScreen(noteScreen, 1);
        notePref.setEnabled(serviceFlag || noteFlag);
        new TogglePreference(this, this, (byte) 0).addTo(noteScreen, 2131493060, 0, "VIBR_FLAG", vibrationEnabled);
        // The vibration sliders allow 0, which the summary shows as the resource string.
        vibrationAddPref = new SliderPreference(this, this, 0, 900).allowZero()
                .addTo(noteScreen, 2131493061, vibrationAddMs == 0 ? getString(2131492955) : vibrationAddMs + " " + getString(2131493064), "VIBR_ADD_2", vibrationAddMs);
        vibrationFullPref = new SliderPreference(this, this, 0, 900).allowZero()
                .addTo(noteScreen, 2131493062, vibrationFullMs == 0 ? getString(2131492955) : vibrationFullMs + " " + getString(2131493064), "VIBR_FUL_2", vibrationFullMs);
        vibrationErrorPref = new SliderPreference(this, this, 0, 900).allowZero()
                .addTo(noteScreen, 2131493063, vibrationErrorMs == 0 ? getString(2131492955) : vibrationErrorMs + " " + getString(2131493064), "VIBR_ERR_2", vibrationErrorMs);
        new TogglePreference(this, this, (byte) 0).addTo(noteScreen, 2131493065, 0, "SOND_FLAG", soundEnabled);
        new SoundPreference(this, this).addTo(noteScreen, 2131493066, "SOND_ADD", soundAddFile);
        new SoundPreference(this, this).addTo(noteScreen, 2131493067, "SOND_FUL", soundFullFile);
        new SoundPreference(this, this).addTo(noteScreen, 2131493068, "SOND_ERR", soundErrorFile);
        soundChannelPref = addChoicePref(noteScreen, 8, "SOND_CHAN");
        // Scheduler section, with toggles that depend on SCHD_FLAG.
        PreferenceScreen planScreen = addCategoryRes(rootScreen, 2131493071);
        new TogglePreference(this, this, (byte) 0).addTo(planScreen, 2131493072, 2131493073, "SCHD_FLAG", scheduleEnabled);
        scheduleStartPref = new TimePreference(this, this)
                .addTo(planScreen, 2131493074, "SCHD_START", scheduleStart);
        scheduleStopPref = new TimePreference(this, this)
                .addTo(planScreen, 2131493075, "SCHD_STOP", scheduleStop);
        // The mobile-only toggle exists only up to API 19, matching the reset in loadPreferences;
        // the alarm toggle exists only from API 21.
        if (Build.VERSION.SDK_INT <= 19) {
            new TogglePreference(this, this, (byte) 0)
                    .addTo(planScreen, 2131493076, 2131493078, "SCHD_MOBI", scheduleMobile);
        }
        new TogglePreference(this, this, (byte) 0)
                .addTo(planScreen, 2131493077, 2131493078, "SCHD_WIFI", scheduleWifi);
        new TogglePreference(this, this, (byte) 0)
                .addTo(planScreen, 2131493079, 2131493080, "SCHD_MODE", scheduleMode);
        new TogglePreference(this, this, (byte) 0)
                .addTo(planScreen, 2131493081, 2131493082, "SCHD_REPE", scheduleOnce);
        new TogglePreference(this, this, (byte) 0)
                .addTo(planScreen, 2131493083, 2131493082, "SCHD_EXIT", scheduleExit);
        if (Build.VERSION.SDK_INT >= 21) {
            new TogglePreference(this, this, (byte) 0)
                    .addTo(planScreen, 2131493267, 2131493268, "SCHD_ALARM", scheduleAlarm);
        }
        // Automation section: add mode, next-download options, interruption, browser, editor,
        // service, Wi‑Fi, power and large-file rules.
        PreferenceScreen autoScreen = addCategoryRes(rootScreen, 2131493084);
        downAddPref = addChoicePref(autoScreen, 4, "DOWN_ADD");
        addSubScreen(autoScreen, 2);
        new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493095, 2131493096, "_INTR_FLAG", interruptEnabled);
        new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493097, 2131493098, "_INTR_SIZE", interruptSize);
        new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493099, 2131493100, "BRWR_AUTO", browserAuto);
        new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493101, 2131493102, "EDIT_FLAG", editEnabled);
        new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493104, 2131493105, "EDIT_AUTO", editAuto);
        new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493104, 2131493290, "SERV_RUNS", serviceRuns);
        new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493085, 2131493086, "SERV_AUTO", serviceAuto);
        // The slider summary uses the same format that updateSummary applies for SERV_STOP_2.
        serviceStopPref = new SliderPreference(this, this, 0, 90).allowZero()
                .addTo(autoScreen, 2131493087, serviceStopCount == 0 ? getString(2131493088) :
                        getString(2131493088) + " " + serviceStopCount + " " + getString(2131493279), "SERV_STOP_2", serviceStopCount);

        new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493108, 2131493109, "WIFI_AUTO", wifiAuto);
        new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493108, 2131493113, "POWR_AUTO", powerAuto);
        new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493106, 2131493107, "WIFI_FLAG", wifiEnabled);

        new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493104, 2131493291, "WIFI_AUTO_S", wifiAutoSize);

        powerStopPref = new SliderPreference(this, this, 0, 90).allowZero()
                .addTo(autoScreen, 2131493110, powerStopPercent == 0 ? getString(2131493111) :
                        getString(2131493112) + " " + powerStopPercent + "%", "POWR_STOP", powerStopPercent);
        powerAutoPref = new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493104, 2131493292, "POWR_AUTO_S", powerAutoSize);
        largeFilePref = new SliderPreference(this, this, 0, 900).allowZero()
                .addTo(autoScreen, 2131493110, largeFileMb == 0 ? getString(2131493280) :
                        getString(2131493281) + " " + largeFileMb + "MB", "LARGE_FLAG", largeFileMb);
        largeAutoPref = new TogglePreference(this, this, (byte) 0).addTo(autoScreen, 2131493104, 2131493291, "LARGE_AUTO_S", largeAutoSize);
        // The initial enabled state follows the zero-means-off rule that updateSummary also
        // applies.
        powerAutoPref.setEnabled(powerStopPercent != 0);
        largeAutoPref.setEnabled(largeFileMb != 0);

        // Folders section: a master toggle plus one sub-screen per category.
        PreferenceScreen dirsScreen = addCategoryRes(rootScreen, 2131493115);
        new TogglePreference(this, this, (byte) 0).addTo(dirsScreen, 2131493116, 2131493222, "CATS_FLAG", categoriesEnabled);
        // Category sub-screens are titled with the user's names, so a NAME_* change must retitle
        // them.
        archiveScreen = addCategory(dirsScreen, archiveName);
        programScreen = addCategory(dirsScreen, programName);
        videoScreen = addCategory(dirsScreen, videoName);
        musicScreen = addCategory(dirsScreen, musicName);
        imageScreen = addCategory(dirsScreen, imageName);
        textScreen = addCategory(dirsScreen, textName);
        otherScreen = addCategory(dirsScreen, otherName);

        // Each category gets a name field and an extension field. "Other" gets only a name,
        // matching typeLists having no entry for it.
        archiveNamePref = new TextPreference(this, this)
                .addTo(archiveScreen, 2131493117, "NAME_ARCHIVE", archiveName);
        archiveTypesPref = new TextPreference(this, this)
                .addTo(archiveScreen, 2131493118, "TYPE_ARCHIVE", archiveTypes);

        programNamePref = new TextPreference(this, this)
                .addTo(programScreen, 2131493117, "NAME_PROGRAM", programName);
        programTypesPref = new TextPreference(this, this)
                .addTo(programScreen, 2131493118, "TYPE_PROGRAM", programTypes);

        videoNamePref = new TextPreference(this, this)
                .addTo(videoScreen, 2131493117, "NAME_VIDEO", videoName);
        videoTypesPref = new TextPreference(this, this)
                .addTo(videoScreen, 2131493118, "TYPE_VIDEO", videoTypes);

        musicNamePref = new TextPreference(this, this)
                .addTo(musicScreen, 2131493117, "NAME_MUSIC", musicName);
        musicTypesPref = new TextPreference(this, this)
                .addTo(musicScreen, 2131493118, "TYPE_MUSIC", musicTypes);

        imageNamePref = new TextPreference(this, this)
                .addTo(imageScreen, 2131493117, "NAME_IMAGE", imageName);
        imageTypesPref = new TextPreference(this, this)
                .addTo(imageScreen, 2131493118, "TYPE_IMAGE", imageTypes);

        textNamePref = new TextPreference(this, this)
                .addTo(textScreen, 2131493117, "NAME_TEXT", textName);
        textTypesPref = new TextPreference(this, this)
                .addTo(textScreen, 2131493118, "TYPE_TEXT", textTypes);
        otherNamePref = new TextPreference(this, this)
                .addTo(otherScreen, 2131493117, "NAME_OTH", otherName);

        // Each path widget gets the stored path, the category name as its default folder name, and
        // its URI key. The trailing numbers 1 to 7 differ per category.
        archivePathPref = new PathPreference(this, this)
                            .addTo(archiveScreen, 2131493023, "PATH_ARCHIVE", archivePath, archiveName, "PATH_ARCHIVE_URI", 1);

        programPathPref = new PathPreference(this, this)
                .addTo(programScreen, 2131493023, "PATH_PROGRAM", programPath, programName, "PATH_PROGRAM_URI", 2);

        videoPathPref = new PathPreference(this, this)
                .addTo(videoScreen, 2131493023, "PATH_VIDEO", videoPath, videoName, "PATH_VIDEO_URI", 3);

        musicPathPref = new PathPreference(this, this)
                .addTo(musicScreen, 2131493023, "PATH_MUSIC", musicPath, musicName, "PATH_MUSIC_URI", 4);

        imagePathPref = new PathPreference(this, this)
                .addTo(imageScreen, 2131493023, "PATH_IMAGE", imagePath, imageName, "PATH_IMAGE_URI", 5);

        textPathPref = new PathPreference(this, this)
                .addTo(textScreen, 2131493023, "PATH_TEXT", textPath, textName, "PATH_TEXT_URI", 6);

        otherPathPref = new PathPreference(this, this)
                .addTo(otherScreen, 2131493023, "PATH_OTH", otherPath, otherName, "PATH_OTH_URI", 7);

        // Floating widget section; every setting below depends on TOPW_FLAG.
        PreferenceScreen topScreen = addCategoryRes(rootScreen, 2131493127);
        new TogglePreference(this, this, (byte) 0).addTo(topScreen, 2131493128, 2131493129, "TOPW_FLAG", widgetEnabled);
        widgetSubPref = addSubScreen(topScreen, 3);
        // The range is tied to the stored DISP_WID, so MAX is its top value.
        widgetWidthPref = new SliderPreference(this, this, 10, AppUtil.getPrefInt("DISP_WID")).allowMax()
                .addTo(topScreen, 2131493130, widgetWidth == AppUtil.getPrefInt("DISP_WID") ? "MAX" : widgetWidth
                        + " " + getString(2131493133), "TOPW_WIDTH_3", widgetWidth);
        widgetHeightPref = new SliderPreference(this, this, 1, 128)
                .addTo(topScreen, 2131493131, widgetHeight + " " + getString(2131493133), "TOPW_HEIGHT_3", widgetHeight);
        widgetSizePref = new SliderPreference(this, this, 0, 32).allowZero()
                .addTo(topScreen, 2131493132, widgetSize == 0
                        ? getString(2131492955) : widgetSize + " " + getString(2131493133), "TOPW_SIZE_3", widgetSize);

        widgetTextColorPref = new ColorPreference(this, this)
                .addTo(topScreen, 2131493134, "TOPW_TCOLR", widgetTextColor);
        widgetBackColorPref = new ColorPreference(this, this)
                .addTo(topScreen, 2131493135, "TOPW_BCOLR", widgetBackColor);
        widgetPressColorPref = new ColorPreference(this, this)
                .addTo(topScreen, 2131493136, "TOPW_PCOLR", widgetPressColor);
        // Alpha starts at 10, so the widget can never be set fully transparent through this
        // slider.
        widgetAlphaPref = new SliderPreference(this, this, 10, 100)
                .addTo(topScreen, 2131493137, widgetAlpha + "%", "TOPW_ALPHA_3", widgetAlpha);

        widgetHoriPref = addChoicePref(topScreen, 5, "TOPW_HORI");
        widgetVertPref = addChoicePref(topScreen, 6, "TOPW_VERT");
        // Offsets run up to DISP_WID minus 1, a coordinate inside the larger screen dimension.
        widgetXPref = new SliderPreference(this, this, 0, AppUtil.getPrefInt("DISP_WID") - 1).allowZero()
                .addTo(topScreen, 2131493144, widgetXCoord == 0
                        ? getString(2131492955) : widgetXCoord + " " + getString(2131493133), "TOPW_XCOORD_3", widgetXCoord);
        widgetYPref = new SliderPreference(this, this, 0, AppUtil.getPrefInt("DISP_WID") - 1).allowZero()
                .addTo(topScreen, 2131493145, widgetYCoord == 0
                        ? getString(2131492955) : widgetYCoord + " " + getString(2131493133), "TOPW_YCOORD_3", widgetYCoord);

        // Look section: theme choice, palette colours, sub-screens and list toggles.
        PreferenceScreen lookScreen = addCategoryRes(rootScreen, 2131493146);
        addChoicePref(lookScreen, 7, "COLR_THEM_3");
        // Only the palette of the current theme is added. A theme change restarts the activity,
        // which rebuilds this section with the other palette.
        if (themeIndex == 0) {
            mainColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493150, "COLR_MAIN_LIGHT_2", mainColorLight);
            nameColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493151, "COLR_NAME_LIGHT", nameColorLight);
            infoColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493152, "COLR_INFO_LIGHT", infoColorLight);
            backColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493153, "COLR_BACK_LIGHT", backColorLight);
            progColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493154, "COLR_PROG_LIGHT", progColorLight);
            cretColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493155, "COLR_CRET_LIGHT", cretColorLight);
            successColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493285, "COLR_SUCCESS_LIGHT", successColorLight);
            errorColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493286, "COLR_ERROR_LIGHT", errorColorLight);
        } else {
            mainColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493150, "COLR_MAIN_BLACK_2", mainColorBlack);
            nameColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493151, "COLR_NAME_BLACK", nameColorBlack);
            infoColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493152, "COLR_INFO_BLACK", infoColorBlack);
            backColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493153, "COLR_BACK_BLACK", backColorBlack);
            progColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493154, "COLR_PROG_BLACK", progColorBlack);
            cretColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493155, "COLR_CRET_BLACK", cretColorBlack);
            successColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493285, "COLR_SUCCESS_BLACK", successColorBlack);
            errorColorPref = new ColorPreference(this, this)
                    .addTo(lookScreen, 2131493286, "COLR_ERROR_BLACK", errorColorBlack);
        }
        // Sub-screens 6, 7 and 4 are not stored, since no summary change for them comes through
        // updateSummary.
        addSubScreen(lookScreen, 6);
        addSubScreen(lookScreen, 7);
        addSubScreen(lookScreen, 4);
        // Kept so the LIST_BUTT case can refresh its summary.
        listPref = addSubScreen(lookScreen, 5);
        new TogglePreference(this, this, (byte) 0).addTo(lookScreen, 2131493220, 2131493221, "LIST_BUTT", listButton);

        new TogglePreference(this, this, (byte) 0).addTo(lookScreen, 2131493002, 2131493252, "LIST_FLAG", listFlag);
        // The column count of the layout decides which list toggles apply: 4 offers LIST_LEFT, and
        // 3 or 5 offers LIST_REVE, the same values updateCheckSummary treats as tablet.
        int columnCount = getResources().getInteger(2131427334);
        if (columnCount == 4) new TogglePreference(this, this, (byte) 0).addTo(lookScreen, 2131493162, 2131493163, "LIST_LEFT", listLeft);
        if (columnCount == 3 || columnCount == 5) new TogglePreference(this, this, (byte) 0).addTo(lookScreen, 2131493236, 2131493237, "LIST_REVE", listReverse);
        new TogglePreference(this, this, (byte) 0).addTo(lookScreen,2131493284,0,"LIST_KEEP",listKeep);

        // Browser section, all plain toggles without summaries.
        PreferenceScreen browserScreen = addCategoryRes(rootScreen, 2131492896);
        new TogglePreference(this, this, (byte) 0).addTo(browserScreen, 2131493015, 0, "BROW_HIST", browserHistory);
        new TogglePreference(this, this, (byte) 0).addTo(browserScreen, 2131493016, 0, "BROW_FIND_2", browserFind);
        new TogglePreference(this, this, (byte) 0).addTo(browserScreen, 2131493017, 0, "BROW_JAVA", browserJava);
        new TogglePreference(this, this, (byte) 0).addTo(browserScreen, 2131493018, 0, "BROW_IMAG", browserImage);
        new TogglePreference(this, this, (byte) 0).addTo(browserScreen, 2131493019, 0, "BROW_DESK", browserDesktop);
        new TogglePreference(this, this, (byte) 0).addTo(browserScreen, 2131493020, 0, "BROW_TABS", browserTabs);
        new TogglePreference(this, this, (byte) 0).addTo(browserScreen, 2131493298, 0, "BROW_ICON", browserIcon);

        // Data section: database and settings import pickers, then export and import actions.
        PreferenceScreen dataScreen = addCategoryRes(rootScreen, 2131493164);
        // Two widgets edit DATA_IMP1 and two edit DATA_IMP2, each with its own pick listener.
        // Their codes 10 to 13 are the ones handled in onActivityResult.
        importPref1 = new PathPreference(this, this)
                .addTo(dataScreen, 2131493166, "DATA_IMP1", importFile1, AppUtil.getResString(2131492890) + ".db", "DATA_IMP1_URI", 10)
                .setPickListener(new DatabasePickListener(this));
        importPref1Alt = new PathPreference(this, this)
                .addTo(dataScreen, 2131493167, "DATA_IMP1", importFile1, AppUtil.getResString(2131492890) + ".db", "DATA_IMP1_URI", 11)
                .setPickListener(new DatabaseAltPickListener(this));
        importPref2 = new PathPreference(this, this)
                .addTo(dataScreen, 2131493168, "DATA_IMP2", importFile2, AppUtil.getResString(2131492890) + ".xml", "DATA_IMP2_URI", 12)
                .setPickListener(new SettingsPickListener(this));
        importPref2Alt = new PathPreference(this, this)
                .addTo(dataScreen, 2131493169, "DATA_IMP2", importFile2, AppUtil.getResString(2131492890) + ".xml", "DATA_IMP2_URI", 13)
                .setPickListener(new SettingsAltPickListener(this));
        // The export and import entries are plain screens whose click listeners do the work.
        addCategoryRes(dataScreen, 2131493170).setOnPreferenceClickListener(new ExportListener(this));
        addCategoryRes(dataScreen, 2131493172).setOnPreferenceClickListener(new ImportListener(this));
        // The hierarchy is installed before dependencies are declared, because setDependency looks
        // up the key among attached preferences.
        setPreferenceScreen(rootScreen);
        downProfilePref.setDependency("DOWN_PROFLAG");
        scheduleStartPref.setDependency("SCHD_FLAG");
        scheduleStopPref.setDependency("SCHD_FLAG");
        // Guarded by the same API checks used when adding these toggles, because findPreference
        // returns null for a key that was never added.
        if (Build.VERSION.SDK_INT <= 19)
            rootScreen.findPreference("SCHD_MOBI").setDependency("SCHD_FLAG");
        rootScreen.findPreference("SOND_ADD").setDependency("SOND_FLAG");
        rootScreen.findPreference("SOND_FUL").setDependency("SOND_FLAG");
        rootScreen.findPreference("SOND_ERR").setDependency("SOND_FLAG");
        rootScreen.findPreference("EDIT_AUTO").setDependency("EDIT_FLAG");
        rootScreen.findPreference("WIFI_AUTO_S").setDependency("WIFI_FLAG");
        rootScreen.findPreference("SCHD_WIFI").setDependency("SCHD_FLAG");
        rootScreen.findPreference("SCHD_REPE").setDependency("SCHD_FLAG");
        rootScreen.findPreference("SCHD_EXIT").setDependency("SCHD_FLAG");
        if (Build.VERSION.SDK_INT >= 21)
            rootScreen.findPreference("SCHD_ALARM").setDependency("SCHD_FLAG");
        rootScreen.findPreference("SCHD_MODE").setDependency("SCHD_FLAG");
        // NOTE_COMM depends on SERV_FLAG through the framework, in addition to the explicit enable
        // rules for the sub-screens.
        rootScreen.findPreference("NOTE_COMM").setDependency("SERV_FLAG");

        // All widget settings are greyed out while TOPW_FLAG is off.
        if (widgetSubPref != null) widgetSubPref.setDependency("TOPW_FLAG");
        widgetSizePref.setDependency("TOPW_FLAG");
        widgetWidthPref.setDependency("TOPW_FLAG");
        widgetHeightPref.setDependency("TOPW_FLAG");
        widgetHoriPref.setDependency("TOPW_FLAG");
        widgetVertPref.setDependency("TOPW_FLAG");
        widgetXPref.setDependency("TOPW_FLAG");
        widgetYPref.setDependency("TOPW_FLAG");
        widgetAlphaPref.setDependency("TOPW_FLAG");
        rootScreen.findPreference("TOPW_TCOLR").setDependency("TOPW_FLAG");
        rootScreen.findPreference("TOPW_BCOLR").setDependency("TOPW_FLAG");
        rootScreen.findPreference("TOPW_PCOLR").setDependency("TOPW_FLAG");

        // Category sub-screens are greyed out while CATS_FLAG is off.
        archiveScreen.setDependency("CATS_FLAG");
        programScreen.setDependency("CATS_FLAG");
        videoScreen.setDependency("CATS_FLAG");
        musicScreen.setDependency("CATS_FLAG");
        imageScreen.setDependency("CATS_FLAG");
        textScreen.setDependency("CATS_FLAG");
        otherScreen.setDependency("CATS_FLAG");
        // The vibration sliders follow VIBR_FLAG, and the channel choice follows SOND_FLAG like
        // the sound pickers.
        vibrationAddPref.setDependency("VIBR_FLAG");
        vibrationFullPref.setDependency("VIBR_FLAG");
        vibrationErrorPref.setDependency("VIBR_FLAG");
        soundChannelPref.setDependency("SOND_FLAG");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown is forwarded to the delegate after the framework's own.
        getToolbar().h();
    }
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ret = true;
        } else {
            ret = super.onKeyLongPress(keyCode, event);
        }
        return ret;
    }
    @Override
    protected void onPause() {
        // Unregistering here, paired with registration in onResume, stops change callbacks while
        // the screen is hidden. Any open notice is closed as well.
        rootScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        noticeDismiss();
        super.onPause();
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Adds the header bar to the root list once the layout exists. Errors are ignored, leaving
        // the list without it.
        getToolbar().d();
        try {
            applyToolbar(null);
        } catch (Throwable ex) {}
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        getToolbar().f();
    }
    @Override
    @SuppressWarnings("deprecation")
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // After the framework opens a nested screen, its dialog gets the same header bar. The
        // method always returns false.
        super.onPreferenceTreeClick(preferenceScreen, preference);
        if (preference instanceof PreferenceScreen) {
            try {
                applyToolbar((PreferenceScreen) preference);
            } catch (Throwable e) {}
        }

        return false;
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A failed restore finishes the activity instead of letting the exception escape.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Throwable e) {
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume, so callbacks resume after a pause.
        rootScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // All fields are reloaded first, because updateSummary reads the static values, not the
        // preferences passed in.
        loadPreferences(sharedPreferences);
        updateSummary(sharedPreferences, key);
    }
    @Override
    protected void onStop() {
        super.onStop();
        getToolbar().e();
    }
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getToolbar().a(title);
    }
    @Override
    public void setContentView(int layoutResID) {
        getToolbar().a(layoutResID);
    }
    @Override
    public void setContentView(View view) {
        getToolbar().a(view);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getToolbar().a(view, params);
    }
    /**
     * Builds a summary from the enabled flags of one place, joining their labels with "; ",
     * trimming the final separator, and using a fixed resource string when none are on. Every
     * place except 7 passes through AppUtil.capitalize. For example, place 7 with only colorWize1
     * and colorWize4 on gives "g m k; B".
     */
    static void updateCheckSummary(PreferenceScreen p,int place) {
        String summary = "";
        switch (place) {
            case 1:
                if (noteWino1)       summary += AppUtil.getResString(2131493055) + "; ";
                if (noteWino3)       summary += AppUtil.getResString(2131493056) + "; ";
                if (noteWino4)       summary += AppUtil.getResString(2131492992) + "; ";
                if (noteWino2)       summary += AppUtil.getResString(2131493057) + "; ";
                if (noteWino5)       summary += AppUtil.getResString(2131493058) + "; ";
                if (noteWino6)       summary += AppUtil.getResString(2131493059) + "; ";
                break;
            case 2:
                if (downNext1)       summary += AppUtil.getResString(2131492984) + "; ";
                if (downNext6)       summary += AppUtil.getResString(2131492983) + "; ";
                if (downNext2)       summary += AppUtil.getResString(2131492977) + "; ";
                if (downNext3)       summary += AppUtil.getResString(2131492976) + "; ";
                if (downNext4)       summary += AppUtil.getResString(2131493090) + "; ";
                if (downNext5)       summary += AppUtil.getResString(2131493091) + "; ";
                break;
            case 3:
                if (widgetWino1)     summary += AppUtil.getResString(2131493055) + "; ";
                if (widgetWino3)     summary += AppUtil.getResString(2131493056) + "; ";
                if (widgetWino4)     summary += AppUtil.getResString(2131492992) + "; ";
                if (widgetWino2)     summary += AppUtil.getResString(2131493057) + "; ";
                if (widgetWino5)     summary += AppUtil.getResString(2131493058) + "; ";
                if (widgetWino6)     summary += AppUtil.getResString(2131493059) + "; ";
                break;
            case 4:
                if (colorWini1)     summary += AppUtil.getResString(2131493157) + "; ";
                if (colorWini2)     summary += AppUtil.getResString(2131493158) + "; ";
                if (colorWini3)     summary += AppUtil.getResString(2131493159) + "; ";
                if (colorWini4)     summary += AppUtil.getResString(2131493160) + "; ";
                break;
            case 5:
                // Same column-count test that onCreate uses for LIST_REVE.
                final boolean isTablet = AppUtil.context.getResources()
                        .getInteger(2131427334) == 3 || AppUtil.context.getResources()
                        .getInteger(2131427334) == 5;
                // The second option is listed only while listButton is off.
                if (colorButt2 && !listButton)    summary += AppUtil.getResString(2131492974) + "; ";
                if (colorButt1)    summary += AppUtil.getResString(2131492973) + "; ";
                if (colorButt7)    summary += AppUtil.getResString(2131493229) + "; ";
                if (colorButt3)    summary += AppUtil.getResString(2131492975) + "; ";
                if (colorButt4 && isTablet)    summary += AppUtil.getResString(2131492896) + "; ";
                if (colorButt5 && isTablet)    summary += AppUtil.getResString(2131492895) + "; ";
                if (colorButt6 && isTablet)    summary += AppUtil.getResString(2131492976) + "; ";
                break;
            case 6:
                if (statProc)    summary += AppUtil.getResString(2131493055) + "; ";
                if (statSpeedMax)    summary += AppUtil.getResString(2131493039) + "; ";
                if (statTimeAdd)    summary += AppUtil.getResString(2131493203) + "; ";
                if (statTimeFin)    summary += AppUtil.getResString(2131493205) + "; ";
                if (statNotResume)    summary += AppUtil.getResString(2131493295) + "; ";
                if (statNotExists)    summary += AppUtil.getResString(2131493297) + "; ";
                break;
            case 7:
                if (colorWize1)    summary += "g m k; ";
                if (colorWize2)    summary += "G M K; ";
                if (colorWize3)    summary += "b; ";
                if (colorWize4)    summary += "B; ";
                break;
            case 8:
                if (noteButt1)       summary += AppUtil.getResString(2131492906) + "; ";
                if (noteButt2)       summary += AppUtil.getResString(2131492907) + "; ";
                if (noteButt3)       summary += AppUtil.getResString(2131492899) + "; ";
                if (noteButt4)       summary += AppUtil.getResString(2131493071) + "; ";
                if (noteButt5)       summary += AppUtil.getResString(2131492895) + "; ";
                if (noteButt6)       summary += AppUtil.getResString(2131492896) + "; ";
                if (noteButt7)       summary += AppUtil.getResString(2131492976) + "; ";
        }
        // Only the trailing two-character separator is removed; inner separators stay.
        if (summary.endsWith("; ")) {
            summary = summary.substring(0, summary.length() - 2);
        }
        if (summary.length() == 0) {
            summary = AppUtil.getResString(2131492955);
        } else if (place != 7) {
            summary = AppUtil.capitalize(summary);
        }
        p.setSummary(summary);
    }
    /**
     * Zero is treated as no colour and shown with a resource string; any other int prints as
     * upper-case hex, so -1 gives "#FFFFFFFF".
     */
    static String formatColor(int color) {
        return color == 0 ? AppUtil.getResString(2131492955) : "#" + Integer.toHexString(color).toUpperCase();
    }
    /**
     * Показывает всплывающую подсказку рядом с указанным видом
     */
    static void showHint(Pref pref, int textRes, View anchor) {
        // Shows a one-button popup anchored to a view, using the same layout as showNotice with
        // its first button hidden. The popup is stored in noticeDialog so noticeDismiss and
        // onPause close it. Nothing happens while the activity is missing or finishing.
        if (pref.activity != null && !pref.activity.isFinishing()) {
            View v = pref.inflater.inflate(2130903065, null);
            ((Button) v.findViewById(2131230840)).setVisibility(View.GONE);
            ((TextView) v.findViewById(2131230826)).setText(textRes);
            Button nextButton = (Button) v.findViewById(2131230839);
            AppUtil.styleButton(nextButton, true);
            AppUtil.setButtonText(nextButton, 2131492905);
            nextButton.setOnClickListener(new HintCloseListener(pref));
            // A failure to show leaves noticeDialog null.
            try {
                pref.noticeDialog = AppUtil.showPopup(pref.activity, v, anchor);
            } catch (Throwable er) {
                pref.noticeDialog = null;
            }
            // When the anchor contains a particular child view, one part of the popup is hidden
            // and a margin is applied; this runs only when the popup exists.
            if (pref.noticeDialog != null && anchor.findViewById(2131231492) != null) {
                v.findViewById(2131230838).setVisibility(View.GONE);
                AppUtil.setMargins(v.findViewById(2131230835), 0, 0, 0, 2131165303);
            }
        }
    }
    /**
     * Types 1 to 4 are one-time notices: each clears its NOTE_* flag before showing, hides the
     * second button, shows a large message and a title, and cannot be cancelled. Types 5 and 6
     * keep both buttons, set their own message and can be cancelled. Nothing is shown while the
     * activity is missing or finishing.
     */
    final void showNotice(int type) {
        if (activity != null && !activity.isFinishing()) {
            View v = inflater.inflate(2130903065, null);
            TextView titleText = (TextView) v.findViewById(2131230827);
            TextView messageText = (TextView) v.findViewById(2131230826);
            Button noticeButton = (Button) v.findViewById(2131230840);
            Button nextButton = (Button) v.findViewById(2131230839);
            AppUtil.styleButton(noticeButton, true);
            AppUtil.styleButton(nextButton, true);
            AppUtil.setButtonText(noticeButton, 2131492904);
            AppUtil.setButtonText(nextButton, 2131492903);
            noticeButton.setOnClickListener(new NoticeDismissListener(this));
            // Defaults for the one-time notices. The switch below may still replace the
            // next-button listener, as type 3 does.
            if (type != 5 && type != 6) {
                messageText.setText(2131493187);
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                titleText.setVisibility(View.VISIBLE);
                noticeButton.setVisibility(View.GONE);
                nextButton.setText(2131492905);
                nextButton.setOnClickListener(new NoticeNextListener(this));
            }
            switch (type) {
                case 1:
                    AppUtil.putBoolean("NOTE_NEWFILE", false);
                    titleText.setText(2131493196);
                    break;
                case 2:
                    AppUtil.putBoolean("NOTE_NOTICON", false);
                    titleText.setText(2131493193);
                    break;
                case 3:
                    AppUtil.putBoolean("NOTE_PLANING", false);
                    titleText.setText(2131493195);
                    // The planning notice replaces the default next action with its own listener.
                    nextButton.setOnClickListener(new PlanNoticeListener(this));
                    break;
                case 4:
                    AppUtil.putBoolean("NOTE_KITKATE", false);
                    titleText.setText(2131493191);
                    break;
                case 5:
                    messageText.setText(2131493171);
                    nextButton.setOnClickListener(new KitKatNoticeListener(this));
                    break;
                case 6:
                    messageText.setText(2131493173);
                    nextButton.setOnClickListener(new ImportNoticeListener(this));
                    break;
            }
            try {
                noticeDialog = AppUtil.showDialog(activity, v);
                // Set non-cancellable first, so a one-time notice needs a button press; only the
                // export and import confirmations relax it.
                noticeDialog.setCancelable(false);
                if (type == 5 || type == 6) {
                    noticeDialog.setCancelable(true);
                }
            } catch (Throwable er) {
                noticeDialog = null;
            }
        } else {
            noticeDialog = null;
        }
    }
    private android.support.v7.app.ac mDelegate;
    /**
     * Created lazily and cached, so every lifecycle and content-view forward uses the same
     * instance for this activity.
     */
    private android.support.v7.app.ac getToolbar() {
        if (mDelegate == null) {
            mDelegate = android.support.v7.app.ac.a(this, null);
        }
        return mDelegate;
    }
    /**
     * Добавляет панель заголовка над списком настроек (главного экрана или вложенного)
     */
    @SuppressWarnings("ConstantConditions")
    private void applyToolbar(final PreferenceScreen screen) {
        // Inserts a header layout above a preference list. For the root screen it climbs three
        // parents from android.R.id.list and adds the header first. For a nested screen it works
        // inside that screen's dialog. API 19 also gets an extra top view, plus layout-fullscreen
        // flags on the root. The header background and list selector follow the theme.
        final ListView listView;
        final View t;
        if (screen == null)
        {
            listView = (ListView) this.findViewById(android.R.id.list);
            // Expects the list to be nested three levels below a LinearLayout. Any other structure
            // throws a ClassCastException, which both callers catch.
            final LinearLayout listViewParent = (LinearLayout) listView.getParent().getParent().getParent();
            final LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(2130903072, listViewParent, false);
            t = ll.findViewById(2131231406);
            listViewParent.addView(ll, 0);
            if (Build.VERSION.SDK_INT == 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                final View v = LayoutInflater.from(this).inflate(2130903074, listViewParent, false);
                listViewParent.addView(v, 0);
            }
        }
        else
        {
            final Dialog dialog = screen.getDialog();
            // From API 16 on, the dialog holds a list with the id android.R.id.list.
            if (Build.VERSION.SDK_INT >= 16) {
                listView = (ListView) dialog.findViewById(android.R.id.list);
            final ViewGroup listViewParent = (ViewGroup) listView.getParent();
            final LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(2130903072, listViewParent, false);
            t = ll.findViewById(2131231406);
            ((Toolbar) ll.findViewById(2131231405)).a(screen.getTitle());
            // From API 24 on, the parent's children are replaced by a new vertical layout holding
            // the header and then the list; earlier versions insert the header at the top of the
            // parent.
            if (Build.VERSION.SDK_INT >= 24) {
                listViewParent.removeAllViews();
                LinearLayout ontop = new LinearLayout(this);
                ontop.setOrientation(LinearLayout.VERTICAL);
                ontop.addView(ll);
                ontop.addView(listView);
                listViewParent.addView(ontop);
            } else {
                listViewParent.addView(ll, 0);
                if (Build.VERSION.SDK_INT == 19) {
                    final View v = LayoutInflater.from(this).inflate(2130903074, listViewParent, false);
                    listViewParent.addView(v, 0);
                }
            }
            } else {
            // Below API 16, the list is the first child of the dialog's content frame. The
            // children are re-added with the list first and the header after, so the list is
            // padded at the top by a theme dimension or, if that attribute is unresolved, by the
            // toolbar's height.
            final ViewGroup listViewParent = (ViewGroup) dialog.findViewById(android.R.id.content);
            final LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(2130903072, listViewParent, false);
            t = ll.findViewById(2131231406);
            final Toolbar toolbar = (Toolbar) ll.findViewById(2131231405);
            toolbar.a(screen.getTitle());
            // Отступ списка сверху на высоту панели
            final TypedValue tv = new TypedValue();
            int valueInPx;
            if (this.getTheme().resolveAttribute(2130771995, tv, true)) {
                valueInPx = TypedValue.complexToDimensionPixelSize(tv.data, this.getResources().getDisplayMetrics());
            } else {
                valueInPx = toolbar.getHeight();
            }
            listView = (ListView) listViewParent.getChildAt(0);
            listView.setPadding(0, valueInPx, 0, 0);
            listViewParent.removeAllViews();
            listViewParent.addView(listView);
            listViewParent.addView(ll);
            }
        }
        // The light theme gets a specific background on the header.
        if (themeIndex == 0) {
            t.setBackgroundResource(2130837652);
        }
        // Before Lollipop, the list selector is set explicitly for each theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            listView.setSelector(themeIndex == 0 ? 2130837539 : 2130837538);
    }
}
