/*
 * Drives the download editor: it takes a link from an incoming intent, the clipboard, a list of
 * existing downloads or a batch pattern, and turns the user's choices into a DownloadTask that is
 * saved and optionally started. State lives in static fields, so helper dialogs, listeners and a
 * recreated activity share it. loadFromItem, resetFields and readIntentExtras fill that state, and
 * saveToItem copies it into a task. Most option getters use the editor's own value only when a
 * matching custom switch is on, and otherwise use Pref or HostRules for the current link. onCreate
 * decides whether any layout is shown and binds every view the other methods touch.
 */
package com.download.get;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.documentfile.provider.DocumentFile;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.HostEntry;
import com.dv.get.download.HostRules;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * One instance is the click, long-click and seek listener for its own widgets, so onClick and
 * onLongClick dispatch on the view id instead of using a listener per view.
 */
public class AEditor extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * currentItem is the download being edited, or the one just created by saveAndStart. While it
     * is null the editor is adding a new link, which also makes useDefaultOptions,
     * useDefaultFilter and useDefaultPlan return true. sharedItem is only released here, through
     * retry(), and its notified flag changes the load button label.
     */
    public static DownloadTask currentItem, sharedItem;
    public static ArrayList<DownloadTask> itemList;
    public static boolean visible;
    /**
     * listPosition indexes Main.editList while listMode is on. resetState sets it back to 0, and
     * so does onCreate when it sees a list whose first-plus-last hash signature differs from
     * listHash.
     */
    public static int listPosition;
    public static String linkUrl, fileName;
    public static Long listHash = 0L;
    public static boolean multiMode = false;
    /**
     * listMode is true when onCreate found a non-empty Main.editList, and multiMode when that list
     * has more than one entry. batchMode comes from the boolean "text" extra and switches both
     * off. advancedShown flips with the preferences button and only affects updateExpandable.
     */
    private static boolean listMode = false;
    static boolean batchMode = false;
    private static boolean advancedShown = false;
    public static String folderPath = "", textValue = "", userAgent = "";
    /**
     * threadCount and speedLimit at 0 mean "use the host rule": resolveThreads and resolveSpeed
     * then ask HostRules. They become non-zero only through a seek-bar drag or loadFromItem. A
     * typeIndex of -1 makes resolveType derive the category from the file name.
     */
    public static int threadCount = 0, speedLimit = 0, typeIndex = 0;
    /**
     * byteCount, maxLoads and maxThreads are copied into a new task's mobileBytes, attempts and
     * errorCode by saveAndStart, and pickLink zeroes them. When openInBrowser is set, the load
     * button opens Web instead of saving, one time, and the flag is then cleared.
     */
    public static long byteCount = 0L;
    public static boolean openInBrowser = false;
    public static int maxLoads = 0, maxThreads = 0;
    /**
     * backupUrl and cookie come from intent extras. A non-empty backupUrl schedules ExtrasRunnable
     * in onCreate and ends up in a new task's mimeType.
     */
    public static String backupUrl = "", cookie = "";
    /**
     * dirty marks edits not yet written to currentItem. Every refresh helper and the end of a seek
     * drag set it; a save, a step through the list or resetFields clears it. updateButtons keeps
     * the add button enabled for an unchanged item only while dirty, and the change-all button
     * follows it directly.
     */
    public static boolean dirty = false;
    public static String fileUri = "";
    /**
     * customOptions decides whether the getCustomNext getters return the six customNext flags or
     * Pref.downNext1 to 6. resetFields sets it to the inverse of Pref.downNext0.
     */
    public static boolean customOptions = false;
    public static boolean customNext1 = false, customNext2 = false, customNext3 = false;
    public static boolean customNext4 = false, customNext5 = false, customNext6 = false;
    /**
     * These hold request headers taken from the intent. headerNames and headerValues are
     * newline-separated, one line per header, in matching order.
     */
    public static String authorization = "", referer = "", headerNames = "", headerValues = "";
    /**
     * useCustomFilter makes getCustomCount, hasCustomHash and hasCustomExtra return customCount,
     * customHasHash and customHasExtra instead of the HostRules values for a link.
     */
    public static boolean useCustomFilter = false, customHasHash = false, customHasExtra = false;
    public static int customCount = 0;
    public static String md5Hash = "", sha1Hash = "";
    /**
     * useCustomPath makes the schedule getters return startTime, endTime and the custom flags
     * below instead of the Pref.schedule values.
     */
    public static boolean useCustomPath = false, customFlag = false, customMobile = false, customWifi = false;
    public static boolean customMode = false, customOnce = false, customExit = false, customAlarm = false;
    public static String startTime = "", endTime = "";
    /**
     * secureUri comes from the "secure_uri" extra or from the item's recovering flag. While it is
     * set, the link field is hidden and the browser and site buttons do nothing. In saveToItem,
     * secureLoads and secureThreads then replace connections and segments.
     */
    public static boolean secureUri = false;
    public static int secureLoads = 0, secureThreads = 0;

    LinearLayout loadLayout, fileLayout;
    ProgressBar progressBar;
    private TextView hostText;
    TextView sizeText;
    private TextView fineHostText;
    ImageButton listLinkButton, listNameButton;
    private ImageButton siteButton;
    ImageButton browseButton, prefButton;
    private EditText pathEdit, typeEdit;
    EditText userEdit, downEdit, planEdit, autoEdit, hashEdit;
    private TextView threadText, speedText;
    private SeekBar threadSeek, speedSeek;
    NestedScrollView.OnScrollChangeListener scrollHelper;
    private LinearLayout check618Layout, check6043Layout, check2153Layout, check2173Layout, check1163Layout;
    private LinearLayout check7003Layout, check2703Layout, check2503Layout, check2003Layout, check7113Layout;
    AppCompatActivity activity;
    LayoutInflater inflater;
    EditText linkEdit;
    AutoCompleteTextView nameEdit;
    private TextView titleText, positionText;
    Button addButton, loadButton;
    private Button cancelButton;
    Button changeAllButton;
    boolean longLinkFlag;
    /**
     * updatingFields is raised while updateFields moves the seek bars, so onProgressChanged
     * ignores those programmatic moves. trackingSeek is raised during a drag and also while the
     * activity is paused.
     */
    private boolean updatingFields;
    boolean trackingSeek;
    /**
     * These hold the item's name, filePath and customDir as loaded. saveAndStart compares the new
     * values against them to decide whether a file on disk must be renamed or moved.
     */
    String originalName, originalLink, originalFileUri;
    ItemListDialog nameSource;
    DocumentFile documentFile;
    File localFile;
    String clipboardText;
    String nameListText = "";
    DownloadTask existingItem;
    private CheckBox check618, check6043, check2153, check2173, check1163;
    private CheckBox check7003, check2703, check2503, check2003, check7113;
    private RelativeLayout batchLayout;
    LinearLayout expandAllLayout;
    private LinearLayout expandLayout;
    private ImageView expandIcon;
    Handler uiHandler;
    Runnable uiRunnable;
    private boolean showEditor;
    /**
     * skipRemove is set while an old download is being removed. It disables both main buttons in
     * updateButtons until stopRemoving clears it.
     */
    boolean skipRemove;
    AlertDialog dialog;
    /**
     * Intent action and extra keys. The two ACTION values make onCreate hand off to
     * DelayedBackLaunchThread or clear AppUtils.serviceActive, then finish without a layout. The
     * LIST keys carry a bulk link text, its folder and the flag passed on to CleanupThread.
     */
    private final String startAllAction = "com.dv.get.ACTION_START_ALL";
    private final String stopAllAction = "com.dv.get.ACTION_STOP_ALL";
    private final String listAddAction = "com.dv.get.ACTION_LIST_ADD";
    private final String listPathAction = "com.dv.get.ACTION_LIST_PATH";
    private final String listOpenAction = "com.dv.get.ACTION_LIST_OPEN";
    /**
     * editMode comes from the "ModeEdit" extra or from the saved instance state. A value of 2
     * makes onCreate build the layout even where it would otherwise finish.
     */
    int editMode = 0;
    /**
     * pathReceiver and sizeReceiver listen for the local "editor-path" and "editor-size"
     * broadcasts from onCreate to onDestroy. nextReceiver listens for "editor-next" only between
     * onResume and onPause.
     */
    private BroadcastReceiver sizeReceiver = new SizeReceiver(this);
    private BroadcastReceiver pathReceiver = new EditorPathReceiver(this);
    private BroadcastReceiver nextReceiver = new NextReceiver(this);
    /**
     * Dialog ids passed to openDialog. Ids not caught by its first five branches (PROTECT, ENTER,
     * DUPLICATE) share the single-button dialog that cannot be cancelled.
     */
    private final int DIALOG_LINK = 1, DIALOG_NAME = 2, DIALOG_PROTECT = 3, DIALOG_ENTER = 4;
    private final int DIALOG_AGENT = 5, DIALOG_TYPE = 6, DIALOG_BACKUP = 7, DIALOG_DUPLICATE = 9;
    boolean dialogCancelable = true;

    /**
     * Returns a text flag that callers test only by length 4. It returns "false" (length 5)
     * whenever a folder path is set or a host rule matches the link. Otherwise it returns the
     * stored textValue if there is one, and else "true" or "false" from Pref.catsFlag. A textValue
     * of any 4 characters is therefore treated the same as "true".
     */
    private String resolveText() {
        if (folderPath.length() != 0
                || HostRules.findRule(AppUtils.getHost(getLinkText())) != null) {
            return "false";
        }

        if (textValue.length() != 0) {
            return textValue;
        }

        if (Pref.catsFlag) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * An explicit agent wins. Otherwise a throwaway DownloadTask is built from the current field
     * text so that HostRules can pick the host's agent. resolveThreads, resolveSpeed and
     * resolvePath use the same throwaway-task lookup.
     */
    private String resolveUserAgent() {
        if (userAgent.length() != 0) {
            return userAgent;
        }
        return HostRules.resolveAgent(
                new DownloadTask().setNameAndUrl(
                        getLinkText(), getNameText()));
    }

    /**
     * Both buttons need a non-empty link and name and no removal in progress. The add button is
     * also disabled when currentItem already has exactly this name and link and nothing is dirty,
     * because saving would change nothing. The add label differs for a new link, a new link whose
     * name is already listed, and an edited item. The load label depends first on a non-zero state
     * of currentItem, then on a notified sharedItem, then on a file already on disk with no listed
     * duplicate.
     */
    void updateButtons() {
        boolean enabled = getLinkText().length() != 0 && getNameText().length() != 0 && !skipRemove;

        AppUtils.setEnabled(addButton, currentItem != null
                && currentItem.fileName.compareTo(getNameText()) == 0
                && currentItem.url2.compareTo(getLinkText()) == 0 && !dirty ? false : enabled);
        AppUtils.setEnabled(loadButton, enabled);

        expandAllLayout.setVisibility(getLinkText().length() == 0 || getNameText().length() == 0
                ? View.GONE : View.VISIBLE);

        if (currentItem == null && getNameText().length() != 0 && getLinkText().length() != 0) {
            AppUtils.setText(addButton, existingItem == null ? R.string.s012 : R.string.s015);
        } else {
            AppUtils.setText(addButton, R.string.s013);
        }

        if (currentItem != null && currentItem.state != 0) {
            AppUtils.setText(loadButton, R.string.s106);
        } else if (sharedItem != null && sharedItem.notified) {
            AppUtils.setText(loadButton, R.string.s002);
        } else if (existingItem == null && (documentFile != null || localFile != null)) {
            AppUtils.setText(loadButton, R.string.s111);
        } else {
            AppUtils.setText(loadButton, R.string.s014);
        }

        if (multiMode && changeAllButton != null) {
            AppUtils.setEnabled(changeAllButton, dirty);
        }
    }

    private int resolveThreads() {
        if (threadCount != 0) {
            return threadCount;
        }
        return HostRules.resolveSegments(
                new DownloadTask().setNameAndUrl(
                        getLinkText(), getNameText()));
    }

    private int resolveSpeed() {
        if (speedLimit != 0) {
            return speedLimit;
        }
        return HostRules.resolveRetries(
                new DownloadTask().setNameAndUrl(
                        getLinkText(), getNameText()));
    }

    /**
     * With no category chosen, the category is derived from the typed name through
     * AppUtils.categoryOf.
     */
    private int resolveType() {
        if (typeIndex != -1) {
            return typeIndex;
        }
        return AppUtils.categoryOf(getNameText());
    }

    /**
     * Returns the document-tree URI string of the save folder, or an empty string when neither the
     * item nor the host rule gives one. updatePathFields and the path button branch on empty
     * (plain folder path) versus non-empty (tree URI).
     */
    final String resolvePath() {
        if (fileUri.length() != 0) {
            return fileUri;
        }
        return HostRules.resolveFolder(
                new DownloadTask().setNameAndUrl(
                        getLinkText(), getNameText()));
    }

    /**
     * Each getCustomNext getter returns the editor's own flag only while customOptions is set, and
     * the matching Pref.downNext value otherwise. saveToItem stores the resolved value rather than
     * the raw flag.
     */
    static boolean getCustomNext1() {
        return customOptions ? customNext1 : Pref.downNext1;
    }

    static boolean getCustomNext2() {
        return customOptions ? customNext2 : Pref.downNext2;
    }

    static boolean getCustomNext3() {
        return customOptions ? customNext3 : Pref.downNext3;
    }

    static boolean getCustomNext4() {
        return customOptions ? customNext4 : Pref.downNext4;
    }

    static boolean getCustomNext5() {
        return customOptions ? customNext5 : Pref.downNext5;
    }

    static boolean getCustomNext6() {
        return customOptions ? customNext6 : Pref.downNext6;
    }

    /**
     * Builds the summary shown in autoEdit. Each enabled option adds its label and "; " in the
     * order 1, 6, 2, 3, 4, 5, and the trailing separator is then dropped. For example, options 1
     * and 3 give "label1; label3" before formatLabel. When nothing is enabled the result is the
     * s076 text.
     */
    final String describeOptions() {
        String output = "";

        if (getCustomNext1()) {
            output = output + (AppUtils.getString(R.string.s111)) + "; ";
        }

        if (getCustomNext6()) {
            output = output + (AppUtils.getString(R.string.s110)) + "; ";
        }

        if (getCustomNext2()) {
            output = output + (AppUtils.getString(R.string.s104)) + "; ";
        }

        if (getCustomNext3()) {
            output = output + (AppUtils.getString(R.string.s103)) + "; ";
        }

        if (getCustomNext4()) {
            output = output + (AppUtils.getString(R.string.s273)) + "; ";
        }

        if (getCustomNext5()) {
            output = output + (AppUtils.getString(R.string.s274)) + "; ";
        }

        if (output.endsWith("; ")) {
            output = output.substring(0, output.length() - 2);
        }

        if (output.length() == 0) {
            return AppUtils.getString(R.string.s076);
        }

        return AppUtils.formatLabel(output);
    }

    /**
     * Same pattern for the per-link options, resolved against the current link text. The first
     * label appears only when getCustomCount returns exactly 1, not for any other count.
     */
    final String describeLinkOptions() {
        String output = "", link = getLinkText();

        if (getCustomCount(link) == 1) {
            output = output + (AppUtils.getString(R.string.s122)) + "; ";
        }

        if (hasCustomHash(link)) {
            output = output + (AppUtils.getString(R.string.s204)) + "; ";
        }

        if (hasCustomExtra(link)) {
            output = output + (AppUtils.getString(R.string.s290)) + "; ";
        }

        if (output.endsWith("; ")) {
            output = output.substring(0, output.length() - 2);
        }

        if (output.length() == 0) {
            return AppUtils.getString(R.string.s076);
        }

        return AppUtils.formatLabel(output);
    }

    /**
     * Lists the expected checksums that were entered. For example, only md5Hash set gives "MD5:
     * <value>", and both set give the two parts joined by "; ".
     */
    static String describeHashes() {
        String output = "";

        if (md5Hash.length() != 0) {
            output = output + ("MD5: " + md5Hash) + "; ";
        }
        if (sha1Hash.length() != 0) {
            output = output + ("SHA-1: " + sha1Hash) + "; ";
        }

        if (output.endsWith("; ")) {
            output = output.substring(0, output.length() - 2);
        }

        if (output.length() == 0) {
            return AppUtils.getString(R.string.s076);
        }

        return AppUtils.formatLabel(output);
    }

    /**
     * The schedule getters follow useCustomPath in the same way the getCustomNext getters follow
     * customOptions.
     */
    static String getStartTime() {
        return useCustomPath ? startTime : Pref.scheduleStart;
    }

    /**
     * True for a new link, or for an edited item whose options are not custom while Pref.downNext0
     * is on. useDefaultFilter and useDefaultPlan apply the same rule to the filter and plan
     * switches.
     */
    static boolean useDefaultOptions() {
        return currentItem == null || (currentItem != null && !customOptions && Pref.downNext0);
    }

    static String getEndTime() {
        return useCustomPath ? endTime : Pref.scheduleStop;
    }

    static boolean getCustomFlag() {
        return useCustomPath ? customFlag : Pref.scheduleFlag;
    }

    static boolean getCustomMobile() {
        return useCustomPath ? customMobile : Pref.scheduleMobi;
    }

    static boolean getCustomWifi() {
        return useCustomPath ? customWifi : Pref.scheduleWifi;
    }

    static boolean getCustomMode() {
        return useCustomPath ? customMode : Pref.scheduleMode;
    }

    static boolean getCustomOnce() {
        return useCustomPath ? customOnce : Pref.scheduleOnce;
    }

    /**
     * Marks the editor dirty and rewrites the options summary. refreshDownOptions, refreshHashes
     * and refreshPlanOptions do the same for their own fields, so any change routed through them
     * also makes saving possible.
     */
    void refreshAutoOptions() {
        dirty = true;
        autoEdit.setText(describeOptions());
    }

    static boolean getCustomExit() {
        return useCustomPath ? customExit : Pref.scheduleExit;
    }

    static boolean getCustomAlarm() {
        return useCustomPath ? customAlarm : Pref.scheduleAlarm;
    }

    /**
     * The schedule summary stays empty unless the schedule flag resolves true. It then starts with
     * "start/end", for example "00:01/07:59" with the resetFields times, followed by one label for
     * each enabled condition.
     */
    final String describeFolderOptions() {
        String output = "";

        if (getCustomFlag()) {
            output = getStartTime() + "/" + getEndTime() + "; ";

            if (getCustomMobile()) {
                output = output + AppUtils.getString(R.string.s255) + "; ";
            }
            if (getCustomWifi()) {
                output = output + AppUtils.getString(R.string.s256) + "; ";
            }
            if (getCustomMode()) {
                output = output + AppUtils.getString(R.string.s258) + "; ";
            }
            if (getCustomOnce()) {
                output = output + AppUtils.getString(R.string.s260) + "; ";
            }
            if (getCustomExit()) {
                output = output + AppUtils.getString(R.string.s262) + "; ";
            }
            if (getCustomAlarm()) {
                output = output + AppUtils.getString(R.string.s715) + "; ";
            }
        }

        if (output.endsWith("; ")) {
            output = output.substring(0, output.length() - 2);
        }
        if (output.length() == 0) {
            return AppUtils.getString(R.string.s076);
        }

        return AppUtils.formatLabel(output);
    }

    /**
     * Any error from dismiss is swallowed. The reference is cleared either way, so a later
     * openDialog starts fresh.
     */
    final void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
            }
        }
        dialog = null;
    }

    static boolean useDefaultFilter() {
        return currentItem == null || (currentItem != null && !useCustomFilter && Pref.downFlag0);
    }

    /**
     * These values are static and outlive an activity instance, so each group is cleared first and
     * headers from an earlier intent never carry over. Plain extras are read first. The media HTTP
     * headers bundle is read afterwards, and its non-null entries override them. Each read has its
     * own try block, so a malformed extra loses only its own group.
     */
    private static void readIntentExtras(Intent intent) {
        backupUrl = "";
        cookie = "";

        try {
            String text = intent.getStringExtra("Backup");
            if (text != null) {
                backupUrl = text;
            }
            text = intent.getStringExtra("Cookie");
            if (text != null) {
                cookie = text;
            }
        } catch (Throwable e) {
        }

        userAgent = "";
        authorization = "";
        referer = "";

        try {
            String text = intent.getStringExtra("User-Agent");
            if (text != null) {
                userAgent = text;
            }
            text = intent.getStringExtra("Authorization");
            if (text != null) {
                authorization = text;
            }
            text = intent.getStringExtra("Referer");
            if (text != null) {
                referer = text;
            }
        } catch (Throwable e) {
        }

        headerNames = "";
        headerValues = "";

        String[] headerData = null;
        try {
            headerData = intent.getStringArrayExtra("headers");
        } catch (Throwable e) {
        }

        // the array holds name/value pairs one after another
        if (headerData != null) {
            try {
                // For example, {"Accept","x","Range","y"} gives headerNames "Accept\nRange\n" and
                // headerValues "x\ny\n". With an odd length, the last name is appended before the
                // missing value throws, and the catch leaves that name without a value line.
                for (int i = 0; i < headerData.length; i = i + 2) {
                    headerNames = headerNames + headerData[i] + "\n";
                    headerValues = headerValues + headerData[i + 1] + "\n";
                }
            } catch (Throwable e) {
            }
        }

        Bundle extras = null;
        try {
            extras = intent.getBundleExtra("android.media.intent.extra.HTTP_HEADERS");
        } catch (Throwable e) {
        }

        if (extras != null) {
            try {
                String text;
                text = extras.getString("Cookie");
                if (text != null) {
                    cookie = text;
                }
                text = extras.getString("User-Agent");
                if (text != null) {
                    userAgent = text;
                }
                text = extras.getString("Authorization");
                if (text != null) {
                    authorization = text;
                }
                text = extras.getString("Referer");
                if (text != null) {
                    referer = text;
                }
            } catch (Throwable e) {
            }
        }

        // secure_loads and secure_threads are read only when secure_uri is true; otherwise the
        // earlier static values remain.
        try {
            secureUri = intent.getBooleanExtra("secure_uri", false);

            if (secureUri) {
                secureLoads = intent.getIntExtra("secure_loads", 0);
                secureThreads = intent.getIntExtra("secure_threads", 0);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Callers pass loadLayout or fileLayout. After hiding it, scheduleScroll queues
     * RefreshRunnable for the shorter content.
     */
    void hideLayout(final LinearLayout target) {
        target.setVisibility(View.GONE);
        scheduleScroll();
    }

    /**
     * Copies every editable value of a listed item into the static editor state. saveToItem
     * applies the reverse of each field pair, so a change to one mapping must be made in both
     * methods. threadCount takes segments, and when recovering is set, secureThreads takes
     * segments as well.
     */
    private void loadFromItem(DownloadTask input) {
        linkUrl = input.url2.substring(0);
        fileName = input.fileName.substring(0);
        folderPath = input.filePath.substring(0);
        textValue = input.checksum.substring(0);
        userAgent = input.checksumType.substring(0);

        threadCount = input.segments;
        speedLimit = input.lastResult;

        typeIndex = input.categoryId;

        fileUri = input.customDir.substring(0);

        md5Hash = input.md5Hash.substring(0);
        sha1Hash = input.sha1Hash.substring(0);
        customOptions = input.wifiOnly;
        customNext1 = input.resumable;
        customNext2 = input.scheduled;
        customNext3 = input.notifyOnDone;
        customNext4 = input.autoRetry;
        customNext5 = input.stopOnError;
        customNext6 = input.verified;
        useCustomFilter = input.deleted;
        customCount = input.speedLimit;
        customHasHash = input.keepOnFail;
        customHasExtra = input.finished;

        useCustomPath = input.requiresRetry;
        startTime = input.planStart;
        endTime = input.planStop;
        customFlag = input.needsConfirm;
        customMobile = input.needsCheck;
        customWifi = input.allowRoaming;
        customMode = input.allowBackground;
        customOnce = input.skipVerify;
        customExit = input.keepPartial;
        customAlarm = input.resumeOnBoot;

        secureUri = input.recovering;

        if (secureUri) {
            secureLoads = input.connections;
            secureThreads = input.segments;
        }

        // originalLink holds filePath, not the URL. saveAndStart compares it with the new filePath
        // to detect a move.
        originalName = input.fileName.substring(0);
        originalLink = input.filePath.substring(0);
        originalFileUri = input.customDir.substring(0);
    }

    /**
     * Writes the editor state into a task, resolving every option through its getter so the
     * effective value is stored. originalLink is the link whose host rules decide the per-link
     * options; change-all passes each item's own url2. The name, URL, category and hashes are not
     * written here, so callers set them.
     */
    final void saveToItem(DownloadTask output, String originalLink) {

        output.filePath = folderPath.substring(0);
        output.checksum = textValue.substring(0);
        output.checksumType = userAgent.substring(0);

        output.segments = threadCount;
        output.lastResult = speedLimit;

        output.customDir = fileUri.substring(0);

        output.wifiOnly = customOptions;
        output.resumable = getCustomNext1();
        output.scheduled = getCustomNext2();
        output.notifyOnDone = getCustomNext3();
        output.autoRetry = getCustomNext4();
        output.stopOnError = getCustomNext5();
        output.verified = getCustomNext6();

        output.deleted = useCustomFilter;
        output.speedLimit = getCustomCount(originalLink);
        output.keepOnFail = hasCustomHash(originalLink);
        output.finished = hasCustomExtra(originalLink);

        output.requiresRetry = useCustomPath;
        output.planStart = getStartTime();
        output.planStop = getEndTime();
        output.needsConfirm = getCustomFlag();
        output.needsCheck = getCustomMobile();
        output.allowRoaming = getCustomWifi();
        output.allowBackground = getCustomMode();
        output.skipVerify = getCustomOnce();
        output.keepPartial = getCustomExit();
        output.resumeOnBoot = getCustomAlarm();

        // The assignment copies secureUri into recovering and then tests it. In that case the
        // segments value written above from threadCount is replaced by secureThreads.
        if (output.recovering = secureUri) {
            output.connections = secureLoads;
            output.segments = secureThreads;
        }
    }

    // the saved downloads take the shown plan; one of their own is armed once they stand in the list
    private void saveList() {
        AppUtils.saveList();
        if (useCustomPath && getCustomFlag()) {
            AppUtils.refreshSchedule();
        }
    }

    // a link made by the batch generator gets the editor's options and header extras
    final void prepare(DownloadTask item, String link) {
        saveToItem(item, link);

        if (folderPath.length() != 0) {
            // Keeps the folder part of folderPath, up to and including its last "/", and appends
            // the item's own name. For example, "/dl/old.bin" with item name "new.bin" gives
            // "/dl/new.bin". Without any "/" the index is -1 + 1 = 0, and the path becomes just
            // the name.
            item.filePath = folderPath.substring(0, folderPath.lastIndexOf("/") + 1) + item.fileName;
        }

        // The headers go into the task fields by these names: cookie into etag, authorization into
        // sourceUrl, header names into userAgent and header values into cookies. saveAndStart and
        // the bulk-add path in onCreate use the same mapping.
        item.etag = cookie.substring(0);
        item.sourceUrl = authorization.substring(0);
        item.referrer = referer.substring(0);
        item.userAgent = headerNames.substring(0);
        item.cookies = headerValues.substring(0);
    }

    /**
     * In multiMode the cursor goes to the start of the single-line field, so the beginning of the
     * link stays in view; otherwise it goes to the end.
     */
    private void setLinkText(String linkText) {
        try {
            if (secureUri) {
                findViewById(R.id.link_cont).setVisibility(View.GONE);
                linkEdit.setVisibility(View.GONE);
            }

            linkEdit.setText(linkText);
            linkEdit.setSelection(multiMode ? 0 : linkEdit.length());
        } catch (Throwable e) {
        }
    }

    /**
     * Saves the link and name held in linkUrl and fileName, which callers copy from the fields
     * first, and returns true when the editor may close. Outside listMode it either updates the
     * duplicate found by name or creates a new task. In listMode it rewrites currentItem and then
     * handles a changed name or folder on disk. A false result keeps the editor open, as in
     * multiMode, where the user may go on to other items.
     */
    boolean saveAndStart(boolean autoFlag) {
        String linkText = linkUrl;
        if (linkText == null || fileName == null) {
            return false;
        }
        if (linkText.length() == 0 || fileName.length() == 0) {
            return false;
        }

        if (!listMode) {
            // The duplicate is reused only while idle. Its name and link are replaced, and each
            // header value overrides the stored one only when it is non-empty and its hash code
            // differs.
            if (existingItem != null) {
                currentItem = existingItem;

                if (currentItem.isIdle()) {
                    currentItem.setUrlAndFile(linkUrl, fileName);

                    if (currentItem.categoryId == -1) {
                        currentItem.categoryId = AppUtils.categoryOf(fileName);
                    }

                    if (cookie.length() != 0 && cookie.hashCode() != currentItem.etag.hashCode()) {
                        currentItem.etag = cookie.substring(0);
                    }
                    if (userAgent.length() != 0 && userAgent.hashCode() != currentItem.checksumType.hashCode()) {
                        currentItem.checksumType = userAgent.substring(0);
                    }
                    if (authorization.length() != 0 && authorization.hashCode() != currentItem.sourceUrl.hashCode()) {
                        currentItem.sourceUrl = authorization.substring(0);
                    }
                    if (referer.length() != 0 && referer.hashCode() != currentItem.referrer.hashCode()) {
                        currentItem.referrer = referer.substring(0);
                    }
                    if (headerNames.length() != 0 && headerNames.hashCode() != currentItem.userAgent.hashCode()) {
                        currentItem.userAgent = headerNames.substring(0);
                    }
                    if (headerValues.length() != 0 && headerValues.hashCode() != currentItem.cookies.hashCode()) {
                        currentItem.cookies = headerValues.substring(0);
                    }

                    // State 4 is turned back into 0 before the start check, and a task in state 2
                    // is not started again here.
                    if (currentItem.state == 4) {
                        currentItem.state = 0;
                    }
                    if (autoFlag && currentItem.state != 2) {
                        currentItem.startDownload();
                    }

                    saveList();
                } else {
                    AppUtils.showError(R.string.s077);
                }
            } else {
                // Building or filling the new task may throw. The method then reports failure and
                // leaves currentItem null, so later checks treat the editor as adding a new link.
                try {
                    currentItem = new DownloadTask(linkUrl, fileName);
                    saveToItem(currentItem, linkUrl);
                    currentItem.categoryId = typeIndex;
                } catch (Throwable e) {
                    currentItem = null;
                    return false;
                }

                currentItem.md5Hash = md5Hash.substring(0);
                currentItem.sha1Hash = sha1Hash.substring(0);

                currentItem.mobileBytes = byteCount;

                currentItem.attempts = maxLoads;
                currentItem.errorCode = maxThreads;

                currentItem.mimeType = backupUrl.substring(0);

                currentItem.etag = cookie.substring(0);

                currentItem.sourceUrl = authorization.substring(0);
                currentItem.referrer = referer.substring(0);

                currentItem.userAgent = headerNames.substring(0);
                currentItem.cookies = headerValues.substring(0);

                if (autoFlag) {
                    currentItem.startDownload();
                }

                saveList();

                Main.hoverItem = currentItem;
            }

            // After a successful save outside listMode, a note is shown when power saving is on,
            // or else when battery optimization is on. At most one of the two notes appears.
            if (AppUtils.isPowerSaveMode()) {
                ANote.show("NOTE_POWERMD");
            } else if (AppUtils.isBatteryOptimized()) {
                ANote.show("NOTE_BATTERY");
            }

            return true;
        }

        // In listMode, showCurrentItem loaded currentItem from Main.editList, so null here means
        // there is nothing to save.
        if (currentItem == null) {
            return false;
        }

        currentItem.url2 = linkUrl.substring(0);
        currentItem.fileName = fileName.substring(0);
        saveToItem(currentItem, linkUrl);

        currentItem.categoryId = typeIndex;

        currentItem.md5Hash = md5Hash.substring(0);
        currentItem.sha1Hash = sha1Hash.substring(0);

        saveList();

        if (dirty) {
            AppUtils.showMessage(R.string.s074);
        }
        dirty = false;

        // a file kept under a document tree is renamed there when its name changed
        if (currentItem.customDir.length() != 0) {
            boolean sameName = originalName == null || originalName.length() == 0
                    || currentItem.fileName.compareToIgnoreCase(originalName) == 0;
            boolean sameUri = originalFileUri == null || originalFileUri.length() == 0
                    || currentItem.customDir.compareToIgnoreCase(originalFileUri) == 0;

            // A null or empty original counts as unchanged. A move into another tree is refused:
            // an error is shown and the old URI is restored. A rename is done in place through
            // DocumentFile.renameTo. On success the returned URI and the new name become the
            // originals; on failure the old name and URI are restored in both the item and the
            // static fields.
            if (!sameName || !sameUri) {
                DocumentFile document = null;
                try {
                    document = DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(originalFileUri)).findFile(originalName);
                } catch (Throwable e) {
                }

                if (document != null && document.isFile() && document.exists()) {
                    if (currentItem.customDir.compareToIgnoreCase(originalFileUri) != 0) {
                        AppUtils.showError(R.string.s071);
                        currentItem.customDir = originalFileUri.substring(0);
                        fileUri = currentItem.customDir.substring(0);
                    }

                    if (currentItem.fileName.compareToIgnoreCase(originalName) != 0) {
                        try {
                            if (!document.renameTo(currentItem.fileName)) {
                                // A false result from renameTo is turned into a throw, so success
                                // and failure each run a single path.
                                throw new Throwable();
                            }
                            currentItem.customDir = document.getUri().toString();
                            fileUri = currentItem.customDir.substring(0);
                            originalName = currentItem.fileName.substring(0);
                            originalFileUri = currentItem.customDir.substring(0);
                            AppUtils.showMessage(R.string.s635);
                        } catch (Throwable e) {
                            AppUtils.showError(R.string.s072);
                            currentItem.fileName = originalName.substring(0);
                            fileName = currentItem.fileName.substring(0);
                            currentItem.customDir = originalFileUri.substring(0);
                            fileUri = currentItem.customDir.substring(0);
                        }
                    }
                }
            }
        }

        // a file kept in a folder is moved in the background when its name or folder changed
        if (currentItem.filePath.length() != 0) {
            boolean sameName = originalName == null || originalName.length() == 0
                    || currentItem.fileName.compareToIgnoreCase(originalName) == 0;
            boolean sameFolder = originalLink == null || originalLink.length() == 0
                    || currentItem.filePath.compareToIgnoreCase(originalLink) == 0;

            // The move runs in FetchThread, which receives autoFlag, so the start logic below is
            // skipped here. The return value closes the editor unless multiMode is on.
            if (!sameName || !sameFolder) {
                new FetchThread(this, currentItem, autoFlag).start();
                return !multiMode;
            }
        }

        // A listed item with a non-zero state is not restarted directly: the DIALOG_BACKUP prompt
        // opens and the editor stays open. By the time the start call is reached, the state is 0.
        if (autoFlag) {
            if (currentItem.state != 0) {
                openDialog(DIALOG_BACKUP);
                return false;
            }
            if (currentItem.state != 2) {
                currentItem.startDownload();
            }
        }

        if (!multiMode) {
            return true;
        }

        return false;
    }

    void refreshDownOptions() {
        dirty = true;
        downEdit.setText(describeLinkOptions());
    }

    void refreshHashes() {
        dirty = true;
        hashEdit.setText(describeHashes());
    }

    static boolean useDefaultPlan() {
        return currentItem == null || (currentItem != null && !useCustomPath && Pref.planFlag);
    }

    void refreshPlanOptions() {
        dirty = true;
        planEdit.setText(describeFolderOptions());
    }

    /**
     * The category can feed into the default folder, so the path and category fields are rebuilt
     * after it changes.
     */
    void setTypeIndex(int index) {
        dirty = true;
        typeIndex = index;
        updatePathFields();
    }

    /**
     * dismissDropDown closes the autocomplete list that setting the text can open.
     */
    void setNameText(String nameText) {
        try {
            nameEdit.setText(nameText);
            nameEdit.dismissDropDown();
            nameEdit.setSelection(multiMode ? 0 : nameEdit.length());
        } catch (Throwable e) {
        }
    }

    /**
     * Always returns false, whatever the argument. Its only effect is to lift the skipRemove
     * block.
     */
    boolean stopRemoving(boolean unused) {
        skipRemove = false;
        return false;
    }

    /**
     * Turns a tree URI into the text shown in pathEdit. The text is the URI's last path segment,
     * with the part after the final "/" cut off when a file with the stored or typed name already
     * exists in that tree. For example, a last segment "vol:Download/Movies" that holds the file
     * shows "vol:Download". A URI that DocumentFile cannot open falls back to buildDefaultPath.
     */
    private String getFileNameFromUri(String path) {
        Uri uri = Uri.parse(path);
        String lastSegment = uri.getLastPathSegment();
        DocumentFile tree;
        try {
            tree = DocumentFile.fromTreeUri(AppUtils.context, uri);
        } catch (Throwable e) {
            return buildDefaultPath();
        }
        return lastSegment.lastIndexOf("/") != -1
                && (fileName.length() != 0 && tree.findFile(fileName) != null
                || getNameText().length() != 0 && tree.findFile(getNameText()) != null)
                ? lastSegment.substring(0, lastSegment.lastIndexOf("/")) : lastSegment;
    }

    /**
     * Nothing opens once the activity is finishing, and every dialog hides the keyboard first. The
     * new dialog is kept in the dialog field so that dismissDialog in onPause can close it.
     */
    void openDialog(int id) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideKeyboard();

        int selected = -1;

        if (id == DIALOG_LINK) {
            // Each clipboard line is one choice. The line equal to the current link, ignoring
            // case, is preselected; if none matches, selected stays -1.
            String[] links = clipboardText.replace("\r", "").split("\n");
            if (links.length == 0) {
                return;
            }
            String link = getLinkText();
            for (int i = 0; i < links.length; i++) {
                if (link.compareToIgnoreCase(links[i]) == 0) {
                    selected = i;
                    break;
                }
            }
            dialog = ChoiceDialogs.showListDialog(activity, R.string.s010, links, selected,
                    new LinkChoiceListener(this, links));
        } else if (id == DIALOG_NAME) {
            // The choices are the lines of nameListText plus the name derived from the link,
            // appended when it differs from that whole text. For example, "a.bin\nb.bin" with link
            // name "c.bin" gives three entries. With an empty nameListText, only the link name is
            // offered.
            String name = AppUtils.getFileName(getLinkText());
            String names;
            if (nameListText.length() == 0) {
                names = name;
            } else {
                names = nameListText;
            }
            String[] list = (names.compareTo(name) != 0 ? names + "\n" + name : names).split("\n");
            String current = getNameText();
            for (int i = 0; i < list.length; i++) {
                if (current.compareToIgnoreCase(list[i]) == 0) {
                    selected = i;
                    break;
                }
            }
            dialog = ChoiceDialogs.showListDialog(activity, R.string.s011, list, selected,
                    new ArrayItemClickListener(this, list));
        } else if (id == DIALOG_AGENT) {
            // The preselected row mirrors setUserAgentIndex: 0 for the standard agent, 6 for
            // Pref.customPath, otherwise the position among the first seven userValues, or -1 when
            // none match.
            String agent = resolveUserAgent();
            int index = 0;
            if (agent.compareToIgnoreCase(AppUtils.standardUser) != 0) {
                if (agent.compareToIgnoreCase(Pref.customPath) != 0) {
                    String[] agents = AppUtils.userValues();
                    index = -1;
                    for (int i = 0; i < 7; i++) {
                        if (agent.compareToIgnoreCase(agents[i]) == 0) {
                            index = i;
                            break;
                        }
                    }
                } else {
                    index = 6;
                }
            }
            dialog = ChoiceDialogs.showListDialog(activity, R.string.s700, AppUtils.userTitles(), index,
                    new ListItemClickListener(this));
        } else if (id == DIALOG_TYPE) {
            dialog = ChoiceDialogs.showListDialog(activity, R.string.s116, AppUtils.getCategoryNames(), typeIndex,
                    new ListPositionClickListener(this));
        } else if (id == DIALOG_BACKUP) {
            // A two-button prompt: PlainClickListener handles cancel and ListActionClickListener
            // handles OK. If showing it fails, dialog is left null.
            View view = inflater.inflate(R.layout.activity_dialog, null);
            ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.s090);
            Button cancel = (Button) view.findViewById(R.id.dialog_canc);
            Button okay = (Button) view.findViewById(R.id.dialog_okay);
            AppUtils.setEnabled(cancel, true);
            AppUtils.setEnabled(okay, true);
            AppUtils.setText(cancel, R.string.s017);
            AppUtils.setText(okay, R.string.s016);
            cancel.setOnClickListener(new PlainClickListener(this));
            okay.setOnClickListener(new ListActionClickListener(this));
            try {
                dialog = AppUtils.showDialog(activity, view);
            } catch (Throwable e) {
                dialog = null;
            }
        } else {
            // PROTECT, ENTER and DUPLICATE share a single-button dialog that cannot be cancelled,
            // so its OK listener is the only way out. DUPLICATE has its own title. Text size unit
            // 2 is TypedValue.COMPLEX_UNIT_SP.
            dialogCancelable = false;
            View view = inflater.inflate(R.layout.activity_dialog, null);
            TextView title = (TextView) view.findViewById(R.id.dialog_title);
            title.setText(id != DIALOG_DUPLICATE ? R.string.s390 : R.string.s682);
            title.setTextSize(2, 22.0F);
            TextView message = (TextView) view.findViewById(R.id.dialog_mess);
            message.setVisibility(View.VISIBLE);
            ((Button) view.findViewById(R.id.dialog_canc)).setVisibility(View.GONE);
            Button okay = (Button) view.findViewById(R.id.dialog_okay);
            AppUtils.setEnabled(okay, true);
            AppUtils.setText(okay, R.string.s018);
            if (id == DIALOG_DUPLICATE) {
                message.setText(R.string.s684);
                okay.setOnClickListener(new PlainClickListener(this));
            } else if (id == DIALOG_PROTECT) {
                message.setText(R.string.s395);
                okay.setOnClickListener(new SetBrowClickListener(this));
            } else if (id == DIALOG_ENTER) {
                message.setText(R.string.s397);
                okay.setOnClickListener(new UrlBrowClickListener(this));
            }
            try {
                dialog = AppUtils.showDialog(activity, view);
                dialog.setCancelable(false);
            } catch (Throwable e) {
                dialog = null;
            }
        }
    }

    /**
     * Index 0 maps to the standard agent, 6 to Pref.customPath, and any other index reads
     * userValues. The result becomes an explicit userAgent, so resolveUserAgent stops consulting
     * host rules.
     */
    void setUserAgentIndex(int index) {
        dirty = true;
        userAgent = index == 0 ? AppUtils.standardUser : index == 6 ? Pref.customPath : AppUtils.userValues()[index];
        userEdit.setText(userAgent);
    }

    /**
     * The host lookup builds its task name from the given link rather than from the typed name, so
     * it works for any link, such as each item's url2 during change-all.
     */
    static int getCustomCount(String input) {
        if (useCustomFilter) {
            return customCount;
        }
        return HostRules.resolveMaxSpeed(
                new DownloadTask().setNameAndUrl(input, AppUtils.getFileName(input)));
    }

    /**
     * A plain pick only replaces the link text. After a long press (longLinkFlag) it also starts
     * over: both panels are hidden, the options are reset, the duplicate and file references,
     * headers and originals are cleared, and the name and category come from the new link.
     */
    void pickLink(String link) {
        if (longLinkFlag) {
            hideLayout(loadLayout);
            hideLayout(fileLayout);
            resetFields();
            existingItem = null;
            sharedItem = null;
            documentFile = null;
            localFile = null;
            // fileName is assigned inside the call so that categoryOf sees the new name.
            typeIndex = AppUtils.categoryOf(fileName = AppUtils.getFileName(link));
            userAgent = "";
            backupUrl = "";
            cookie = "";
            authorization = "";
            referer = "";
            headerNames = "";
            headerValues = "";
            originalName = "";
            originalLink = "";
            originalFileUri = "";
            byteCount = 0L;
            maxLoads = 0;
            maxThreads = 0;
            openInBrowser = false;
            dirty = false;
            setNameText(fileName);
        }
        setLinkText(link);
    }

    static boolean hasCustomHash(String input) {
        if (useCustomFilter) {
            return customHasHash;
        }
        return HostRules.resolveKeepOnFail(
                new DownloadTask().setNameAndUrl(input, AppUtils.getFileName(input)));
    }

    static boolean hasCustomExtra(String input) {
        if (useCustomFilter) {
            return customHasExtra;
        }
        return HostRules.resolveFinished(
                new DownloadTask().setNameAndUrl(input, AppUtils.getFileName(input)));
    }

    /**
     * retry() is called on the shared item before it is dropped. The add, load and cancel buttons
     * and the back key all pass through here.
     */
    static void releaseSharedItem() {
        if (sharedItem != null) {
            sharedItem.retry();
        }
        sharedItem = null;
    }

    /**
     * Only in listMode is the shared edit list dropped, so the next editor opens without a list.
     */
    static void resetState() {
        advancedShown = false;
        dirty = false;
        if (listMode) {
            Main.editList = null;
            multiMode = false;
            listPosition = 0;
        }
    }

    /**
     * A reference that does not point at an existing file is cleared, so updateButtons and the
     * load button stop offering to open it. checkLocalFile does the same for plain files.
     */
    final boolean checkDocumentFile() {
        boolean answer = documentFile != null && documentFile.isFile() && documentFile.exists();
        if (!answer) {
            documentFile = null;
        }
        return answer;
    }

    final boolean checkLocalFile() {
        boolean answer = localFile != null && localFile.isFile() && localFile.exists();
        if (!answer) {
            localFile = null;
        }
        return answer;
    }

    /**
     * The link text is trimmed, and the name is also passed through cleanFileName. Every resolver
     * reads the fields, not linkUrl and fileName, which are copied only on clicks.
     */
    final String getLinkText() {
        return linkEdit.getText().toString().trim();
    }

    final String getNameText() {
        return AppUtils.cleanFileName(nameEdit.getText().toString().trim());
    }

    final void clearFocus() {
        linkEdit.clearFocus();
        nameEdit.clearFocus();
        hideKeyboard();
    }

    /**
     * RefreshRunnable runs 50 ms later, after the current message has been handled, so it sees the
     * changed visibility.
     */
    final void scheduleScroll() {
        if (scrollHelper != null) {
            Handler postDelayed = new Handler();
            postDelayed.postDelayed(new RefreshRunnable(this), 50L);
        }
    }

    /**
     * Closing is deferred 50 ms through CloseRunnable, so the click that triggered it completes
     * first.
     */
    final void scheduleFinish() {
        Handler postDelayed = new Handler();
        postDelayed.postDelayed(new CloseRunnable(this), 50L);
    }

    final void hideKeyboard() {
        if (activity != null && !activity.isFinishing()) {
            try {
                InputMethodManager mInputMethodManager = (InputMethodManager)
                        AppUtils.context.getSystemService(INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(linkEdit.getWindowToken(), 0);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Sets every option back to new-link defaults. Each custom switch starts as the inverse of its
     * Pref default flag; with Pref.downNext0 on, customOptions is false and the getters follow
     * Pref. The schedule window starts at 00:01 to 07:59 with customOnce on. Headers, link, name
     * and typeIndex are left alone, which is why onCreate sets typeIndex after calling it.
     */
    static void resetFields() {
        currentItem = null;

        folderPath = "";
        textValue = "";

        threadCount = 0;
        speedLimit = 0;

        fileUri = "";

        md5Hash = "";
        sha1Hash = "";

        dirty = false;

        customOptions = !Pref.downNext0;
        customNext6 = false;
        customNext5 = false;
        customNext4 = false;
        customNext3 = false;
        customNext2 = false;
        customNext1 = false;

        useCustomFilter = !Pref.downFlag0;

        customHasExtra = false;
        customHasHash = false;
        customCount = 0;

        useCustomPath = !Pref.planFlag;
        startTime = "00:01";
        endTime = "07:59";

        customAlarm = false;
        customExit = false;
        customMode = false;
        customWifi = false;
        customMobile = false;
        customFlag = false;
        customOnce = true;
    }

    /**
     * Refreshes every derived field for the current link and name. It does nothing until both are
     * non-empty, except in batchMode, where the name field is hidden.
     */
    final void updateFields() {
        if (getLinkText().length() == 0 || getNameText().length() == 0) {
            if (!batchMode) {
                return;
            }
        }

        HostEntry rule = HostRules.findRule(AppUtils.getHost(getLinkText()));
        AppUtils.setText(hostText, rule == null ? "" : " " + rule.url);
        AppUtils.setMarquee(hostText, true);

        updatePathFields();

        userEdit.setText(resolveUserAgent());
        autoEdit.setText(describeOptions());
        downEdit.setText(describeLinkOptions());
        hashEdit.setText(describeHashes());
        planEdit.setText(describeFolderOptions());

        updatingFields = true;

        // These locals shadow the static threadCount and speedLimit, so showing a host default
        // does not turn it into an explicit value. With updatingFields raised, onProgressChanged
        // leaves the statics alone as well. Threads map to progress value - 1; for example, 4
        // threads set progress 3.
        int threadCount = resolveThreads();
        threadSeek.setProgress(threadCount - 1);
        AppUtils.setText(threadText, " " + threadCount);
        AppUtils.setMarquee(threadText, true);

        int speedLimit = resolveSpeed();
        // The speed bar covers 16 to 961 with max 945, so progress = value - 16, and 961 reads as
        // MAX. For example, a rule value of 100 sets progress 84.
        speedSeek.setProgress(speedLimit - 16);
        AppUtils.setText(speedText, " " + (speedLimit == 961 ? "MAX" : AppUtils.formatSpeed(speedLimit)));
        AppUtils.setMarquee(speedText, true);

        updatingFields = false;
    }

    /**
     * In listMode with several items, the title gives way to a "position/size" counter such as
     * "3/10". The item at listPosition is then loaded into the static state before the fields are
     * filled.
     */
    private void showCurrentItem() {
        if (listMode && multiMode) {
            titleText.setVisibility(View.GONE);
            positionText.setVisibility(View.VISIBLE);
            positionText.setText((listPosition + 1) + "/" + Main.editList.size());
        } else {
            titleText.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.GONE);
        }

        if (listMode) {
            currentItem = (DownloadTask) (Main.editList.get(listPosition));
            loadFromItem(currentItem);
        }

        setLinkText(linkUrl);
        setNameText(fileName);
    }

    /**
     * With no tree URI, the field shows the built folder path and the hint comes from
     * buildNameHint. With a tree URI, it shows the URI's readable tail and the hint comes from
     * buildPathHint. A non-empty hint gets a leading space, and the category field shows the name
     * of the resolved category.
     */
    final void updatePathFields() {
        if (pathEdit == null) {
            return;
        }
        String path = resolvePath();
        String pathHint;
        if (path.length() == 0) {
            pathEdit.setText(buildDefaultPath());
            pathHint = buildNameHint();
        } else {
            pathEdit.setText(getFileNameFromUri(path));
            pathHint = buildPathHint();
        }

        if (pathHint.length() != 0) {
            pathHint = " " + pathHint;
        }

        AppUtils.setText(fineHostText, pathHint);
        AppUtils.setMarquee(fineHostText, true);

        typeEdit.setText(AppUtils.getCategoryNames()[resolveType()]);
    }

    /**
     * In batchMode the expand area shows only when SEDIT0 is on. Otherwise it shows when advanced
     * mode is on, SEDIT0 is on, or S618 is off. Each option row appears in batchMode, in advanced
     * mode or when its own flag is on, except rows 1163 and 7113, which never appear in batchMode.
     * The check boxes show only in advanced mode and mirror their stored flags.
     */
    final void updateExpandable() {
        boolean flag = AppUtils.getFlag("SEDIT0");

        expandLayout.setVisibility(batchMode && flag ?
                View.VISIBLE : ((!batchMode && (advancedShown || (flag ||
                        !AppUtils.getFlag("S618")))) ? View.VISIBLE : View.GONE));
        expandIcon.setImageResource(flag ? R.drawable.menu_expaopen : R.drawable.menu_expa);
        AppUtils.styleIcon(expandIcon);

        check618Layout.setVisibility(!batchMode && !advancedShown && !AppUtils.getFlag("S618") ? View.GONE : View.VISIBLE);
        check6043Layout.setVisibility(!batchMode && !advancedShown && !AppUtils.getFlag("S6043") ? View.GONE : View.VISIBLE);
        check2153Layout.setVisibility(!batchMode && !advancedShown && !AppUtils.getFlag("S2153") ? View.GONE : View.VISIBLE);
        check2173Layout.setVisibility(!batchMode && !advancedShown && !AppUtils.getFlag("S2173") ? View.GONE : View.VISIBLE);
        check1163Layout.setVisibility(!batchMode && (advancedShown || AppUtils.getFlag("S1163")) ? View.VISIBLE : View.GONE);
        check7003Layout.setVisibility(!batchMode && !advancedShown && !AppUtils.getFlag("S7003") ? View.GONE : View.VISIBLE);
        check2703Layout.setVisibility(!batchMode && !advancedShown && !AppUtils.getFlag("S2703") ? View.GONE : View.VISIBLE);
        check2503Layout.setVisibility(!batchMode && !advancedShown && !AppUtils.getFlag("S2503") ? View.GONE : View.VISIBLE);
        check2003Layout.setVisibility(!batchMode && !advancedShown && !AppUtils.getFlag("S2003") ? View.GONE : View.VISIBLE);
        check7113Layout.setVisibility(!batchMode && (advancedShown || AppUtils.getFlag("S7113")) ? View.VISIBLE : View.GONE);

        check618.setVisibility(advancedShown ? View.VISIBLE : View.GONE);
        check6043.setVisibility(advancedShown ? View.VISIBLE : View.GONE);
        check2153.setVisibility(advancedShown ? View.VISIBLE : View.GONE);
        check2173.setVisibility(advancedShown ? View.VISIBLE : View.GONE);
        check1163.setVisibility(advancedShown ? View.VISIBLE : View.GONE);
        check7003.setVisibility(advancedShown ? View.VISIBLE : View.GONE);
        check2703.setVisibility(advancedShown ? View.VISIBLE : View.GONE);
        check2503.setVisibility(advancedShown ? View.VISIBLE : View.GONE);
        check2003.setVisibility(advancedShown ? View.VISIBLE : View.GONE);
        check7113.setVisibility(advancedShown ? View.VISIBLE : View.GONE);

        check618.setChecked(AppUtils.getFlag("S618"));
        check6043.setChecked(AppUtils.getFlag("S6043"));
        check2153.setChecked(AppUtils.getFlag("S2153"));
        check2173.setChecked(AppUtils.getFlag("S2173"));
        check1163.setChecked(AppUtils.getFlag("S1163"));
        check7003.setChecked(AppUtils.getFlag("S7003"));
        check2703.setChecked(AppUtils.getFlag("S2703"));
        check2503.setChecked(AppUtils.getFlag("S2503"));
        check2003.setChecked(AppUtils.getFlag("S2003"));
        check7113.setChecked(AppUtils.getFlag("S7113"));
    }

    /**
     * Starts from buildSavePath and passes the result through two AppUtils steps that take the
     * resolveText length-4 test and the category. It prefixes "!!! " when no folder is set and the
     * result falls under Pref.remePath. buildNameHint strips the " + /" and "!!! " markers again
     * before comparing.
     */
    private String buildDefaultPath() {
        String path = buildSavePath();
        path = AppUtils.resolvePath(resolveText().length() == 4, path);
        path = AppUtils.buildPath(resolveText().length() == 4, path, resolveType(), " + /");
        return (folderPath.length() == 0 && Pref.remePath.length() != 0 &&
                path.startsWith(Pref.remePath) ? "!!! " : "") + path;
    }

    /**
     * The order of checks matters. A match with the item's own tree URI wins. A match with the
     * host rule's tree gives no hint. Only after that is the card path checked.
     */
    private String buildPathHint() {
        if (pathEdit == null) {
            return "";
        }

        String fieldPath = pathEdit.getText().toString();
        HostEntry rule = HostRules.findRule(AppUtils.getHost(getLinkText()));

        if (fileUri.length() != 0) {
            Uri uri = Uri.parse(fileUri);
            if (uri.getLastPathSegment().startsWith(fieldPath)) {
                return AppUtils.getString(R.string.s631);
            }
        }

        if (rule != null && rule.tag.length() != 0) {
            Uri uri = Uri.parse(rule.tag);
            if (fieldPath.startsWith(uri.getLastPathSegment())) {
                return "";
            }
        }

        String cardPath = Pref.getCardPath();
        if (cardPath.length() != 0) {
            Uri uri = Uri.parse(cardPath);
            if (fieldPath.startsWith(uri.getLastPathSegment())) {
                return AppUtils.getString(R.string.s630);
            }
        }

        return "";
    }

    /**
     * Compares the field text, with its markers removed, against the stored folder first, then
     * against the host rule's folder. After that, the markers left in the text choose the hint,
     * and the plain download folder is the last match.
     */
    private String buildNameHint() {
        if (pathEdit == null) {
            return "";
        }

        String fieldPath = pathEdit.getText().toString();
        HostEntry rule = HostRules.findRule(AppUtils.getHost(getLinkText()));

        if (folderPath.length() != 0) {
            String checkSavePath = fieldPath.replace(" + /", "").replace("!!! ", "");
            if (folderPath.startsWith(checkSavePath)) {
                return AppUtils.getString(R.string.s631);
            }
        }

        if (rule != null && rule.title.length() != 0) {
            if (fieldPath.startsWith(rule.title)) {
                return "";
            }
        }

        if (fieldPath.contains(" + /")) {
            return AppUtils.getString(R.string.s632);
        } else if (fieldPath.contains("!!! ")) {
            return AppUtils.getString(R.string.s633);
        } else if (fieldPath.startsWith(Pref.downloadDir)) {
            return AppUtils.getString(R.string.s630);
        }

        return "";
    }

    /**
     * Order of precedence: an explicit folderPath is returned unchanged. Without a host rule, the
     * remembered Pref.remePath, or else the category folder under Pref.downloadDir, is joined with
     * the typed name. With a rule, its title is the folder; for example, title "/dl/videos" and
     * name "a.mp4" give "/dl/videos/a.mp4".
     */
    final String buildSavePath() {

        if (folderPath.length() != 0) {
            return folderPath.substring(0);
        }

        HostEntry rule = HostRules.findRule(AppUtils.getHost(getLinkText()));

        if (rule == null) {
            if (Pref.remePath.length() != 0) {
                return Pref.remePath.substring(0) + "/" + getNameText();
            }

            return AppUtils.buildPath(resolveText().length() == 4, Pref.downloadDir, resolveType(), "/")
                    + "/" + getNameText();
        } else {
            return rule.title.substring(0) + "/" + getNameText();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful folder pick is handled. The mask 3 keeps the read and write grant
        // flags so the permission persists, and the chosen URI goes out on the local "editor-path"
        // broadcast that pathReceiver listens for.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            try {
                getContentResolver().takePersistableUriPermission(data, intent.getFlags() & 3);
                AppUtils.sendLocal(new Intent("editor-path").putExtra("path", data.toString())
                        .putExtra("text", textValue).putExtra("name", "name"));
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        releaseSharedItem();
        resetState();

        try {
            super.onBackPressed();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View view) {
        // The field text is copied into linkUrl and fileName before any branch, so every handler
        // and saveAndStart see what is typed.
        linkUrl = getLinkText();
        fileName = getNameText();

        switch (view.getId()) {
            // Each of the ten option check boxes flips its own stored flag. updateExpandable reads
            // the flags back the next time it runs.
            case R.id.c1163:
                AppUtils.toggleFlag("S1163");
                break;
            case R.id.c2003:
                AppUtils.toggleFlag("S2003");
                break;
            case R.id.c2153:
                AppUtils.toggleFlag("S2153");
                break;
            case R.id.c2173:
                AppUtils.toggleFlag("S2173");
                break;
            case R.id.c2503:
                AppUtils.toggleFlag("S2503");
                break;
            case R.id.c2703:
                AppUtils.toggleFlag("S2703");
                break;
            case R.id.c6043:
                AppUtils.toggleFlag("S6043");
                break;
            case R.id.c618:
                AppUtils.toggleFlag("S618");
                break;
            case R.id.c7003:
                AppUtils.toggleFlag("S7003");
                break;
            case R.id.c7113:
                AppUtils.toggleFlag("S7113");
                break;
            case R.id.change_all:
                if (Main.editList == null) {
                    break;
                }

                DownloadTask item;
                // Applies the shown options to every listed item, each resolved against its own
                // url2. The list is saved once, after the loop.
                for (int i = 0; i < Main.editList.size(); i++) {
                    item = (DownloadTask) Main.editList.get(i);
                    // each item keeps its own file: its path and folder uri
                    String path = item.filePath, dir = item.customDir;
                    saveToItem(item, item.url2);
                    item.filePath = path;
                    item.customDir = dir;
                }

                saveList();
                if (dirty) {
                    AppUtils.showMessage(R.string.s074);
                }
                dirty = false;
                break;
            case R.id.edit_adds:
                linkUrl = getLinkText();
                fileName = getNameText();
                releaseSharedItem();
                // The add button saves without starting. On failure the editor stays open and the
                // fields only lose focus.
                if (saveAndStart(false)) {
                    scheduleFinish();
                } else {
                    clearFocus();
                }
                break;
            case R.id.edit_brow:
                // Opens the browser screen on the item's stored mimeType text when it has at least
                // 7 characters, otherwise on the typed link, then closes the editor. It does
                // nothing while secureUri is set.
                if (!secureUri) {
                    AppUtils.startActivity(new Intent(AppUtils.context, Web.class)
                            .putExtra(Intent.EXTRA_TEXT, currentItem !=
                                    null && currentItem.mimeType.length() >= 7
                                    ? currentItem.mimeType : linkUrl)
                            .putExtra("ModeEdit", 2));
                    finish();
                }
                break;
            case R.id.edit_canc:
                releaseSharedItem();
                scheduleFinish();
                break;
            // Expanding is handled by EditorStartupTask after 100 ms.
            case R.id.edit_expa:
                (new Handler()).postDelayed(new EditorStartupTask(this), 100L);
                break;
            case R.id.edit_left:
                // Stepping through the list drops unsaved edits: dirty is cleared before the next
                // item is loaded. edit_right does the same in the other direction.
                if (listPosition > 0) {
                    listPosition--;

                    clearFocus();
                    dirty = false;
                    showCurrentItem();
                }
                break;
            case R.id.edit_load:
                linkUrl = getLinkText();
                fileName = getNameText();
                releaseSharedItem();

                // The load button takes one of three routes. A pending openInBrowser request opens
                // Web one time. A file already on disk with no listed duplicate is opened.
                // Otherwise the task is saved and started.
                if (openInBrowser) {
                    AppUtils.startActivity(new Intent(AppUtils.context, Web.class)
                            .putExtra(Intent.EXTRA_TEXT, linkUrl)
                            .putExtra("ModeEdit", 2));
                    openInBrowser = false;

                    scheduleFinish();
                } else if (existingItem == null && (documentFile != null || localFile != null)) {
                    AppUtils.openExisting(documentFile, localFile);
                    scheduleFinish();
                } else {
                    if (saveAndStart(true)) {
                        scheduleFinish();
                    } else {
                        clearFocus();
                    }
                }
                break;
            case R.id.edit_pref:
                advancedShown = !advancedShown;
                clearFocus();
                updateExpandable();
                scheduleScroll();
                break;
            case R.id.edit_prop:
                // The list position and signature are handed to AProp's static fields. dirty is
                // cleared because the editor closes without saving.
                AProp.position = listPosition;
                AProp.listSignature = listHash;
                dirty = false;
                finish();
                AppUtils.startActivity(new Intent(AppUtils.context, AProp.class));
                break;
            case R.id.edit_right:
                if (Main.editList != null && listPosition < Main.editList.size() - 1) {
                    listPosition++;

                    clearFocus();
                    dirty = false;
                    showCurrentItem();
                }
                break;
            case R.id.edit_site:
                if (!secureUri) {
                    AppUtils.startActivity(new Intent(AppUtils.context, ASite.class));
                }
                break;
            case R.id.file_remove_old:
                clearFocus();
                EditorHandler removeFileTask = new EditorHandler(this);
                DeleteThread removeFileCallback = new DeleteThread(this, removeFileTask);
                removeFileCallback.start();
                break;
            case R.id.file_rename_new:
                clearFocus();
                // Inserts the current time before the extension: "clip.mp4" becomes "clip" + stamp
                // + ".mp4". Because the test is dot > 0, a leading-dot name such as ".nomedia" is
                // kept whole and gets the stamp at the end. The load panel and onCreate use the
                // same scheme.
                String fileText = fileName.substring(0);
                int fX = fileText.lastIndexOf(".");
                fileText = fX > 0 ? fileText.substring(0, fX) +
                        AppUtils.dateFormat.format(new Date()) +
                        fileText.substring(fX, fileText.length())
                        : fileText + AppUtils.dateFormat.format(new Date());
                setNameText(fileText);

                hideLayout(fileLayout);
                break;
            case R.id.file_rename_old:
                clearFocus();
                EditorHandler task = new EditorHandler(this);
                RenameThread2 renameFileCallback = new RenameThread2(this, task);
                renameFileCallback.start();
                break;
            case R.id.fine_auto_edit:
                new AutoEditDialog(this);
                break;
            case R.id.fine_down_edit:
                new RestartWifiDialog(this);
                break;
            case R.id.fine_hash_edit:
                new ChecksumDialog(this);
                break;
            case R.id.fine_path_edit:
                // An empty tree URI opens the APath folder browser in editor mode. With a tree URI
                // set, AppUtils.pickFolder is used instead.
                if (resolvePath().length() == 0) {
                    APath.cardMode = false;
                    APath.editorMode = true;
                    APath.currentPath = "";
                    AppUtils.startActivity(new Intent(AppUtils.context, APath.class));
                } else {
                    AppUtils.pickFolder(activity);
                }
                break;
            case R.id.fine_plan_edit:
                new PlanDialogBuilder(this);
                break;
            case R.id.fine_type_edit:
                openDialog(DIALOG_TYPE);
                break;
            case R.id.fine_user_edit:
                openDialog(DIALOG_AGENT);
                break;
            case R.id.list_link:
                openDialog(DIALOG_LINK);
                // A short click clears longLinkFlag, so a pick from the dialog only replaces the
                // link text. onLongClick sets the flag instead.
                longLinkFlag = false;
                break;
            case R.id.list_name:
                openDialog(DIALOG_NAME);
                break;
            case R.id.load_remove_old:
                clearFocus();
                // The listed duplicate can be removed only while it is idle. skipRemove blocks
                // both buttons in the meantime, and UpdateAdapterRunnable follows 500 ms later.
                if (existingItem != null && existingItem.isIdle()) {
                    skipRemove = true;
                    hideLayout(loadLayout);
                    ArrayList removeList = new ArrayList();
                    removeList.add(existingItem);
                    LinkList.removeItems(removeList);
                    (new Handler()).postDelayed(new UpdateAdapterRunnable(this), 500L);
                } else {
                    AppUtils.showError(R.string.s077);
                }
                break;
            case R.id.load_rename_new:
                clearFocus();
                String nameText = fileName.substring(0);
                int dot = nameText.lastIndexOf(".");
                nameText = dot > 0 ? nameText.substring(0, dot) +
                        AppUtils.dateFormat.format(new Date()) +
                        nameText.substring(dot, nameText.length())
                        : nameText + AppUtils.dateFormat.format(new Date());

                setNameText(nameText);

                hideLayout(loadLayout);
                break;
            case R.id.load_rename_old:
                clearFocus();
                // Renames the idle duplicate to a time-stamped name, hands its file to
                // RenameThread together with the previous name, and forgets it, so the new
                // download no longer clashes by name.
                if (existingItem != null && existingItem.isIdle()) {
                    hideLayout(loadLayout);
                    String name = fileName.substring(0);
                    int nameDot = name.lastIndexOf(".");
                    name = nameDot > 0 ? name.substring(0, nameDot) +
                            AppUtils.dateFormat.format(new Date())
                            + name.substring(nameDot, name.length())
                            : name + AppUtils.dateFormat.format(new Date());

                    DownloadTask renamed = existingItem;
                    String prevName = renamed.fileName;
                    EditorHandler renameCallback = new EditorHandler(this);
                    renamed.setUrlAndFile(renamed.url2, name);
                    RenameThread renameTask = new RenameThread(this, renamed,
                            prevName, name, renameCallback);
                    renameTask.start();
                    existingItem = null;
                } else {
                    AppUtils.showError(R.string.s077);
                }
                break;
            case R.id.start_all:
                if (Main.editList == null) {
                    break;
                }

                // Hands Main.editList to LinkList.hasReadyItems and closes. This button does not
                // save changes made in the editor's fields.
                LinkList.hasReadyItems(Main.editList);

                scheduleFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate. Any failure in this setup ends the
        // activity at once.
        try {
            AppUtils.init(getApplicationContext());
            setTheme(AppUtils.getThemeId());
            super.onCreate(savedInstanceState);
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable e) {
            finish();
            return;
        }

        activity = this;
        AppUtils.setupActivity(activity);

        inflater = getLayoutInflater();

        final Intent rxIntent = getIntent();

        // A recreated activity takes editMode from the state saved by onSaveInstanceState, not
        // from the intent.
        if (savedInstanceState != null) {
            editMode = savedInstanceState.getInt("ModeEdit");
        } else {
            try {
                editMode = rxIntent.getIntExtra("ModeEdit", 0);
            } catch (Throwable e) {
                editMode = 0;
            }
        }

        String action = null;
        try {
            action = rxIntent.getAction();
        } catch (Throwable e) {
        }
        if (action != null) {
            if (action.compareTo(startAllAction) == 0) {
                new DelayedBackLaunchThread(this).start();
                finish();
                return;
            } else if (action.compareTo(stopAllAction) == 0) {
                AppUtils.serviceActive = false;
                finish();
                return;
            }
        }

        String extraLinks = null;
        try {
            extraLinks = rxIntent.getStringExtra(listAddAction);
        } catch (Throwable e) {
        }

        // Bulk add: the text is split into entries on "<line>", and each entry into a link and an
        // optional name on "<info>"; for example, "LINK1<info>NAME1<line>LINK2" gives two tasks.
        // Line breaks are removed first, so they cannot separate entries. A link needs more than 7
        // characters and must pass isUrl. A name is used only when it is longer than 7 characters;
        // otherwise it comes from the link.
        if (extraLinks != null && extraLinks.length() > 7) {
            readIntentExtras(rxIntent);

            ArrayList list = new ArrayList();
            String defFolder = rxIntent.getStringExtra(listPathAction);
            String[] separate = extraLinks.replace("\r", "").replace("\n", "")
                    .split("<line>");

            for (String lines : separate) {
                String[] bits = lines.split("<info>");
                if (bits[0].length() > 7 && AppUtils.isUrl(bits[0].trim())) {
                    DownloadTask item = new DownloadTask().setNameAndUrl(
                            bits[0], bits.length > 1 && bits[1].length() > 7 ?
                                    bits[1].trim() : AppUtils.getFileName(bits[0].trim()));

                    // A folder extra longer than 3 characters becomes the directory of every item.
                    if (defFolder != null && defFolder.length() > 3) {
                        item.filePath = defFolder + "/" + item.fileName;
                    }

                    item.etag = cookie.substring(0);
                    item.checksumType = userAgent.substring(0);
                    item.sourceUrl = authorization.substring(0);
                    item.referrer = referer.substring(0);
                    item.userAgent = headerNames.substring(0);
                    item.cookies = headerValues.substring(0);

                    list.add(item);
                }
            }

            boolean openEdit = rxIntent.getBooleanExtra(listOpenAction, false);

            if (list.size() > 0) {
                new CleanupThread(this, list, openEdit).start();
            }

            finish();
            return;
        }

        // Statics left by an earlier editor are cleared before the new intent is read.
        linkUrl = null;
        fileName = null;
        existingItem = null;
        sharedItem = null;

        try {
            batchMode = rxIntent.getBooleanExtra("text", false);
        } catch (Throwable e) {
            batchMode = false;
        }

        try {
            linkUrl = rxIntent.getDataString();
            if (linkUrl == null) {
                linkUrl = rxIntent.getStringExtra(Intent.EXTRA_TEXT);
            }
        } catch (Throwable e) {
        }

        // An incoming link of more than 7 characters takes precedence over a pending list edit.
        if (linkUrl != null && linkUrl.length() > 7) {
            Main.editList = null;
            multiMode = false;
        }

        listMode = Main.editList != null && Main.editList.size() != 0;

        // The editor is shown whenever Pref.editFlag is off, and otherwise only in listMode. The
        // checks below can only switch it on, never off.
        showEditor = !Pref.editFlag ? true : listMode;
        // Batch mode starts from an empty link and never edits a list.
        if (batchMode) {
            linkUrl = null;
            listMode = false;
            multiMode = false;
            Main.editList = null;
        }

        if (!listMode) {
            readIntentExtras(rxIntent);

            try {
                fileName = rxIntent.getStringExtra("com.android.extra.filename");
            } catch (Throwable e) {
            }
            if (fileName == null) {
                try {
                    fileName = rxIntent.getStringExtra("song");
                } catch (Throwable e) {
                }
            }
            if (fileName == null) {
                try {
                    fileName = rxIntent.getStringExtra("title");
                } catch (Throwable e) {
                }
            }

            if (linkUrl == null) {
                linkUrl = "";
                fileName = "";

                showEditor = true;
            } else {
                // The raw text is reduced to its URL. An explicit name from one of the three
                // extras is cleaned; otherwise the name comes from the link.
                linkUrl = AppUtils.extractUrl(linkUrl.trim());
                fileName = fileName == null ? AppUtils.getFileName(linkUrl) : AppUtils.cleanFileName(fileName.trim());

                existingItem = LinkList.findByName(fileName);
                // A listed download with the same name either triggers a silent time-stamped
                // rename when Pref.editFlag is set, or forces the editor open so the user decides.
                if (existingItem != null) {
                    if (Pref.editFlag) {
                        int pX = fileName.lastIndexOf(".");
                        fileName = pX > 0 ? fileName.substring(0, pX) +
                                AppUtils.dateFormat.format(new Date()) +
                                fileName.substring(pX, fileName.length())
                                : fileName + AppUtils.dateFormat.format(new Date());

                        existingItem = null;
                    } else {
                        showEditor = true;
                    }
                }

                // A file already in the target folder also forces the editor open. A tree folder
                // is searched with DocumentFile and a plain folder is checked with File, and the
                // check methods clear a reference that finds nothing.
                DownloadTask tempTask = new DownloadTask()
                        .setNameAndUrl(linkUrl, fileName);
                String path = HostRules.resolveFolder(tempTask);
                if (path.length() != 0) {
                    try {
                        documentFile = DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(path)).findFile(fileName);
                        if (checkDocumentFile()) {
                            showEditor = true;
                        }
                    } catch (Throwable e) {
                        documentFile = null;
                    }
                } else {
                    localFile = new File(new File(HostRules.resolveHost(tempTask)), fileName);
                    if (checkLocalFile()) {
                        showEditor = true;
                    }
                }

                AppUtils.vibrate(Pref.vibrateAdd);
                AppUtils.playSound(Pref.soundAdd);
            }

            // A backup URL from the intent is handled by ExtrasRunnable after 500 ms.
            if (backupUrl.length() != 0) {
                new Handler().postDelayed(new ExtrasRunnable(this), 500L);
            }

            // resetFields runs after the intent is read because it resets currentItem and all
            // options but leaves the headers alone. typeIndex, which it does not touch, is set
            // from the final name right after.
            resetFields();

            typeIndex = AppUtils.categoryOf(fileName);
        }

        // With no reason to show the editor, a new link with Pref.editFlag on is handed to
        // DelayedToastThread and the activity ends. Any other case without a reason to show it
        // also ends, unless editMode is 2.
        if (!showEditor && !listMode && linkUrl.length() != 0 &&
                Pref.editFlag && editMode != 2) {
            try {
                new DelayedToastThread(this).start();
            } catch (Throwable e) {
            }
            finish();
            return;
        }

        if (!showEditor && editMode != 2) {
            finish();
            return;
        }

        // If setContentView or either main field fails, the activity ends. Every later
        // findViewById relies on this layout.
        try {
            setContentView(R.layout.activity_editor);

            setFinishOnTouchOutside(false);

            nameEdit = (AutoCompleteTextView) findViewById(R.id.edit_name);
            linkEdit = (EditText) findViewById(R.id.edit_link);
        } catch (Throwable e) {
            finish();
            return;
        }

        findViewById(R.id.edit_shadow).setVisibility(Pref.colrTheme == 0
                ? View.VISIBLE : View.GONE);

        scrollHelper = AppUtils.setupScroll((NestedScrollView) findViewById(R.id.scrollview));
        progressBar = (ProgressBar) findViewById(R.id.edit_prog);

        titleText = (TextView) findViewById(R.id.edit_tit);
        positionText = (TextView) findViewById(R.id.edit_pos);
        hostText = (TextView) findViewById(R.id.edit_host);
        sizeText = (TextView) findViewById(R.id.edit_size);

        fineHostText = (TextView) findViewById(R.id.fine_host);

        addButton = (Button) findViewById(R.id.edit_adds);
        cancelButton = (Button) findViewById(R.id.edit_canc);
        loadButton = (Button) findViewById(R.id.edit_load);

        AppUtils.setText(cancelButton, R.string.s017);
        AppUtils.setEnabled(cancelButton, true);

        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        loadButton.setOnClickListener(this);

        siteButton = (ImageButton) findViewById(R.id.edit_site);
        prefButton = (ImageButton) findViewById(R.id.edit_pref);
        browseButton = (ImageButton) findViewById(R.id.edit_brow);

        AppUtils.styleIcon(siteButton);
        AppUtils.styleIcon(browseButton);
        AppUtils.styleIcon(prefButton);

        siteButton.setOnClickListener(this);
        prefButton.setOnClickListener(this);
        browseButton.setOnLongClickListener(this);
        browseButton.setOnClickListener(this);

        listLinkButton = (ImageButton) findViewById(R.id.list_link);
        listNameButton = (ImageButton) findViewById(R.id.list_name);

        AppUtils.styleIcon(listLinkButton);
        AppUtils.styleIcon(listNameButton);

        listLinkButton.setOnLongClickListener(this);

        listLinkButton.setOnClickListener(this);
        listNameButton.setOnClickListener(this);

        expandLayout = (LinearLayout) findViewById(R.id.expa_cont);
        expandAllLayout = (LinearLayout) findViewById(R.id.expa_cont_all);
        expandIcon = (ImageView) findViewById(R.id.expa_icon);

        ((RelativeLayout) findViewById(R.id.edit_expa)).setOnClickListener(this);

        pathEdit = (EditText) findViewById(R.id.fine_path_edit);
        typeEdit = (EditText) findViewById(R.id.fine_type_edit);

        userEdit = (EditText) findViewById(R.id.fine_user_edit);
        downEdit = (EditText) findViewById(R.id.fine_down_edit);
        planEdit = (EditText) findViewById(R.id.fine_plan_edit);
        autoEdit = (EditText) findViewById(R.id.fine_auto_edit);
        hashEdit = (EditText) findViewById(R.id.fine_hash_edit);

        AppUtils.setEndIcon(pathEdit, R.drawable.menu_folder);
        AppUtils.setEndIcon(typeEdit, R.drawable.menu_drop);
        AppUtils.setEndIcon(userEdit, R.drawable.menu_drop);
        AppUtils.setEndIcon(downEdit, R.drawable.menu_drop);
        AppUtils.setEndIcon(planEdit, R.drawable.menu_drop);
        AppUtils.setEndIcon(autoEdit, R.drawable.menu_drop);
        AppUtils.setEndIcon(hashEdit, R.drawable.menu_drop);

        pathEdit.setOnClickListener(this);
        typeEdit.setOnClickListener(this);
        userEdit.setOnClickListener(this);
        downEdit.setOnClickListener(this);
        planEdit.setOnClickListener(this);
        autoEdit.setOnClickListener(this);
        hashEdit.setOnClickListener(this);

        threadText = (TextView) findViewById(R.id.fine_thrd_text);
        speedText = (TextView) findViewById(R.id.fine_sped_text);
        threadSeek = (SeekBar) findViewById(R.id.fine_thrd_seek);
        speedSeek = (SeekBar) findViewById(R.id.fine_sped_seek);

        // The thread bar's 0 to 8 maps to 1 to 9 threads, and the speed bar's 0 to 945 maps to 16
        // to 961, through the offsets used in updateFields and onProgressChanged.
        threadSeek.setMax(8);
        speedSeek.setMax(945);

        threadSeek.setOnSeekBarChangeListener(this);
        speedSeek.setOnSeekBarChangeListener(this);

        loadLayout = (LinearLayout) findViewById(R.id.dupl_load);
        fileLayout = (LinearLayout) findViewById(R.id.dupl_file);

        Button loadRenameNew = (Button) findViewById(R.id.load_rename_new);
        Button loadRenameOld = (Button) findViewById(R.id.load_rename_old);
        Button loadRemoveOld = (Button) findViewById(R.id.load_remove_old);

        Button fileRenameNew = (Button) findViewById(R.id.file_rename_new);
        Button fileRenameOld = (Button) findViewById(R.id.file_rename_old);
        Button fileRemoveOld = (Button) findViewById(R.id.file_remove_old);

        AppUtils.setText(loadRenameNew, R.string.s083);
        AppUtils.setText(loadRenameOld, R.string.s084);
        AppUtils.setText(loadRemoveOld, R.string.s085);

        AppUtils.setText(fileRenameNew, R.string.s083);
        AppUtils.setText(fileRenameOld, R.string.s086);
        AppUtils.setText(fileRemoveOld, R.string.s087);

        AppUtils.setEnabled(loadRenameNew, true);
        AppUtils.setEnabled(loadRenameOld, true);
        AppUtils.setEnabled(loadRemoveOld, true);

        AppUtils.setEnabled(fileRenameNew, true);
        AppUtils.setEnabled(fileRenameOld, true);
        AppUtils.setEnabled(fileRemoveOld, true);

        loadRenameNew.setOnClickListener(this);
        loadRenameOld.setOnClickListener(this);
        loadRemoveOld.setOnClickListener(this);

        fileRenameNew.setOnClickListener(this);
        fileRenameOld.setOnClickListener(this);
        fileRemoveOld.setOnClickListener(this);

        check618Layout = (LinearLayout) findViewById(R.id.l618);
        check6043Layout = (LinearLayout) findViewById(R.id.l6043);
        check2153Layout = (LinearLayout) findViewById(R.id.l2153);
        check2173Layout = (LinearLayout) findViewById(R.id.l2173);
        check1163Layout = (LinearLayout) findViewById(R.id.l1163);
        check7003Layout = (LinearLayout) findViewById(R.id.l7003);
        check2703Layout = (LinearLayout) findViewById(R.id.l2703);
        check2503Layout = (LinearLayout) findViewById(R.id.l2503);
        check2003Layout = (LinearLayout) findViewById(R.id.l2003);
        check7113Layout = (LinearLayout) findViewById(R.id.l7113);
        check618 = (CheckBox) findViewById(R.id.c618);
        check6043 = (CheckBox) findViewById(R.id.c6043);
        check2153 = (CheckBox) findViewById(R.id.c2153);
        check2173 = (CheckBox) findViewById(R.id.c2173);
        check1163 = (CheckBox) findViewById(R.id.c1163);
        check7003 = (CheckBox) findViewById(R.id.c7003);
        check2703 = (CheckBox) findViewById(R.id.c2703);
        check2503 = (CheckBox) findViewById(R.id.c2503);
        check2003 = (CheckBox) findViewById(R.id.c2003);
        check7113 = (CheckBox) findViewById(R.id.c7113);
        check618.setOnClickListener(this);
        check6043.setOnClickListener(this);
        check2153.setOnClickListener(this);
        check2173.setOnClickListener(this);
        check1163.setOnClickListener(this);
        check7003.setOnClickListener(this);
        check2703.setOnClickListener(this);
        check2503.setOnClickListener(this);
        check2003.setOnClickListener(this);
        check7113.setOnClickListener(this);

        final AEditor parent = this;

        if (listMode) {
            // the list position is kept only while the same list is edited
            int firstHash = ((DownloadTask) (Main.editList.get(0))).hashCode();
            // The signature is the sum of the first and last items' hash codes. A list whose ends
            // differ restarts at position 0, and the new signature is stored for the next time.
            long signature = firstHash
                    + ((DownloadTask) (Main.editList.get(Main.editList.size() - 1))).hashCode();
            if (listHash.longValue() != signature) {
                listPosition = 0;
            }

            listHash = signature;

            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).addRule(
                    RelativeLayout.LEFT_OF, R.id.edit_prop);
            ImageButton listDetails = (ImageButton) findViewById(R.id.edit_prop);
            AppUtils.styleIcon(listDetails);
            listDetails.setVisibility(View.VISIBLE);
            listDetails.setOnClickListener(parent);

            // The arrows, the counter and the change-all and start-all buttons exist only when
            // there is more than one item. Single-line fields keep long links on one row.
            multiMode = Main.editList.size() > 1;
            if (multiMode) {
                ImageButton listRight = (ImageButton) findViewById(R.id.edit_right);
                ImageButton listLeft = (ImageButton) findViewById(R.id.edit_left);
                AppUtils.styleIcon(listRight);
                AppUtils.styleIcon(listLeft);
                listRight.setVisibility(View.VISIBLE);
                listLeft.setVisibility(View.VISIBLE);
                listRight.setOnClickListener(parent);
                listLeft.setOnClickListener(parent);

                findViewById(R.id.sele_multi).setVisibility(View.VISIBLE);

                changeAllButton = (Button) findViewById(R.id.change_all);
                Button startAllButton = (Button) findViewById(R.id.start_all);
                AppUtils.setText(changeAllButton, R.string.s734);
                AppUtils.setText(startAllButton, R.string.s019);
                AppUtils.setEnabled(changeAllButton, true);
                AppUtils.setEnabled(startAllButton, true);
                changeAllButton.setOnClickListener(parent);
                startAllButton.setOnClickListener(parent);

                linkEdit.setSingleLine();
                nameEdit.setSingleLine();
            }
        }

        clipboardText = "";
        // Clipboard text is offered in the link dialog only when it has at least 7 characters and
        // its first line is a URL. Otherwise clipboardText stays empty, which also hides the list
        // button in batch mode.
        if (Back.clipboard != null) {
            try {
                if (Back.clipboard.hasText()) {
                    CharSequence paste = Back.clipboard.getText();
                    if (paste != null && paste.length() >= 7) {
                        String text = paste.toString().trim();
                        String first = text.replace("\r", "").split("\n")[0].trim();
                        if (AppUtils.isUrl(first)) {
                            clipboardText = text;
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }

        nameEdit.setOnKeyListener(new NoKeyListener());
        // The name field autocompletes from LinkList.getUrls(). Text watchers and touch listeners
        // are attached only after both fields hold their views.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, LinkList.getUrls());
        nameEdit.setAdapter(adapter);
        nameEdit.setOnFocusChangeListener(new FocusSelectListener(this));

        linkEdit.setOnKeyListener(new NoKeyListener());

        linkEdit.addTextChangedListener(new EditorTextWatcher(this));
        nameEdit.addTextChangedListener(new PathTextWatcher(this));
        linkEdit.setOnTouchListener(new ScrollTouchListener(this));
        nameEdit.setOnTouchListener(new EditorTouchListener(this));

        // Batch mode hides the name, replaces the load action with BatchOkListener, and preselects
        // the numeric range 0 to 9, step 1, with the letter range A to Z disabled. updateFields
        // runs at once because batchMode lets it work with empty fields.
        if (batchMode) {
            nameEdit.setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.edit_name_cont)).setVisibility(View.GONE);

            listLinkButton.setVisibility(clipboardText.length() != 0 ?
                    View.VISIBLE : View.GONE);

            expandAllLayout.setVisibility(View.VISIBLE);
            batchLayout = ((RelativeLayout) findViewById(R.id.batch_cont));
            batchLayout.setVisibility(View.VISIBLE);
            titleText.setText(R.string.s683);

            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).addRule(
                    RelativeLayout.LEFT_OF, R.id.edit_help);
            ImageButton helpButton = (ImageButton) findViewById(R.id.edit_help);
            AppUtils.styleIcon(helpButton);
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setOnClickListener(new EditorMenuClickListener(parent));

            RadioButton numberRadio = ((RadioButton) findViewById(R.id.batch_numb_radio));
            RadioButton symbolRadio = ((RadioButton) findViewById(R.id.batch_symb_radio));

            EditText numberFrom = ((EditText) findViewById(R.id.batch_numb_from));
            EditText numberTo = ((EditText) findViewById(R.id.batch_numb_to));
            EditText numberStep = ((EditText) findViewById(R.id.batch_numb_step));
            EditText symbolFrom = ((EditText) findViewById(R.id.batch_symb_from));
            EditText symbolTo = ((EditText) findViewById(R.id.batch_symb_to));

            numberRadio.setChecked(true);
            symbolRadio.setChecked(false);

            numberFrom.setEnabled(true);
            numberTo.setEnabled(true);
            numberStep.setEnabled(true);

            symbolFrom.setEnabled(false);
            symbolTo.setEnabled(false);

            numberRadio.setOnClickListener(new ModeToggleListener(parent, symbolRadio,
                    numberRadio, numberFrom, numberTo, numberStep, symbolFrom, symbolTo));
            symbolRadio.setOnClickListener(new RadioToggleClickListener(parent, numberRadio,
                    symbolRadio, numberFrom, numberTo, numberStep, symbolFrom, symbolTo));

            linkEdit.setText("");

            numberFrom.setText("0");
            numberTo.setText("9");
            numberStep.setText("1");

            symbolFrom.setText("A");
            symbolTo.setText("Z");

            AppUtils.setText(loadButton, R.string.s688);
            AppUtils.setEnabled(loadButton, true);
            addButton.setVisibility(View.GONE);

            cancelButton.setOnClickListener(new EditorCloseListener(parent));
            loadButton.setOnClickListener(new BatchOkListener(parent,
                    numberFrom, numberTo, numberStep, symbolFrom, symbolTo,
                    numberRadio, symbolRadio));

            updateFields();
        } else {
            // Otherwise the fields are filled from the list item, or from the intent values
            // already in the statics.
            showCurrentItem();
        }

        updateExpandable();

        // These two receivers stay registered until onDestroy, unlike nextReceiver.
        AppUtils.register(pathReceiver, new IntentFilter("editor-path"));
        AppUtils.register(sizeReceiver, new IntentFilter("editor-size"));

        AppUtils.setupActivity(activity);
    }

    @Override
    public void onDestroy() {
        AppUtils.unregister(pathReceiver);
        AppUtils.unregister(sizeReceiver);
        try {
            super.onDestroy();
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the browser button copies the stored mimeType text when it has at least
        // 7 characters. On the link list button it opens the same dialog but marks the choice as a
        // fresh start for pickLink. Returning true consumes the press, so no click follows.
        switch (view.getId()) {
            case R.id.edit_brow:
                if (currentItem != null && currentItem.mimeType.length() >= 7) {
                    AppUtils.copyText(currentItem.mimeType);
                }
                break;
            case R.id.list_link:
                openDialog(DIALOG_LINK);
                longLinkFlag = true;
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Undoes everything tied to the foreground: nextReceiver, any open dialog, focus and
        // keyboard, and pending ProgressRunnable posts. visible goes false for other classes to
        // read.
        AppUtils.unregister(nextReceiver);

        dismissDialog();

        visible = false;
        trackingSeek = true;

        clearFocus();

        if (uiHandler != null) {
            uiHandler.removeCallbacks(uiRunnable);
        }

        uiHandler = null;
        uiRunnable = null;

        try {
            super.onPause();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic moves made during updateFields are ignored. A user move stores an explicit
        // value; for example, progress 3 gives 4 threads, and speed progress 945 gives 961, shown
        // as MAX. dirty is set only when the drag ends, in onStopTrackingTouch.
        if (updatingFields) {
            return;
        }

        switch (seekBar.getId()) {
            case R.id.fine_thrd_seek:
                threadCount = progress + 1;
                AppUtils.setText(threadText, " " + (threadCount));
                AppUtils.setMarquee(threadText, true);
                break;
            case R.id.fine_sped_seek:
                speedLimit = progress + 16;
                AppUtils.setText(speedText, " " + (speedLimit == 961 ? "MAX" : AppUtils.formatSpeed(speedLimit)));
                AppUtils.setMarquee(speedText, true);
                break;
        }
    }

    @Override
    protected void onResume() {
        try {
            // If super.onResume fails, the activity finishes at once.
            super.onResume();
        } catch (Throwable e) {
            finish();
            return;
        }

        visible = true;
        trackingSeek = false;

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // Outside batchMode, ProgressRunnable runs once right away. uiHandler and uiRunnable are
        // kept so onPause can remove any pending post of it.
        if (!batchMode) {
            uiHandler = new Handler();
            uiRunnable = new ProgressRunnable(this);
            uiRunnable.run();
        }

        AppUtils.register(nextReceiver, new IntentFilter("editor-next"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only editMode is saved, because the rest of the editor state lives in static fields.
        outState.putInt("ModeEdit", editMode);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
        // A drag raises trackingSeek and takes focus away from the text fields. Its end marks the
        // editor dirty, which enables saving.
        trackingSeek = true;
        clearFocus();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        trackingSeek = false;
        dirty = true;
    }
}
