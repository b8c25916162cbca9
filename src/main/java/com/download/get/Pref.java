/*
 * Builds the app's settings screen on PreferenceActivity and also holds the static fields that the
 * rest of the app reads its settings from. loadPrefs copies stored values into those fields, and
 * the get and set helpers pick one of three private download sets using proFlag and the current
 * Wi-Fi state. After onCreate builds the preference tree in code, every reported change reloads
 * all fields through loadPrefs, and updatePrefSummary then refreshes the summary or side effect
 * for that one key. The listener is live only between onResume and onPause, and one dialog at a
 * time is tracked for dismissDialog.
 */
package com.download.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.dv.get.download.DownloadQueue;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own change listener. onResume registers it on the root screen's preferences
 * and onPause removes it, so summaries and side effects follow changes only while the screen is in
 * front.
 */
public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These screens are kept as fields because code after onCreate adds rows to them, removes rows
     * from them or retitles them. The seven category screens take their titles from the stored
     * category names and are retitled by the NAME_ cases of updatePrefSummary.
     */
    private PreferenceScreen rootScreen, downloadScreen;
    private PreferenceScreen archiveScreen, programScreen, videoScreen, musicScreen, imageScreen, textScreen, otherScreen;
    /**
     * addDownloadPrefs recreates these rows whenever the profile choice changes, so the fields
     * always point at the rows bound to the keys of the set now shown. updatePrefSummary writes
     * their summaries from the matching static values.
     */
    private SeekBarPreference loadsPref, threadsPref, speedPref;
    private NumberPreference minSizePref, errorsPref, timeoutPref;
    private SeekBarPreference widthPref, heightPref, sizePref, alphaPref, xCoordPref, yCoordPref;
    private SeekBarPreference vibrateAddPref, vibrateFullPref, vibrateErrorPref, serviceStopPref, powerStopPref, largePref;
    /**
     * These switches are kept so code can change their state. The power and large auto switches
     * are enabled only while their seek bar value is non-zero, and topwSwitch is turned off
     * whenever overlay permission is missing.
     */
    private SwitchPreference powerAutoSwitch, largeAutoSwitch, topwSwitch;
    private PreferenceScreen adPref, profilePref, algorithmPref, userAgentPref, soundChanPref, horiPref, vertPref;
    private FolderPreference dirPref, pathArchivePref, pathProgramPref, pathVideoPref, pathMusicPref, pathImagePref, pathTextPref, pathOtherPref;
    private FolderPreference importFile1Pref, importFile1AltPref, importFile2Pref, importFile2AltPref;
    private TextPreference nameArchivePref, nameProgramPref, nameVideoPref, nameMusicPref, nameImagePref, nameTextPref, nameOtherPref;
    private TextPreference typeArchivePref, typeProgramPref, typeVideoPref, typeMusicPref, typeImagePref, typeTextPref;
    private TextPreference customPref;
    private TimePreference schedStartPref, schedStopPref;
    private ColorPreference topwTextColorPref, topwBackColorPref, topwPressColorPref;
    private PreferenceScreen listScreen, topwScreen, commentsScreen, notesScreen;
    private ColorPreference mainColorPref, nameColorPref, infoColorPref, progColorPref;
    private ColorPreference backColorPref, cretColorPref, errorColorPref, successColorPref;
    private AppCompatDelegate delegate;
    /**
     * These values are captured in onCreate before any change is made. updatePrefSummary compares
     * the live values with them, so the s229 message and the theme restart happen only when a
     * setting differs from its value at open. Turning a switch off and back on shows nothing.
     */
    private int openTheme;
    private boolean openServFlag, openNoteComm;
    boolean pendingFlag;

    /**
     * These name the type argument of showNoteDialog. Types 5 and 6 build confirmation dialogs
     * with a cancel button, and the other types build one-time notes.
     */
    private final int optionOne = 1, optionTwo = 2, optionThree = 3, optionFour = 4, optionFive = 5, optionSix = 6;
    /**
     * These name the mode argument of addListPrefWithKey, one value for each radio-style list row.
     */
    private final int choiceOne = 1, choiceTwo = 2, choiceThree = 3, choiceFour = 4;
    private final int choiceFive = 5, choiceSix = 6, choiceSeven = 7, choiceEight = 8;
    /**
     * These name the mode argument of addSubScreen. Each pickN equals N, so the same value can be
     * passed unchanged to updateSummaryText as its mode.
     */
    private final int pickOne = 1, pickTwo = 2, pickThree = 3, pickFour = 4;
    private final int pickFive = 5, pickSix = 6, pickSeven = 7, pickEight = 8;

    /**
     * The public statics are filled by loadPrefs and read by other classes. They match storage
     * only as of the last loadPrefs call, which runs in onCreate, in refreshTheme and on each
     * change reported to onSharedPreferenceChanged.
     */
    public  static String downloadDir;
    public  static boolean fileNewFlag, restartFlag, proFlag;
    public  static int    profile;
    public  static String customPath, remePath;
    public  static boolean downFlag0, noteMess, servFlag, noteComm, noteFlag;
    public  static boolean noteButton0, noteButton1, noteButton2, noteButton3;
    public  static boolean noteButton4, noteButton5, noteButton6, noteButton7;
    public  static boolean noteWino1, noteWino2, noteWino3, noteWino4, noteWino5, noteWino6;
    public  static boolean vibrateFlag;
    public  static int    vibrateAdd, vibrateFull, vibrateError;
    public  static boolean soundFlag;
    public  static String soundAdd, soundFull, soundError;
    public  static int    soundChannel;
    public  static boolean scheduleFlag;
    public  static String scheduleStart, scheduleStop;
    public  static boolean scheduleMobi, scheduleWifi, scheduleMode, scheduleOnce, scheduleExit, scheduleAlarm;
    public  static boolean planFlag, servAuto;
    public  static int    serviceStop;
    public  static boolean servRuns;
    public  static boolean downNext1, downNext2, downNext3, downNext4, downNext5, downNext6, downNext0;
    public  static int    downAdd;
    public  static boolean intrFlag, intrSize, brwrAuto, editFlag, editAuto;
    public  static boolean wifiFlag, wifiAuto, wifiAutoS;
    public  static int    powerStop;
    public  static boolean powerAuto, powerAutoS;
    public  static int    largeFlag;
    public  static boolean largeAutoS;
    public  static boolean catsFlag;
    public  static String nameArchive, nameProgram, nameVideo, nameMusic, nameImage, nameText, nameOther;
    public  static String typeArchive, typeProgram, typeVideo, typeMusic, typeImage, typeText;
    public  static String pathArchive, pathProgram, pathVideo, pathMusic, pathImage, pathText, pathOther;
    public  static String pathArchiveUri, pathProgramUri, pathVideoUri, pathMusicUri, pathImageUri, pathTextUri, pathOtherUri;
    public  static boolean topwFlag, topwWino1, topwWino2, topwWino3, topwWino4, topwWino5, topwWino6;
    public  static int    topwWidth, topwHeight, topwSize, topwTextColor, topwBackColor, topwPressColor;
    public  static int    topwAlpha, topwHori, topwVert, topwXCoord, topwYCoord;
    public  static int    colrTheme;
    public  static int    mainColor, nameColor, infoColor, progColor, backColor, cretColor, errorColor, successColor;
    public  static boolean colrWini1, colrWini2, colrWini3, colrWini4, colrWize1, colrWize2, colrWize3, colrWize4;
    public  static boolean colrButt1, colrButt2, colrButt3, colrButt4, colrButt5, colrButt6, colrButt7;
    public  static boolean listButt, listFlag, listLeft, listReverse, listKeep;
    public  static boolean statProc, statTimeAdd, statTimeFin, statSpeedMax, statNotResume, statNotExists;
    public  static boolean browFind, browImag, browJava, browHist, browDesk, browTabs, browIcon, browFlag;
    public  static String dataImp0, dataImp1, dataImp2, dataImp0Uri, dataImp1Uri, dataImp2Uri;
    public  static boolean spareFlag1, spareFlag2, spareFlag3, spareFlag4;
    /**
     * Link states the export writes (0, 1, 4 and 2), set by the export dialog from EXPR_FLAG1..4.
     */
    public  static boolean exprFlag1, exprFlag2, exprFlag3, exprFlag4;

    /**
     * These are three parallel sets of download limits. The 3g set applies when proFlag is on and
     * isWifiConnected is false, the Wf set when proFlag is on and Wi-Fi is connected, and the 3gWf
     * set whenever proFlag is off. They are private, so outside code goes through the get and set
     * helpers, which make that choice at call time.
     */
    private static int    loads3g, threads3g, speed3g, minSize3g, errors3g, timeout3g, algorithm3g, userAgent3g;
    private static int    loadsWf, threadsWf, speedWf, minSizeWf, downErrorsWf, downTimeoutWf, downAlgorithmWf, downUserAgentWf;
    private static int    loads3gWf, threads3gWf, speed3gWf, minSize3gWf, errors3gWf, timeout3gWf, algorithm3gWf, userAgent3gWf;
    /**
     * loadPrefs always loads both color sets. refreshTheme copies one of them into the public
     * mainColor to successColor fields according to colrTheme.
     */
    private static int    colorMainLight, colorNameLight, colorInfoLight, colorProgLight, colorBackLight, colorCretLight, colorErrorLight, colorSuccessLight;
    private static int    colorMainBlack, colorNameBlack, colorInfoBlack, colorProgBlack, colorBackBlack, colorCretBlack, colorErrorBlack, colorSuccessBlack;

    /**
     * Static and instance code share these fields, and every loadPrefs call replaces them.
     * updatePrefSummary also takes a fresh editor from whatever prefs it is handed.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    Activity activity;
    LayoutInflater inflater;
    /**
     * This is the single dialog currently tracked. dismissDialog closes it, and showOptionsDialog
     * and showNoteDialog leave it null when showing fails.
     */
    AlertDialog dialog;
    /**
     * Holds the split extension arrays of six categories in a fixed order: archive, program,
     * video, music, image, text. The other category has no list. loadPrefs clears and refills it,
     * so the index of each category stays the same.
     */
    public static ArrayList typeLists = new ArrayList();
    /**
     * Maps a MIME type to a file extension without the dot. Several types share one extension; for
     * example audio/ogg, audio/vorbis and video/ogg all give ogg, and audio/webm and video/webm
     * both give webm.
     */
    public static Map mimeMap = new HashMap();

    /**
     * Reads an integer that is stored as a string and repairs bad stored values. An empty string,
     * text that does not parse, or a negative number all fall back to def, and def is written
     * back. For example, a stored "abc" or "-5" under DOWN_MINSIZE_3G yields 256 and stores "256",
     * while a stored "0" is kept because only values below zero are replaced. def must parse as a
     * number, or the fallback itself throws.
     */
    private static int readPref(String key, String def) {
        String string = prefs.getString(key, def);
        int value;
        if (string.length() != 0) {
            try {
                value = Integer.parseInt(string);
            } catch (Throwable e) {
                value = -1;
            }
        } else {
            value = -1;
        }
        if (value < 0) {
            value = Integer.parseInt(def);
            // commit writes synchronously, so the repaired value is stored before loading
            // continues with the next key.
            prefsEditor.putString(key, def).commit();
        }
        return value;
    }

    @SuppressWarnings("deprecation")
    private PreferenceScreen addListPref(PreferenceScreen screen, int string) {
        return addScreen(screen, AppUtils.getString(string));
    }

    @SuppressWarnings("deprecation")
    private PreferenceScreen addListPrefWithKey(PreferenceScreen screen, int mode, String key) {
        PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(this);
        ps.setLayoutResource(R.layout.item_pref);

        Preference.OnPreferenceClickListener listener;

        // The label arrays are built from string resources on every call. updatePrefSummary builds
        // the same arrays and indexes them with the same stored values, so a change to one list
        // has to be made in both places.
        CharSequence[] entries1 = {getString(R.string.s703), getString(R.string.s704)};
        CharSequence[] entries2 = {getString(R.string.s277), getString(R.string.s278)};
        CharSequence[] entries3 = {getString(R.string.s211), getString(R.string.s212)};
        CharSequence[] entries4 = {getString(R.string.s323), getString(R.string.s324)};
        CharSequence[] entries5 = {getString(R.string.s326), getString(R.string.s327)};
        CharSequence[] entries6 = {getString(R.string.s332), getString(R.string.s333)};
        CharSequence[] enties7  = {getString(R.string.s676), getString(R.string.s677),
                                   getString(R.string.s678), getString(R.string.s679), getString(R.string.s680)};
        // Each case sets the title, writes the summary from the stored index and attaches a
        // listener that gets the key and labels. The listener classes differ by case, matching
        // each list's default index of 0 or 1.
        switch (mode) {
            case choiceOne:
                ps.setTitle(R.string.s209);
                ps.setSummary(entries3[Integer.parseInt(prefs.getString(key, "1"))]);
                listener = new PrefRadioOneClick(this, key, entries3);
                ps.setOnPreferenceClickListener(listener);
                break;

            case choiceTwo :
                ps.setTitle(R.string.s702);
                ps.setSummary(entries1[Integer.parseInt(prefs.getString(key, "0"))]);
                listener = new PrefRadioZeroClick(this, key, entries1);
                ps.setOnPreferenceClickListener(listener);
                break;

            case choiceThree :
                ps.setTitle(R.string.s700);
                // The user agent labels come from AppUtils.userTitles(), indexed by the stored
                // value. Index 6 is the value that enables the DOWN_CUSTOM row elsewhere in this
                // class.
                ps.setSummary(AppUtils.userTitles()[Integer.parseInt(prefs.getString(key, "0"))]);
                listener = new PrefSevenOptionClick(this, key);
                ps.setOnPreferenceClickListener(listener);
                break;

            case choiceFour :
                ps.setTitle(R.string.s276);
                ps.setSummary(entries2[Integer.parseInt(prefs.getString(key, "1"))]);
                listener = new PrefRadioOneClickB(this, key, entries2);
                ps.setOnPreferenceClickListener(listener);
                break;

            case choiceFive :
                ps.setTitle(R.string.s322);
                ps.setSummary(entries4[Integer.parseInt(prefs.getString(key, "0"))]);
                listener = new PrefRadioZeroClickB(this, key, entries4);
                ps.setOnPreferenceClickListener(listener);
                break;

            case choiceSix :
                ps.setTitle(R.string.s325);
                ps.setSummary(entries5[Integer.parseInt(prefs.getString(key, "0"))]);
                listener = new PrefRadioZeroClickC(this, key, entries5);
                ps.setOnPreferenceClickListener(listener);
                break;

            case choiceSeven :
                ps.setTitle(R.string.s331);
                ps.setSummary(entries6[Integer.parseInt(prefs.getString(key, "0"))]);
                listener = new TwoChoiceClickListener(this, key, entries6);
                ps.setOnPreferenceClickListener(listener);
                break;

            case choiceEight :
                ps.setTitle(R.string.s675);
                // The sound channel list has five labels, so stored values 0 to 4 are valid, and
                // the default is 1.
                ps.setSummary(enties7[Integer.parseInt(prefs.getString(key, "1"))]);
                listener = new FiveChoiceClickListener(this, key, enties7);
                ps.setOnPreferenceClickListener(listener);
                break;
            default : break;
        }
        // The row is added to the given screen before it is returned. Callers keep the return
        // value only when they need to change the row later.
        screen.addPreference(ps);
        return ps;
    }

    @SuppressWarnings("deprecation")
    private PreferenceScreen addScreen(PreferenceScreen screen, String title) {
        PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(this);
        ps.setLayoutResource(R.layout.item_pref);
        ps.setTitle(title);
        screen.addPreference(ps);
        return ps;
    }

    /**
     * Reloads every setting and then picks the active color set. colrTheme 0 selects the Light
     * colors and any other value selects the Black ones; for example, with COLR_THEM_3 stored as
     * "1", mainColor becomes colorMainBlack, which defaults to 0xff212121.
     * AppUtils.refreshSchedule runs last, so the schedule follows the freshly loaded values.
     */
    public static void refreshTheme() {
        SharedPreferences prefs = AppUtils.getPrefs();
        loadPrefs(prefs);
        mainColor    = (colrTheme == 0)?colorMainLight:colorMainBlack;
        nameColor    = (colrTheme == 0)?colorNameLight:colorNameBlack;
        infoColor    = (colrTheme == 0)?colorInfoLight:colorInfoBlack;
        progColor    = (colrTheme == 0)?colorProgLight:colorProgBlack;
        backColor    = (colrTheme == 0)?colorBackLight:colorBackBlack;
        cretColor    = (colrTheme == 0)?colorCretLight:colorCretBlack;
        errorColor   = (colrTheme == 0)?colorErrorLight:colorErrorBlack;
        successColor = (colrTheme == 0)?colorSuccessLight:colorSuccessBlack;
        AppUtils.refreshSchedule();
    }

    /**
     * The rate is stored under MAIN_APP1, and getInterClicks compares it against 3.
     */
    public static void saveMainAppRate(float rate) { AppUtils.putFloat("MAIN_APP1", rate); }

    /**
     * Writes the loads value into the set that is active right now, using the same choice as
     * getDownloadLoads. For example, with proFlag on and no Wi-Fi the value goes to loads3g and
     * DOWN_LOADS_3G; with proFlag off it goes to DOWN_LOADS_3GWF whatever the network state.
     */
    public static void setDownloadLoads(int loads) {
        String key;
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) { key = "DOWN_LOADS_3G"; loads3g = loads; }
            else                 { key = "DOWN_LOADS_WF"; loadsWf = loads; }
        } else                   { key = "DOWN_LOADS_3GWF"; loads3gWf = loads; }
        AppUtils.putInt(key, loads);
    }

    /**
     * Restarts the activity in place with no visible transition. The launching intent is reused
     * with FLAG_ACTIVITY_NO_ANIMATION, and overridePendingTransition(0, 0) is called both before
     * and after finish. Because onCreate calls setTheme from colrTheme, the new instance picks up
     * a changed theme.
     */
    static void restartActivity(Activity act) {
        Intent intent = act.getIntent();
        act.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        act.finish();
        act.overridePendingTransition(0, 0);
        act.startActivity(intent);
    }

    /**
     * Copies every stored setting into the static fields, using defaults for missing keys, and
     * rebuilds typeLists and mimeMap. This is the only method that refreshes the full set of
     * fields from storage, which is why onSharedPreferenceChanged calls it before every summary
     * update and refreshTheme calls it first.
     */
    private static void loadPrefs(SharedPreferences prefs) {
        // The parameter shadows the static field, which is why the reads below go through
        // Pref.prefs. Assigning the field first also makes readPref and the new editor use the
        // same store.
        Pref.prefs = prefs;
        prefsEditor = prefs.edit();

        downloadDir     = Pref.prefs.getString("DOWN_DIRS", "");
        // An empty download folder is replaced by a folder named after the app on external
        // storage, and that path is saved. Later reads therefore always see a non-empty path.
        if (downloadDir.length() == 0) {
            downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppUtils.getString(R.string.app_main);
            prefsEditor.putString("DOWN_DIRS", downloadDir).commit();
        }
        fileNewFlag     = Pref.prefs.getBoolean("DOWN_FILENEW", true);
        restartFlag     = Pref.prefs.getBoolean("DOWN_RESTART", false);
        proFlag         = Pref.prefs.getBoolean("DOWN_PROFLAG", false);
        // The radio dialogs store list-backed settings as numeric strings, and these are parsed
        // directly. Unlike the readPref keys, a non-numeric value here throws
        // NumberFormatException.
        profile         = Integer.parseInt(Pref.prefs.getString("DOWN_PROFILE", "1"));

        loads3g         = Pref.prefs.getInt("DOWN_LOADS_3G", 1);
        threads3g       = Pref.prefs.getInt("DOWN_THREADS_3G", 4);
        // Number fields that the user types go through readPref, so a blank or invalid entry falls
        // back to its default: 256, 128 and 16 for this set.
        minSize3g       = readPref("DOWN_MINSIZE_3G", "256");
        errors3g        = readPref("DOWN_ERRORS_3G", "128");
        timeout3g       = readPref("DOWN_TIMEOUT_3G", "16");
        algorithm3g     = Integer.parseInt(Pref.prefs.getString("DOWN_ALGORITM_3G", "0"));
        userAgent3g     = Integer.parseInt(Pref.prefs.getString("DOWN_USERAGENT_3G", "0"));

        loadsWf         = Pref.prefs.getInt("DOWN_LOADS_WF", 2);
        threadsWf       = Pref.prefs.getInt("DOWN_THREADS_WF", 6);
        minSizeWf       = readPref("DOWN_MINSIZE_WF", "1024");
        downErrorsWf    = readPref("DOWN_ERRORS_WF", "128");
        downTimeoutWf   = readPref("DOWN_TIMEOUT_WF", "16");
        downAlgorithmWf = Integer.parseInt(Pref.prefs.getString("DOWN_ALGORITM_WF", "0"));
        downUserAgentWf = Integer.parseInt(Pref.prefs.getString("DOWN_USERAGENT_WF", "0"));

        loads3gWf       = Pref.prefs.getInt("DOWN_LOADS_3GWF", 1);
        threads3gWf     = Pref.prefs.getInt("DOWN_THREADS_3GWF", 5);
        minSize3gWf     = readPref("DOWN_MINSIZE_3GWF", "512");
        errors3gWf      = readPref("DOWN_ERRORS_3GWF", "128");
        timeout3gWf     = readPref("DOWN_TIMEOUT_3GWF", "16");
        // 961 is the top of the speed seek bar range and is shown as MAX in summaries. It is the
        // default for all three sets.
        speedWf         = Pref.prefs.getInt("_DOWN_SPEED_WF", 961);
        speed3g         = Pref.prefs.getInt("_DOWN_SPEED_3G", 961);
        speed3gWf       = Pref.prefs.getInt("_DOWN_SPEED_3GWF", 961);
        algorithm3gWf   = Integer.parseInt(Pref.prefs.getString("DOWN_ALGORITM_3GWF", "0"));
        userAgent3gWf   = Integer.parseInt(Pref.prefs.getString("DOWN_USERAGENT_3GWF", "0"));
        // customPath defaults to the app name string. It is shown in the DOWN_CUSTOM row, which is
        // enabled only while the current user agent index is 6.
        customPath      = Pref.prefs.getString("DOWN_CUSTOM", AppUtils.getString(R.string.app_main));
        remePath        = Pref.prefs.getString("REME_PATH", "");

        downFlag0  = Pref.prefs.getBoolean("DOWN_FLAG0", true);
        noteMess   = Pref.prefs.getBoolean("NOTE_MESS",  true);
        servFlag   = Pref.prefs.getBoolean("SERV_FLAG_2",  true);
        noteComm   = Pref.prefs.getBoolean("NOTE_COMM",  true);
        noteFlag   = Pref.prefs.getBoolean("NOTE_FLAG",  false);
        noteWino1  = Pref.prefs.getBoolean("NOTE_WINO_1",true );
        noteWino2  = Pref.prefs.getBoolean("NOTE_WINO_2",true );
        noteWino3  = Pref.prefs.getBoolean("NOTE_WINO_3",true );
        noteWino4  = Pref.prefs.getBoolean("NOTE_WINO_4",true );
        noteWino5  = Pref.prefs.getBoolean("NOTE_WINO_5",false);
        noteWino6  = Pref.prefs.getBoolean("NOTE_WINO_6",true );
        noteButton0= Pref.prefs.getBoolean("NOTE_BUTT_0",true );
        noteButton1= Pref.prefs.getBoolean("NOTE_BUTT_1",true );
        noteButton2= Pref.prefs.getBoolean("NOTE_BUTT_2",true );
        noteButton3= Pref.prefs.getBoolean("NOTE_BUTT_3",false);
        noteButton4= Pref.prefs.getBoolean("NOTE_BUTT_4",false);
        noteButton5= Pref.prefs.getBoolean("NOTE_BUTT_5",false);
        noteButton6= Pref.prefs.getBoolean("NOTE_BUTT_6",false);
        noteButton7= Pref.prefs.getBoolean("NOTE_BUTT_7",true);

        vibrateFlag = Pref.prefs.getBoolean("VIBR_FLAG", true);
        vibrateAdd  = Pref.prefs.getInt("VIBR_ADD_2", 50);
        vibrateFull = Pref.prefs.getInt("VIBR_FUL_2", 150);
        vibrateError= Pref.prefs.getInt("VIBR_ERR_2", 300);

        soundFlag    = Pref.prefs.getBoolean("SOND_FLAG", false);
        soundAdd     = Pref.prefs.getString("SOND_ADD", "com.dv.get.Add.mp3");
        soundFull    = Pref.prefs.getString("SOND_FUL", "com.dv.get.Done.mp3");
        soundError   = Pref.prefs.getString("SOND_ERR", "com.dv.get.Error.mp3");
        soundChannel = Integer.parseInt(Pref.prefs.getString("SOND_CHAN", "1"));

        scheduleFlag  = Pref.prefs.getBoolean("SCHD_FLAG",  false);
        scheduleStart = Pref.prefs.getString("SCHD_START",  "00:01");
        scheduleStop  = Pref.prefs.getString("SCHD_STOP",   "07:59");
        scheduleMobi  = Pref.prefs.getBoolean("SCHD_MOBI",  false);
        scheduleWifi  = Pref.prefs.getBoolean("SCHD_WIFI",  false);
        scheduleMode  = Pref.prefs.getBoolean("SCHD_MODE",  false);
        // scheduleOnce is read from the key SCHD_REPE, so the key and the field have different
        // names.
        scheduleOnce= Pref.prefs.getBoolean("SCHD_REPE",  true);
        scheduleExit  = Pref.prefs.getBoolean("SCHD_EXIT",  false);
        scheduleAlarm = Pref.prefs.getBoolean("SCHD_ALARM", false);

        planFlag   = Pref.prefs.getBoolean("PLAN_FLAG0", true);
        servAuto   = Pref.prefs.getBoolean("SERV_AUTO",  false);
        serviceStop= Pref.prefs.getInt("SERV_STOP_2", 0);
        servRuns   = Pref.prefs.getBoolean("SERV_RUNS", false);
        downNext1  = Pref.prefs.getBoolean("DOWN_NEXT1", false);
        downNext2  = Pref.prefs.getBoolean("DOWN_NEXT2", false);
        downNext3  = Pref.prefs.getBoolean("DOWN_NEXT3", false);
        downNext4  = Pref.prefs.getBoolean("DOWN_NEXT4", false);
        downNext5  = Pref.prefs.getBoolean("DOWN_NEXT5", false);
        downNext6  = Pref.prefs.getBoolean("DOWN_NEXT6", false);
        downNext0  = Pref.prefs.getBoolean("DOWN_NEXT0" ,true );
        downAdd    = Integer.parseInt(Pref.prefs.getString("DOWN_ADD", "1"));
        intrFlag   = Pref.prefs.getBoolean("_INTR_FLAG",true);
        intrSize   = Pref.prefs.getBoolean("_INTR_SIZE",true);
        brwrAuto   = Pref.prefs.getBoolean("BRWR_AUTO", true);
        editFlag   = Pref.prefs.getBoolean("EDIT_FLAG", false);
        editAuto   = Pref.prefs.getBoolean("EDIT_AUTO", false);

        wifiFlag   = Pref.prefs.getBoolean("WIFI_FLAG", false);
        wifiAuto   = Pref.prefs.getBoolean("WIFI_AUTO", false);
        wifiAutoS  = Pref.prefs.getBoolean("WIFI_AUTO_S", true);
        powerStop  = Pref.prefs.getInt("POWR_STOP",  0);
        powerAuto  = Pref.prefs.getBoolean("POWR_AUTO", false);
        powerAutoS = Pref.prefs.getBoolean("POWR_AUTO_S", true);
        largeFlag  = Pref.prefs.getInt("LARGE_FLAG",  0);
        largeAutoS = Pref.prefs.getBoolean("LARGE_AUTO_S", true);

        catsFlag    = Pref.prefs.getBoolean("CATS_FLAG", false);
        nameArchive = Pref.prefs.getString("NAME_ARCHIVE", "Archives");
        nameProgram = Pref.prefs.getString("NAME_PROGRAM", "Programs");
        nameVideo   = Pref.prefs.getString("NAME_VIDEO", "Video");
        nameMusic   = Pref.prefs.getString("NAME_MUSIC", "Music");
        nameImage   = Pref.prefs.getString("NAME_IMAGE", "Images");
        nameText    = Pref.prefs.getString("NAME_TEXT", "Documents");
        nameOther   = Pref.prefs.getString("NAME_OTH", "Others");

        typeArchive = Pref.prefs.getString("TYPE_ARCHIVE", "zip,rar,cab,tar,7z,gz,xz,zz,bz,b1,db,mdf,iso,nrg,ccd,gcd,dmg,img,mds,mdx,wim,win,bwi,bin,bkp,bpp,pbp,gho,uzip,shar,nm3,nm7,map,ozf2,cgmap,dgdat,mdb,vdb,pdb,sql,abs,dat,duc,pak,cav,sav,sqlite,aar,alz,ipk,pit,kgb,gpg,cbr,cbz,fwz,zim,arc,arj,bz2,taz,tgz,txz,tbz,tlz,lzh,lzo,tbz2,lzma,zipx,raes,file,part,jigdo,torrent,tor,md5,001,002,003,004,005,z01,z02,z03,r01,r02,r03,dd,dz,cdb,dbs,adf,bak,bup,dta,flp,hpk,jdb,kdb,lha,obf,pbf,rem,sit,sna,vhd,wna,xva,xsql,zpak,ask,dbc,dsn,esp,gpc,isz,mbd,msa,ov2,rte");
        typeProgram = Pref.prefs.getString("TYPE_PROGRAM", "apk,exe,sis,ipa,xap,jar,sisx,jd,cs,ko,so,sh,py,adb,bat,lnk,pif,inf,reg,deb,run,box,cap,dlc,dpk,mq5,war,jad,jnlp,dll,msi,msu,msp,air,pbi,rpm,dev,pkg,hta,asi,pyc,lua,pwn,cls,ops,dcp,ova,obb,odex,mcusw,ioioapp,ips,fir,elf,bar,w3g,w3x,cso,swc,chd,rom,mpk,nds,nes,gba,gbc,gci,a26,z64,z8,z80,pup,gme,dsv,aos,cbs,osz,pck,ps2,cdp,mbn,omod,p3t,ftf,hwt,nth,utz,lwt,tsk,wgz,kdz,smt,wmz,xpi,crx,oex,ipsw,upkg,theme,rmskin,gadget,themepack,safariextz,vbox-extpack,sbin,diff,gambas,myapp,unity3d,ws,awk,azl,bas,bif,bio,bs7,bsi,cod,csh,ctf,cvd,dsk,efi,ex4,gem,hex,hqx,inc,lsp,mlc,nbm,paf,pet,qmg,scr,sfs,sim,vdf,vlt,vpx,ymp,zxp,fpsx,fzip,gb,st,gct,gsv,ird,nfi,pk3,ppf,prx,ptf,sgf,smc,szb,wad,wbfs,cmd,cpp,fla,gcs,isu,mpq,nb0,nbh,npk,ocx,pde,pdl,qcn,rdp,smd,suo,tap,vmi,phar");
        typeVideo   = Pref.prefs.getString("TYPE_VIDEO", "avi,mp4,mkv,3gp,wmv,flv,swf,dv,ts,rv,qt,3g2,3gp2,3gpx,3gpp,3gpp2,3p2,a2e,amc,are,asf,asx,axv,f4v,fid,flc,fli,gvp,iva,m15,m2t,m2ts,m4u,m4v,mod,mov,mp2,mpe,mpg,mpl,mts,nsv,ogm,ogv,qtl,rms,rvx,sdp,smi,viv,vob,wmx,wvp,vivo,qtrv,webm,rmvb,divx,mpeg,vdat,moov,mp4v,mpls,bdmv,anim,movie,fmpeg,mpeg4,otrkey,gvi,ifo,kmv,qtz,tvs,wtv,arf,fbz,r3d,vep");
        typeMusic   = Pref.prefs.getString("TYPE_MUSIC", "mp3,aac,ac3,wma,ogg,flac,au,it,ra,rm,sw,wv,xi,xm,3ga,669,aif,aifc,aiff,alp,amr,amz,ape,awb,axa,caf,cda,cue,dts,f4a,f4b,gp2,gp3,gp4,gp5,gpk,gsm,gtp,kar,m3u,m4a,m4b,m4r,med,mid,mka,mmf,mo3,mpc,mtm,nwc,oga,pls,ram,rax,rbs,s3m,sf2,sid,snd,sns,spx,stm,syx,tta,ult,uni,vdj,vlc,voc,wav,wave,wax,wvc,wvx,xmf,mpga,m3u8,midi,xspf,psflib,minipsf,kfn,ksf,mus,ptb,rfl,sib,vpl,opus,mpcpl,sb,aax,adg,df2,dss,sap,sdx,svx");
        typeImage   = Pref.prefs.getString("TYPE_IMAGE", "jpg,gif,png,jpeg,ai,pd,ps,3dm,3ds,abr,bmp,cdr,cfm,cmp,dcr,dzp,emf,eps,ico,irs,kom,mng,mtx,mtz,ncd,nef,odg,pbw,psd,psf,raw,rd5,skp,svf,svg,szn,tga,thm,tif,wdp,wmf,wrl,xcf,webp,svgz,sh3d,jpgh,ma,ani,apm,ase,c4d,cdg,cr2,ddd,dgn,dwf,dxf,fig,fpx,i3d,ica,jps,m3d,max,pat,pcs,pgm,ras,rle,rpf,sai,vsd,xsf,jpgx,hip,pxs,rw2,sto,sva,tiff");
        typeText    = Pref.prefs.getString("TYPE_TEXT", "doc,xls,pdf,txt,djvu,md,rb,vs,zw,acb,akn,anb,atc,axd,azw,bgl,bpm,ccf,cer,crt,clf,clu,cpi,csa,der,dic,dpt,dsc,dtd,dvi,dwg,enw,exp,f4m,fbl,fln,hmt,hsc,hwp,ics,inb,inp,ivs,jam,key,lit,lrc,lst,mcc,mdl,mft,mol,mrc,ns2,nzb,p12,p7b,p7m,p7s,pbk,pbz,pez,pgn,plf,prc,rbz,rdf,ris,rsa,sdt,sig,sks,spc,sps,spr,srf,ssu,tnf,wct,wif,wps,xdf,acsm,anki,binx,prop,ovpn,sign,sha1,sha256,md5sum,crypt5,checksum,btsearch,changelog,kmz,gpx,cup,kml,mps,ssf,avs,asc,apt,chr,ttf,phf,woff,rsdf,urls,json,tex,log,vcf,srt,ass,sub,nfo,csv,rss,css,xul,xml,ini,cfg,sdc,odm,odp,ods,odt,otf,ots,ott,sds,rtf,fb2,chm,xps,oxps,mobi,epub,plist,bibtex,docbook,contents,shs,wks,wdb,adp,asd,mat,mpp,pub,wcm,trx,wri,wiz,pps,ppt,dot,pot,xla,xlc,xld,xll,xlm,xlt,xlw,docm,dotm,docx,dotx,ppam,potm,pptm,pptx,ppsm,ppsx,xltm,xlsb,xlam,xlsx,xlsm,xltx,sldm,mw,nb,afs,aia,asl,atn,ava,biz,cal,cat,cdf,cfc,clt,crl,ddg,diz,dnl,dof,dvs,dwt,ef2,eot,etd,ett,ewb,ext,fdf,fed,flo,gdg,gsb,gtx,icf,ide,ixl,lay,lng,lok,mar,mbp,mcr,mdd,mdt,mfw,mpx,mrp,mso,nas,oms,opd,oxt,pac,pcf,pdc,pes,pka,pnd,prd,ptp,puz,qsc,rcf,rfa,sfv,smx,spk,stb,stk,stl,sty,svl,top,tpf,tpl,trc,tsv,ttp,upd,vce,vcs,vpp,vtt,wld,wmc,wsc,wzs,xab,xbk,xsd,xsn,xwp,xyz,azw3,potx,spl7,accdb,pkpass,awp,ens,fth,ftl,ggb,gmk,gpp,grx,gxs,itz,lay,mwf,nti,opf,pdo,pfx,pkt,prt,rrf,sch,sef,sfp,skc,slf,sss,sxc,tac,trk,vbk,vxp,wba,wbk,wpt,wss,xcm,xwp,zlp,dwfx,indd,wlmp");

        pathArchive = Pref.prefs.getString("PATH_ARCHIVE", "");
        pathProgram = Pref.prefs.getString("PATH_PROGRAM", "");
        pathVideo   = Pref.prefs.getString("PATH_VIDEO", "");
        pathMusic   = Pref.prefs.getString("PATH_MUSIC", "");
        pathImage   = Pref.prefs.getString("PATH_IMAGE", "");
        pathText    = Pref.prefs.getString("PATH_TEXT", "");
        pathOther   = Pref.prefs.getString("PATH_OTH", "");
        pathArchiveUri = Pref.prefs.getString("PATH_ARCHIVE_URI", "");
        pathProgramUri = Pref.prefs.getString("PATH_PROGRAM_URI", "");
        pathVideoUri   = Pref.prefs.getString("PATH_VIDEO_URI", "");
        pathMusicUri   = Pref.prefs.getString("PATH_MUSIC_URI", "");
        pathImageUri   = Pref.prefs.getString("PATH_IMAGE_URI", "");
        pathTextUri    = Pref.prefs.getString("PATH_TEXT_URI", "");
        pathOtherUri   = Pref.prefs.getString("PATH_OTH_URI", "");

        // Each category's comma list is split into an array. An empty stored string gives an array
        // with one empty entry, because String.split on "" returns [""].
        typeLists.clear();
        typeLists.add(typeArchive.split(","));
        typeLists.add(typeProgram.split(","));
        typeLists.add(typeVideo.split(","));
        typeLists.add(typeMusic.split(","));
        typeLists.add(typeImage.split(","));
        typeLists.add(typeText.split(","));

        topwFlag  = Pref.prefs.getBoolean("TOPW_FLAG",   false);
        topwWino1 = Pref.prefs.getBoolean("TOPW_WINO1",  true);
        topwWino2 = Pref.prefs.getBoolean("TOPW_WINO2",  false);
        topwWino3 = Pref.prefs.getBoolean("TOPW_WINO3",  false);
        topwWino4 = Pref.prefs.getBoolean("TOPW_WINO4",  false);
        topwWino5 = Pref.prefs.getBoolean("TOPW_WINO5",  false);
        topwWino6 = Pref.prefs.getBoolean("TOPW_WINO6",  false);
        // These are the floating window defaults. TOPW_WIDTH_3 is compared with DISP_WID to decide
        // when to show MAX, and the coordinate seek bars in onCreate run from 0 to DISP_WID - 1.
        topwWidth = Pref.prefs.getInt("TOPW_WIDTH_3", 280);
        topwHeight= Pref.prefs.getInt("TOPW_HEIGHT_3", 33);
        topwSize  = Pref.prefs.getInt("TOPW_SIZE_3", 9);
        topwTextColor = Pref.prefs.getInt("TOPW_TCOLR", Color.BLACK);
        topwBackColor = Pref.prefs.getInt("TOPW_BCOLR", -1179648);
        topwPressColor= Pref.prefs.getInt("TOPW_PCOLR", -8925184);
        topwAlpha    = Pref.prefs.getInt("TOPW_ALPHA_3", 70);
        topwHori     = Integer.parseInt(Pref.prefs.getString("TOPW_HORI",   "0"));
        topwVert     = Integer.parseInt(Pref.prefs.getString("TOPW_VERT",   "0"));
        topwXCoord   = Pref.prefs.getInt("TOPW_XCOORD_3", 0);
        topwYCoord   = Pref.prefs.getInt("TOPW_YCOORD_3", 0);

        // colrTheme 0 selects the Light values. Any other value selects the Black values, both in
        // refreshTheme and in the color rows that onCreate builds.
        colrTheme         = Integer.parseInt(Pref.prefs.getString("COLR_THEM_3", "0"));
        colorMainLight    = Pref.prefs.getInt("COLR_MAIN_LIGHT_2", 0xffeeeeee); // -1118482
        colorNameLight    = Pref.prefs.getInt("COLR_NAME_LIGHT", Color.BLACK);
        colorInfoLight    = Pref.prefs.getInt("COLR_INFO_LIGHT", Color.BLACK);
        colorProgLight    = Pref.prefs.getInt("COLR_PROG_LIGHT", -10049007);
        colorBackLight    = Pref.prefs.getInt("COLR_BACK_LIGHT", 0xffe0e0e0); // -2039584
        colorCretLight    = Pref.prefs.getInt("COLR_CRET_LIGHT", -13395474);
        colorErrorLight   = Pref.prefs.getInt("COLR_ERROR_LIGHT", 0xffe53935);
        colorSuccessLight = Pref.prefs.getInt("COLR_SUCCESS_LIGHT", -9920712);
        colorMainBlack    = Pref.prefs.getInt("COLR_MAIN_BLACK_2", 0xff212121);
        colorNameBlack    = Pref.prefs.getInt("COLR_NAME_BLACK", Color.WHITE);
        colorInfoBlack    = Pref.prefs.getInt("COLR_INFO_BLACK", Color.BLACK);
        colorProgBlack    = Pref.prefs.getInt("COLR_PROG_BLACK", -10049007);
        colorBackBlack    = Pref.prefs.getInt("COLR_BACK_BLACK", Color.LTGRAY);
        colorCretBlack    = Pref.prefs.getInt("COLR_CRET_BLACK", -13395474);
        // A stored 0 equals Color.TRANSPARENT, which colorToHex shows as the s076 text instead of
        // a hex code.
        colorErrorBlack   = Pref.prefs.getInt("COLR_ERROR_BLACK", 0x00000000);
        colorSuccessBlack = Pref.prefs.getInt("COLR_SUCCESS_BLACK", 0x00000000);

        colrWini1 = Pref.prefs.getBoolean("COLR_WINI1",  true);
        colrWini2 = Pref.prefs.getBoolean("COLR_WINI2",  false);
        colrWini3 = Pref.prefs.getBoolean("COLR_WINI3",  true);
        colrWini4 = Pref.prefs.getBoolean("COLR_WINI4",  false);
        colrWize1 = Pref.prefs.getBoolean("COLR_WIZE1",  true);
        colrWize2 = Pref.prefs.getBoolean("COLR_WIZE2",  false);
        colrWize3 = Pref.prefs.getBoolean("COLR_WIZE3",  false);
        colrWize4 = Pref.prefs.getBoolean("COLR_WIZE4",  true);
        colrButt1 = Pref.prefs.getBoolean("COLR_BUTT1",  true);
        colrButt2 = Pref.prefs.getBoolean("COLR_BUTT2",  true);
        colrButt3 = Pref.prefs.getBoolean("COLR_BUTT3",  true);
        colrButt4 = Pref.prefs.getBoolean("COLR_BUTT4",  false);
        colrButt5 = Pref.prefs.getBoolean("COLR_BUTT5",  false);
        colrButt6 = Pref.prefs.getBoolean("COLR_BUTT6",  false);
        colrButt7 = Pref.prefs.getBoolean("COLR_BUTT7",  true);

        // The default of LIST_BUTT follows the theme and is on for Light. A theme change in
        // updatePrefSummary writes the value explicitly, so the stored value then matches the new
        // theme.
        listButt  = Pref.prefs.getBoolean("LIST_BUTT", colrTheme == 0);
        listFlag  = Pref.prefs.getBoolean("LIST_FLAG",  false);
        listLeft  = Pref.prefs.getBoolean("LIST_LEFT",  false);
        listReverse= Pref.prefs.getBoolean("LIST_REVE", false);
        listKeep  = Pref.prefs.getBoolean("LIST_KEEP",  false);

        statProc     = Pref.prefs.getBoolean("STAT_PROC",  false);
        statTimeAdd  = Pref.prefs.getBoolean("STAT_TIMEADD", true );
        statTimeFin  = Pref.prefs.getBoolean("STAT_TIMEFIN", true );
        statSpeedMax = Pref.prefs.getBoolean("STAT_SPEEDMAX", false );
        statNotResume= Pref.prefs.getBoolean("STAT_NOTRESUME", false );
        statNotExists= Pref.prefs.getBoolean("STAT_NOTEXISTS", false );

        browFind   = Pref.prefs.getBoolean("BROW_FIND_2",  true);
        browImag   = Pref.prefs.getBoolean("BROW_IMAG",  true);
        browJava   = Pref.prefs.getBoolean("BROW_JAVA",  true);
        browHist   = Pref.prefs.getBoolean("BROW_HIST",  true);
        browDesk   = Pref.prefs.getBoolean("BROW_DESK", false);
        browTabs   = Pref.prefs.getBoolean("BROW_TABS",  true);
        browIcon   = Pref.prefs.getBoolean("BROW_ICON", false);
        browFlag   = Pref.prefs.getBoolean("BROW_FLAG", false);

        dataImp0      = Pref.prefs.getString("DATA_IMP0", "");
        dataImp1      = Pref.prefs.getString("DATA_IMP1", "");
        dataImp2      = Pref.prefs.getString("DATA_IMP2", "");
        dataImp0Uri   = Pref.prefs.getString("DATA_IMP0_URI", "");
        dataImp1Uri   = Pref.prefs.getString("DATA_IMP1_URI", "");
        dataImp2Uri   = Pref.prefs.getString("DATA_IMP2_URI", "");

        // Above KitKat, onCreate builds no SCHD_MOBI switch. A stored true in SCHD_MOBI or
        // DOWN_NEXT4 is therefore turned off and saved on every load on those versions, and the
        // field is cleared before saving so both agree.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (scheduleMobi) { scheduleMobi = false; prefsEditor.putBoolean("SCHD_MOBI", scheduleMobi).commit(); }
            if (downNext4)    { downNext4    = false; prefsEditor.putBoolean("DOWN_NEXT4", downNext4).commit(); }
        }

        // The map is cleared before refilling so repeated loads leave no stale entries. A later
        // put with the same key would replace an earlier one.
        mimeMap.clear();
        mimeMap.put("application/zip", "zip");
        mimeMap.put("application/pdf", "pdf");
        mimeMap.put("application/msword", "doc");
        mimeMap.put("application/epub+zip", "epub");
        mimeMap.put("application/java-archive", "jar");
        mimeMap.put("application/vnd.ms-excel", "xls");
        mimeMap.put("application/vnd.ms-powerpoint", "ppt");
        mimeMap.put("application/vnd.ms-cab-compressed", "cab");
        mimeMap.put("application/vnd.android.package-archive", "apk");
        mimeMap.put("application/vnd.symbian.install", "sisx");
        mimeMap.put("application/x-msdownload", "exe");
        mimeMap.put("application/x-7z-compressed", "7z");
        mimeMap.put("application/x-rar-compressed", "rar");
        mimeMap.put("application/x-silverlight-app", "xap");
        mimeMap.put("application/x-shockwave-flash", "swf");
        mimeMap.put("audio/ac3", "ac3");
        mimeMap.put("audio/ogg", "ogg");
        mimeMap.put("audio/mpeg", "mp3");
        mimeMap.put("audio/flac", "flac");
        mimeMap.put("audio/webm", "webm");
        mimeMap.put("audio/vorbis", "ogg");
        mimeMap.put("audio/x-aac", "aac");
        mimeMap.put("audio/x-wav", "wav");
        mimeMap.put("audio/x-aiff", "aiff");
        mimeMap.put("audio/x-ms-wma", "wma");
        mimeMap.put("audio/vnd.wave", "wav");
        mimeMap.put("image/gif", "gif");
        mimeMap.put("image/png", "png");
        mimeMap.put("image/bmp", "bmp");
        mimeMap.put("image/jpeg", "jpeg");
        mimeMap.put("image/tiff", "tiff");
        mimeMap.put("image/svg+xml", "svg");
        mimeMap.put("image/vnd.djvu", "djvu");
        mimeMap.put("image/vnd.adobe.photoshop", "psd");
        mimeMap.put("text/rtf", "rtf");
        mimeMap.put("text/csv", "csv");
        mimeMap.put("text/plain", "txt");
        mimeMap.put("video/avi", "avi");
        mimeMap.put("video/mp4", "mp4");
        mimeMap.put("video/ogg", "ogg");
        mimeMap.put("video/3gpp", "3gp");
        mimeMap.put("video/mpeg", "mpg");
        mimeMap.put("video/webm", "webm");
        mimeMap.put("video/quicktime", "qt");
        mimeMap.put("video/x-flv", "flv");
        mimeMap.put("video/x-ms-wmv", "wmv");
        mimeMap.put("video/x-msvideo", "avi");
        mimeMap.put("video/x-matroska", "mkv");
    }

    /**
     * Reacts to one changed key. Most cases rewrite the summary of the matching row from the
     * static fields, and some also act: rebuilding the download rows, refreshing the schedule,
     * showing a one-time note, restarting for a theme change, or enabling launcher components. It
     * reads the statics without reloading them, so loadPrefs must run first, and the row fields it
     * uses must already have been built by onCreate.
     */
    void updatePrefSummary(SharedPreferences prefs, String key) {
        // A fresh editor is taken from the prefs passed in, so the commits below go to the store
        // that reported the change.
        prefsEditor = prefs.edit();

        // These arrays must match those in addListPrefWithKey, because both are indexed with the
        // same stored values.
        CharSequence[] entries1 = {getString(R.string.s703), getString(R.string.s704)};
        CharSequence[] entries2 = {getString(R.string.s277), getString(R.string.s278)};
        CharSequence[] entries3 = {getString(R.string.s211), getString(R.string.s212)};
        CharSequence[] entries4 = {getString(R.string.s323), getString(R.string.s324)};
        CharSequence[] entries5 = {getString(R.string.s326), getString(R.string.s327)};
        CharSequence[] enties7  = {getString(R.string.s676), getString(R.string.s677),
                                   getString(R.string.s678), getString(R.string.s679), getString(R.string.s680)};

        switch (key) {

            case "DOWN_ADD" :
                adPref.setSummary(entries2[downAdd]);
                break;

            case "DOWN_CUSTOM" :
                customPref.setSummary(customPath);
                break;

            case "DOWN_DIRS" :
                // When CARD_PATH holds a picked folder URI, the row shows the last segment of that
                // URI; otherwise it shows the plain downloadDir path.
                String path = getCardPath();
                dirPref.setSummary(path.length() != 0 ? Uri.parse(path).getLastPathSegment() : downloadDir);
                // The KitKat note appears only while the download folder still equals
                // AppUtils.rootDir, and only until showNoteDialog clears NOTE_KITKATE.
                if (AppUtils.shouldShowNote("NOTE_KITKATE") && AppUtils.isKitKat() && AppUtils.rootDir.compareTo(downloadDir) == 0)
                    showNoteDialog(4);
                break;

            case "DOWN_FILENEW" :
                // The note is shown once, and only when new-file mode is turned off.
                // showNoteDialog clears NOTE_NEWFILE, so the note does not return.
                if (AppUtils.shouldShowNote("NOTE_NEWFILE") && !fileNewFlag) {
                    showNoteDialog(1);
                }
                break;

            // There is no break here. A DOWN_PROFLAG change updates the queue priority and then
            // falls into the DOWN_PROFILE case, because switching between one profile and two also
            // changes which rows and values are shown.
            case "DOWN_PROFLAG" :
                LinkList.updateQueuePriority();
            case "DOWN_PROFILE" :
                // The nine profile rows are removed and recreated rather than updated, because
                // each row is bound to a key from one set. addDownloadPrefs then binds new rows to
                // the set for the current proFlag and profile. When proFlag is off, it overwrites
                // this summary with s210.
                profilePref.setSummary(entries3[profile]);
                downloadScreen.removePreference(loadsPref);
                downloadScreen.removePreference(threadsPref);
                downloadScreen.removePreference(speedPref);
                downloadScreen.removePreference(minSizePref);
                downloadScreen.removePreference(errorsPref);
                downloadScreen.removePreference(timeoutPref);
                downloadScreen.removePreference(userAgentPref);
                downloadScreen.removePreference(algorithmPref);
                downloadScreen.removePreference(customPref);
                addDownloadPrefs();
                break;

            // A change to the number of loads also calls LinkList.updateQueuePriority, so the
            // queue reacts at once. Thread and speed changes only update the summary.
            case "DOWN_LOADS_3G" :
                loadsPref.setSummary(loads3g + " " + getString(R.string.s214));
                LinkList.updateQueuePriority();
                break;

            case "DOWN_LOADS_WF" :
                loadsPref.setSummary(loadsWf + " " + getString(R.string.s214));
                LinkList.updateQueuePriority();
                break;

            case "DOWN_LOADS_3GWF" :
                loadsPref.setSummary(loads3gWf + " " + getString(R.string.s214));
                LinkList.updateQueuePriority();
                break;

            case "DOWN_THREADS_3G":
                threadsPref.setSummary(threads3g + " " + getString(R.string.s216));
                break;

            case "DOWN_THREADS_WF":
                threadsPref.setSummary(threadsWf + " " + getString(R.string.s216));
                break;

            case "DOWN_THREADS_3GWF" :
                threadsPref.setSummary(threads3gWf + " " + getString(R.string.s216));
                break;

            // 961 is shown as MAX; other speeds go through AppUtils.formatSpeed.
            case "_DOWN_SPEED_WF":
                speedPref.setSummary(speedWf == 961 ? "MAX" : AppUtils.formatSpeed(speedWf));
                break;

            case "_DOWN_SPEED_3G":
                speedPref.setSummary(speed3g == 961 ? "MAX" : AppUtils.formatSpeed(speed3g));
                break;

            case "_DOWN_SPEED_3GWF":
                speedPref.setSummary(speed3gWf == 961 ? "MAX" : AppUtils.formatSpeed(speed3gWf));
                break;

            // A value of 0 is shown as the s076 text instead of 0 with a unit. The error and
            // timeout limits below follow the same rule in all three sets.
            case "DOWN_MINSIZE_3G":
                minSizePref.setSummary(minSize3g == 0 ? getString(R.string.s076) : minSize3g + " " + getString(R.string.s219));
                break;

            case "DOWN_MINSIZE_WF":
                minSizePref.setSummary(minSizeWf == 0 ? getString(R.string.s076) : minSizeWf + " " + getString(R.string.s219));
                break;

            case "DOWN_MINSIZE_3GWF":
                minSizePref.setSummary(minSize3gWf == 0 ? getString(R.string.s076) : minSize3gWf + " " + getString(R.string.s219));
                break;

            case "DOWN_ERRORS_3G":
                errorsPref.setSummary(errors3g == 0 ? getString(R.string.s076) : errors3g + " " + getString(R.string.s221));
                break;

            case "DOWN_ERRORS_WF":
                errorsPref.setSummary(downErrorsWf == 0 ? getString(R.string.s076) : downErrorsWf + " " + getString(R.string.s221));
                break;

            case "DOWN_ERRORS_3GWF":
                errorsPref.setSummary(errors3gWf == 0 ? getString(R.string.s076) : errors3gWf + " " + getString(R.string.s221));
                break;

            case "DOWN_TIMEOUT_3G":
                timeoutPref.setSummary(timeout3g == 0 ? getString(R.string.s076) : timeout3g + " " + getString(R.string.s223));
                break;

            case "DOWN_TIMEOUT_WF":
                timeoutPref.setSummary(downTimeoutWf == 0 ? getString(R.string.s076) : downTimeoutWf + " " + getString(R.string.s223));
                break;

            case "DOWN_TIMEOUT_3GWF":
                timeoutPref.setSummary(timeout3gWf == 0 ? getString(R.string.s076) : timeout3gWf + " " + getString(R.string.s223));
                break;

            // These cases index entries1 directly, so stored algorithm values must be 0 or 1.
            case "DOWN_ALGORITM_3G":
                algorithmPref.setSummary(entries1[algorithm3g]);
                break;

            case "DOWN_ALGORITM_WF":
                algorithmPref.setSummary(entries1[downAlgorithmWf]);
                break;

            case "DOWN_ALGORITM_3GWF":
                algorithmPref.setSummary(entries1[algorithm3gWf]);
                break;

            // In each of the three sets, the DOWN_CUSTOM row is enabled only while the user agent
            // index is 6.
            case "DOWN_USERAGENT_3G":
                userAgentPref.setSummary(AppUtils.userTitles()[userAgent3g]);
                customPref.setEnabled(userAgent3g == 6);
                break;

            case "DOWN_USERAGENT_WF":
                userAgentPref.setSummary(AppUtils.userTitles()[downUserAgentWf]);
                customPref.setEnabled(downUserAgentWf == 6);
                break;

            case "DOWN_USERAGENT_3GWF":
                userAgentPref.setSummary(AppUtils.userTitles()[userAgent3gWf]);
                customPref.setEnabled(userAgent3gWf == 6);
                break;

            // Turning the schedule on shows the planning note the first time. On later turns the
            // battery note is shown instead, but only if battery optimization applies. The
            // schedule is refreshed in every case, including when the schedule is turned off.
            case "SCHD_FLAG":
                if (AppUtils.shouldShowNote("NOTE_PLANING") && scheduleFlag) {
                    showNoteDialog(3);
                } else if (scheduleFlag && AppUtils.isBatteryOptimized()) {
                    ANote.show("NOTE_BATTERY");
                }
                AppUtils.refreshSchedule();
                break;

            // Start and stop times are stored as text such as "00:01" and shown unchanged. Each
            // change refreshes the schedule.
            case "SCHD_START":
                schedStartPref.setSummary(scheduleStart);
                AppUtils.refreshSchedule();
                break;

            case "SCHD_STOP":
                schedStopPref.setSummary(scheduleStop);
                AppUtils.refreshSchedule();
                break;

            case "SCHD_ALARM":
                AppUtils.refreshSchedule();
                break;

            case "SOND_CHAN":
                soundChanPref.setSummary(enties7[soundChannel]);
                break;

            // Moving a vibration seek bar also vibrates once for the new length. A value of 0
            // shows the s076 text.
            case "VIBR_ADD_2":
                vibrateAddPref.setSummary(vibrateAdd == 0 ? getString(R.string.s076) : vibrateAdd + " " + getString(R.string.s243));
                AppUtils.vibrate(vibrateAdd);
                break;

            case "VIBR_ERR_2":
                vibrateErrorPref.setSummary(vibrateError == 0 ? getString(R.string.s076) : vibrateError + " " + getString(R.string.s243));
                AppUtils.vibrate(vibrateError);
                break;

            case "VIBR_FUL_2":
                vibrateFullPref.setSummary(vibrateFull == 0 ? getString(R.string.s076) : vibrateFull + " " + getString(R.string.s243));
                AppUtils.vibrate(vibrateFull);
                break;

            // A value of 0 shows s267 alone. Any other value shows s267, the count and s730, so 11
            // gives "<s267> 11 <s730>".
            case "SERV_STOP_2":
                (serviceStopPref).setSummary(serviceStop == 0 ? getString(R.string.s267) : getString(R.string.s267) + " " + serviceStop + " " + getString(R.string.s730));
                break;

            // Switching the service flag off while no stop time is set stores 11 as the stop time.
            // Switching it back on undoes this only if the stop time is still exactly 11, so any
            // other value the user chose is kept. The s229 message appears only when the flag
            // differs from its value at screen open.
            case "SERV_FLAG_2" :
                if (openServFlag != servFlag) AppUtils.showMessage(R.string.s229);
                if (AppUtils.shouldShowNote("NOTE_NOTICON") && !servFlag) { showNoteDialog(2); }
                if (!servFlag && serviceStop == 0) {
                    serviceStop = 11; prefsEditor.putInt("SERV_STOP_2", serviceStop).commit();
                    serviceStopPref.setSummary(getString(R.string.s267) + " " + serviceStop + " " + getString(R.string.s730));
                    // setDefaultValue is updated along with the summary, so the seek bar row
                    // starts from the value written here.
                    serviceStopPref.setDefaultValue(serviceStop);
                }
                else if (servFlag && serviceStop == 11) {
                    serviceStop = 0; prefsEditor.putInt("SERV_STOP_2", serviceStop).commit();
                    serviceStopPref.setSummary(getString(R.string.s267));
                    serviceStopPref.setDefaultValue(serviceStop);
                }
                // Both enabled states are recomputed from two flags each time, because each screen
                // depends on two switches. The null checks skip screens that have not been built.
                if (commentsScreen != null) commentsScreen.setEnabled(servFlag && noteComm);
                if (notesScreen != null) notesScreen.setEnabled(servFlag || noteFlag);
                break;

            case "NOTE_COMM":
                if (openNoteComm != noteComm) AppUtils.showMessage(R.string.s229);
                if (commentsScreen != null) commentsScreen.setEnabled(servFlag && noteComm);
                break;

            case "NOTE_FLAG":
                // Turning notes off clears the lists through LinkList.clearAll before the notes
                // screen's enabled state is recomputed.
                if (!noteFlag) LinkList.clearAll();
                if (notesScreen != null) notesScreen.setEnabled(servFlag || noteFlag);
                break;

            case "LIST_BUTT":
                if (listScreen != null) updateSummaryText(listScreen, optionFive);
                break;

            // Each of these list options shows s229, then closes the main screen through
            // Main.broadcastExit and the browser through Web.finishWeb.
            case "LIST_FLAG" :
            case "LIST_LEFT" :
            case "LIST_REVE" :
                AppUtils.showMessage(R.string.s229);
                Main.broadcastExit();
                Web.finishWeb();
                break;

            // A value of 0 shows s295 and disables the auto switch below it. Any other value shows
            // s296 and a percentage, so 20 gives "<s296> 20%".
            case "POWR_STOP":
                int value = powerStop;
                powerStopPref.setSummary(value == 0 ? getString(R.string.s295) : getString(R.string.s296) + " " + value + "%");
                powerAutoSwitch.setEnabled(value != 0);
                break;

            // value is reused from the POWR_STOP case because all switch cases share one scope. A
            // value of 0 shows s731; otherwise s732 is shown with MB, so 300 gives "<s732> 300MB".
            case "LARGE_FLAG":
                value = largeFlag;
                largePref.setSummary(value == 0 ? getString(R.string.s731) : getString(R.string.s732) + " " + value + "MB");
                largeAutoSwitch.setEnabled(value != 0);
                break;

            // Renaming a category updates three things: the root name of the folder row, the name
            // row's summary and the title of the category screen. All three then show the new
            // name.
            case "NAME_ARCHIVE":
                pathArchivePref.setRootPath(nameArchive);
                nameArchivePref.setSummary(nameArchive);
                archiveScreen.setTitle(nameArchive);
            break;

            case "NAME_PROGRAM":
                pathProgramPref.setRootPath(nameProgram);
                nameProgramPref.setSummary(nameProgram);
                programScreen.setTitle(nameProgram);
            break;

            case "NAME_VIDEO":
                pathVideoPref.setRootPath(nameVideo);
                nameVideoPref.setSummary(nameVideo);
                videoScreen.setTitle(nameVideo);
            break;

            case "NAME_MUSIC":
                pathMusicPref.setRootPath(nameMusic);
                nameMusicPref.setSummary(nameMusic);
                musicScreen.setTitle(nameMusic);
            break;

            case "NAME_IMAGE":
                pathImagePref.setRootPath(nameImage);
                nameImagePref.setSummary(nameImage);
                imageScreen.setTitle(nameImage);
            break;

            case "NAME_TEXT":
                pathTextPref.setRootPath(nameText);
                nameTextPref.setSummary(nameText);
                textScreen.setTitle(nameText);
            break;

            case "NAME_OTH":
                pathOtherPref.setRootPath(nameOther);
                nameOtherPref.setSummary(nameOther);
                otherScreen.setTitle(nameOther);
            break;

            // Only the summary changes here. typeLists was already rebuilt by the loadPrefs call
            // that ran for this same change.
            case "TYPE_ARCHIVE":
                typeArchivePref.setSummary(typeArchive);
            break;

            case "TYPE_PROGRAM":
                typeProgramPref.setSummary(typeProgram);
            break;

            case "TYPE_VIDEO":
                typeVideoPref.setSummary(typeVideo);
            break;

            case "TYPE_MUSIC":
                typeMusicPref.setSummary(typeMusic);
            break;

            case "TYPE_IMAGE":
                typeImagePref.setSummary(typeImage);
            break;

            case "TYPE_TEXT":
                typeTextPref.setSummary(typeText);
            break;

            // Either the plain path key or the URI key refreshes the same folder row through its
            // own updateSummary.
            case "PATH_ARCHIVE":
            case "PATH_ARCHIVE_URI":
                pathArchivePref.updateSummary();
            break;

            case "PATH_PROGRAM":
            case "PATH_PROGRAM_URI":
                pathProgramPref.updateSummary();
            break;

            case "PATH_VIDEO":
            case "PATH_VIDEO_URI":
                pathVideoPref.updateSummary();
            break;

            case "PATH_MUSIC":
            case "PATH_MUSIC_URI":
                pathMusicPref.updateSummary();
            break;

            case "PATH_IMAGE":
            case "PATH_IMAGE_URI":
                pathImagePref.updateSummary();
            break;

            case "PATH_TEXT":
            case "PATH_TEXT_URI":
                pathTextPref.updateSummary();
            break;

            case "PATH_OTH":
            case "PATH_OTH_URI":
                pathOtherPref.updateSummary();
            break;

            // Turning the switch on without overlay permission turns it back off, saves that, and
            // asks for the permission. The save fires this handler again with the flag off, which
            // skips this block. There is no break, so Back.paused is cleared below as it is for
            // the window options.
            case "TOPW_FLAG":
                if (topwFlag && !AppUtils.canDrawOverlays()) {
                    topwSwitch.setChecked(topwFlag = false);
                    prefsEditor.putBoolean("TOPW_FLAG", topwFlag).commit();
                    AppUtils.requestOverlay(activity);
                }

            case "TOPW_WINO1":
            case "TOPW_WINO2":
            case "TOPW_WINO3":
            case "TOPW_WINO4":
            case "TOPW_WINO5":
            case "TOPW_WINO6":
                Back.paused = false;
                break;

            // The width shows MAX when it equals the stored display width, which is the top of its
            // seek bar range. Each floating window option also clears Back.paused.
            case "TOPW_WIDTH_3":
                widthPref.setSummary(topwWidth == getDispWidth() ? "MAX" : topwWidth + " " + getString(R.string.s317));
                Back.paused = false;
            break;

            case "TOPW_HEIGHT_3":
                heightPref.setSummary(topwHeight + " " + getString(R.string.s317));
                Back.paused = false;
            break;

            case "TOPW_SIZE_3":
                sizePref.setSummary(topwSize == 0 ? getString(R.string.s076) : topwSize + " " + getString(R.string.s317));
                Back.paused = false;
            break;

            // Colors are shown through colorToHex, so Color.BLACK appears as #FF000000.
            case "TOPW_TCOLR":
                topwTextColorPref.setSummary(colorToHex(topwTextColor));
                Back.paused = false;
            break;

            case "TOPW_BCOLR":
                topwBackColorPref.setSummary(colorToHex(topwBackColor));
                Back.paused = false;
            break;

            case "TOPW_PCOLR":
                topwPressColorPref.setSummary(colorToHex(topwPressColor));
                Back.paused = false;
            break;

            case "TOPW_ALPHA_3":
                alphaPref.setSummary(topwAlpha + "%");
                Back.paused = false;
            break;

            case "TOPW_HORI":
                // horiPref and vertPref index the two-entry lists entries4 and entries5, so their
                // stored values must be 0 or 1.
                horiPref.setSummary(entries4[topwHori]);
                Back.paused = false;
            break;

            case "TOPW_VERT":
                vertPref.setSummary(entries5[topwVert]);
                Back.paused = false;
            break;

            case "TOPW_XCOORD_3":
                xCoordPref.setSummary(topwXCoord == 0 ? getString(R.string.s076) : topwXCoord + " " + getString(R.string.s317));
                Back.paused = false;
            break;

            case "TOPW_YCOORD_3":
                yCoordPref.setSummary(topwYCoord == 0 ? getString(R.string.s076) : topwYCoord + " " + getString(R.string.s317));
                Back.paused = false;
            break;

            // The color rows are built only for the current theme. The Light and Black cases below
            // therefore write into the same row objects, whichever set is on screen.
            case "COLR_MAIN_LIGHT_2":
                mainColorPref.setSummary(colorToHex(colorMainLight));
                break;

            case "COLR_NAME_LIGHT":
                nameColorPref.setSummary(colorToHex(colorNameLight));
                break;

            case "COLR_INFO_LIGHT":
                infoColorPref.setSummary(colorToHex(colorInfoLight));
                break;

            case "COLR_BACK_LIGHT":
                backColorPref.setSummary(colorToHex(colorBackLight));
                break;

            case "COLR_PROG_LIGHT":
                progColorPref.setSummary(colorToHex(colorProgLight));
                break;

            case "COLR_CRET_LIGHT":
                cretColorPref.setSummary(colorToHex(colorCretLight));
                break;

            case "COLR_ERROR_LIGHT":
                errorColorPref.setSummary(colorToHex(colorErrorLight));
                break;

            case "COLR_SUCCESS_LIGHT":
                successColorPref.setSummary(colorToHex(colorSuccessLight));
                break;

            case "COLR_MAIN_BLACK_2":
                mainColorPref.setSummary(colorToHex(colorMainBlack));
                break;

            case "COLR_NAME_BLACK":
                nameColorPref.setSummary(colorToHex(colorNameBlack));
                break;

            case "COLR_INFO_BLACK":
                infoColorPref.setSummary(colorToHex(colorInfoBlack));
                break;

            case "COLR_BACK_BLACK":
                backColorPref.setSummary(colorToHex(colorBackBlack));
                break;

            case "COLR_PROG_BLACK":
                progColorPref.setSummary(colorToHex(colorProgBlack));
                break;

            case "COLR_CRET_BLACK":
                cretColorPref.setSummary(colorToHex(colorCretBlack));
                break;

            case "COLR_ERROR_BLACK":
                errorColorPref.setSummary(colorToHex(colorErrorBlack));
                break;

            case "COLR_SUCCESS_BLACK":
                successColorPref.setSummary(colorToHex(colorSuccessBlack));
                break;

            // Only a change away from the theme the screen opened with has an effect. LIST_BUTT is
            // reset to match, on for Light, and the activity restarts so that setTheme and the
            // color rows use the new theme.
            case "COLR_THEM_3" :
                if (openTheme != colrTheme) {
                    prefsEditor.putBoolean("LIST_BUTT", colrTheme == 0).commit();
                    restartActivity(this);
                }
                break;

            case "BROW_HIST" :
                // Turning history off removes group 1 from the download queue.
                if (!browHist) DownloadQueue.removeGroup(1);
                break;

            case "BROW_DESK" :
                    // Turning desktop mode off resets the active set's user agent, unless index 6
                    // is chosen; index 6 is the value that enables the DOWN_CUSTOM row.
                    if (!browDesk && getUserAgent() != 6) { setUserAgent(0); }
                break;

            case "BROW_ICON" :
                // Shows or hides the WebIcon component through the package manager, and
                // DONT_KILL_APP keeps the process running. Any failure shows s063, and the switch
                // keeps its new value.
                try {
                    getPackageManager().setComponentEnabledSetting(
                            new ComponentName(getPackageName(), "com.dv.get.WebIcon"),
                                    browIcon ? android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                                               android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            android.content.pm.PackageManager.DONT_KILL_APP);
                } catch (Throwable e) {
                    AppUtils.showError(R.string.s063);
                }
            break;

            case "BROW_FLAG" :
                try {
                    // This one is inverted: the WebBrow component is enabled while browFlag is off
                    // and disabled while it is on.
                    getPackageManager().setComponentEnabledSetting(
                            new ComponentName(getPackageName(), "com.dv.get.WebBrow"),
                            !browFlag ? android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                                        android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            android.content.pm.PackageManager.DONT_KILL_APP);
                } catch (Throwable e) {
                    AppUtils.showError(R.string.s063);
                }
            break;

        }
    }

    /**
     * Inserts the app bar layout above a preference list. With null it works on the activity's own
     * list; otherwise it works on the dialog of a nested screen, with three layouts chosen by API
     * level. The method depends on the shape of the view tree, so both callers wrap it in a catch,
     * and a failure leaves the screen without a bar.
     */
    private void setupToolbar(PreferenceScreen ps) {
        final ListView lv;
        View shadow;

        if (ps == null) { // activity, top level, onPostCreate
            lv = (ListView) findViewById(android.R.id.list);
            // Going up exactly three parents from android.R.id.list depends on the platform's
            // PreferenceActivity layout. If the cast fails, the caller's catch handles it.
            LinearLayout root = (LinearLayout) lv.getParent().getParent().getParent();
            LinearLayout bar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.back_appbar, root, false);
            shadow = bar.findViewById(R.id.pref_toolshadow);
            root.addView(bar, 0);
            // On KitKat the layout is drawn under the status bar. The back_decor view is then
            // added at index 0, ahead of the bar, so it sits above the bar in the column.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                root.addView(LayoutInflater.from(this).inflate(R.layout.back_decor, root, false), 0);
            }
        }

        else {

            // The nested screen's dialog exists at this point because onPreferenceTreeClick calls
            // super first, and super shows it.
            Dialog dialog = ps.getDialog();

            if (Build.VERSION.SDK_INT >= 16) { // dialog, Android 4.1+
                lv = (ListView) dialog.findViewById(android.R.id.list);
                ViewGroup root = (ViewGroup) lv.getParent();
                LinearLayout bar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.back_appbar, root, false);
                shadow = bar.findViewById(R.id.pref_toolshadow);
                Toolbar tb = (Toolbar) bar.findViewById(R.id.pref_toolbar);
                tb.setTitle(ps.getTitle());

                // Below API 24 the bar is added at the top of the list's parent. From API 24 the
                // parent is emptied, and the bar and list go into a new vertical LinearLayout,
                // which keeps the bar above the list whatever layout type the parent has.
                if (Build.VERSION.SDK_INT < 24) {
                    root.addView(bar, 0);
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        root.addView(LayoutInflater.from(this).inflate(R.layout.back_decor, root, false), 0);
                    }
                } else { // Android 7
                    root.removeAllViews();
                    LinearLayout vtb = new LinearLayout(this);
                    vtb.setOrientation(LinearLayout.VERTICAL);
                    vtb.addView(bar);
                    vtb.addView(lv);
                    root.addView(vtb);
                }

            } else {                       // dialog, Android 3.0 - 4.0
                // Before API 16 the bar is laid over the list. The list's top padding is set to
                // the theme's action bar height, or to the toolbar's height when that attribute
                // does not resolve. The bar is added after the list so it is drawn on top.
                ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
                LinearLayout bar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.back_appbar, content, false);
                shadow = bar.findViewById(R.id.pref_toolshadow);
                Toolbar tb = (Toolbar) bar.findViewById(R.id.pref_toolbar);
                tb.setTitle(ps.getTitle());

                TypedValue tv = new TypedValue();
                int actionbarHeight = (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
                        ? TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics())
                        : tb.getHeight();

                lv = (ListView) content.getChildAt(0);
                lv.setPadding(0, actionbarHeight, 0, 0);
                content.removeAllViews();
                content.addView(lv);
                content.addView(bar);
            }
        }

        // The light theme gets the shadow drawable under the bar. Below API 21 the list selector
        // is set to the holo background that matches the theme.
        if (colrTheme == 0) shadow.setBackgroundResource(R.drawable.shadow);
        if (Build.VERSION.SDK_INT < 21) lv.setSelector(colrTheme == 0 ?
                R.drawable.abc_item_background_holo_light : R.drawable.abc_item_background_holo_dark);
    }

    /**
     * Shows content inside the shared dialog layout with one OK button that runs
     * RefreshClickListener. It does nothing if the activity is missing or finishing, and a failed
     * show leaves dialog null.
     */
    void showOptionsDialog(int title, View content) {
        if (activity == null || activity.isFinishing()) return;

        View view = inflater.inflate(R.layout.activity_dialog, null);
        ((Button) view.findViewById(R.id.dialog_canc)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        Button okay = (Button) view.findViewById(R.id.dialog_okay);
        AppUtils.styleButton(okay, true);
        AppUtils.setText(okay, R.string.s018);
        // The cancel button is hidden above, so OK is the only action left in the button row
        // before the radio check below.
        okay.setOnClickListener(new RefreshClickListener(this));
        try {
            dialog = AppUtils.showDialog(activity, view, content);
        } catch (Throwable e) {
            dialog = null;
        }
        // a radio list gets no button row
        if (dialog != null && content.findViewById(R.id.pradio1) != null) {
            view.findViewById(R.id.dialog_butts).setVisibility(View.GONE);
            AppUtils.setPadding(view.findViewById(R.id.dialog_content), 0, 0, 0, R.dimen.dialog_norm);
        }
    }

    /**
     * The message is built before remePath is replaced. Clearing with an empty val therefore
     * reports the path being dropped, while a non-empty val reports the new path. The new value is
     * then saved under REME_PATH.
     */
    public static void setRemePath(String val) {
        AppUtils.showMessage( (val.length() != 0)
                ? AppUtils.getString(R.string.s074) + " " + val : AppUtils.getString(R.string.s075) + " " + remePath, false);
        remePath = val; AppUtils.putString("REME_PATH", val);
    }

    /**
     * Returns loads for the set that is active now. The result can change between calls if Wi-Fi
     * connects or drops while proFlag is on.
     */
    public static int getDownloadLoads() {
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) return loads3g;
            else                 return loadsWf;
        } else                   return loads3gWf;
    }

    /**
     * Uses the same set choice as setDownloadLoads and writes DOWN_THREADS_3G, DOWN_THREADS_WF or
     * DOWN_THREADS_3GWF.
     */
    public static void setDownloadThreads(int val) {
        String key;
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) { key = "DOWN_THREADS_3G"; threads3g = val; }
            else                 { key = "DOWN_THREADS_WF"; threadsWf = val; }
        } else                   { key = "DOWN_THREADS_3GWF"; threads3gWf = val; }
        AppUtils.putInt(key, val);
    }

    /**
     * Builds a summary of the options that are on in one group, joined by "; ". Labels follow the
     * fixed order written in each case, not field order; for example, the notes group lists Wino1,
     * 3, 4, 2, 5, 6. The trailing separator is cut off, an empty result becomes the s076 text, and
     * all other text goes through AppUtils.formatLabel except in mode 7. Modes 1 to 8 match the
     * pick values used by addSubScreen, and any other mode gives the s076 text.
     */
    static void updateSummaryText(PreferenceScreen ps, int mode) {
        String text = "";

        switch (mode) {

            case 1 :
                if (noteWino1) { text += AppUtils.getString(R.string.s233) + "; "; }
                if (noteWino3) { text += AppUtils.getString(R.string.s234) + "; "; }
                if (noteWino4) { text += AppUtils.getString(R.string.s119) + "; "; }
                if (noteWino2) { text += AppUtils.getString(R.string.s236) + "; "; }
                if (noteWino5) { text += AppUtils.getString(R.string.s237) + "; "; }
                if (noteWino6) { text += AppUtils.getString(R.string.s238) + "; "; }
                break;

            case 2 :
                if (downNext1) { text += AppUtils.getString(R.string.s111) + "; "; }
                if (downNext6) { text += AppUtils.getString(R.string.s110) + "; "; }
                if (downNext2) { text += AppUtils.getString(R.string.s104) + "; "; }
                if (downNext3) { text += AppUtils.getString(R.string.s103) + "; "; }
                if (downNext4) { text += AppUtils.getString(R.string.s273) + "; "; }
                if (downNext5) { text += AppUtils.getString(R.string.s274) + "; "; }
                break;

            case 3 :
                if (topwWino1) { text += AppUtils.getString(R.string.s233) + "; "; }
                if (topwWino3) { text += AppUtils.getString(R.string.s234) + "; "; }
                if (topwWino4) { text += AppUtils.getString(R.string.s119) + "; "; }
                if (topwWino2) { text += AppUtils.getString(R.string.s236) + "; "; }
                if (topwWino5) { text += AppUtils.getString(R.string.s237) + "; "; }
                if (topwWino6) { text += AppUtils.getString(R.string.s238) + "; "; }
                break;

            case 4 :
                if (colrWini1) { text += AppUtils.getString(R.string.s341) + "; "; }
                if (colrWini2) { text += AppUtils.getString(R.string.s342) + "; "; }
                if (colrWini3) { text += AppUtils.getString(R.string.s343) + "; "; }
                if (colrWini4) { text += AppUtils.getString(R.string.s344) + "; "; }
                break;

            case 5 :
                // edit_maxline is a resource integer. Values 3 and 5 are the same values for which
                // onCreate adds the LIST_REVE switch.
                int maxline = AppUtils.context.getResources().getInteger(R.integer.edit_maxline);

                boolean six = maxline == 3 || maxline == 5;
                // colrButt2 counts only while listButt is off, and the last three buttons count
                // only when six is true.
                if (colrButt2 && !listButt) { text += AppUtils.getString(R.string.s101) + "; "; }
                if (colrButt1) { text += AppUtils.getString(R.string.s100) + "; "; }
                if (colrButt7) { text+= AppUtils.getString(R.string.s656) + "; "; }
                if (colrButt3) { text += AppUtils.getString(R.string.s102) + "; "; }
                if (colrButt4 && six) { text += AppUtils.getString(R.string.s002) + "; "; }
                if (colrButt5 && six) { text += AppUtils.getString(R.string.s001) + "; "; }
                if (colrButt6 && six) { text += AppUtils.getString(R.string.s103) + "; "; }
                break;

            case 6 :
                if (statProc) { text += AppUtils.getString(R.string.s233) + "; "; }
                if (statSpeedMax) { text += AppUtils.getString(R.string.s217) + "; "; }
                if (statTimeAdd) { text += AppUtils.getString(R.string.s613) + "; "; }
                if (statTimeFin) { text += AppUtils.getString(R.string.s615) + "; "; }
                if (statNotResume) { text += AppUtils.getString(R.string.s746) + "; "; }
                if (statNotExists) { text += AppUtils.getString(R.string.s748) + "; "; }
                break;

            // Mode 7 uses literal unit labels, which are not passed to formatLabel. For example,
            // colrWize1 and colrWize4 give "g m k; B; ", which is then cut to "g m k; B".
            case 7 :
                if (colrWize1) { text += "g m k; "; }
                if (colrWize2) { text += "G M K; "; }
                if (colrWize3) { text += "b; "; }
                if (colrWize4) { text += "B; "; }
                break;

            case 8 :
                if (noteButton1) { text += AppUtils.getString(R.string.s019) + "; "; }
                if (noteButton2) { text += AppUtils.getString(R.string.s020) + "; "; }
                if (noteButton3) { text += AppUtils.getString(R.string.s012) + "; "; }
                if (noteButton4) { text += AppUtils.getString(R.string.s250) + "; "; }
                if (noteButton5) { text += AppUtils.getString(R.string.s001) + "; "; }
                if (noteButton6) { text += AppUtils.getString(R.string.s002) + "; "; }
                if (noteButton7) { text += AppUtils.getString(R.string.s103) + "; "; }
                break;

            default : break;
        }

        if (text.endsWith("; ")) text = text.substring(0, text.length() - 2 );
        if (text.length() == 0)  text = AppUtils.getString(R.string.s076);
        else if (mode != 7) text = AppUtils.formatLabel(text);
        ps.setSummary(text);
    }

    /**
     * Returns the thread count for the active set, chosen as in getDownloadLoads.
     */
    public static int getDownloadThreads() {
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) return threads3g;
            else                 return threadsWf;
        } else                   return threads3gWf;
    }

    @SuppressWarnings("deprecation")
    private PreferenceScreen addSubScreen(PreferenceScreen screen, int mode) {
        PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(this);
        ps.setLayoutResource(R.layout.item_pref);
        switch (mode) {
            case pickOne :
                updateSummaryText(ps, pickOne);
                ps.setTitle(R.string.s232);
                ps.setOnPreferenceClickListener(new WinoDialogListener(this, ps));
                break;

            case pickTwo :
                updateSummaryText(ps, pickTwo);
                ps.setTitle(R.string.s270);
                ps.setOnPreferenceClickListener(new DownNextDialogListener(this, ps));
                break;

            case pickThree :
                updateSummaryText(ps, pickThree);
                ps.setTitle(R.string.s232);
                ps.setOnPreferenceClickListener(new TopWinoDialogListener(this, ps));
                break;

            case pickFour :
                updateSummaryText(ps, pickFour);
                ps.setTitle(R.string.s236);
                ps.setOnPreferenceClickListener(new SimpleCheckDialogListener(this, ps));
                break;

            case pickFive :
                updateSummaryText(ps, pickFive);
                ps.setTitle(R.string.s345);
                ps.setOnPreferenceClickListener(new ButtonDialogOpener(this, ps));
                break;

            case pickSix :
                updateSummaryText(ps, pickSix);
                ps.setTitle(R.string.s744);
                ps.setOnPreferenceClickListener(new StatDialogOpener(this, ps));
                break;

            case pickSeven :
                updateSummaryText(ps, pickSeven);
                ps.setTitle(R.string.s119);
                ps.setOnPreferenceClickListener(new ColorWizeDialogOpener(this, ps));
                break;

            case pickEight :
                updateSummaryText(ps, pickEight);
                ps.setTitle(R.string.s230);
                ps.setOnPreferenceClickListener(new CheckBoxPrefClick(this, ps));
                break;

            default : break;
        }
        screen.addPreference(ps);
        return ps;
    }

    /**
     * The speed is saved under a _DOWN_SPEED_ key with a leading underscore, matching the keys
     * used in loadPrefs and updatePrefSummary.
     */
    public static void setSpeed(int val) {
        String key;
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) { key = "_DOWN_SPEED_3G"; speed3g = val; }
            else                 { key = "_DOWN_SPEED_WF"; speedWf = val; }
        } else                   { key = "_DOWN_SPEED_3GWF"; speed3gWf = val; }
        AppUtils.putInt(key, val);
    }

    public static int getSpeed() {
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) return speed3g;
            else                 return speedWf;
        } else                   return speed3gWf;
    }

    /**
     * The algorithm is stored as a string, which is what loadPrefs parses and its radio list
     * reads. Loads, threads and speed are stored as ints.
     */
    public static void setAlgorithm(int val) {
        String key;
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) { key = "DOWN_ALGORITM_3G"; algorithm3g = val; }
            else                 { key = "DOWN_ALGORITM_WF"; downAlgorithmWf = val; }
        } else                   { key = "DOWN_ALGORITM_3GWF"; algorithm3gWf = val; }
        AppUtils.putString(key, val + "");
    }

    /**
     * Minimum size, error limit and timeout have getters here but no setters. Their values are
     * changed through the NumberPreference rows and reach these fields through loadPrefs.
     */
    public static int getMinSize() {
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) return minSize3g;
            else                 return minSizeWf;
        } else                   return minSize3gWf;
    }

    // always resets the user agent of the current profile to the default
    public static void setUserAgent(int val) {
        String key;
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) { key = "DOWN_USERAGENT_3G"; userAgent3g = 0; }
            else                 { key = "DOWN_USERAGENT_WF"; downUserAgentWf = 0; }
        } else                   { key = "DOWN_USERAGENT_3GWF"; userAgent3gWf = 0; }
        AppUtils.putString(key, "0");
    }

    public static int getErrorLimit() {
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) return errors3g;
            else                 return downErrorsWf;
        } else                   return errors3gWf;
    }

    public static void saveRateApp(int val) { AppUtils.putInt("RATE_APP7", val); }

    public static int getTimeout() {
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) return timeout3g;
            else                 return downTimeoutWf;
        } else                   return timeout3gWf;
    }

    public static void saveRateAds(int num) { AppUtils.putInt("RATE_ADS21", num); }

    /**
     * Returns 9 if INTER_CLICKS is positive or MAIN_APP1 is above 3; otherwise it returns the
     * value stored by saveRateApp. For example, INTER_CLICKS 0, MAIN_APP1 2.5 and RATE_APP7 4 give
     * 4, while MAIN_APP1 3.5 gives 9.
     */
    public static int getInterClicks() {
        int x = AppUtils.readInt("INTER_CLICKS");
        return x > 0 ? 9 : (AppUtils.readFloat("MAIN_APP1") > 3f) ? 9 : AppUtils.readInt("RATE_APP7");
    }

    public static int getAlgorithm() {
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) return algorithm3g;
            else                 return downAlgorithmWf;
        } else                   return algorithm3gWf;
    }

    public static int getUserAgent() {
        if (proFlag) {
            if (!AppUtils.isWifiConnected()) return userAgent3g;
            else                 return downUserAgentWf;
        } else                   return userAgent3gWf;
    }

    /**
     * Returns the s076 text for Color.TRANSPARENT, which is 0. Any other color gives "#" followed
     * by the upper-case hex of the ARGB int, so -1 gives #FFFFFFFF. Leading zero digits are not
     * padded.
     */
    static String colorToHex(int color) {
        if (color == Color.TRANSPARENT) return AppUtils.getString(R.string.s076);
        String hex = Integer.toHexString(color).toUpperCase();
        return "#" + hex;
    }

    /**
     * CARD_PATH is the URI key given to the download folder row in onCreate. It reads as empty
     * when no folder has been picked.
     */
    public static String getCardPath() {
        return AppUtils.readString("CARD_PATH", "");
    }

    @SuppressWarnings("deprecation")
    final void showNoteDialog(final int type) {
        // dialog is cleared on early return, so dismissDialog never acts on an older dialog.
        if (activity == null || activity.isFinishing()) { dialog = null; return; }

        final View view = inflater.inflate(R.layout.activity_dialog, null);
        final TextView message = (TextView) view.findViewById(R.id.dialog_mess);
        final TextView title   = (TextView) view.findViewById(R.id.dialog_title);
        final Button cancel    = (Button) view.findViewById(R.id.dialog_canc);
        final Button okay      = (Button) view.findViewById(R.id.dialog_okay);
        AppUtils.styleButton(cancel, true);
        AppUtils.styleButton(okay,   true);
        AppUtils.setText(cancel, R.string.s017);
        AppUtils.setText(okay,   R.string.s016);
        // Cancel is wired for every type but stays visible only for types 5 and 6.
        cancel.setOnClickListener(new ResetClickListener(this));

        if (type != optionFive && type != optionSix) {
            title.setText(R.string.s390);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            message.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            okay.setText(R.string.s018);
            okay.setOnClickListener(new ReloadClickListener(this));
        }

        switch (type) {
            case 1 :
                AppUtils.setFlag("NOTE_NEWFILE", false);
                message.setText(R.string.s399);
                break;

            case optionTwo :
                AppUtils.setFlag("NOTE_NOTICON", false);
                message.setText(R.string.s396);
                break;

            case optionThree :
                AppUtils.setFlag("NOTE_PLANING", false);
                message.setText(R.string.s398);
                okay.setOnClickListener(new BatteryClickListener(this));
                break;

            case optionFour :
                AppUtils.setFlag("NOTE_KITKATE", false);
                message.setText(R.string.s394);
                break;

            case optionFive :
                title.setText(R.string.s355);
                okay.setOnClickListener(new ClearClickListener(this));
                break;

            case optionSix :
                title.setText(R.string.s357);
                okay.setOnClickListener(new CacheSizeClickListener(this));
                break;

            default : break;
        }

        try {
            dialog = AppUtils.showDialog(activity, view);
            // The dialog starts as non-cancelable, so Back cannot close a note, and it is made
            // cancelable for types 5 and 6. If showDialog throws, dialog is set to null.
            dialog.setCancelable(false);
            if (type == optionFive || type == optionSix) dialog.setCancelable(true);
        } catch (Throwable thr) { dialog = null; }
    }

    /**
     * Reads only the theme and the two list layout flags, for code that needs just these. onCreate
     * calls it right after loadPrefs, so the values match.
     */
    public static void loadTheme() {
        colrTheme = Integer.parseInt(AppUtils.readString("COLR_THEM_3", "0"));
        listLeft = AppUtils.getFlag("LIST_LEFT");
        listReverse = AppUtils.getFlag("LIST_REVE");
    }

    public static void setMainAds() { AppUtils.setFlag("MAIN_ADS5", true); }

    public static int getFoadFull() { return AppUtils.readInt("FOAD_FULL"); }

    public static void saveFoadFull(int num) { AppUtils.putInt("FOAD_FULL", num); }

    /**
     * onCreate writes DISP_WID as the larger of screen width and height.
     */
    public static int getDispWidth() { return AppUtils.readInt("DISP_WID"); }

    public static boolean getRationale() { return AppUtils.getFlag("RATIONALE"); }

    public static void setRationale() {
        AppUtils.setFlag("RATIONALE", true);
    }

    /**
     * Errors from dismiss are ignored, and the field is cleared either way, so a second call does
     * nothing.
     */
    final void dismissDialog() {
        if (dialog != null) try { dialog.dismiss(); } catch (Throwable ignored) {}
        dialog = null;
    }

    /**
     * Creates the nine rows of the download section for one set: the 3g keys when proFlag is on
     * and profile is 0, the Wf keys when proFlag is on and profile has any other value, and the
     * 3gWf keys when proFlag is off. The shown set follows the profile choice, while the get
     * helpers choose by Wi-Fi state at call time. The ranges are loads 1 to 3, threads 1 to 9, and
     * speed 16 to 961, with the top shown as MAX.
     */
    private void addDownloadPrefs() {
        if (proFlag) {
            if (profile == 0) {
                loadsPref = new SeekBarPreference(this, this, 1, 3).configure(downloadScreen, R.string.s213, loads3g + " " + getString(R.string.s214), "DOWN_LOADS_3G", loads3g);
                threadsPref = new SeekBarPreference(this, this, 1, 9).configure(downloadScreen, R.string.s215, threads3g + " " + getString(R.string.s216), "DOWN_THREADS_3G", threads3g);
                speedPref = new SeekBarPreference(this, this, 16, 961).withFormatted().withMaxLabel().configure(downloadScreen, R.string.s217, speed3g == 961 ? "MAX" : AppUtils.formatSpeed(speed3g), "_DOWN_SPEED_3G", speed3g);
                minSizePref = new NumberPreference(this, this).init(downloadScreen, R.string.s218, minSize3g == 0 ? getString(R.string.s076) : minSize3g + " " + getString(R.string.s219), "DOWN_MINSIZE_3G", minSize3g);
                errorsPref = new NumberPreference(this, this).init(downloadScreen, R.string.s220, errors3g == 0 ? getString(R.string.s076) : errors3g + " " + getString(R.string.s221), "DOWN_ERRORS_3G", errors3g);
                timeoutPref = new NumberPreference(this, this).init(downloadScreen, R.string.s222, timeout3g == 0 ? getString(R.string.s076) : timeout3g + " " + getString(R.string.s223), "DOWN_TIMEOUT_3G", timeout3g);
                algorithmPref = addListPrefWithKey(downloadScreen, choiceTwo, "DOWN_ALGORITM_3G");
                userAgentPref = addListPrefWithKey(downloadScreen, choiceThree, "DOWN_USERAGENT_3G");
                customPref = new TextPreference(this, this).configure(downloadScreen, getString(R.string.s701) + " " + getString(R.string.s700), "DOWN_CUSTOM", customPath);
                customPref.setEnabled(userAgent3g == 6);
            } else {
                loadsPref = new SeekBarPreference(this, this, 1, 3).configure(downloadScreen, R.string.s213, loadsWf + " " + getString(R.string.s214), "DOWN_LOADS_WF", loadsWf);
                threadsPref = new SeekBarPreference(this, this, 1, 9).configure(downloadScreen, R.string.s215, threadsWf + " " + getString(R.string.s216), "DOWN_THREADS_WF", threadsWf);
                speedPref = new SeekBarPreference(this, this, 16, 961).withFormatted().withMaxLabel().configure(downloadScreen, R.string.s217, speedWf == 961 ? "MAX" : AppUtils.formatSpeed(speedWf), "_DOWN_SPEED_WF", speedWf);
                minSizePref = new NumberPreference(this, this).init(downloadScreen, R.string.s218, minSizeWf == 0 ? getString(R.string.s076) : minSizeWf + " " + getString(R.string.s219), "DOWN_MINSIZE_WF", minSizeWf);
                errorsPref = new NumberPreference(this, this).init(downloadScreen, R.string.s220, downErrorsWf == 0 ? getString(R.string.s076) : downErrorsWf + " " + getString(R.string.s221), "DOWN_ERRORS_WF", downErrorsWf);
                timeoutPref = new NumberPreference(this, this).init(downloadScreen, R.string.s222, downTimeoutWf == 0 ? getString(R.string.s076) : downTimeoutWf + " " + getString(R.string.s223), "DOWN_TIMEOUT_WF", downTimeoutWf);
                algorithmPref = addListPrefWithKey(downloadScreen, choiceTwo, "DOWN_ALGORITM_WF");
                userAgentPref = addListPrefWithKey(downloadScreen, choiceThree, "DOWN_USERAGENT_WF");
                customPref = new TextPreference(this, this).configure(downloadScreen, getString(R.string.s701) + " " + getString(R.string.s700), "DOWN_CUSTOM", customPath);
                customPref.setEnabled(downUserAgentWf == 6);
            }
        } else { // Single Profile
            // With a single set, the profile row shows s210 instead of a profile label.
            // profilePref must therefore exist before this runs.
            profilePref.setSummary(R.string.s210);
            loadsPref = new SeekBarPreference(this, this, 1, 3).configure(downloadScreen, R.string.s213, loads3gWf + " " + getString(R.string.s214), "DOWN_LOADS_3GWF", loads3gWf);
            threadsPref = new SeekBarPreference(this, this, 1, 9).configure(downloadScreen, R.string.s215, threads3gWf + " " + getString(R.string.s216), "DOWN_THREADS_3GWF", threads3gWf);
            speedPref = new SeekBarPreference(this, this, 16, 961).withFormatted().withMaxLabel().configure(downloadScreen, R.string.s217, speed3gWf == 961 ? "MAX" : AppUtils.formatSpeed(speed3gWf), "_DOWN_SPEED_3GWF", speed3gWf);
            minSizePref = new NumberPreference(this, this).init(downloadScreen, R.string.s218, minSize3gWf == 0 ? getString(R.string.s076) : minSize3gWf + " " + getString(R.string.s219), "DOWN_MINSIZE_3GWF", minSize3gWf);
            errorsPref = new NumberPreference(this, this).init(downloadScreen, R.string.s220, errors3gWf == 0 ? getString(R.string.s076) : errors3gWf + " " + getString(R.string.s221), "DOWN_ERRORS_3GWF", errors3gWf);
            timeoutPref = new NumberPreference(this, this).init(downloadScreen, R.string.s222, timeout3gWf == 0 ? getString(R.string.s076) : timeout3gWf + " " + getString(R.string.s223), "DOWN_TIMEOUT_3GWF", timeout3gWf);
            algorithmPref = addListPrefWithKey(downloadScreen, choiceTwo, "DOWN_ALGORITM_3GWF");
            userAgentPref = addListPrefWithKey(downloadScreen, choiceThree, "DOWN_USERAGENT_3GWF");
            customPref = new TextPreference(this, this).configure(downloadScreen, getString(R.string.s701) + " " + getString(R.string.s700), "DOWN_CUSTOM", customPath);
            customPref.setEnabled(userAgent3gWf == 6);
        }
    }

    /**
     * The delegate is created on first use, and every override below forwards through this one
     * instance.
     */
    private AppCompatDelegate getDelegate() {
        if (delegate == null) delegate = AppCompatDelegate.create(this, null);
        return delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 101 is handled as the return from the overlay permission request. The
        // result code is ignored, and the switch is turned on and saved only if drawing over other
        // apps is now allowed.
        if (requestCode == 101) {
            if (AppUtils.canDrawOverlays()) { topwSwitch.setChecked(topwFlag = true); prefsEditor.putBoolean("TOPW_FLAG", topwFlag).commit(); }
            return;
        }

        // A folder pick needs RESULT_OK and a returned URI. A cancelled pick leaves the settings
        // unchanged.
        if (resultCode != RESULT_OK) return;

        Uri treeUri = data.getData();
        if (treeUri == null) return;

        // Any failure in this block, including a permission that cannot be persisted, is
        // swallowed, and the stored paths are left as they were up to the failing step.
        try {

            dismissDialog();

            // Only the read and write grant bits from the returned intent are kept, which is the
            // form that takePersistableUriPermission accepts. Access to the picked folder then
            // lasts across restarts.
            int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            // The request code is used as the index into AppUtils.pathKeys(). The codes given to the
            // folder entries (0 for the download folder, 1 to 7 for the categories, 10 to 13 for
            // the import files) must stay in step with that array.
            AppUtils.putString(AppUtils.pathKeys()[requestCode], treeUri.toString());

            // Code 0 maps to the DOWN_DIRS case. Every other code uses its own path key as the
            // case name.
            updatePrefSummary(prefs, requestCode == 0 ? "DOWN_DIRS" : AppUtils.pathKeys()[requestCode]);
            // For the import codes, the import row's own listener runs right after the pick with a
            // null view, so the import step follows the pick.
            if (requestCode == 10) importFile1Pref.getListener().onClick(null);
            else
            if (requestCode == 11) importFile1AltPref.getListener().onClick(null);
            else
            if (requestCode == 12) importFile2Pref.getListener().onClick(null);
            else
            if (requestCode == 13) importFile2AltPref.getListener().onClick(null);
        } catch (Throwable e) { }
    }

    /**
     * This and the other lifecycle overrides below pass each step on to the AppCompat delegate
     * after the platform's own handling, or before it for onDestroy and onStop.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    /**
     * Builds the whole preference tree in code, and the order of steps matters. AppUtils is
     * initialised, prefs are loaded and the theme is set before the delegate and super.onCreate
     * run. The tree is attached with setPreferenceScreen before any setDependency call, because
     * those calls look up the named keys in the attached hierarchy.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        Back.pendingCount = 0;

        // Sets up the helper when missing (context, folders), before the first AppUtils call below.
        AppUtils.init(getApplicationContext());
        SharedPreferences prefs = AppUtils.getPrefs();
        loadPrefs(prefs);

        // These are the values at open. updatePrefSummary compares against them to decide on the
        // s229 message and the theme restart.
        openTheme = colrTheme;
        openServFlag = servFlag;
        openNoteComm = noteComm;
        loadTheme();
        setTheme(colrTheme == 0 ? R.style.ThemeLightPref : R.style.ThemeBlackPref);

        // AppCompat needs installViewFactory before super.onCreate so that views inflated
        // afterwards get its widget versions.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        activity = this;
        inflater = getLayoutInflater();

        AppUtils.initDisplay(activity);
        // The larger screen side is stored, so the width and coordinate seek bars below cover the
        // screen in either orientation. They read it back through AppUtils.readInt.
        prefsEditor.putInt("DISP_WID", Math.max(AppUtils.screenWidth, AppUtils.screenHeight)).commit();

        rootScreen = getPreferenceManager().createPreferenceScreen(this);

        downloadScreen = addListPref(rootScreen, R.string.s200);

        dirPref = new FolderPreference(this, this)
                .init(downloadScreen, R.string.s201, "DOWN_DIRS", downloadDir, "", "CARD_PATH", 0);

        // configure creates each row and adds it to its screen. The switch key is the same key
        // that loadPrefs reads, so a toggle reaches the static field through
        // onSharedPreferenceChanged.
        new SwitchPreference(this, this, (byte) 0).configure(downloadScreen, R.string.s202, R.string.s203, "DOWN_FILENEW", fileNewFlag);
        new SwitchPreference(this, this, (byte) 0).configure(downloadScreen, R.string.s204, R.string.s205, "DOWN_RESTART", restartFlag);
        new SwitchPreference(this, this, (byte) 0).configure(downloadScreen, R.string.s207, R.string.s208, "DOWN_PROFLAG",  proFlag);
        // profilePref must exist before addDownloadPrefs runs, because that method sets its
        // summary when proFlag is off.
        profilePref  = addListPrefWithKey(downloadScreen, choiceOne, "DOWN_PROFILE");

        addDownloadPrefs();

        PreferenceScreen servicesScreen = addListPref(rootScreen, R.string.s224);

        new SwitchPreference(this, this, (byte) 0).configure(servicesScreen, R.string.s225, R.string.s226, "NOTE_MESS", noteMess);
        // The SERV_FLAG_2 switch exists only up to API 25. The NOTE_COMM dependency at the end is
        // guarded by the same test, because a dependency on a key that is not in the tree fails.
        if (Build.VERSION.SDK_INT <= 25)
        new SwitchPreference(this, this, (byte) 0).configure(servicesScreen, R.string.s227, R.string.s228, "SERV_FLAG_2", servFlag);
        new SwitchPreference(this, this, (byte) 0).configure(servicesScreen, R.string.s230, R.string.s228, "NOTE_COMM", noteComm);
        // These enabled states follow the same rules that updatePrefSummary reapplies when
        // SERV_FLAG_2, NOTE_COMM or NOTE_FLAG change.
        commentsScreen = addSubScreen(servicesScreen, pickEight);
        commentsScreen.setEnabled(servFlag && noteComm);
        new SwitchPreference(this, this, (byte) 0).configure(servicesScreen, R.string.s231, R.string.s228, "NOTE_FLAG", noteFlag);
        notesScreen = addSubScreen(servicesScreen, pickOne);
        notesScreen.setEnabled(servFlag || noteFlag);

        new SwitchPreference(this, this, (byte) 0).configure(servicesScreen, R.string.s239, 0, "VIBR_FLAG", vibrateFlag);
        // Vibration lengths run from 0 to 900, and 0 is shown with the off label.
        vibrateAddPref = new SeekBarPreference(this, this, 0, 900).withOffLabel().configure(servicesScreen, R.string.s240, vibrateAdd == 0 ? getString(R.string.s076) : vibrateAdd + " " + getString(R.string.s243), "VIBR_ADD_2", vibrateAdd);
        vibrateFullPref = new SeekBarPreference(this, this, 0, 900).withOffLabel().configure(servicesScreen, R.string.s241, vibrateFull == 0 ? getString(R.string.s076) : vibrateFull + " " + getString(R.string.s243), "VIBR_FUL_2", vibrateFull);
        vibrateErrorPref = new SeekBarPreference(this, this, 0, 900).withOffLabel().configure(servicesScreen, R.string.s242, vibrateError == 0 ? getString(R.string.s076) : vibrateError + " " + getString(R.string.s243), "VIBR_ERR_2", vibrateError);

        new SwitchPreference(this, this, (byte) 0).configure(servicesScreen, R.string.s244, 0, "SOND_FLAG", soundFlag);
        new RingtonePreference(this, this).init(servicesScreen, R.string.s245, "SOND_ADD", soundAdd);
        new RingtonePreference(this, this).init(servicesScreen, R.string.s246, "SOND_FUL", soundFull);
        new RingtonePreference(this, this).init(servicesScreen, R.string.s247, "SOND_ERR", soundError);
        soundChanPref = addListPrefWithKey(servicesScreen, choiceEight, "SOND_CHAN");

        PreferenceScreen scheduleScreen = addListPref(rootScreen, R.string.s250);
        new SwitchPreference(this, this, (byte) 0).configure(scheduleScreen, R.string.s251, R.string.s252, "SCHD_FLAG", scheduleFlag);
        schedStartPref = new TimePreference(this, this).configure(scheduleScreen, R.string.s253, "SCHD_START",  scheduleStart);
        schedStopPref = new TimePreference(this, this).configure(scheduleScreen, R.string.s254,  "SCHD_STOP", scheduleStop);
        // SCHD_MOBI is built only up to KitKat and SCHD_ALARM only from Lollipop. The dependency
        // calls at the end use the same version tests, so they never name a missing key.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        new SwitchPreference(this, this, (byte) 0).configure(scheduleScreen, R.string.s255, R.string.s257, "SCHD_MOBI", scheduleMobi);
        new SwitchPreference(this, this, (byte) 0).configure(scheduleScreen, R.string.s256, R.string.s257, "SCHD_WIFI", scheduleWifi);
        new SwitchPreference(this, this, (byte) 0).configure(scheduleScreen, R.string.s258, R.string.s259, "SCHD_MODE", scheduleMode);
        new SwitchPreference(this, this, (byte) 0).configure(scheduleScreen, R.string.s260, R.string.s261, "SCHD_REPE", scheduleOnce);
        new SwitchPreference(this, this, (byte) 0).configure(scheduleScreen, R.string.s262, R.string.s261, "SCHD_EXIT", scheduleExit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        new SwitchPreference(this, this, (byte) 0).configure(scheduleScreen, R.string.s715, R.string.s716, "SCHD_ALARM", scheduleAlarm);

        PreferenceScreen application = addListPref(rootScreen, R.string.s263);

        // adPref is kept so the DOWN_ADD case can rewrite its summary. The next-step screen added
        // after it needs no field.
        adPref = addListPrefWithKey(application, choiceFour, "DOWN_ADD");
        addSubScreen(application, pickTwo);

        new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s279, R.string.s280, "_INTR_FLAG", intrFlag);
        new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s281, R.string.s282, "_INTR_SIZE", intrSize);
        new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s283, R.string.s284, "BRWR_AUTO", brwrAuto);
        new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s285, R.string.s286, "EDIT_FLAG", editFlag);
        new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s288, R.string.s289, "EDIT_AUTO", editAuto);
        new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s288, R.string.s741, "SERV_RUNS", servRuns);
        new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s264, R.string.s265, "SERV_AUTO", servAuto);
        // The service stop time runs from 0 to 90. 11 is also the value that the SERV_FLAG_2 case
        // writes when the service flag is switched off.
        serviceStopPref = new SeekBarPreference(this, this, 0, 90).withOffLabel().configure(application, R.string.s266, serviceStop == 0 ? getString(R.string.s267) : getString(R.string.s267) + " " + serviceStop + " " + getString(R.string.s730),  "SERV_STOP_2", serviceStop);
        new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s292, R.string.s293, "WIFI_AUTO", wifiAuto);
        new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s292, R.string.s297, "POWR_AUTO", powerAuto);
        new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s290, R.string.s291, "WIFI_FLAG", wifiFlag);
        new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s288, R.string.s742,  "WIFI_AUTO_S",  wifiAutoS);
        powerStopPref = new SeekBarPreference(this, this, 0, 90).withOffLabel().configure(application, R.string.s294, powerStop == 0 ? getString(R.string.s295) : getString(R.string.s296) + " " + powerStop + "%", "POWR_STOP", powerStop);
        powerAutoSwitch = new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s288, R.string.s743, "POWR_AUTO_S", powerAutoS);
        // The power threshold runs from 0 to 90 percent and the large size from 0 to 900 MB. Each
        // auto switch is enabled only while its value is non-zero, and the POWR_STOP and
        // LARGE_FLAG cases keep that rule.
        largePref = new SeekBarPreference(this, this, 0, 900).withOffLabel().configure(application, R.string.s294, largeFlag == 0 ? getString(R.string.s731) : getString(R.string.s732) + " " + largeFlag + "MB", "LARGE_FLAG", largeFlag);
        largeAutoSwitch = new SwitchPreference(this, this, (byte) 0).configure(application, R.string.s288, R.string.s742, "LARGE_AUTO_S", largeAutoS);
        powerAutoSwitch.setEnabled(powerStop != 0);
        largeAutoSwitch.setEnabled(largeFlag != 0);

        PreferenceScreen categoriesScreen = addListPref(rootScreen, R.string.s299);
        new SwitchPreference(this, this, (byte) 0).configure(categoriesScreen, R.string.s300, R.string.s640, "CATS_FLAG", catsFlag);

        // Category screens are titled with the stored names, and the NAME_ cases retitle them when
        // a name changes.
        archiveScreen = addScreen(categoriesScreen, nameArchive);
        programScreen = addScreen(categoriesScreen, nameProgram);
        videoScreen   = addScreen(categoriesScreen, nameVideo);
        musicScreen   = addScreen(categoriesScreen, nameMusic);
        imageScreen   = addScreen(categoriesScreen, nameImage);
        textScreen    = addScreen(categoriesScreen, nameText);
        otherScreen   = addScreen(categoriesScreen, nameOther);

          nameArchivePref  = new TextPreference(this, this).configureWithResId(archiveScreen, R.string.s301, "NAME_ARCHIVE", nameArchive);
          typeArchivePref  = new TextPreference(this, this).configureWithResId(archiveScreen, R.string.s302, "TYPE_ARCHIVE", typeArchive);
          nameProgramPref  = new TextPreference(this, this).configureWithResId(programScreen, R.string.s301, "NAME_PROGRAM", nameProgram);
          typeProgramPref  = new TextPreference(this, this).configureWithResId(programScreen, R.string.s302, "TYPE_PROGRAM", typeProgram);
          nameVideoPref    = new TextPreference(this, this).configureWithResId(videoScreen, R.string.s301, "NAME_VIDEO", nameVideo);
          typeVideoPref    = new TextPreference(this, this).configureWithResId(videoScreen, R.string.s302, "TYPE_VIDEO",  typeVideo);
          nameMusicPref    = new TextPreference(this, this).configureWithResId(musicScreen, R.string.s301, "NAME_MUSIC", nameMusic);
          typeMusicPref    = new TextPreference(this, this).configureWithResId(musicScreen, R.string.s302, "TYPE_MUSIC", typeMusic);
          nameImagePref    = new TextPreference(this, this).configureWithResId(imageScreen, R.string.s301, "NAME_IMAGE", nameImage);
          typeImagePref    = new TextPreference(this, this).configureWithResId(imageScreen, R.string.s302, "TYPE_IMAGE", typeImage);
          nameTextPref     = new TextPreference(this, this).configureWithResId(textScreen, R.string.s301, "NAME_TEXT", nameText);
          typeTextPref     = new TextPreference(this, this).configureWithResId(textScreen, R.string.s302, "TYPE_TEXT", typeText);
          nameOtherPref    = new TextPreference(this, this).configureWithResId(otherScreen, R.string.s301, "NAME_OTH", nameOther);
          // The last argument is the request code that onActivityResult uses as the index into
          // AppUtils.pathKeys(). It is 1 to 7 here, 0 for the download folder and 10 to 13 for
          // imports.
          pathArchivePref  = new FolderPreference(this, this).init(archiveScreen, R.string.s201, "PATH_ARCHIVE", pathArchive, nameArchive, "PATH_ARCHIVE_URI", 1);
          pathProgramPref  = new FolderPreference(this, this).init(programScreen, R.string.s201, "PATH_PROGRAM", pathProgram, nameProgram, "PATH_PROGRAM_URI", 2);
          pathVideoPref    = new FolderPreference(this, this).init(videoScreen, R.string.s201, "PATH_VIDEO", pathVideo, nameVideo, "PATH_VIDEO_URI", 3);
          pathMusicPref    = new FolderPreference(this, this).init(musicScreen, R.string.s201, "PATH_MUSIC", pathMusic, nameMusic, "PATH_MUSIC_URI", 4);
          pathImagePref    = new FolderPreference(this, this).init(imageScreen, R.string.s201, "PATH_IMAGE", pathImage, nameImage, "PATH_IMAGE_URI", 5);
          pathTextPref     = new FolderPreference(this, this).init(textScreen, R.string.s201, "PATH_TEXT", pathText, nameText, "PATH_TEXT_URI", 6);
          pathOtherPref    = new FolderPreference(this, this).init(otherScreen, R.string.s201, "PATH_OTH", pathOther, nameOther, "PATH_OTH_URI", 7);

        PreferenceScreen assistantScreen = addListPref(rootScreen, R.string.s311);
        topwSwitch = new SwitchPreference(this, this, (byte) 0).configure(assistantScreen, R.string.s312, R.string.s313, "TOPW_FLAG", topwFlag);
        topwScreen = addSubScreen(assistantScreen, pickThree);
        // The width runs from 10 to the stored display width. The position seek bars further down
        // run from 0 to one less than that width.
        widthPref = new SeekBarPreference(this, this, 10, AppUtils.readInt("DISP_WID")).withMaxLabel().configure(assistantScreen, R.string.s314, topwWidth == AppUtils.readInt("DISP_WID") ? "MAX" : topwWidth + " " + getString(R.string.s317), "TOPW_WIDTH_3", topwWidth);
        heightPref = new SeekBarPreference(this, this, 1, 128).configure(assistantScreen, R.string.s315, topwHeight + " " + getString(R.string.s317), "TOPW_HEIGHT_3", topwHeight);
        sizePref = new SeekBarPreference(this, this, 0, 32).withOffLabel().configure(assistantScreen, R.string.s316, topwSize == 0 ? getString(R.string.s076) : topwSize + " " + getString(R.string.s317), "TOPW_SIZE_3", topwSize);
        topwTextColorPref  = new ColorPreference(this, this).addToScreen(assistantScreen, R.string.s318, "TOPW_TCOLR", topwTextColor);
        topwBackColorPref  = new ColorPreference(this, this).addToScreen(assistantScreen, R.string.s319, "TOPW_BCOLR", topwBackColor);
        topwPressColorPref = new ColorPreference(this, this).addToScreen(assistantScreen, R.string.s320, "TOPW_PCOLR", topwPressColor);
        alphaPref = new SeekBarPreference(this, this, 10, 100).configure(assistantScreen, R.string.s321, topwAlpha + "%", "TOPW_ALPHA_3", topwAlpha);
        horiPref = addListPrefWithKey(assistantScreen, choiceFive, "TOPW_HORI");
        vertPref = addListPrefWithKey(assistantScreen, choiceSix, "TOPW_VERT");
        xCoordPref = new SeekBarPreference(this, this, 0, AppUtils.readInt("DISP_WID") - 1).withOffLabel().configure(assistantScreen, R.string.s328, topwXCoord == 0 ? getString(R.string.s076) : topwXCoord + " " + getString(R.string.s317), "TOPW_XCOORD_3", topwXCoord);
        yCoordPref = new SeekBarPreference(this, this, 0, AppUtils.readInt("DISP_WID") - 1).withOffLabel().configure(assistantScreen, R.string.s329, topwYCoord == 0 ? getString(R.string.s076) : topwYCoord + " " + getString(R.string.s317), "TOPW_YCOORD_3", topwYCoord);

        PreferenceScreen colorScreen = addListPref(rootScreen, R.string.s330);
        // The theme row needs no field, because its change is handled by the COLR_THEM_3 case.
        addListPrefWithKey(colorScreen, choiceSeven, "COLR_THEM_3");

        // Only the current theme's eight color rows are built. A theme change restarts the
        // activity, which then shows the other set.
        if (colrTheme == 0) {
            mainColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s334, "COLR_MAIN_LIGHT_2", colorMainLight);
            nameColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s335, "COLR_NAME_LIGHT", colorNameLight);
            infoColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s336, "COLR_INFO_LIGHT", colorInfoLight);
            backColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s337, "COLR_BACK_LIGHT", colorBackLight);
            progColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s338, "COLR_PROG_LIGHT", colorProgLight);
            cretColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s339, "COLR_CRET_LIGHT", colorCretLight);
            successColorPref = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s736, "COLR_SUCCESS_LIGHT", colorSuccessLight);
            errorColorPref   = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s737, "COLR_ERROR_LIGHT", colorErrorLight);
        } else {
            mainColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s334, "COLR_MAIN_BLACK_2", colorMainBlack);
            nameColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s335, "COLR_NAME_BLACK", colorNameBlack);
            infoColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s336, "COLR_INFO_BLACK", colorInfoBlack);
            backColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s337, "COLR_BACK_BLACK", colorBackBlack);
            progColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s338, "COLR_PROG_BLACK", colorProgBlack);
            cretColorPref    = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s339, "COLR_CRET_BLACK", colorCretBlack);
            successColorPref = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s736, "COLR_SUCCESS_BLACK", colorSuccessBlack);
            errorColorPref   = new ColorPreference(this, this).addToScreen(colorScreen, R.string.s737, "COLR_ERROR_BLACK", colorErrorBlack);
        }


        addSubScreen(colorScreen, pickSix);
        addSubScreen(colorScreen, pickSeven);
        addSubScreen(colorScreen, pickFour);
        listScreen = addSubScreen(colorScreen, pickFive);

        new SwitchPreference(this, this, (byte) 0).configure(colorScreen, R.string.s638, R.string.s639, "LIST_BUTT", listButt);
        new SwitchPreference(this, this, (byte) 0).configure(colorScreen, R.string.s130, R.string.s689, "LIST_FLAG", listFlag);

        // The resource value edit_maxline decides which list layout switch appears: LIST_LEFT for
        // 4, and LIST_REVE for 3 or 5.
        int maxline = getResources().getInteger(R.integer.edit_maxline);
        if (maxline == 4)
        new SwitchPreference(this, this, (byte) 0).configure(colorScreen, R.string.s346, R.string.s347, "LIST_LEFT", listLeft);
        if (maxline == 3 || maxline == 5)
        new SwitchPreference(this, this, (byte) 0).configure(colorScreen, R.string.s673, R.string.s674, "LIST_REVE", listReverse);
        new SwitchPreference(this, this, (byte) 0).configure(colorScreen, R.string.s735, 0, "LIST_KEEP", listKeep);

        PreferenceScreen optionsScreen = addListPref(rootScreen, R.string.s002);
        new SwitchPreference(this, this, (byte) 0).configure(optionsScreen, R.string.s161, 0, "BROW_HIST", browHist);
        new SwitchPreference(this, this, (byte) 0).configure(optionsScreen, R.string.s162, 0, "BROW_FIND_2", browFind);
        new SwitchPreference(this, this, (byte) 0).configure(optionsScreen, R.string.s163, 0, "BROW_JAVA", browJava);
        new SwitchPreference(this, this, (byte) 0).configure(optionsScreen, R.string.s164, 0, "BROW_IMAG", browImag);
        new SwitchPreference(this, this, (byte) 0).configure(optionsScreen, R.string.s165, 0, "BROW_DESK", browDesk);
        new SwitchPreference(this, this, (byte) 0).configure(optionsScreen, R.string.s166, 0, "BROW_TABS", browTabs);
        new SwitchPreference(this, this, (byte) 0).configure(optionsScreen, R.string.s750, 0, "BROW_ICON", browIcon);
        new SwitchPreference(this, this, (byte) 0).configure(optionsScreen, R.string.s802, 0, "BROW_FLAG", browFlag);

        PreferenceScreen importScreen = addListPref(rootScreen, R.string.s348);

        // The two DATA_IMP1 rows share a key and a file name but use request codes 10 and 11 and
        // different click listeners. The DATA_IMP2 rows likewise use 12 and 13. onActivityResult
        // runs the row's listener after a pick.
        importFile1Pref    = new FolderPreference(this, this).init(importScreen, R.string.s350, "DATA_IMP1", dataImp1, AppUtils.getString(R.string.app_main) + ".db",  "DATA_IMP1_URI", 10).setListener(new CheckClickListener(this));
        importFile1AltPref = new FolderPreference(this, this).init(importScreen, R.string.s351, "DATA_IMP1", dataImp1, AppUtils.getString(R.string.app_main) + ".db",  "DATA_IMP1_URI", 11).setListener(new CheckStatusClickListener(this));
        importFile2Pref    = new FolderPreference(this, this).init(importScreen, R.string.s352, "DATA_IMP2", dataImp2, AppUtils.getString(R.string.app_main) + ".xml", "DATA_IMP2_URI", 12).setListener(new ValidateClickListener(this));
        importFile2AltPref = new FolderPreference(this, this).init(importScreen, R.string.s353, "DATA_IMP2", dataImp2, AppUtils.getString(R.string.app_main) + ".xml", "DATA_IMP2_URI", 13).setListener(new ValidateReloadClickListener(this));

        Preference downloads = addListPref(importScreen, R.string.s354);
        downloads.setOnPreferenceClickListener(new SetModeFiveClickListener(this));
        Preference sharing   = addListPref(importScreen, R.string.s356);
        sharing.setOnPreferenceClickListener(new SetModeSixClickListener(this));

        // The dependencies below are set after this call, so each named key can be found in the
        // attached tree.
        setPreferenceScreen(rootScreen);

        // A dependent row is disabled while the switch it names is off, so these rows follow their
        // master switches without code in updatePrefSummary.
        profilePref.setDependency("DOWN_PROFLAG");
        schedStartPref.setDependency("SCHD_FLAG");
        schedStopPref.setDependency("SCHD_FLAG");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        rootScreen.findPreference("SCHD_MOBI").setDependency("SCHD_FLAG");
        rootScreen.findPreference("SOND_ADD").setDependency("SOND_FLAG");
        rootScreen.findPreference("SOND_FUL").setDependency("SOND_FLAG");
        rootScreen.findPreference("SOND_ERR").setDependency("SOND_FLAG");

        rootScreen.findPreference("EDIT_AUTO").setDependency("EDIT_FLAG");
        rootScreen.findPreference("WIFI_AUTO_S").setDependency("WIFI_FLAG");

        rootScreen.findPreference("SCHD_WIFI").setDependency("SCHD_FLAG");
        rootScreen.findPreference("SCHD_REPE").setDependency("SCHD_FLAG");
        rootScreen.findPreference("SCHD_EXIT").setDependency("SCHD_FLAG");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        rootScreen.findPreference("SCHD_ALARM").setDependency("SCHD_FLAG");
        rootScreen.findPreference("SCHD_MODE").setDependency("SCHD_FLAG");
        if (Build.VERSION.SDK_INT <= 25)
        rootScreen.findPreference("NOTE_COMM").setDependency("SERV_FLAG_2");

        if (topwScreen != null) topwScreen.setDependency("TOPW_FLAG");
        sizePref.setDependency("TOPW_FLAG");
        widthPref.setDependency("TOPW_FLAG");
        heightPref.setDependency("TOPW_FLAG");
        horiPref.setDependency("TOPW_FLAG");
        vertPref.setDependency("TOPW_FLAG");
        xCoordPref.setDependency("TOPW_FLAG");
        yCoordPref.setDependency("TOPW_FLAG");
        alphaPref.setDependency("TOPW_FLAG");
        rootScreen.findPreference("TOPW_TCOLR").setDependency("TOPW_FLAG");
        rootScreen.findPreference("TOPW_BCOLR").setDependency("TOPW_FLAG");
        rootScreen.findPreference("TOPW_PCOLR").setDependency("TOPW_FLAG");

        archiveScreen.setDependency("CATS_FLAG");
        programScreen.setDependency("CATS_FLAG");
        videoScreen.setDependency("CATS_FLAG");
        musicScreen.setDependency("CATS_FLAG");
        imageScreen.setDependency("CATS_FLAG");
        textScreen.setDependency("CATS_FLAG");
        otherScreen.setDependency("CATS_FLAG");

        vibrateAddPref.setDependency("VIBR_FLAG");
        vibrateFullPref.setDependency("VIBR_FLAG");
        vibrateErrorPref.setDependency("VIBR_FLAG");

        soundChanPref.setDependency("SOND_FLAG");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { finish(); return true; }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The listener is removed before the dialog is dismissed, so changes that arrive while the
        // screen is paused are not handled here. onResume registers it again, and the next handled
        // change reloads every field.
        rootScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        dismissDialog();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
        // Adds the toolbar to the top-level list once the layout exists. A failure leaves the
        // screen without a toolbar.
        try { setupToolbar((PreferenceScreen) null); } catch (Throwable thr) { }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference pref) {
        // super runs first, so a nested screen's dialog is already open when setupToolbar looks
        // for it. Returning false does not mark the click as consumed.
        super.onPreferenceTreeClick(screen, pref);
        if (pref instanceof PreferenceScreen) try { setupToolbar((PreferenceScreen)pref); } catch (Throwable thr) { }
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // If the saved state cannot be restored, the activity finishes instead of showing a broken
        // screen.
        try { super.onRestoreInstanceState(savedInstanceState); }
        catch (Throwable thr) { finish(); }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Overlay permission may have been withdrawn while the screen was away. The switch is
        // turned off and saved before the listener is registered, so this write is not handled as
        // a user change.
        if (topwSwitch.isChecked() && !AppUtils.canDrawOverlays()) {
            topwSwitch.setChecked(topwFlag = false);
            prefsEditor.putBoolean("TOPW_FLAG", topwFlag).commit();
        }
        rootScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A clear() (the settings import) is reported with no key from API 30; every key it
        // writes back follows with its own call.
        if (key == null) return;
        // Every setting is reloaded, not just the key, because summaries and side effects read the
        // static fields. The summary update therefore has to come second.
        loadPrefs(prefs);
        updatePrefSummary(prefs, key);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The title is also passed to the delegate, so the AppCompat bar shows it.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Content view calls go through the delegate, as addContentView does, so AppCompat builds
        // the layout and the toolbar can be placed in it.
        getDelegate().setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}
