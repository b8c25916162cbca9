/*
 * Drives the main download-list screen: a left drawer of type, status, date and sort filters, a
 * right drawer or inline panel of settings and tools, a pager of list pages and an action mode for
 * multi-selection. Filter and sort choices live in static volatile fields, loaded from preferences
 * in onCreate and saved in onPause; a setter writes a field, then sends a named local intent whose
 * receiver redraws that part. onResume may rebuild the activity, then starts the Back service and
 * a PollTask. Clicks on its own views meet in one onClick switch keyed by view id, and openDialog
 * builds dialogs from numeric ids.
 */
package com.download.get;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.dv.get.all.CustomGraph;
import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One instance is the click listener for drawer rows, switches, checkboxes and toolbar buttons,
 * and both the touch and change listener of the three seek bars, so each callback branches on the
 * view id.
 */
public class Main extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    static ArrayList<DownloadTask> pendingItems = new ArrayList<>();
    /**
     * Two slots, set back to null in onCreate each time an activity instance is created.
     */
    static ListFragment pageHolders[] = new ListFragment[2];

    /**
     * Shared paints whose colours are reset from Pref.mainColor, Pref.progColor and Pref.cretColor
     * on every onResume, so a colour changed in settings shows after returning here.
     */
    public static Paint mainPaint = new Paint();
    public static Paint linePaint = new Paint();
    public static Paint fillPaint = new Paint();

    /**
     * Shared selection, kept sorted after every change by toggleSelection. A non-empty list goes
     * with an open action mode; clearSelection empties it, and the s112 menu entry replaces the
     * list object with the visible range.
     */
    public static ArrayList<DownloadTask> selectedItems = new ArrayList<>();
    public static DownloadTask currentItem;
    public static ArrayList<DownloadTask> pendingList;
    /**
     * Handed to AEditor: a copy of the selection when editing, or null when a new entry is added
     * from the menu or the floating button.
     */
    public static ArrayList<DownloadTask> editList;

    /**
     * resumed is true from onResume until onPause; active and created are only set true in this
     * class; tabletLayout is chosen in onCreate from the edit_maxline resource.
     */
    public static volatile boolean resumed, active, created, tabletLayout;
    /**
     * pageStat holds the date filter (0, 1, 2, 7, 31 or 365), typeFilter 0 to 7 and sortFilter 0
     * to 9. The status rows write firstFilter, or secondFilter when fullFilter is 1. All six are
     * stored under the ACT_ keys in onPause and read back in onCreate.
     */
    public static volatile int pageStat, fullFilter, firstFilter, secondFilter, typeFilter, sortFilter;

    public static volatile DownloadTask hoverItem = null, pressedItem = null;

    /**
     * Started in every onResume and cancelled with interruption in onPause.
     */
    private PollTask loadTask;
    AppCompatActivity activity;
    MainPagerAdapter pagerAdapter;
    LayoutInflater inflater;
    TabLayout tabLayout;

    DrawerLayout drawerLayout;
    /**
     * rightDrawer becomes null when the right panel is moved inline in onCreate, so each use of it
     * first checks for null.
     */
    LinearLayout leftDrawer, rightDrawer;
    /**
     * The tag is a Boolean set true in onCreate; a click with true opens the editor, with false
     * opens dialog 1, and with no tag does nothing.
     */
    FloatingActionButton floatingButton;
    private RelativeLayout adLayout;
    ImageButton clearButton, sortButton;
    /**
     * Toggled by the left_pref and right_pref buttons; the filter setters clear leftOpenFlag
     * before main-left is broadcast.
     */
    boolean leftOpenFlag, rightOpenFlag;

    CustomGraph graphView;
    ImageView progressBar1;
    TextView graphText2, graphText3, graphText4;
    /**
     * A bitmap one pixel tall and AppUtils.graphWidth + 1 pixels wide, drawn through graphCanvas.
     */
    Bitmap graphBitmap;
    Canvas graphCanvas;

    /**
     * Only set in the tablet layout. While it exists, countToolbarItems returns 0 and the browser,
     * settings and exit menu items follow their colrButt settings; without it those three items
     * are always visible.
     */
    LinearLayout bottomBar;
    Animation bottomAnimation;
    boolean bottomAnimDone;
    /**
     * Zero hides the search item in the toolbar menu.
     */
    static int searchMode;

    /**
     * Set by startActionMode and finished by clearSelection; updateSelectionCount writes its title
     * only while it is non-null.
     */
    androidx.appcompat.view.ActionMode actionMode;
    ActionBar actionBar;
    ImageView sortingIcon, filteringIcon;
    /**
     * Created only while the right drawer exists, which is why the configuration and post-create
     * hooks check it for null.
     */
    private ActionBarDrawerToggle drawerToggle;

    ListDialog navigator;
    /**
     * Created by the right_tool2 and right_tool3 clicks; onActivityResult calls notifyPicked on A
     * for request code 8 and on B for code 9.
     */
    private FolderDialog actionTaskA, actionTaskB;
    /**
     * Cleared together with the selection in clearSelection.
     */
    static String selectedFolder;

    /**
     * Filter rows of the left drawer; onClick maps each row id to a fixed filter value.
     */
    RelativeLayout typeRow0, typeRow1, typeRow2, typeRow3, typeRow4, typeRow5, typeRow6, typeRow7;
    RelativeLayout statRow0, statRow1, statRow2, statRow3, statRow4;
    RelativeLayout dateRow0, dateRow1, dateRow2, dateRow3, dateRow4, dateRow5;
    RelativeLayout sortRow0, sortRow1, sortRow2, sortRow3, sortRow4, sortRow5, sortRow6, sortRow7, sortRow8, sortRow9;

    ImageView typeIcon0, typeIcon1, typeIcon2, typeIcon3, typeIcon4, typeIcon5, typeIcon6, typeIcon7;
    ImageView statIcon0, statIcon1, statIcon2, statIcon3, statIcon4;
    ImageView dateIcon0, dateIcon1, dateIcon2, dateIcon3, dateIcon4, dateIcon5;
    ImageView sortIcon0, sortIcon1, sortIcon2, sortIcon3, sortIcon4, sortIcon5, sortIcon6, sortIcon7, sortIcon8, sortIcon9;

    TextView typeTitle0, typeTitle1, typeTitle2, typeTitle3, typeTitle4, typeTitle5, typeTitle6, typeTitle7;
    TextView statTitle0, statTitle1, statTitle2, statTitle3, statTitle4;
    TextView dateTitle0, dateTitle1, dateTitle2, dateTitle3, dateTitle4, dateTitle5;
    TextView sortTitle0, sortTitle1, sortTitle2, sortTitle3, sortTitle4, sortTitle5, sortTitle6, sortTitle7, sortTitle8, sortTitle9;

    TextView typeCount0, typeCount1, typeCount2, typeCount3, typeCount4, typeCount5, typeCount6, typeCount7;
    TextView statCount0, statCount1, statCount2, statCount3, statCount4;
    TextView dateCount0, dateCount1, dateCount2, dateCount3, dateCount4, dateCount5;

    private RelativeLayout folderRow, switchRow1, switchRow2, switchRow3, switchRow4, switchRow5, switchRow6, switchRow7, switchRow8, switchRow9, switchRow10, switchRow11, switchRow12;
    TextView folderPathText;
    private TextView loadsCountText, threadsCountText, speedCountText;
    /**
     * Maxima are set in onCreate to 2, 8 and 945. Shown and saved values are progress + 1 for
     * loads and threads, giving 1 to 3 and 1 to 9, and progress + 16 for speed, where 945 is shown
     * as MAX.
     */
    SeekBar loadsSeek, threadsSeek, speedSeek;
    SwitchCompat rightSwitch1, rightSwitch2, rightSwitch3, rightSwitch4, rightSwitch5, rightSwitch6, rightSwitch7, rightSwitch8, rightSwitch9, rightSwitch10, rightSwitch11, rightSwitch12;

    private TextView rightTool1, rightTool2, rightTool3, rightTool4, rightTool5, rightTool6, rightTool7, rightTool8, rightTool9;
    LinearLayout row201, row213, row215, row217, row122, row204, row224, row225, row239, row244, row231, row311, row121, row130, row250, row299, row290, row131, row670, row672, row683, row657, row349, row671, row362, row367, row368, row369, row381;
    /**
     * Each of these checkboxes, and those declared below, toggles the flag named S followed by its
     * number when clicked; c125 to c128 also couple pairs of flags.
     */
    CheckBox check201, check213, check215, check217, check122, check204, check224, check225, check239, check244, check231, check311, check121, check130, check250, check299, check290, check131, check670, check672, check683, check657, check349, check671, check362, check367, check368, check369, check381;

    LinearLayout row310, row303, row304, row305, row306, row307, row308, row309, row129, row3101, row125, row126, row127, row128, row6501, row3102, row6511, row6521, row6531, row6541, row6551, row117, row1181, row1182, row1191, row1192, row0111, row0112, row6502, row6503, row1161, row1162;
    CheckBox check310, check303, check304, check305, check306, check307, check308, check309, check129, check3101, check125, check126, check127, check128, check6501, check3102, check6511, check6521, check6531, check6541, check6551, check117, check1181, check1182, check1191, check1192, check0111, check0112, check6502, check6503, check1161, check1162;

    View graphPanel, statsPanel, dividerPanel;
    private RelativeLayout leftExtra1, leftExtra2, leftExtra3, leftExtra4;
    LinearLayout leftColumn1, leftColumn2, leftColumn3, leftColumn4;
    ImageView leftIcon1, leftIcon2, leftIcon3, leftIcon4;
    /**
     * Section headers: lefte1 to lefte4 toggle SLEFT1 to SLEFT4 and righte1 to righte5 toggle
     * SRIGHT1 to SRIGHT5, each followed by a redraw of its own drawer.
     */
    private RelativeLayout rightExtra1, rightExtra2, rightExtra3, rightExtra4, rightExtra5;
    LinearLayout rightColumn1, rightColumn2, rightColumn3, rightColumn4, rightColumn5;
    ImageView rightIcon1, rightIcon2, rightIcon3, rightIcon4, rightIcon5;

    boolean showS310, showS303, showS304, showS305, showS306, showS307, showS308, showS309, showS129, showS3101, showS125, showS126, showS127, showS128, showS6501, showS3102, showS6511, showS6521, showS6531, showS6541, showS6551, showS117, showS1181, showS1182, showS1191, showS1192, showS0111, showS0112, showS6502, showS6503, showS1161, showS1162, sectionOpen1, sectionOpen2, sectionOpen3, sectionOpen4, sgraphFlag, s201Flag, s213Flag, s215Flag, s217Flag, s122Flag, s204Flag, s224Flag, s225Flag, s239Flag, s244Flag, s231Flag, s311Flag, s121Flag, s130Flag, s250Flag, s299Flag, s290Flag, s131Flag, s670Flag, s672Flag, s683Flag, s657Flag, s349Flag, s671Flag, s362Flag, s367Flag, s368Flag, s369Flag, s381Flag, sright1Flag, sright2Flag, sright3Flag, sright4Flag, sright5Flag;

    /**
     * Values read when the activity was created; onResume compares them with the current Pref
     * values and restarts the activity when either differs.
     */
    private int themeAtCreate;
    boolean modeAtCreate;
    /**
     * Makes onResume ask for storage permission at most once per activity instance.
     */
    private boolean permissionRequested;
    /**
     * The one dialog opened by openDialog, or null; dismissDialog closes it and is called from
     * onPause.
     */
    AlertDialog dialog;
    /**
     * The item that a dialog opened through showActionDialogFor acts on.
     */
    DownloadTask dialogItem;
    /**
     * Preference keys for the six filter values; ACT_FULL also picks the pager's first page in
     * onCreate.
     */
    private final String actFullKey = "ACT_FULL", actFoneKey = "ACT_FONE", actFtwoKey = "ACT_FTWO"
            , actTypeKey = "ACT_TYPE", actSort2Key = "ACT_SORT_2", actDateKey = "ACT_DATE";

    /**
     * Each receiver gets this activity and is bound to one action string in onCreate, for example
     * main-type to subtitleReceiver, main-left to refreshReceiver2 and main-close-actions to
     * refreshReceiver; onDestroy unregisters all of them.
     */
    BroadcastReceiver refreshReceiver2 = new RefreshReceiver2(this), uiRefreshReceiver = new UiRefreshReceiver(this), subtitleReceiver = new SubtitleReceiver(this), statusReceiver = new StatusMessageReceiver(this), sortTimeReceiver = new SortTimeIconReceiver(this), sortIconReceiver = new SortIconReceiver(this), listRefreshReceiver = new ListRefreshReceiver(this), tabRefreshReceiver = new TabRefreshReceiver(this), drawerCleanupReceiver = new DrawerCleanupReceiver(this), exitReceiver = new ExitReceiver(this), refreshReceiver = new RefreshReceiver(this), openPositionReceiver = new OpenPositionReceiver(this), selectPositionReceiver = new SelectPositionReceiver(this);
    BroadcastReceiver updateReceiver = new UpdateReceiver(this);
    private BroadcastReceiver finishReceiver = new FinishReceiver(this), queueAdvanceReceiver = new QueueAdvanceReceiver(this), infoReceiver = new InfoReceiver(this);

    /**
     * Dialog ids passed to openDialog: 1 wires RemoveListener, 2 RestartListener, 3
     * ClearListListener, 7 the rating bar and 9 SortDialogListener.
     */
    private final int codeOne = 1, codeTwo = 2, codeThree = 3, codeFour = 4, codeFive = 5, codeSix = 6, codeSeven = 7, codeEight = 8, codeNine = 9;

    /**
     * Heard by listRefreshReceiver, registered for main-tabs.
     */
    static void broadcastTabs() {
        AppUtils.sendLocal(new Intent("main-tabs"));
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread; PostRefreshRunnable runs 50 ms later.
     */
    static void postDelayedRefresh() {
        new Handler().postDelayed(new PostRefreshRunnable(), 50);
    }

    /**
     * The title is the selected count over the items the current page and type filter show; 3
     * selected among 12 visible reads 3/12.
     */
    final void updateSelectionCount() {
        if (actionMode != null) {
            actionMode.setTitle(selectedItems.size() + "/" + LinkList.findVisible(fullFilter, typeFilter).size());
        }
    }

    /**
     * Each step checks for null, so it can run with no bottom bar or action mode; onResume calls
     * it every time.
     */
    final void clearSelection() {
        selectedItems.clear();
        selectedFolder = null;
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Skipped while the activity is finishing; toggleSelection and the s112 menu entry wrap the
     * call in try because starting the mode can throw.
     */
    final void startActionMode() {
        if (activity != null && !activity.isFinishing()) {
            actionMode = activity.startSupportActionMode(new ActionModeCallback(this));
        }
    }

    /**
     * Errors from dismiss are ignored and the field is cleared in every case, so no stale dialog
     * is kept after onPause.
     */
    final void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable t) {}
        }
        dialog = null;
    }

    /**
     * Used by onActivityResult, which posts it before taking the folder permission, so it runs
     * even when the later steps throw.
     */
    final void postDelayedTask() {
        new Handler().postDelayed(new PostTaskRunnable(this), 50);
    }

    /**
     * dialogItem is set before the dialog opens, so it is in place by the time any button of that
     * dialog is pressed.
     */
    final void showActionDialogFor(final int dialogId, DownloadTask item) {
        dialogItem = item;
        openDialog(dialogId);
    }

    // Adds the item to the selection or removes it; the action mode starts with the first item and ends with the last
    static void toggleSelection(Main main, DownloadTask item) {
        // contains keeps an item from being added twice. The first add starts the action mode; a
        // failure there only shows message s063 and the item is still added. Example: empty list,
        // add A starts the mode with title 1/N; removing A ends it.
        if (!selectedItems.contains(item)) {
            if (selectedItems.size() == 0) {
                try {
                    main.startActionMode();
                } catch (Throwable t) {
                    AppUtils.showMessage(R.string.s063);
                }
            }
            selectedItems.add(item);
            // Sorting uses DownloadTask's natural order, so moveItemsUp and moveItemsDown always
            // receive the selection in that order.
            Collections.sort(selectedItems);
        } else {
            selectedItems.remove(item);
            Collections.sort(selectedItems);
            // When this removal empties the list, clearSelection ends the mode and the method
            // returns before the title is updated.
            if (selectedItems.size() == 0) {
                main.clearSelection();
                return;
            }
        }
        main.updateSelectionCount();
    }

    static void resetSort(Main main, int value) {
        broadcastSort(0);
    }

    /**
     * Status 2 means the click stops the item. A stopped or failed item is started through Back with
     * its list index, unless the folder check below applies. A running or queued item in mode 1
     * (waiting to retry) asks through dialog 4; other running or queued items go back to state 0.
     * Any other item is left alone.
     */
    static void onItemClick(Main main, DownloadTask item) {
        // The first match wins: the status check, then stopped, then active; each branch returns
        // or ends the method.
        if (item.status == 2) {
            item.retry();
            return;
        }
        if (item.isStopped()) {
            // When the error tag equals s079, the storage check passes and the storage path differs
            // from the download dir, dialog 6 warns instead of starting.
            if (item.tag.compareTo(AppUtils.getString(R.string.s079)) == 0 && AppUtils.checkStorage()
                    && AppUtils.appDir.compareTo(Pref.downloadDir) != 0) {
                main.showActionDialogFor(6, item);
                return;
            }
            // The item's current index in LinkList goes to Back as pos; the s019 menu entry sends
            // -1 instead.
            AppUtils.runService(new Intent(AppUtils.context, Back.class).putExtra("pos", LinkList.indexOf(item)));
            return;
        }
        if (item.isActive()) {
            if (item.mode == 1) {
                main.showActionDialogFor(4, item);
                return;
            }
            // The state changes in place and no refresh intent is sent from here.
            item.state = 0;
        }
    }

    /**
     * Heard by openPositionReceiver through main-actions-select, carrying the list position.
     */
    static void broadcastActionsSelect(int pos) {
        AppUtils.sendLocal(new Intent("main-actions-select").putExtra("pos", pos));
    }

    /**
     * Heard by selectPositionReceiver through main-action-click.
     */
    static void broadcastActionClick(int pos) {
        AppUtils.sendLocal(new Intent("main-action-click").putExtra("pos", pos));
    }

    static void refreshStat(Main main) {
        broadcastStat();
    }

    static void closeDrawersLater(int value) {
        postDelayedBroadcast(5);
    }

    // Number of toolbar actions shown when there is no bottom bar
    static int countToolbarItems(Main main) {
        int count = 0;
        if (main.bottomBar != null) {
            return 0;
        }
        // Assigning 1 equals an increment since count starts at 0. Example: colrButt1, colrButt3
        // and colrButt7 on gives 1, then 2, then 3 from the return line.
        if (Pref.colrButt1) {
            count = 1;
        }
        if (Pref.colrButt2) {
            count++;
        }
        if (Pref.colrButt3) {
            count++;
        }
        if (Pref.colrButt4) {
            count++;
        }
        if (Pref.colrButt5) {
            count++;
        }
        if (Pref.colrButt6) {
            count++;
        }
        return Pref.colrButt7 ? count + 1 : count;
    }

    /**
     * Heard by finishReceiver, registered for main-exit.
     */
    public static void broadcastExit() {
        AppUtils.sendLocal(new Intent("main-exit"));
    }

    /**
     * Order matters: leftOpenFlag is cleared before refreshAll sends main-left, the new type is
     * stored before its intent, and the drawer close runnable is posted last, 5 ms later.
     */
    private void setTypeAndRefresh(int type) {
        leftOpenFlag = false;
        broadcastType(type);
        refreshAll();
        postDelayedBroadcast(5);
    }

    /**
     * Heard by infoReceiver through main-inf; also sent when the graph is switched on.
     */
    public static void broadcastInfo() {
        AppUtils.sendLocal(new Intent("main-inf"));
    }

    /**
     * Same order as setTypeAndRefresh, for the date value kept in pageStat.
     */
    private void setDateAndRefresh(int date) {
        leftOpenFlag = false;
        broadcastDate(date);
        refreshAll();
        postDelayedBroadcast(5);
    }

    private void setSortAndRefresh(int sort) {
        leftOpenFlag = false;
        broadcastSort(sort);
        refreshAll();
        postDelayedBroadcast(5);
    }

    /**
     * The static is written before the intent is sent, so subtitleReceiver reads the new type
     * whenever it runs.
     */
    private static void broadcastType(int type) {
        Main.typeFilter = type;
        AppUtils.sendLocal(new Intent("main-type"));
    }

    /**
     * The date filter is kept in pageStat; sortTimeReceiver listens on main-date.
     */
    private static void broadcastDate(int date) {
        pageStat = date;
        AppUtils.sendLocal(new Intent("main-date"));
    }

    /**
     * sortIconReceiver listens on main-sort, after sortFilter already holds the new value.
     */
    static void broadcastSort(int sort) {
        Main.sortFilter = sort;
        AppUtils.sendLocal(new Intent("main-sort"));
    }

    /**
     * The argument is the delay in milliseconds before DrawerCloseRunnable runs; callers use 5
     * inside the drawers and 500 after starting another activity. Like the other helpers it needs
     * a thread with a Looper.
     */
    static void postDelayedBroadcast(int delay) {
        new Handler().postDelayed(new DrawerCloseRunnable(), delay);
    }

    final void openDialog(int dialogId) {
        // Nothing is built while the activity is missing or finishing; the method then ends with
        // dialog cleared.
        if (activity != null && !activity.isFinishing()) {
            View view = inflater.inflate(R.layout.activity_dialog, null);
            TextView title = view.findViewById(R.id.dialog_title);
            Button cancelButton = view.findViewById(R.id.dialog_canc);
            Button okButton = view.findViewById(R.id.dialog_okay);
            Button loadButton = view.findViewById(R.id.dialog_load);
            // Defaults for every id: both main buttons styled and labelled s017 and s016, and
            // cancel wired to DialogCancelListener; the cases below set the title and the OK
            // action and may change these.
            AppUtils.styleButton(cancelButton, true);
            AppUtils.styleButton(okButton, true);
            AppUtils.setText(cancelButton, R.string.s017);
            AppUtils.setText(okButton, R.string.s016);
            cancelButton.setOnClickListener(new DialogCancelListener(this));
            // An id outside 1 to 9 still shows the dialog with the default buttons, no title set
            // and no OK listener.
            switch (dialogId) {
                case 1:
                    title.setText(R.string.s089);
                    okButton.setOnClickListener(new RemoveListener(this));
                    AppUtils.setText(okButton, R.string.s016);
                    // Only dialog 1 shows the third button, labelled s105 and wired to
                    // RemoveFilesListener, beside OK with RemoveListener.
                    AppUtils.setText(loadButton, R.string.s105);
                    AppUtils.styleButton(loadButton, true);
                    loadButton.setVisibility(View.VISIBLE);
                    loadButton.setOnClickListener(new RemoveFilesListener(this));
                    break;
                case 2:
                    title.setText(R.string.s090);
                    okButton.setOnClickListener(new RestartListener(this));
                    break;
                case 3:
                    // Returns before showing anything when the current filters show no items,
                    // leaving the dialog field as it was.
                    if (LinkList.findVisible(fullFilter, typeFilter).size() == 0) {
                        return;
                    }
                    title.setText(R.string.s088);
                    okButton.setOnClickListener(new ClearListListener(this));
                    break;
                case 4:
                    title.setText(R.string.s091);
                    okButton.setOnClickListener(new ResumeListener(this));
                    break;
                case 5:
                    title.setText(R.string.s092);
                    okButton.setOnClickListener(new ExitListener(this));
                    break;
                case 6:
                    // The message is s394, a blank line, s201, then AppUtils.appDir on its own
                    // line; the title is s079 at 22 scale-independent pixels, unit 2 being
                    // TypedValue.COMPLEX_UNIT_SP.
                    TextView message = view.findViewById(R.id.dialog_mess);
                    message.setVisibility(View.VISIBLE);
                    message.setText(AppUtils.getString(R.string.s394) + "\n\n" + AppUtils.getString(R.string.s201)
                            + "\n" + AppUtils.appDir);
                    title.setText(AppUtils.getString(R.string.s079));
                    title.setTextSize(2, 22.0F);
                    okButton.setOnClickListener(new FolderWarningListener(this));
                    break;
                case 7:
                    // Opening the rating dialog already stores rate value 9 and sets SRIGHT5, so
                    // both are recorded even if the user leaves without rating. Cancel is hidden
                    // and OK, labelled s018, goes to RateLaterListener.
                    Pref.saveRateApp(9);
                    AppUtils.setFlag("SRIGHT5", true);
                    RatingBar ratingBar = view.findViewById(R.id.dialog_rate);
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setOnRatingBarChangeListener(new RatingListener(this));
                    title.setText(R.string.s368);
                    cancelButton.setVisibility(View.GONE);
                    AppUtils.setText(okButton, R.string.s018);
                    okButton.setOnClickListener(new RateLaterListener(this));
                    break;
                case 8:
                    title.setText(R.string.s093);
                    okButton.setOnClickListener(new ScheduleExitListener(this));
                    break;
                case 9:
                    title.setText(R.string.s729);
                    okButton.setOnClickListener(new SortDialogListener(this));
                    break;
                default:
                    break;
            }
            // A failure from showDialog leaves dialog null instead of holding a half-built window.
            try {
                dialog = AppUtils.showDialog(activity, view);
                // Set after showing, so the back key and outside touches do not close the rating
                // dialog.
                if (dialogId == 7) {
                    dialog.setCancelable(false);
                }
                return;
            } catch (Throwable t) {
                dialog = null;
                return;
            }
        }
        dialog = null;
    }

    /**
     * Heard by updateReceiver via main-menu; onResume also calls that receiver directly.
     */
    static void broadcastMenu() {
        AppUtils.sendLocal(new Intent("main-menu"));
    }

    /**
     * Heard by refreshReceiver via main-close-actions.
     */
    static void broadcastCloseActions() {
        AppUtils.sendLocal(new Intent("main-close-actions"));
    }

    private void confirmExit() {
        int dialogId;
        // Worked through: any item counted by countOfType(1) gives dialog 5; none with
        // scheduleFlag on gives dialog 8; none with scheduleFlag off posts the delayed refresh and
        // shows no dialog.
        if (LinkList.countOfType(1) != 0) {
            dialogId = 5;
        } else {
            if (!Pref.scheduleFlag) {
                postDelayedRefresh();
                return;
            }
            dialogId = 8;
        }
        openDialog(dialogId);
    }

    final void restartActivity() {
        Intent intent = getIntent();
        // The same launch intent is reused with FLAG_ACTIVITY_NO_ANIMATION, and
        // overridePendingTransition(0, 0) is applied before finish and again before startActivity,
        // so the rebuild shows no transition.
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Used after onClick has already written firstFilter or secondFilter; it only broadcasts and
     * refreshes, in the same order as the other setters.
     */
    private void refreshStats() {
        leftOpenFlag = false;
        broadcastStat();
        refreshAll();
        postDelayedBroadcast(5);
    }

    /**
     * Heard by statusReceiver through main-stat.
     */
    static void broadcastStat() {
        AppUtils.sendLocal(new Intent("main-stat"));
    }

    /**
     * Static synchronized, so callers lock on Main.class and send four intents in turn: main-left
     * to refreshReceiver2, main-right to uiRefreshReceiver, main-tabs to listRefreshReceiver and
     * main-pages to tabRefreshReceiver.
     */
    static synchronized void refreshAll() {
        broadcastLeft();
        broadcastRight();
        broadcastTabs();
        AppUtils.sendLocal(new Intent("main-pages"));
    }

    /**
     * refreshReceiver2 handles main-left.
     */
    static void broadcastLeft() {
        AppUtils.sendLocal(new Intent("main-left"));
    }

    /**
     * uiRefreshReceiver handles main-right.
     */
    static void broadcastRight() {
        AppUtils.sendLocal(new Intent("main-right"));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The MENU key is always consumed here and never reaches super. Only the press toggles the
        // drawer, so a press and its release do not open and close it again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            // Null drawers count as closed. The right drawer closes before the left; with both
            // closed only the right one opens, so MENU never opens the left drawer, and with the
            // right panel inline it can only close the left one.
            boolean rightOpen = (rightDrawer != null) && drawerLayout.isDrawerOpen(rightDrawer);
            boolean leftOpen = (leftDrawer != null) && drawerLayout.isDrawerOpen(leftDrawer);
            if (rightOpen) {
                drawerLayout.closeDrawer(rightDrawer);
            } else if (leftOpen) {
                drawerLayout.closeDrawer(leftDrawer);
            } else {
                if (rightDrawer != null) {
                    drawerLayout.openDrawer(rightDrawer);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 101 is handled whatever the result code: the overlay flag flips only if drawing
        // over other apps is allowed now.
        if (requestCode == 101) {
            if (AppUtils.canDrawOverlays()) {
                Pref.topwFlag = !Pref.topwFlag;
                AppUtils.setFlag("TOPW_FLAG", Pref.topwFlag);
            }
            return;
        }
        // Other codes need RESULT_OK and a returned Uri; anything else ends here with no change.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        try {
            postDelayedTask();
            // Only the read and write grant bits from the result are kept when taking a
            // persistable permission, so access to the picked folder lasts across restarts. Any
            // exception from here on is swallowed and ends the method.
            getContentResolver().takePersistableUriPermission(uri, data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            // The request code indexes AppUtils.pathKeys(); for code 8 the Uri text is stored
            // under pathKeys()[8].
            AppUtils.putString(AppUtils.pathKeys()[requestCode], uri.toString());
            // Codes 8 and 9 (DATA_IMP0_URI): the links file is written and read through this folder.
            if (requestCode == 8 || requestCode == 9) Pref.dataImp0Uri = uri.toString();
            // The FolderDialog that started the picker is told of the choice; 8 goes to
            // actionTaskA and 9 to actionTaskB.
            if (requestCode == 8) {
                actionTaskA.notifyPicked();
            } else if (requestCode == 9) {
                actionTaskB.notifyPicked();
            }
        } catch (Throwable th) {}
    }

    @Override
    public void onBackPressed() {
        // Back first clears a selection and redraws everything, then closes open drawers, and
        // reaches the default behaviour only with no selection and no open drawer.
        if (selectedItems.size() != 0) {
            clearSelection();
            refreshAll();
            return;
        }
        // Whichever drawer is open, every open drawer closes in the same press.
        if ((rightDrawer != null) && drawerLayout.isDrawerOpen(rightDrawer)) {
            if (rightDrawer != null && drawerLayout.isDrawerOpen(rightDrawer)) {
                drawerLayout.closeDrawer(rightDrawer);
            }
            if (leftDrawer != null && drawerLayout.isDrawerOpen(leftDrawer)) {
                drawerLayout.closeDrawer(leftDrawer);
            }
            return;
        }
        if ((leftDrawer != null) && drawerLayout.isDrawerOpen(leftDrawer)) {
            if (rightDrawer != null && drawerLayout.isDrawerOpen(rightDrawer)) {
                drawerLayout.closeDrawer(rightDrawer);
            }
            if (leftDrawer != null && drawerLayout.isDrawerOpen(leftDrawer)) {
                drawerLayout.closeDrawer(leftDrawer);
            }
            return;
        }
        // Exceptions from the default back handling are ignored.
        try {
            super.onBackPressed();
        } catch (Throwable th) {}
    }

    @Override
    public void onClick(View v) {
        boolean flag;
        // Every case returns, except the switch row cases and the ads footer case, which fall
        // through into the case after them.
        switch (v.getId()) {
            // Row 0 maps to type 7, the same value onCreate uses by default and left_clear
            // restores; rows 1 to 7 map to types 0 to 6.
            case R.id.left_type0:
                setTypeAndRefresh(7);
                return;
            case R.id.left_type1:
                setTypeAndRefresh(0);
                return;
            case R.id.left_type2:
                setTypeAndRefresh(1);
                return;
            case R.id.left_type3:
                setTypeAndRefresh(2);
                return;
            case R.id.left_type4:
                setTypeAndRefresh(3);
                return;
            case R.id.left_type5:
                setTypeAndRefresh(4);
                return;
            case R.id.left_type6:
                setTypeAndRefresh(5);
                return;
            case R.id.left_type7:
                setTypeAndRefresh(6);
                return;
            // Status rows write secondFilter on page 1 and firstFilter on every other page, so
            // each keeps its own status choice. Example: with fullFilter 1, left_stat3 sets
            // secondFilter to 3 and leaves firstFilter alone.
            case R.id.left_stat0:
                if (Main.fullFilter == 1) {
                    Main.secondFilter = 0;
                } else {
                    Main.firstFilter = 0;
                }
                refreshStats();
                return;
            case R.id.left_stat1:
                if (Main.fullFilter == 1) {
                    Main.secondFilter = 1;
                } else {
                    Main.firstFilter = 1;
                }
                refreshStats();
                return;
            case R.id.left_stat2:
                if (Main.fullFilter == 1) {
                    Main.secondFilter = 2;
                } else {
                    Main.firstFilter = 2;
                }
                refreshStats();
                return;
            case R.id.left_stat3:
                if (Main.fullFilter == 1) {
                    Main.secondFilter = 3;
                } else {
                    Main.firstFilter = 3;
                }
                refreshStats();
                return;
            case R.id.left_stat4:
                if (Main.fullFilter == 1) {
                    Main.secondFilter = 4;
                } else {
                    Main.firstFilter = 4;
                }
                refreshStats();
                return;
            // Date rows store 0, 1, 2, 7, 31 and 365 into pageStat.
            case R.id.left_date0:
                setDateAndRefresh(0);
                return;
            case R.id.left_date1:
                setDateAndRefresh(1);
                return;
            case R.id.left_date2:
                setDateAndRefresh(2);
                return;
            case R.id.left_date3:
                setDateAndRefresh(7);
                return;
            case R.id.left_date4:
                setDateAndRefresh(31);
                return;
            case R.id.left_date5:
                setDateAndRefresh(365);
                return;
            // Sort rows store their own index, 0 to 9, in sortFilter.
            case R.id.left_sort0:
                setSortAndRefresh(0);
                return;
            case R.id.left_sort1:
                setSortAndRefresh(1);
                return;
            case R.id.left_sort2:
                setSortAndRefresh(2);
                return;
            case R.id.left_sort3:
                setSortAndRefresh(3);
                return;
            case R.id.left_sort4:
                setSortAndRefresh(4);
                return;
            case R.id.left_sort5:
                setSortAndRefresh(5);
                return;
            case R.id.left_sort6:
                setSortAndRefresh(6);
                return;
            case R.id.left_sort7:
                setSortAndRefresh(7);
                return;
            case R.id.left_sort8:
                setSortAndRefresh(8);
                return;
            case R.id.left_sort9:
                setSortAndRefresh(9);
                return;

            // The flag is toggled and read back; off resets CustomGraph, on asks for fresh data
            // through main-inf, and both redraw the right panel.
            case R.id.right_graph:
                AppUtils.toggleFlag("SGRAPH");
                if (!AppUtils.getFlag("SGRAPH")) {
                    CustomGraph.reset();
                } else {
                    broadcastInfo();
                }
                broadcastRight();
                return;
            // These statics are set before APath is started, with the current download folder as
            // the path.
            case R.id.right_folder:
                APath.cardMode = true;
                APath.editorMode = true;
                APath.currentPath = Pref.downloadDir.substring(0);
                Intent intent = new Intent(AppUtils.context, APath.class);
                AppUtils.startActivity(intent);
                return;
            // A click on a settings row flips its switch, then does what a click on the switch does
            case R.id.right_switch1:
                rightSwitch1.setChecked(!rightSwitch1.isChecked());
            case R.id.right_switch1_switch:
                // Any stored value other than 0 becomes 0, and 0 becomes 1; a stored 2 would turn
                // into 0.
                Pref.setAlgorithm(Pref.getAlgorithm() != 0 ? 0 : 1);
                return;
            case R.id.right_switch2:
                rightSwitch2.setChecked(!rightSwitch2.isChecked());
            case R.id.right_switch2_switch:
                // Each simple switch flips its Pref field and writes the same value under its flag
                // key, so memory and storage agree.
                Pref.restartFlag = !Pref.restartFlag;
                AppUtils.setFlag("DOWN_RESTART", Pref.restartFlag);
                return;
            case R.id.right_switch3:
                rightSwitch3.setChecked(!rightSwitch3.isChecked());
            case R.id.right_switch3_switch:
                Pref.noteMess = !Pref.noteMess;
                AppUtils.setFlag("NOTE_MESS", Pref.noteMess);
                return;
            case R.id.right_switch4:
                rightSwitch4.setChecked(!rightSwitch4.isChecked());
            case R.id.right_switch4_switch:
                Pref.vibrateFlag = !Pref.vibrateFlag;
                AppUtils.setFlag("VIBR_FLAG", Pref.vibrateFlag);
                return;
            case R.id.right_switch5:
                rightSwitch5.setChecked(!rightSwitch5.isChecked());
            case R.id.right_switch5_switch:
                Pref.soundFlag = !Pref.soundFlag;
                AppUtils.setFlag("SOND_FLAG", Pref.soundFlag);
                return;
            case R.id.right_switch6:
                rightSwitch6.setChecked(!rightSwitch6.isChecked());
            case R.id.right_switch6_switch:
                Pref.noteFlag = !Pref.noteFlag;
                AppUtils.setFlag("NOTE_FLAG", Pref.noteFlag);
                // Turning notifications off also calls LinkList.clearAll.
                if (!Pref.noteFlag) {
                    LinkList.clearAll();
                }
                return;
            case R.id.right_switch7:
                rightSwitch7.setChecked(!rightSwitch7.isChecked());
            case R.id.right_switch7_switch:
                // Turning the overlay on without permission asks for it and leaves the flag
                // unchanged; onActivityResult under code 101 flips it once permission exists.
                // Turning off, or on with permission, flips it at once. Back.paused is cleared in
                // every case.
                if (!Pref.topwFlag && !AppUtils.canDrawOverlays()) {
                    AppUtils.requestOverlay(activity);
                } else {
                    Pref.topwFlag = !Pref.topwFlag;
                    AppUtils.setFlag("TOPW_FLAG", Pref.topwFlag);
                }
                Back.paused = false;
                return;
            case R.id.right_switch8:
                rightSwitch8.setChecked(!rightSwitch8.isChecked());
            case R.id.right_switch8_switch:
                // The new list mode is written to storage only, not to Pref.listFlag; the page and
                // status filters reset to 0 and the activity finishes, and the onPause that
                // follows saves those zeros.
                AppUtils.setFlag("LIST_FLAG", !Pref.listFlag);
                AppUtils.showMessage(R.string.s229);
                secondFilter = 0;
                firstFilter = 0;
                fullFilter = 0;
                finish();
                return;
            case R.id.right_switch9:
                rightSwitch9.setChecked(!rightSwitch9.isChecked());
            case R.id.right_switch9_switch:
                Pref.scheduleFlag = !Pref.scheduleFlag;
                AppUtils.setFlag("SCHD_FLAG", Pref.scheduleFlag);
                AppUtils.refreshSchedule();
                // The battery note appears only when scheduling is turned on while AppUtils
                // reports battery optimisation.
                if (Pref.scheduleFlag && AppUtils.isBatteryOptimized()) {
                    ANote.show("NOTE_BATTERY");
                }
                return;
            case R.id.right_switch10:
                rightSwitch10.setChecked(!rightSwitch10.isChecked());
            case R.id.right_switch10_switch:
                Pref.catsFlag = !Pref.catsFlag;
                AppUtils.setFlag("CATS_FLAG", Pref.catsFlag);
                return;
            case R.id.right_switch11:
                rightSwitch11.setChecked(!rightSwitch11.isChecked());
            case R.id.right_switch11_switch:
                Pref.wifiFlag = !Pref.wifiFlag;
                AppUtils.setFlag("WIFI_FLAG", Pref.wifiFlag);
                return;
            case R.id.right_switch12:
                rightSwitch12.setChecked(!rightSwitch12.isChecked());
            case R.id.right_switch12_switch:
                Pref.downNext3 = !Pref.downNext3;
                AppUtils.setFlag("DOWN_NEXT3", Pref.downNext3);
                return;
            // Tools 1 and 7 run 250 ms later, while the drawer close runnable is posted after 5
            // ms, so the drawer starts closing first.
            case R.id.right_tool1:
                new Handler().postDelayed(new Tool1Runnable(this), 250);
                postDelayedBroadcast(5);
                return;
            // With an empty list only message s690 is shown; the drawer still closes.
            case R.id.right_tool2:
                if (LinkList.size() == 0) {
                    AppUtils.showMessage(R.string.s690);
                }
                else {
                    actionTaskA = new FolderDialog(this, R.string.s657, new FolderPickListener(this));
                }
                postDelayedBroadcast(5);
                return;
            case R.id.right_tool3:
                actionTaskB = new FolderDialog(this, R.string.s349, new FolderListener(this));
                postDelayedBroadcast(5);
                return;
            case R.id.right_tool4:
                new AboutDialog(this);
                postDelayedBroadcast(5);
                return;
            case R.id.right_tool5:
                // Opens a mail composer addressed from str00, with the app name and version as
                // subject.
                Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                intent2.setData(Uri.fromParts("mailto", AppUtils.getString(R.string.str00), null));
                intent2.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getString(R.string.app_name) + " " + AppUtils.getVersion());
                AppUtils.startActivity(intent2);
                postDelayedBroadcast(5);
                return;
            case R.id.right_tool6:
                AppUtils.openLink(R.string.str03);
                postDelayedBroadcast(5);
                return;
            case R.id.right_tool7:
                new Handler().postDelayed(new Tool7Runnable(this), 250);
                postDelayedBroadcast(5);
                return;
            // Unlike the other tools, this one posts no drawer close.
            case R.id.right_tool8:
                AppUtils.openLink(R.string.str04);
                return;
            case R.id.right_tool9:
                AppUtils.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getString(R.string.str05))));
                postDelayedBroadcast(5);
                return;
            // Falls through: the footer ad first opens link str04, then both paths hide adLayout,
            // store rate value 9 and set SRIGHT5.
            case R.id.drawer_footer_ads:
                AppUtils.openLink(R.string.str04);
            case R.id.ads_close:
                Pref.setMainAds();
                Pref.saveRateAds(9);
                adLayout.setVisibility(View.GONE);
                AppUtils.setFlag("SRIGHT5", true);
                return;

            // Resets both status filters, type to 7, sort and date to 0, but leaves fullFilter and
            // the current page unchanged, then redraws everything and closes the drawer.
            case R.id.left_clear:
                firstFilter = 0;
                secondFilter = 0;
                Main.broadcastStat();
                Main.broadcastType(7);
                Main.broadcastSort(0);
                Main.broadcastDate(0);
                Main.refreshAll();
                Main.postDelayedBroadcast(5);
                return;
            case R.id.left_sort:
                openDialog(codeNine);
                return;
            case R.id.contex_down:
                LinkList.moveItemsUp(fullFilter, typeFilter, selectedItems, false);
                return;
            case R.id.contex_anew:
                openDialog(codeTwo);
                return;
            case R.id.contex_remove:
                openDialog(codeOne);
                return;
            case R.id.contex_up:
                LinkList.moveItemsDown(fullFilter, typeFilter, selectedItems, false);
                return;
            // selectedItems is cloned before clearSelection empties it, so the editor keeps its
            // own list; ArrayList.clone copies only the references.
            case R.id.contex_edit:
                editList = (ArrayList) selectedItems.clone();
                Intent intent3 = new Intent(AppUtils.context, AEditor.class);
                AppUtils.startActivity(intent3);
                clearSelection();
                return;

            case R.id.footer_exit:
                confirmExit();
                return;
            // Starting another activity is followed by a drawer close 500 ms later.
            case R.id.footer_brow:
                Intent intent4 = new Intent(AppUtils.context, Web.class).putExtra("ModeWeb", 1);
                AppUtils.startActivity(intent4);
                Main.postDelayedBroadcast(500);
                return;
            case R.id.footer_pref:
                Intent intent5 = new Intent(AppUtils.context, Pref.class);
                AppUtils.startActivity(intent5);
                Main.postDelayedBroadcast(500);
                return;
            // Each toggles the expanded state of its drawer's options and redraws only that
            // drawer.
            case R.id.left_pref:
                leftOpenFlag = !leftOpenFlag;
                broadcastLeft();
                return;
            case R.id.right_pref:
                rightOpenFlag = !rightOpenFlag;
                broadcastRight();
                return;

            // Reached only through the floating button, whose tag onCreate sets to true.
            case R.id.main_floating:
                if (floatingButton.getTag() != null) {
                    if ((Boolean) floatingButton.getTag()) {
                        editList = null;
                        Intent intent6 = new Intent(AppUtils.context, AEditor.class);
                        AppUtils.startActivity(intent6);
                    } else {
                        openDialog(codeOne);
                    }
                }
                return;

            case R.id.lefte1:
                AppUtils.toggleFlag("SLEFT1");
                Main.broadcastLeft();
                return;
            case R.id.lefte2:
                AppUtils.toggleFlag("SLEFT2");
                Main.broadcastLeft();
                return;
            case R.id.lefte3:
                AppUtils.toggleFlag("SLEFT3");
                Main.broadcastLeft();
                return;
            case R.id.lefte4:
                AppUtils.toggleFlag("SLEFT4");
                Main.broadcastLeft();
                return;

            case R.id.righte1:
                AppUtils.toggleFlag("SRIGHT1");
                Main.broadcastRight();
                return;
            case R.id.righte2:
                AppUtils.toggleFlag("SRIGHT2");
                Main.broadcastRight();
                return;
            case R.id.righte3:
                AppUtils.toggleFlag("SRIGHT3");
                Main.broadcastRight();
                return;
            case R.id.righte4:
                AppUtils.toggleFlag("SRIGHT4");
                Main.broadcastRight();
                return;
            case R.id.righte5:
                AppUtils.toggleFlag("SRIGHT5");
                Main.broadcastRight();
                return;

            // Each checkbox toggles its S flag in storage; no redraw is broadcast, since a
            // CheckBox already shows its new checked state.
            case R.id.c201:
                AppUtils.toggleFlag("S201");
                return;
            case R.id.c204:
                AppUtils.toggleFlag("S204");
                return;
            case R.id.c213:
                AppUtils.toggleFlag("S213");
                return;
            case R.id.c215:
                AppUtils.toggleFlag("S215");
                return;
            case R.id.c217:
                AppUtils.toggleFlag("S217");
                return;
            case R.id.c224:
                AppUtils.toggleFlag("S224");
                return;
            case R.id.c225:
                AppUtils.toggleFlag("S225");
                return;
            case R.id.c231:
                AppUtils.toggleFlag("S231");
                return;
            case R.id.c239:
                AppUtils.toggleFlag("S239");
                return;
            case R.id.c244:
                AppUtils.toggleFlag("S244");
                return;
            case R.id.c250:
                AppUtils.toggleFlag("S250");
                return;
            case R.id.c290:
                AppUtils.toggleFlag("S290");
                return;
            case R.id.c299:
                AppUtils.toggleFlag("S299");
                return;
            case R.id.c303:
                AppUtils.toggleFlag("S303");
                return;
            case R.id.c304:
                AppUtils.toggleFlag("S304");
                return;
            case R.id.c305:
                AppUtils.toggleFlag("S305");
                return;
            case R.id.c306:
                AppUtils.toggleFlag("S306");
                return;
            case R.id.c307:
                AppUtils.toggleFlag("S307");
                return;
            case R.id.c308:
                AppUtils.toggleFlag("S308");
                return;
            case R.id.c309:
                AppUtils.toggleFlag("S309");
                return;
            case R.id.c310:
                AppUtils.toggleFlag("S310");
                return;
            case R.id.c311:
                AppUtils.toggleFlag("S311");
                return;
            case R.id.c349:
                AppUtils.toggleFlag("S349");
                return;
            case R.id.c362:
                AppUtils.toggleFlag("S362");
                return;
            case R.id.c367:
                AppUtils.toggleFlag("S367");
                return;
            case R.id.c368:
                AppUtils.toggleFlag("S368");
                return;
            case R.id.c369:
                AppUtils.toggleFlag("S369");
                return;
            case R.id.c381:
                AppUtils.toggleFlag("S381");
                return;
            case R.id.c117:
                AppUtils.toggleFlag("S117");
                return;
            case R.id.c1181:
                AppUtils.toggleFlag("S1181");
                return;
            case R.id.c1182:
                AppUtils.toggleFlag("S1182");
                return;
            case R.id.c1191:
                AppUtils.toggleFlag("S1191");
                return;
            case R.id.c1192:
                AppUtils.toggleFlag("S1192");
                return;
            case R.id.c0111:
                AppUtils.toggleFlag("S0111");
                return;
            case R.id.c0112:
                AppUtils.toggleFlag("S0112");
                return;
            case R.id.c121:
                AppUtils.toggleFlag("S121");
                return;
            case R.id.c122:
                AppUtils.toggleFlag("S122");
                return;
            // Without the list mode the paired options are kept in step
            case R.id.c125:
                flag = !AppUtils.getFlag("S125");
                AppUtils.setFlag("S125", flag);
                if (!Pref.listFlag) {
                    AppUtils.setFlag("S127", flag);
                }
                return;
            case R.id.c126:
                flag = !AppUtils.getFlag("S126");
                AppUtils.setFlag("S126", flag);
                if (!Pref.listFlag) {
                    AppUtils.setFlag("S128", flag);
                }
                return;
            // The flag comes from the clicked box and is copied to its partner. Example: listFlag
            // off and S127 false; a click on c127 sets both S125 and S127 true.
            case R.id.c127:
                flag = !AppUtils.getFlag("S127");
                if (!Pref.listFlag) {
                    AppUtils.setFlag("S125", flag);
                }
                AppUtils.setFlag("S127", flag);
                return;
            case R.id.c128:
                flag = !AppUtils.getFlag("S128");
                if (!Pref.listFlag) {
                    AppUtils.setFlag("S126", flag);
                }
                AppUtils.setFlag("S128", flag);
                return;
            case R.id.c129:
                AppUtils.toggleFlag("S129");
                return;
            case R.id.c130:
                AppUtils.toggleFlag("S130");
                return;
            case R.id.c131:
                AppUtils.toggleFlag("S131");
                return;
            case R.id.c3101:
                AppUtils.toggleFlag("S3101");
                return;
            case R.id.c3102:
                AppUtils.toggleFlag("S3102");
                return;
            case R.id.c670:
                AppUtils.toggleFlag("S670");
                return;
            case R.id.c6501:
                AppUtils.toggleFlag("S6501");
                return;
            case R.id.c6502:
                AppUtils.toggleFlag("S6502");
                return;
            case R.id.c6503:
                AppUtils.toggleFlag("S6503");
                return;
            case R.id.c6511:
                AppUtils.toggleFlag("S6511");
                return;
            case R.id.c6521:
                AppUtils.toggleFlag("S6521");
                return;
            case R.id.c6531:
                AppUtils.toggleFlag("S6531");
                return;
            case R.id.c6541:
                AppUtils.toggleFlag("S6541");
                return;
            case R.id.c6551:
                AppUtils.toggleFlag("S6551");
                return;
            case R.id.c672:
                AppUtils.toggleFlag("S672");
                return;
            case R.id.c683:
                AppUtils.toggleFlag("S683");
                return;
            case R.id.c657:
                AppUtils.toggleFlag("S657");
                return;
            case R.id.c671:
                AppUtils.toggleFlag("S671");
                return;
            case R.id.c1161:
                AppUtils.toggleFlag("S1161");
                return;
            case R.id.c1162:
                AppUtils.toggleFlag("S1162");
                return;
            default:
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // drawerToggle exists only with a right drawer; its own failures are ignored.
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            try {
                drawerToggle.onConfigurationChanged(newConfig);
            } catch (Throwable th) {}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything below uses AppUtils.context. An existing value is kept.
        if (AppUtils.context == null) {
            AppUtils.context = getApplicationContext();
        }
        // The theme is read and applied before super.onCreate and setContentView, since setTheme
        // must come before views are inflated; themeAtCreate lets onResume spot a later change.
        Pref.loadTheme();
        this.themeAtCreate = Pref.colrTheme;
        setTheme(Pref.colrTheme == 0 ? R.style.ThemeLight : R.style.ThemeBlack);
        // Any failure while inflating the layout finishes the activity and skips the rest of
        // setup.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
        } catch (Throwable th) {
            finish();
            return;
        }
        // Only on KitKat: the layout extends under the status bar and the decor views get the
        // system status_bar_height dimen as minimum height; an id of 0 means the dimen was not
        // found, so heights stay as they are.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            try {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
                View findViewById = findViewById(R.id.main_decor);
                if (findViewById != null && id > 0) {
                    findViewById.setMinimumHeight(getResources().getDimensionPixelSize(id));
                }
                View findViewById2 = findViewById(R.id.drawer_left_decor);
                if (findViewById2 != null) {
                    findViewById2.setBackgroundColor(getResources().getColor(Pref.colrTheme == 0 ? R.color.light_main : R.color.black_main));
                    if (id > 0) {
                        findViewById2.setMinimumHeight(getResources().getDimensionPixelSize(id));
                    }
                }
                View findViewById3 = findViewById(R.id.drawer_right_decor);
                if (findViewById3 != null) {
                    findViewById3.setBackgroundColor(getResources().getColor(Pref.colrTheme == 0 ? R.color.light_main : R.color.black_main));
                    if (id > 0) {
                        findViewById3.setMinimumHeight(getResources().getDimensionPixelSize(id));
                    }
                }
            } catch (Throwable th) {}
        }
        // Runs when the license check fails.
        if (!AppUtils.checkLicense(getApplicationContext())) {
            Pref.refreshTheme();
        }
        int maxLine = getResources().getInteger(R.integer.edit_maxline);
        // The layout size comes from the edit_maxline integer resource. 3 or 5 selects the tablet
        // layout; 4 with listLeft off moves the right panel inline further down.
        tabletLayout = maxLine == 3 || maxLine == 5;
        this.activity = this;
        AppUtils.setupActivity(this.activity);
        this.inflater = getLayoutInflater();
        // created is set and the page holders are cleared before the pager adapter is made.
        created = true;
        pageHolders[0] = null;
        pageHolders[1] = null;
        // Compared with Pref.listFlag in onResume.
        this.modeAtCreate = Pref.listFlag;
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        toolbar.setPopupTheme(Pref.colrTheme == 0 ? R.style.OverlayLight : R.style.OverlayBlack);
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable th) {
            finish();
            return;
        }
        actionBar = getSupportActionBar();
        // The custom view from item_sorting holds the sortingIcon and filteringIcon views looked
        // up next.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.item_sorting);
        sortingIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.imageSorting);
        filteringIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.imageFiltering);
        floatingButton = findViewById(R.id.main_floating);
        floatingButton.setOnClickListener(this);
        // True makes the floating button open the editor for a new entry.
        floatingButton.setTag(true);
        graphView = findViewById(R.id.vgraph);
        progressBar1 = findViewById(R.id.graph_progressBar1);
        graphText2 = findViewById(R.id.graph_textView2);
        graphText3 = findViewById(R.id.graph_textView3);
        graphText4 = findViewById(R.id.graph_textView4);
        progressBar1.setScaleType(ImageView.ScaleType.FIT_XY);
        graphBitmap = Bitmap.createBitmap(AppUtils.graphWidth + 1, 1, Bitmap.Config.ARGB_8888);
        graphCanvas = new Canvas(graphBitmap);
        ImageButton tempIcon = findViewById(R.id.right_graph);
        tempIcon.setOnClickListener(this);
        AppUtils.styleIcon(tempIcon);
        ImageButton tempIcon2 = findViewById(R.id.right_pref);
        tempIcon2.setOnClickListener(this);
        AppUtils.styleIcon(tempIcon2);
        ImageButton tempIcon3 = findViewById(R.id.left_pref);
        tempIcon3.setOnClickListener(this);
        AppUtils.styleIcon(tempIcon3);
        clearButton = findViewById(R.id.left_clear);
        clearButton.setOnClickListener(this);
        AppUtils.styleIcon(clearButton);
        sortButton = findViewById(R.id.left_sort);
        sortButton.setOnClickListener(this);
        AppUtils.styleIcon(sortButton);
        // Null unless the tablet layout is in use; the bottom bar's five action buttons then send
        // their clicks to onClick.
        bottomBar = null;
        ImageView tempIcon4;
        if (tabletLayout) {
            bottomBar = findViewById(R.id.main_bottom);
            bottomBar.findViewById(R.id.contex_remove).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_anew).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_edit).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_down).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_up).setOnClickListener(this);
            tempIcon4 = bottomBar.findViewById(R.id.contex_remove_icon);
            AppUtils.styleIcon(tempIcon4);
            tempIcon4 = bottomBar.findViewById(R.id.contex_anew_icon);
            AppUtils.styleIcon(tempIcon4);
            tempIcon4 = bottomBar.findViewById(R.id.contex_edit_icon);
            AppUtils.styleIcon(tempIcon4);
            tempIcon4 = bottomBar.findViewById(R.id.contex_down_icon);
            AppUtils.styleIcon(tempIcon4);
            tempIcon4 = bottomBar.findViewById(R.id.contex_up_icon);
            AppUtils.styleIcon(tempIcon4);
            // The entry animation is attached now and bottomAnimDone starts false.
            bottomAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.bottom);
            bottomBar.setAnimation(bottomAnimation);
            bottomAnimDone = false;
        }
        drawerLayout = findViewById(R.id.main_drawer);
        leftDrawer = (LinearLayout) findViewById(R.id.drawer_left);
        rightDrawer = (LinearLayout) findViewById(R.id.drawer_right);
        // The footer is found before the right panel may be moved; it stays in the removed drawer
        // and the else branch below hides it.
        LinearLayout footer = rightDrawer.findViewById(R.id.drawer_footer);
        // On this layout size the right panel is shown inline instead of as a drawer
        if (!Pref.listLeft && maxLine == 4) {
            View view = findViewById(R.id.drawer_right_decor);
            ScrollView scroll = (ScrollView) findViewById(R.id.drawer_right_scroll);
            // The decor and scroll views move into main_right; rightDrawer becomes null, so no
            // drawer toggle is built and the MENU key, back key and menu handlers skip the right
            // drawer.
            rightDrawer.removeView(view);
            rightDrawer.removeView(scroll);
            rightDrawer.setVisibility(View.GONE);
            drawerLayout.removeView(rightDrawer);
            rightDrawer = null;
            LinearLayout rightAdd = (LinearLayout) findViewById(R.id.main_right);
            rightAdd.addView(view);
            rightAdd.addView(scroll);
            rightAdd.setVisibility(View.VISIBLE);
        }
        // The toggle is built only for a right drawer and serves as the drawer listener;
        // onOptionsItemSelected asks it first.
        if (rightDrawer != null) {
            drawerToggle = new DrawerToggle(this, this, drawerLayout, R.string.app_main, R.string.app_main);
            actionBar.setDisplayHomeAsUpEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
        }
        if (tabletLayout && rightDrawer != null) {
            tempIcon4 = footer.findViewById(R.id.footer_exit_icon);
            AppUtils.styleIcon(tempIcon4);
            tempIcon4 = footer.findViewById(R.id.footer_pref_icon);
            AppUtils.styleIcon(tempIcon4);
            tempIcon4 = footer.findViewById(R.id.footer_brow_icon);
            AppUtils.styleIcon(tempIcon4);
            RelativeLayout row1 = footer.findViewById(R.id.footer_exit);
            RelativeLayout row2 = footer.findViewById(R.id.footer_pref);
            RelativeLayout row3 = footer.findViewById(R.id.footer_brow);
            row1.setOnClickListener(this);
            row2.setOnClickListener(this);
            row3.setOnClickListener(this);
            // With listReverse the exit and settings rows are removed and appended again, settings
            // first, so they end after the other footer rows in the order settings, exit.
            if (Pref.listReverse) {
                LinearLayout layout = footer.findViewById(R.id.footer_layout);
                layout.removeView(row1);
                layout.removeView(row2);
                layout.addView(row2);
                layout.addView(row1);
            }
        } else {
            footer.setVisibility(View.GONE);
        }
        this.pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.main_viewpager);
        viewPager.setAdapter(this.pagerAdapter);
        // The first page shown is the stored ACT_FULL value, the same key fullFilter is read from
        // below.
        viewPager.setCurrentItem(AppUtils.readInt(actFullKey));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        this.tabLayout = findViewById(R.id.main_tablayout);
        // Tabs are hidden in list mode; 8 is View.GONE.
        this.tabLayout.setVisibility(Pref.listFlag ? 8 : View.VISIBLE);
        this.tabLayout.setupWithViewPager(viewPager);
        typeRow0 = findViewById(R.id.left_type0);
        typeRow1 = findViewById(R.id.left_type1);
        typeRow2 = findViewById(R.id.left_type2);
        typeRow3 = findViewById(R.id.left_type3);
        typeRow4 = findViewById(R.id.left_type4);
        typeRow5 = findViewById(R.id.left_type5);
        typeRow6 = findViewById(R.id.left_type6);
        typeRow7 = findViewById(R.id.left_type7);
        statRow0 = findViewById(R.id.left_stat0);
        statRow1 = findViewById(R.id.left_stat1);
        statRow2 = findViewById(R.id.left_stat2);
        statRow3 = findViewById(R.id.left_stat3);
        statRow4 = findViewById(R.id.left_stat4);
        dateRow0 = findViewById(R.id.left_date0);
        dateRow1 = findViewById(R.id.left_date1);
        dateRow2 = findViewById(R.id.left_date2);
        dateRow3 = findViewById(R.id.left_date3);
        dateRow4 = findViewById(R.id.left_date4);
        dateRow5 = findViewById(R.id.left_date5);
        sortRow0 = findViewById(R.id.left_sort0);
        sortRow1 = findViewById(R.id.left_sort1);
        sortRow2 = findViewById(R.id.left_sort2);
        sortRow3 = findViewById(R.id.left_sort3);
        sortRow4 = findViewById(R.id.left_sort4);
        sortRow5 = findViewById(R.id.left_sort5);
        sortRow6 = findViewById(R.id.left_sort6);
        sortRow7 = findViewById(R.id.left_sort7);
        sortRow8 = findViewById(R.id.left_sort8);
        sortRow9 = findViewById(R.id.left_sort9);
        typeIcon0 = findViewById(R.id.left_type0_icon);
        typeIcon1 = findViewById(R.id.left_type1_icon);
        typeIcon2 = findViewById(R.id.left_type2_icon);
        typeIcon3 = findViewById(R.id.left_type3_icon);
        typeIcon4 = findViewById(R.id.left_type4_icon);
        typeIcon5 = findViewById(R.id.left_type5_icon);
        typeIcon6 = findViewById(R.id.left_type6_icon);
        typeIcon7 = findViewById(R.id.left_type7_icon);
        statIcon0 = findViewById(R.id.left_stat0_icon);
        statIcon1 = findViewById(R.id.left_stat1_icon);
        statIcon2 = findViewById(R.id.left_stat2_icon);
        statIcon3 = findViewById(R.id.left_stat3_icon);
        statIcon4 = findViewById(R.id.left_stat4_icon);
        dateIcon0 = findViewById(R.id.left_date0_icon);
        dateIcon1 = findViewById(R.id.left_date1_icon);
        dateIcon2 = findViewById(R.id.left_date2_icon);
        dateIcon3 = findViewById(R.id.left_date3_icon);
        dateIcon4 = findViewById(R.id.left_date4_icon);
        dateIcon5 = findViewById(R.id.left_date5_icon);
        sortIcon0 = findViewById(R.id.left_sort0_icon);
        sortIcon1 = findViewById(R.id.left_sort1_icon);
        sortIcon2 = findViewById(R.id.left_sort2_icon);
        sortIcon3 = findViewById(R.id.left_sort3_icon);
        sortIcon4 = findViewById(R.id.left_sort4_icon);
        sortIcon5 = findViewById(R.id.left_sort5_icon);
        sortIcon6 = findViewById(R.id.left_sort6_icon);
        sortIcon7 = findViewById(R.id.left_sort7_icon);
        sortIcon8 = findViewById(R.id.left_sort8_icon);
        sortIcon9 = findViewById(R.id.left_sort9_icon);
        typeTitle0 = findViewById(R.id.left_type0_title);
        typeTitle1 = findViewById(R.id.left_type1_title);
        typeTitle2 = findViewById(R.id.left_type2_title);
        typeTitle3 = findViewById(R.id.left_type3_title);
        typeTitle4 = findViewById(R.id.left_type4_title);
        typeTitle5 = findViewById(R.id.left_type5_title);
        typeTitle6 = findViewById(R.id.left_type6_title);
        typeTitle7 = findViewById(R.id.left_type7_title);
        statTitle0 = findViewById(R.id.left_stat0_title);
        statTitle1 = findViewById(R.id.left_stat1_title);
        statTitle2 = findViewById(R.id.left_stat2_title);
        statTitle3 = findViewById(R.id.left_stat3_title);
        statTitle4 = findViewById(R.id.left_stat4_title);
        dateTitle0 = findViewById(R.id.left_date0_title);
        dateTitle1 = findViewById(R.id.left_date1_title);
        dateTitle2 = findViewById(R.id.left_date2_title);
        dateTitle3 = findViewById(R.id.left_date3_title);
        dateTitle4 = findViewById(R.id.left_date4_title);
        dateTitle5 = findViewById(R.id.left_date5_title);
        sortTitle0 = findViewById(R.id.left_sort0_title);
        sortTitle1 = findViewById(R.id.left_sort1_title);
        sortTitle2 = findViewById(R.id.left_sort2_title);
        sortTitle3 = findViewById(R.id.left_sort3_title);
        sortTitle4 = findViewById(R.id.left_sort4_title);
        sortTitle5 = findViewById(R.id.left_sort5_title);
        sortTitle6 = findViewById(R.id.left_sort6_title);
        sortTitle7 = findViewById(R.id.left_sort7_title);
        sortTitle8 = findViewById(R.id.left_sort8_title);
        sortTitle9 = findViewById(R.id.left_sort9_title);
        typeCount0 = findViewById(R.id.left_type0_count);
        typeCount1 = findViewById(R.id.left_type1_count);
        typeCount2 = findViewById(R.id.left_type2_count);
        typeCount3 = findViewById(R.id.left_type3_count);
        typeCount4 = findViewById(R.id.left_type4_count);
        typeCount5 = findViewById(R.id.left_type5_count);
        typeCount6 = findViewById(R.id.left_type6_count);
        typeCount7 = findViewById(R.id.left_type7_count);
        statCount0 = findViewById(R.id.left_stat0_count);
        statCount1 = findViewById(R.id.left_stat1_count);
        statCount2 = findViewById(R.id.left_stat2_count);
        statCount3 = findViewById(R.id.left_stat3_count);
        statCount4 = findViewById(R.id.left_stat4_count);
        dateCount0 = findViewById(R.id.left_date0_count);
        dateCount1 = findViewById(R.id.left_date1_count);
        dateCount2 = findViewById(R.id.left_date2_count);
        dateCount3 = findViewById(R.id.left_date3_count);
        dateCount4 = findViewById(R.id.left_date4_count);
        dateCount5 = findViewById(R.id.left_date5_count);
        // Every filter row sends its clicks to onClick.
        typeRow0.setOnClickListener(this);
        typeRow1.setOnClickListener(this);
        typeRow2.setOnClickListener(this);
        typeRow3.setOnClickListener(this);
        typeRow4.setOnClickListener(this);
        typeRow5.setOnClickListener(this);
        typeRow6.setOnClickListener(this);
        typeRow7.setOnClickListener(this);
        statRow0.setOnClickListener(this);
        statRow1.setOnClickListener(this);
        statRow2.setOnClickListener(this);
        statRow3.setOnClickListener(this);
        statRow4.setOnClickListener(this);
        dateRow0.setOnClickListener(this);
        dateRow1.setOnClickListener(this);
        dateRow2.setOnClickListener(this);
        dateRow3.setOnClickListener(this);
        dateRow4.setOnClickListener(this);
        dateRow5.setOnClickListener(this);
        sortRow0.setOnClickListener(this);
        sortRow1.setOnClickListener(this);
        sortRow2.setOnClickListener(this);
        sortRow3.setOnClickListener(this);
        sortRow4.setOnClickListener(this);
        sortRow5.setOnClickListener(this);
        sortRow6.setOnClickListener(this);
        sortRow7.setOnClickListener(this);
        sortRow8.setOnClickListener(this);
        sortRow9.setOnClickListener(this);
        this.folderRow = findViewById(R.id.right_folder);
        this.switchRow1 = findViewById(R.id.right_switch1);
        switchRow2 = findViewById(R.id.right_switch2);
        switchRow3 = findViewById(R.id.right_switch3);
        switchRow4 = findViewById(R.id.right_switch4);
        switchRow5 = findViewById(R.id.right_switch5);
        switchRow6 = findViewById(R.id.right_switch6);
        switchRow7 = findViewById(R.id.right_switch7);
        switchRow8 = findViewById(R.id.right_switch8);
        switchRow9 = findViewById(R.id.right_switch9);
        switchRow10 = findViewById(R.id.right_switch10);
        switchRow11 = findViewById(R.id.right_switch11);
        switchRow12 = findViewById(R.id.right_switch12);
        folderPathText = findViewById(R.id.right_folder_path);
        loadsCountText = findViewById(R.id.right_loads_count);
        threadsCountText = findViewById(R.id.right_threads_count);
        speedCountText = findViewById(R.id.right_speed_count);
        loadsSeek = findViewById(R.id.right_loads_seekbar);
        threadsSeek = findViewById(R.id.right_threads_seekbar);
        speedSeek = findViewById(R.id.right_speed_seekbar);
        rightSwitch1 = findViewById(R.id.right_switch1_switch);
        rightSwitch2 = findViewById(R.id.right_switch2_switch);
        rightSwitch3 = findViewById(R.id.right_switch3_switch);
        rightSwitch4 = findViewById(R.id.right_switch4_switch);
        rightSwitch5 = findViewById(R.id.right_switch5_switch);
        rightSwitch6 = findViewById(R.id.right_switch6_switch);
        rightSwitch7 = findViewById(R.id.right_switch7_switch);
        rightSwitch8 = findViewById(R.id.right_switch8_switch);
        rightSwitch9 = findViewById(R.id.right_switch9_switch);
        rightSwitch10 = findViewById(R.id.right_switch10_switch);
        rightSwitch11 = findViewById(R.id.right_switch11_switch);
        rightSwitch12 = findViewById(R.id.right_switch12_switch);
        rightTool1 = findViewById(R.id.right_tool1);
        rightTool2 = findViewById(R.id.right_tool2);
        rightTool3 = findViewById(R.id.right_tool3);
        rightTool4 = findViewById(R.id.right_tool4);
        rightTool5 = findViewById(R.id.right_tool5);
        rightTool6 = findViewById(R.id.right_tool6);
        rightTool7 = findViewById(R.id.right_tool7);
        rightTool8 = findViewById(R.id.right_tool8);
        rightTool9 = findViewById(R.id.right_tool9);
        // A switch row and its switch both reach onClick; the row case flips the switch and falls
        // through to the switch case, so both taps give the same result.
        this.switchRow1.setOnClickListener(this);
        this.switchRow2.setOnClickListener(this);
        this.switchRow3.setOnClickListener(this);
        this.switchRow4.setOnClickListener(this);
        this.switchRow5.setOnClickListener(this);
        this.switchRow6.setOnClickListener(this);
        this.switchRow7.setOnClickListener(this);
        this.switchRow8.setOnClickListener(this);
        this.switchRow9.setOnClickListener(this);
        this.switchRow10.setOnClickListener(this);
        this.switchRow11.setOnClickListener(this);
        this.switchRow12.setOnClickListener(this);
        rightSwitch1.setOnClickListener(this);
        rightSwitch2.setOnClickListener(this);
        rightSwitch3.setOnClickListener(this);
        rightSwitch4.setOnClickListener(this);
        rightSwitch5.setOnClickListener(this);
        rightSwitch6.setOnClickListener(this);
        rightSwitch7.setOnClickListener(this);
        rightSwitch8.setOnClickListener(this);
        rightSwitch9.setOnClickListener(this);
        rightSwitch10.setOnClickListener(this);
        rightSwitch11.setOnClickListener(this);
        rightSwitch12.setOnClickListener(this);
        this.rightTool1.setOnClickListener(this);
        rightTool2.setOnClickListener(this);
        rightTool3.setOnClickListener(this);
        rightTool4.setOnClickListener(this);
        rightTool5.setOnClickListener(this);
        rightTool6.setOnClickListener(this);
        rightTool7.setOnClickListener(this);
        rightTool8.setOnClickListener(this);
        rightTool9.setOnClickListener(this);
        this.folderRow.setOnClickListener(this);
        // The three seek bars share this activity as change and touch listener.
        this.loadsSeek.setOnSeekBarChangeListener(this);
        this.threadsSeek.setOnSeekBarChangeListener(this);
        this.speedSeek.setOnSeekBarChangeListener(this);
        this.loadsSeek.setOnTouchListener(this);
        this.threadsSeek.setOnTouchListener(this);
        this.speedSeek.setOnTouchListener(this);
        // With these maxima loads span 1 to 3, threads 1 to 9 and speed progress 0 to 945.
        this.loadsSeek.setMax(2);
        this.threadsSeek.setMax(8);
        this.speedSeek.setMax(945);
        this.row201 = findViewById(R.id.l201);
        row213 = findViewById(R.id.l213);
        row215 = findViewById(R.id.l215);
        row217 = findViewById(R.id.l217);
        row122 = findViewById(R.id.l122);
        row204 = findViewById(R.id.l204);
        row224 = findViewById(R.id.l224);
        row225 = findViewById(R.id.l225);
        row239 = findViewById(R.id.l239);
        row244 = findViewById(R.id.l244);
        row231 = findViewById(R.id.l231);
        row311 = findViewById(R.id.l311);
        row121 = findViewById(R.id.l121);
        row130 = findViewById(R.id.l130);
        row250 = findViewById(R.id.l250);
        row299 = findViewById(R.id.l299);
        row290 = findViewById(R.id.l290);
        row131 = findViewById(R.id.l131);
        row670 = findViewById(R.id.l670);
        row672 = findViewById(R.id.l672);
        row683 = findViewById(R.id.l683);
        row657 = findViewById(R.id.l657);
        row349 = findViewById(R.id.l349);
        row671 = findViewById(R.id.l671);
        row362 = findViewById(R.id.l362);
        row367 = findViewById(R.id.l367);
        row368 = findViewById(R.id.l368);
        row369 = findViewById(R.id.l369);
        row381 = findViewById(R.id.l381);
        check201 = findViewById(R.id.c201);
        check213 = findViewById(R.id.c213);
        check215 = findViewById(R.id.c215);
        check217 = findViewById(R.id.c217);
        check122 = findViewById(R.id.c122);
        check204 = findViewById(R.id.c204);
        check224 = findViewById(R.id.c224);
        check225 = findViewById(R.id.c225);
        check239 = findViewById(R.id.c239);
        check244 = findViewById(R.id.c244);
        check231 = findViewById(R.id.c231);
        check311 = findViewById(R.id.c311);
        check121 = findViewById(R.id.c121);
        check130 = findViewById(R.id.c130);
        check250 = findViewById(R.id.c250);
        check299 = findViewById(R.id.c299);
        check290 = findViewById(R.id.c290);
        check131 = findViewById(R.id.c131);
        check670 = findViewById(R.id.c670);
        check672 = findViewById(R.id.c672);
        check683 = findViewById(R.id.c683);
        check657 = findViewById(R.id.c657);
        check349 = findViewById(R.id.c349);
        check671 = findViewById(R.id.c671);
        check362 = findViewById(R.id.c362);
        check367 = findViewById(R.id.c367);
        check368 = findViewById(R.id.c368);
        check369 = findViewById(R.id.c369);
        check381 = findViewById(R.id.c381);
        check201.setOnClickListener(this);
        check213.setOnClickListener(this);
        check215.setOnClickListener(this);
        check217.setOnClickListener(this);
        check122.setOnClickListener(this);
        check204.setOnClickListener(this);
        check224.setOnClickListener(this);
        check225.setOnClickListener(this);
        check239.setOnClickListener(this);
        check244.setOnClickListener(this);
        check231.setOnClickListener(this);
        check311.setOnClickListener(this);
        check121.setOnClickListener(this);
        check130.setOnClickListener(this);
        check250.setOnClickListener(this);
        check299.setOnClickListener(this);
        check290.setOnClickListener(this);
        check131.setOnClickListener(this);
        check670.setOnClickListener(this);
        check672.setOnClickListener(this);
        check683.setOnClickListener(this);
        check657.setOnClickListener(this);
        check349.setOnClickListener(this);
        check671.setOnClickListener(this);
        check362.setOnClickListener(this);
        check367.setOnClickListener(this);
        check368.setOnClickListener(this);
        check369.setOnClickListener(this);
        check381.setOnClickListener(this);
        row310 = findViewById(R.id.l310);
        row303 = findViewById(R.id.l303);
        row304 = findViewById(R.id.l304);
        row305 = findViewById(R.id.l305);
        row306 = findViewById(R.id.l306);
        row307 = findViewById(R.id.l307);
        row308 = findViewById(R.id.l308);
        row309 = findViewById(R.id.l309);
        row129 = findViewById(R.id.l129);
        row3101 = findViewById(R.id.l3101);
        row125 = findViewById(R.id.l125);
        row126 = findViewById(R.id.l126);
        row127 = findViewById(R.id.l127);
        row128 = findViewById(R.id.l128);
        row6501 = findViewById(R.id.l6501);
        row3102 = findViewById(R.id.l3102);
        row6511 = findViewById(R.id.l6511);
        row6521 = findViewById(R.id.l6521);
        row6531 = findViewById(R.id.l6531);
        row6541 = findViewById(R.id.l6541);
        row6551 = findViewById(R.id.l6551);
        row117 = findViewById(R.id.l117);
        row1181 = findViewById(R.id.l1181);
        row1182 = findViewById(R.id.l1182);
        row1191 = findViewById(R.id.l1191);
        row1192 = findViewById(R.id.l1192);
        row0111 = findViewById(R.id.l0111);
        row0112 = findViewById(R.id.l0112);
        row6502 = findViewById(R.id.l6502);
        row6503 = findViewById(R.id.l6503);
        row1161 = findViewById(R.id.l1161);
        row1162 = findViewById(R.id.l1162);
        check310 = findViewById(R.id.c310);
        check303 = findViewById(R.id.c303);
        check304 = findViewById(R.id.c304);
        check305 = findViewById(R.id.c305);
        check306 = findViewById(R.id.c306);
        check307 = findViewById(R.id.c307);
        check308 = findViewById(R.id.c308);
        check309 = findViewById(R.id.c309);
        check129 = findViewById(R.id.c129);
        check3101 = findViewById(R.id.c3101);
        check125 = findViewById(R.id.c125);
        check126 = findViewById(R.id.c126);
        check127 = findViewById(R.id.c127);
        check128 = findViewById(R.id.c128);
        check6501 = findViewById(R.id.c6501);
        check3102 = findViewById(R.id.c3102);
        check6511 = findViewById(R.id.c6511);
        check6521 = findViewById(R.id.c6521);
        check6531 = findViewById(R.id.c6531);
        check6541 = findViewById(R.id.c6541);
        check6551 = findViewById(R.id.c6551);
        check117 = findViewById(R.id.c117);
        check1181 = findViewById(R.id.c1181);
        check1182 = findViewById(R.id.c1182);
        check1191 = findViewById(R.id.c1191);
        check1192 = findViewById(R.id.c1192);
        check0111 = findViewById(R.id.c0111);
        check0112 = findViewById(R.id.c0112);
        check6502 = findViewById(R.id.c6502);
        check6503 = findViewById(R.id.c6503);
        check1161 = findViewById(R.id.c1161);
        check1162 = findViewById(R.id.c1162);
        check310.setOnClickListener(this);
        check303.setOnClickListener(this);
        check304.setOnClickListener(this);
        check305.setOnClickListener(this);
        check306.setOnClickListener(this);
        check307.setOnClickListener(this);
        check308.setOnClickListener(this);
        check309.setOnClickListener(this);
        check129.setOnClickListener(this);
        check3101.setOnClickListener(this);
        check125.setOnClickListener(this);
        check126.setOnClickListener(this);
        check127.setOnClickListener(this);
        check128.setOnClickListener(this);
        check6501.setOnClickListener(this);
        check3102.setOnClickListener(this);
        check6511.setOnClickListener(this);
        check6521.setOnClickListener(this);
        check6531.setOnClickListener(this);
        check6541.setOnClickListener(this);
        check6551.setOnClickListener(this);
        check117.setOnClickListener(this);
        check1181.setOnClickListener(this);
        check1182.setOnClickListener(this);
        check1191.setOnClickListener(this);
        check1192.setOnClickListener(this);
        check0111.setOnClickListener(this);
        check0112.setOnClickListener(this);
        check6502.setOnClickListener(this);
        check6503.setOnClickListener(this);
        check1161.setOnClickListener(this);
        check1162.setOnClickListener(this);
        // graphPanel and graphView come from the same vgraph id.
        graphPanel = findViewById(R.id.vgraph);
        statsPanel = findViewById(R.id.vstats);
        dividerPanel = findViewById(R.id.vdivid);
        leftExtra1 = findViewById(R.id.lefte1);
        leftExtra1.setOnClickListener(this);
        leftExtra2 = findViewById(R.id.lefte2);
        leftExtra2.setOnClickListener(this);
        leftExtra3 = findViewById(R.id.lefte3);
        leftExtra3.setOnClickListener(this);
        leftExtra4 = findViewById(R.id.lefte4);
        leftExtra4.setOnClickListener(this);
        leftColumn1 = findViewById(R.id.leftc1);
        leftColumn2 = findViewById(R.id.leftc2);
        leftColumn3 = findViewById(R.id.leftc3);
        leftColumn4 = findViewById(R.id.leftc4);
        leftIcon1 = findViewById(R.id.lefti1);
        leftIcon2 = findViewById(R.id.lefti2);
        leftIcon3 = findViewById(R.id.lefti3);
        leftIcon4 = findViewById(R.id.lefti4);
        rightExtra1 = findViewById(R.id.righte1);
        rightExtra1.setOnClickListener(this);
        rightExtra2 = findViewById(R.id.righte2);
        rightExtra2.setOnClickListener(this);
        rightExtra3 = findViewById(R.id.righte3);
        rightExtra3.setOnClickListener(this);
        rightExtra4 = findViewById(R.id.righte4);
        rightExtra4.setOnClickListener(this);
        rightExtra5 = findViewById(R.id.righte5);
        rightExtra5.setOnClickListener(this);
        rightColumn1 = findViewById(R.id.rightc1);
        rightColumn2 = findViewById(R.id.rightc2);
        rightColumn3 = findViewById(R.id.rightc3);
        rightColumn4 = findViewById(R.id.rightc4);
        rightColumn5 = findViewById(R.id.rightc5);
        rightIcon1 = findViewById(R.id.righti1);
        rightIcon2 = findViewById(R.id.righti2);
        rightIcon3 = findViewById(R.id.righti3);
        rightIcon4 = findViewById(R.id.righti4);
        rightIcon5 = findViewById(R.id.righti5);
        // Receivers are registered before the broadcasts below, so the restored filters reach
        // them.
        AppUtils.register(this.subtitleReceiver, new IntentFilter("main-type"));
        AppUtils.register(this.statusReceiver, new IntentFilter("main-stat"));
        AppUtils.register(this.sortTimeReceiver, new IntentFilter("main-date"));
        AppUtils.register(this.sortIconReceiver, new IntentFilter("main-sort"));
        AppUtils.register(this.refreshReceiver2, new IntentFilter("main-left"));
        AppUtils.register(this.uiRefreshReceiver, new IntentFilter("main-right"));
        AppUtils.register(this.listRefreshReceiver, new IntentFilter("main-tabs"));
        AppUtils.register(this.tabRefreshReceiver, new IntentFilter("main-pages"));
        AppUtils.register(this.drawerCleanupReceiver, new IntentFilter("main-close-drawer"));
        AppUtils.register(this.exitReceiver, new IntentFilter("main-close-activity"));
        AppUtils.register(this.refreshReceiver, new IntentFilter("main-close-actions"));
        AppUtils.register(this.openPositionReceiver, new IntentFilter("main-actions-select"));
        AppUtils.register(this.selectPositionReceiver, new IntentFilter("main-action-click"));
        AppUtils.register(this.updateReceiver, new IntentFilter("main-menu"));
        AppUtils.register(this.finishReceiver, new IntentFilter("main-exit"));
        AppUtils.register(this.queueAdvanceReceiver, new IntentFilter("main-next"));
        AppUtils.register(this.infoReceiver, new IntentFilter("main-inf"));
        // The page and status filters are set directly, then type, sort and date go through their
        // setters so their receivers update; defaults are type 7 and 0 for the rest.
        SharedPreferences prefs = AppUtils.getPrefs();
        fullFilter = prefs.getInt(actFullKey, 0);
        firstFilter = prefs.getInt(actFoneKey, 0);
        secondFilter = prefs.getInt(actFtwoKey, 0);
        // main-stat is sent after both status filters are restored.
        Main.broadcastStat();
        Main.broadcastType(prefs.getInt(actTypeKey, 7));
        Main.broadcastSort(prefs.getInt(actSort2Key, 0));
        Main.broadcastDate(prefs.getInt(actDateKey, 0));
        // LEFT_MENU is a one-shot flag: cleared here, it opens the right drawer once when that
        // drawer exists.
        if (AppUtils.getFlag("LEFT_MENU")) {
            AppUtils.setFlag("LEFT_MENU", false);
            if (rightDrawer != null) {
                drawerLayout.openDrawer(rightDrawer);
            }
        }
        // When Pref.getInterClicks returns 8, the rating dialog opens at start.
        if (Pref.getInterClicks() == 8) {
            openDialog(codeSeven);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.main, menu);
        } catch (Throwable th) {
            return false;
        }
        SubMenu subListMenu;
        // In the tablet layout menu_list is replaced by a submenu with the same id, always shown
        // as an action; 2 is SHOW_AS_ACTION_ALWAYS.
        if (tabletLayout) {
            menu.removeItem(R.id.menu_list);
            subListMenu = menu.addSubMenu(0, R.id.menu_list, 0, R.string.s102);
            subListMenu.setIcon(R.drawable.menu_over);
            subListMenu.getItem().setShowAsAction(2);
        } else {
            subListMenu = menu.findItem(R.id.menu_list).getSubMenu();
        }
        // Submenu entries use their string ids as item ids, which onOptionsItemSelected matches.
        // s112 always comes first; list mode adds s019 to s023, page 0 adds s019 to s021, other
        // pages s021 to s023.
        subListMenu.add(0, R.string.s112, 0, R.string.s112);
        if (Pref.listFlag) {
            subListMenu.add(0, R.string.s019, 0, R.string.s019);
            subListMenu.add(0, R.string.s020, 0, R.string.s020);
            subListMenu.add(0, R.string.s021, 0, R.string.s021);
            subListMenu.add(0, R.string.s022, 0, R.string.s022);
            subListMenu.add(0, R.string.s023, 0, R.string.s023);
        } else if (Main.fullFilter == 0) {
            subListMenu.add(0, R.string.s019, 0, R.string.s019);
            subListMenu.add(0, R.string.s020, 0, R.string.s020);
            subListMenu.add(0, R.string.s021, 0, R.string.s021);
        } else {
            subListMenu.add(0, R.string.s021, 0, R.string.s021);
            subListMenu.add(0, R.string.s022, 0, R.string.s022);
            subListMenu.add(0, R.string.s023, 0, R.string.s023);
        }
        // menu_add follows colrButt2, menu_list colrButt3 and menu_filter colrButt7.
        menu.findItem(R.id.menu_add).setVisible(Pref.colrButt2);
        menu.findItem(R.id.menu_list).setVisible(Pref.colrButt3);
        // Browser, settings and exit follow their colrButt settings only when the bottom bar
        // exists.
        menu.findItem(R.id.menu_brow).setVisible(this.bottomBar != null ? Pref.colrButt4 : true);
        menu.findItem(R.id.menu_pref).setVisible(this.bottomBar != null ? Pref.colrButt5 : true);
        menu.findItem(R.id.menu_exit).setVisible(this.bottomBar != null ? Pref.colrButt6 : true);
        menu.findItem(R.id.menu_filter).setVisible(Pref.colrButt7);
        // listButt wins over colrButt2 here; onResume shows the floating button instead when listButt
        // is set.
        if (Pref.listButt) {
            menu.findItem(R.id.menu_add).setVisible(false);
        }
        AppUtils.tintMenu(menu);
        MenuItem itemSearch = menu.findItem(R.id.menu_search);
        SearchView menuSearchView = (SearchView) itemSearch.getActionView();
        // Search is shown only with searchMode non-zero, colrButt1 on and an action view present.
        if (searchMode == 0 || !Pref.colrButt1 || menuSearchView == null) {
            itemSearch.setVisible(false);
        } else {
            menuSearchView.setQueryHint(AppUtils.getString(R.string.s011));
            menuSearchView.setOnQueryTextListener(new SearchQueryListener(this, menuSearchView));
            MenuItemCompat.setOnActionExpandListener(itemSearch, new MenuExpandListener(this, menu));
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregisters each of the seventeen receivers registered in onCreate.
        AppUtils.unregister(this.subtitleReceiver);
        AppUtils.unregister(this.statusReceiver);
        AppUtils.unregister(this.sortTimeReceiver);
        AppUtils.unregister(this.sortIconReceiver);
        AppUtils.unregister(this.refreshReceiver2);
        AppUtils.unregister(this.uiRefreshReceiver);
        AppUtils.unregister(this.listRefreshReceiver);
        AppUtils.unregister(this.tabRefreshReceiver);
        AppUtils.unregister(this.drawerCleanupReceiver);
        AppUtils.unregister(this.exitReceiver);
        AppUtils.unregister(this.refreshReceiver);
        AppUtils.unregister(this.openPositionReceiver);
        AppUtils.unregister(this.selectPositionReceiver);
        AppUtils.unregister(this.updateReceiver);
        AppUtils.unregister(this.finishReceiver);
        AppUtils.unregister(this.queueAdvanceReceiver);
        AppUtils.unregister(this.infoReceiver);
        try {
            super.onDestroy();
        } catch (Throwable th) {}
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on back posts the same delayed refresh as the exit path uses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            postDelayedRefresh();
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button first and ends the call when it consumes the
        // item.
        if ((rightDrawer != null) && this.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Any open drawer closes before the chosen action runs.
        if ((rightDrawer != null) && drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
        }
        if ((leftDrawer != null) && drawerLayout.isDrawerOpen(leftDrawer)) {
            drawerLayout.closeDrawer(leftDrawer);
        }
        switch (item.getItemId()) {
            case R.id.menu_add:
                editList = null;
                Intent intent = new Intent(AppUtils.context, AEditor.class);
                AppUtils.startActivity(intent);
                break;
            case R.id.menu_brow:
                Intent intent2 = new Intent(AppUtils.context, Web.class).putExtra("ModeWeb", 1);
                AppUtils.startActivity(intent2);
                break;
            case R.id.menu_exit:
                confirmExit();
                break;
            case R.id.menu_filter:
                if (leftDrawer != null) {
                    if (drawerLayout.isDrawerOpen(leftDrawer)) {
                        drawerLayout.closeDrawer(leftDrawer);
                    } else {
                        drawerLayout.openDrawer(leftDrawer);
                    }
                }
                break;
            case R.id.menu_pref:
                Intent intent3 = new Intent(AppUtils.context, Pref.class);
                AppUtils.startActivity(intent3);
                break;
            // Selects every item in the visible range: the list object is replaced and sorted, and
            // the action mode starts only when it is non-empty.
            case R.string.s112:
                selectedItems = LinkList.findVisibleRange(Main.fullFilter, Main.typeFilter);
                Collections.sort(Main.selectedItems);
                if (selectedItems.size() != 0) {
                    try {
                        startActionMode();
                        updateSelectionCount();
                        break;
                    } catch (Throwable th2) {
                        AppUtils.showMessage(R.string.s063);
                        break;
                    }
                }
                break;
            case R.string.s021:
                openDialog(codeThree);
                break;
            case R.string.s020:
                // Always uses page 0 with the current type, whatever page is shown.
                LinkList.anyCompleted(LinkList.findVisible(0, Main.typeFilter));
                break;
            case R.string.s019:
                // pos -1 with the current type filter goes to Back.
                Intent intentDown = new Intent(AppUtils.context, Back.class);
                intentDown.putExtra("pos", -1);
                intentDown.putExtra("type", Main.typeFilter);
                AppUtils.runService(intentDown);
                break;
            case R.string.s022:
                // removeMatching gets 4 for s022 and 2 for s023, with the current page and type.
                LinkList.removeMatching(Main.fullFilter, Main.typeFilter, 4);
                break;
            case R.string.s023:
                LinkList.removeMatching(Main.fullFilter, Main.typeFilter, 2);
                break;
        }
        // Every item, known or not, ends with a full refresh before the default handling.
        refreshAll();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // commit writes the six filter values synchronously, so they are stored before the
        // activity can be stopped.
        AppUtils.editPrefs().putInt(actFullKey, fullFilter).putInt(actFoneKey, firstFilter).putInt(actFtwoKey, secondFilter).putInt(actTypeKey, typeFilter).putInt(actSort2Key, sortFilter).putInt(actDateKey, pageStat).commit();
        dismissDialog();
        // Cancelled with interruption; a new PollTask starts on the next onResume.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Cleared before super.onPause, so other code reading this static sees the activity as not
        // in front.
        resumed = false;
        try {
            super.onPause();
        } catch (Throwable th) {}
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer state once the activity is set up.
        if (drawerToggle != null) {
            try {
                drawerToggle.syncState();
            } catch (Throwable th) {}
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the text changes while dragging; values are saved in onStopTrackingTouch.
        switch (seekBar.getId()) {
            case R.id.right_loads_seekbar:
                AppUtils.setText(this.loadsCountText, " " + (this.loadsSeek.getProgress() + 1));
                AppUtils.setMarquee(this.loadsCountText, true);
                return;
            case R.id.right_speed_seekbar:
                // Progress 945 reads MAX; anything lower goes to formatSpeed with 16 added, so 0
                // shows formatSpeed(16) and 944 shows formatSpeed(960).
                AppUtils.setText(this.speedCountText, " " + (this.speedSeek.getProgress() == 945 ? "MAX" : AppUtils.formatSpeed(this.speedSeek.getProgress() + 16)));
                AppUtils.setMarquee(this.speedCountText, true);
                return;
            case R.id.right_threads_seekbar:
                AppUtils.setText(this.threadsCountText, " " + (this.threadsSeek.getProgress() + 1));
                AppUtils.setMarquee(this.threadsCountText, true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 102, the storage request made in onResume, is handled.
        if (requestCode != 102) {
            return;
        }
        // Empty results or a first result other than 0, PERMISSION_GRANTED, post the delayed
        // refresh; setRationale runs in both cases.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            Main.postDelayedRefresh();
        }
        Pref.setRationale();
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Throwable th) {
            finish();
            return;
        }
        // A failed license check refreshes the theme before the theme comparison below.
        if (!AppUtils.checkLicense(getApplicationContext())) {
            Pref.refreshTheme();
        }
        // List mode or theme changed elsewhere: rebuild the activity
        if (modeAtCreate != Pref.listFlag || themeAtCreate != Pref.colrTheme) {
            modeAtCreate = Pref.listFlag;
            themeAtCreate = Pref.colrTheme;
            restartActivity();
            return;
        }
        // The floating button shows only with listButt set, the same setting that hides menu_add.
        if (floatingButton != null) {
            floatingButton.setVisibility(Pref.listButt ? View.VISIBLE : View.GONE);
            if (Pref.listButt) {
                floatingButton.show();
            }
        }
        // Both flags are set after the rebuild check, so an instance that restarts does not set
        // them.
        active = true;
        resumed = true;
        // The service loads the stored list and runs the downloads; with no "pos" it does nothing else.
        AppUtils.runService(new Intent(AppUtils.context, Back.class));
        // When created is set, LinkList.clearAll runs before both drawers redraw.
        if (created) {
            LinkList.clearAll();
        }
        Main.broadcastLeft();
        Main.broadcastRight();
        // Any selection is dropped on every resume.
        clearSelection();
        // Calls the menu receiver directly with a null intent, doing what a main-menu broadcast
        // would.
        updateReceiver.onReceive(this.activity, null);
        // Colours for the shared paints come from the current settings.
        mainPaint.setColor(Pref.mainColor);
        linePaint.setColor(Pref.progColor);
        fillPaint.setColor(Pref.cretColor);
        // Switches the overlay setting off when permission to draw over other apps has been
        // withdrawn.
        if (Pref.topwFlag && !AppUtils.canDrawOverlays()) {
            Pref.topwFlag = false;
            AppUtils.setFlag("TOPW_FLAG", false);
        }
        // On Android 6.0 and later, asks once per activity instance for write storage when it is
        // missing: when no rationale is recorded, or when one is and the system says to show it.
        // permissionRequested is set even when no request is made.
        if (!this.permissionRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!Pref.getRationale() || (Pref.getRationale() && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                try {
                    ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                } catch (Throwable th) {}
            }
            this.permissionRequested = true;
        }
        // Adapter counters reset before the new PollTask starts.
        TransferListAdapter.lastCount = 0;
        TransferListAdapter.frameCounter = 0;
        // PollTask runs on the thread pool executor; if it cannot start, the activity finishes.
        try {
            loadTask = new PollTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
        } catch (Throwable th2) {
            loadTask = null;
            finish();
        }
        // Keeping the screen on follows listKeep on every resume.
        if (Pref.listKeep) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.right_loads_seekbar:
                // Loads are saved as progress + 1 and then queue priority is updated; speed is
                // saved as progress + 16, which is 961 at MAX, and threads as progress + 1.
                Pref.setDownloadLoads(loadsSeek.getProgress() + 1);
                LinkList.updateQueuePriority();
                return;
            case R.id.right_speed_seekbar:
                Pref.setSpeed(speedSeek.getProgress() + 16);
                return;
            case R.id.right_threads_seekbar:
                Pref.setDownloadThreads(threadsSeek.getProgress() + 1);
                return;
            default:
                return;
        }
    }

    // Keeps the drawer from stealing horizontal drags from the seek bars
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // The event is passed to the seek bar itself before returning true, so the bar still moves
        // although this listener consumes the event.
        v.onTouchEvent(event);
        return true;
    }
}
