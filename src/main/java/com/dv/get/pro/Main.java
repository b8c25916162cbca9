/*
 * Runs the main screen of an app that manages a list of download items. It builds the toolbar,
 * tabs, drawers, settings rows and confirmation dialogs, and routes every click through one
 * onClick switch keyed on view ids. Parts of the screen talk to each other through local
 * broadcasts named "main-*"; onCreate registers a receiver for each one and onDestroy unregisters
 * it. The list modes (fullMode, typeFilter, sortMode, dateMode and the two font modes) live in
 * static volatile fields: onCreate restores them from preferences, the filter rows and broadcasts
 * change them, and onPause saves them. Selection is tracked in the static selectedItems list,
 * whose emptiness decides whether the selection action mode is running.
 */
package com.dv.get.pro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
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

import com.dv.get.pro.all.CustomGraph;
import com.dv.get.pro.all.CustomShadow;
import com.dv.get.pro.store.DownloadController;
import com.dv.get.pro.store.DownloadItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The single activity instance is the click listener for almost every row, switch, checkbox and
 * button it inflates, the touch listener for the three seek bars, and their change listener, so
 * each handler below branches on the id of the view that fired.
 */
public class Main extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener {
    public static DownloadItem pendingItem;
    public static ArrayList pendingList;
    /**
     * Passed to the editor screen before it is launched: null when a new entry is being created,
     * or a clone of selectedItems when the chosen items are to be edited together.
     */
    public static ArrayList editorList;
    /**
     * True from the end of onResume until onPause starts, so other code can check whether this
     * screen is in the foreground.
     */
    public static volatile boolean isResumed;
    /**
     * Selects which of the two font mode fields the font rows in onClick write (1 picks
     * fontTwoMode, any other value picks fontOneMode), and is passed with typeFilter to every
     * DownloadController list query; it is saved under ACT_FULL.
     */
    public static volatile int fullMode;
    public static volatile int fontOneMode;
    public static volatile int fontTwoMode;
    /**
     * Restored with a default of 7 when nothing is stored, and set back to 7 by the reset button;
     * changes go through setTypeMode so that listeners hear the "main-type" broadcast.
     */
    public static volatile int typeFilter;
    public static volatile int sortMode;
    public static volatile int dateMode;
    /**
     * These shared paints are recoloured from Pref on every onResume, so a colour change made on
     * another screen takes effect when the user returns.
     */
    public static Paint backgroundPaint = new Paint();
    public static Paint borderPaint = new Paint();
    public static Paint textPaint = new Paint();
    /**
     * Kept sorted after every add or remove; an empty list means no selection mode.
     * onOptionsItemSelected can swap in a new list object, so callers should re-read the field and
     * not keep the reference.
     */
    public static ArrayList selectedItems = new ArrayList<>();
    public static volatile boolean isVisible;
    /**
     * Set to true in onCreate and checked in onResume, which refreshes DownloadController while it
     * is true.
     */
    public static volatile boolean needsRefresh;
    /**
     * Derived in onCreate from an integer resource (codes 3 and 5 count as large); it decides
     * whether the side action panel and the extra left drawer rows are used and how the toolbar
     * submenu is built.
     */
    public static volatile boolean isLargeScreen;
    public static volatile DownloadItem savedItem = null;
    public static volatile DownloadItem savedFolder = null;
    static ArrayList tempList = new ArrayList<>();
    /**
     * Static slots for the two tab pages; onCreate sets both to null because a static array
     * outlives any one activity instance.
     */
    static TabHolder[] tabHolders = new TabHolder[2];
    /**
     * When this is 0 the search item is hidden in onCreateOptionsMenu even if search is enabled in
     * preferences.
     */
    static int searchMode;
    /**
     * Reset to null whenever the selection is cleared.
     */
    static String currentFilter;
    /**
     * Preference keys for the six list modes, written together in onPause and read back in
     * onCreate; fullKey is also used to choose the starting page of the tab pager.
     */
    private final String fullKey = "ACT_FULL";
    private final String fontOneKey = "ACT_FONE";
    private final String fontTwoKey = "ACT_FTWO";
    private final String typeKey = "ACT_TYPE";
    private final String sortKey = "ACT_SORT_2";
    private final String dateKey = "ACT_DATE";
    private final int dialogType1 = 1;
    private final int dialogType2 = 2;
    private final int dialogType3 = 3;
    private final int dialogType4 = 4;
    private final int dialogType5 = 5;
    private final int dialogType6 = 6;
    private final int dialogType7 = 7;
    private final int dialogType8 = 8;
    private final int dialogType9 = 9;
    /**
     * Package-visible, unlike the other receivers, and called directly from onResume with a null
     * intent as well as on "main-menu" broadcasts.
     */
    BroadcastReceiver menuReceiver = new MenuReceiver(this);
    /**
     * Equals this after onCreate; code that shows dialogs or starts the action mode checks it for
     * null and for isFinishing first.
     */
    AppCompatActivity activity;
    LayoutInflater inflater;
    Helper helper;
    ActionBar actionBar;
    ImageView actionBarIconLeft;
    ImageView actionBarIconRight;
    ImageButton resetButton;
    ImageButton infoButton;
    FloatingActionButton fab;
    /**
     * Flipped by its own button in the left drawer, and cleared by each filter change and by
     * resetAndRefresh before the "main-left" broadcast goes out.
     */
    boolean leftToggle;
    /**
     * Flipped by its own button in the right drawer, then announced through a "main-right"
     * broadcast.
     */
    boolean rightToggle;
    LinearLayout rightDrawer;
    LinearLayout leftDrawer;
    CustomGraph graphView;
    ImageView graphImage;
    /**
     * A bitmap one pixel tall and one pixel wider than the screen, with graphCanvas drawing into
     * it, created once in onCreate.
     */
    Bitmap graphBitmap;
    Canvas graphCanvas;
    TextView statusText;
    TextView dateText;
    TextView countText;
    /**
     * Exists only on large screens and is null otherwise; clearSelection, countToolbarItems and
     * onCreateOptionsMenu all check it for null.
     */
    LinearLayout actionPanel;
    Animation panelAnimation;
    /**
     * Set to false in onCreate when the panel is created, and set to true only through
     * markPanelHidden.
     */
    boolean panelHidden;
    TabLayout tabLayout;
    TabPagerAdapter tabAdapter;
    DrawerLayout drawerLayout;
    RelativeLayout itemRow1;
    RelativeLayout itemRow2;
    RelativeLayout itemRow3;
    RelativeLayout itemRow4;
    RelativeLayout itemRow5;
    RelativeLayout itemRow6;
    RelativeLayout itemRow7;
    RelativeLayout itemRow8;
    RelativeLayout itemRow9;
    RelativeLayout itemRow10;
    RelativeLayout itemRow11;
    RelativeLayout itemRow12;
    RelativeLayout itemRow13;
    RelativeLayout itemRow14;
    RelativeLayout itemRow15;
    RelativeLayout itemRow16;
    RelativeLayout itemRow17;
    RelativeLayout itemRow18;
    RelativeLayout itemRow19;
    RelativeLayout itemRow20;
    RelativeLayout itemRow21;
    RelativeLayout itemRow22;
    RelativeLayout itemRow23;
    RelativeLayout itemRow24;
    RelativeLayout itemRow25;
    RelativeLayout itemRow26;
    RelativeLayout itemRow27;
    RelativeLayout itemRow28;
    RelativeLayout itemRow29;
    ImageView itemIcon1;
    ImageView itemIcon2;
    ImageView itemIcon3;
    ImageView itemIcon4;
    ImageView itemIcon5;
    ImageView itemIcon6;
    ImageView itemIcon7;
    ImageView itemIcon8;
    ImageView itemIcon9;
    ImageView itemIcon10;
    ImageView itemIcon11;
    ImageView itemIcon12;
    ImageView itemIcon13;
    ImageView itemIcon14;
    ImageView itemIcon15;
    ImageView itemIcon16;
    ImageView itemIcon17;
    ImageView itemIcon18;
    ImageView itemIcon19;
    ImageView itemIcon20;
    ImageView itemIcon21;
    ImageView itemIcon22;
    ImageView itemIcon23;
    ImageView itemIcon24;
    ImageView itemIcon25;
    ImageView itemIcon26;
    ImageView itemIcon27;
    ImageView itemIcon28;
    ImageView itemIcon29;
    TextView itemLabel1;
    TextView itemLabel2;
    TextView itemLabel3;
    TextView itemLabel4;
    TextView itemLabel5;
    TextView itemLabel6;
    TextView itemLabel7;
    TextView itemLabel8;
    TextView itemLabel9;
    TextView itemLabel10;
    TextView itemLabel11;
    TextView itemLabel12;
    TextView itemLabel13;
    TextView itemLabel14;
    TextView itemLabel15;
    TextView itemLabel16;
    TextView itemLabel17;
    TextView itemLabel18;
    TextView itemLabel19;
    TextView itemLabel20;
    TextView itemLabel21;
    TextView itemLabel22;
    TextView itemLabel23;
    TextView itemLabel24;
    TextView itemLabel25;
    TextView itemLabel26;
    TextView itemLabel27;
    TextView itemLabel28;
    TextView itemLabel29;
    TextView itemCount1;
    TextView itemCount2;
    TextView itemCount3;
    TextView itemCount4;
    TextView itemCount5;
    TextView itemCount6;
    TextView itemCount7;
    TextView itemCount8;
    TextView itemCount9;
    TextView itemCount10;
    TextView itemCount11;
    TextView itemCount12;
    TextView itemCount13;
    TextView itemCount14;
    TextView itemCount15;
    TextView itemCount16;
    TextView itemCount17;
    TextView itemCount18;
    TextView itemCount19;
    private RelativeLayout settingRow1;
    private RelativeLayout settingRow2;
    private RelativeLayout settingRow3;
    private RelativeLayout settingRow4;
    private RelativeLayout settingRow5;
    private RelativeLayout settingRow6;
    private RelativeLayout settingRow7;
    private RelativeLayout settingRow8;
    private RelativeLayout settingRow9;
    private RelativeLayout settingRow10;
    private RelativeLayout settingRow11;
    private RelativeLayout settingRow12;
    private RelativeLayout settingRow13;
    TextView settingTitle;
    private TextView settingValue1;
    private TextView settingValue2;
    private TextView settingValue3;
    SeekBar settingSeek1;
    SeekBar settingSeek2;
    SeekBar settingSeek3;
    SwitchCompat settingSwitch1;
    SwitchCompat settingSwitch2;
    SwitchCompat settingSwitch3;
    SwitchCompat settingSwitch4;
    SwitchCompat settingSwitch5;
    SwitchCompat settingSwitch6;
    SwitchCompat settingSwitch7;
    SwitchCompat settingSwitch8;
    SwitchCompat settingSwitch9;
    SwitchCompat settingSwitch10;
    SwitchCompat settingSwitch11;
    SwitchCompat settingSwitch12;
    private TextView settingLink1;
    private TextView settingLink2;
    private TextView settingLink3;
    private TextView settingLink4;
    private TextView settingLink5;
    private TextView settingLink6;
    private TextView settingLink7;
    private TextView settingLink8;
    LinearLayout settingPanel1;
    LinearLayout settingPanel2;
    LinearLayout settingPanel3;
    LinearLayout settingPanel4;
    LinearLayout settingPanel5;
    LinearLayout settingPanel6;
    LinearLayout settingPanel7;
    LinearLayout settingPanel8;
    LinearLayout settingPanel9;
    LinearLayout settingPanel10;
    LinearLayout settingPanel11;
    LinearLayout settingPanel12;
    LinearLayout settingPanel13;
    LinearLayout settingPanel14;
    LinearLayout settingPanel15;
    LinearLayout settingPanel16;
    LinearLayout settingPanel17;
    LinearLayout settingPanel18;
    LinearLayout settingPanel19;
    LinearLayout settingPanel20;
    LinearLayout settingPanel21;
    LinearLayout settingPanel22;
    LinearLayout settingPanel23;
    LinearLayout settingPanel24;
    LinearLayout settingPanel25;
    LinearLayout settingPanel26;
    LinearLayout settingPanel27;
    LinearLayout settingPanel28;
    CheckBox settingCheck1;
    CheckBox settingCheck2;
    CheckBox settingCheck3;
    CheckBox settingCheck4;
    CheckBox settingCheck5;
    CheckBox settingCheck6;
    CheckBox settingCheck7;
    CheckBox settingCheck8;
    CheckBox settingCheck9;
    CheckBox settingCheck10;
    CheckBox settingCheck11;
    CheckBox settingCheck12;
    CheckBox settingCheck13;
    CheckBox settingCheck14;
    CheckBox settingCheck15;
    CheckBox settingCheck16;
    CheckBox settingCheck17;
    CheckBox settingCheck18;
    CheckBox settingCheck19;
    CheckBox settingCheck20;
    CheckBox settingCheck21;
    CheckBox settingCheck22;
    CheckBox settingCheck23;
    CheckBox settingCheck24;
    CheckBox settingCheck25;
    CheckBox settingCheck26;
    CheckBox settingCheck27;
    CheckBox settingCheck28;
    LinearLayout optionPanel1;
    LinearLayout optionPanel2;
    LinearLayout optionPanel3;
    LinearLayout optionPanel4;
    LinearLayout optionPanel5;
    LinearLayout optionPanel6;
    LinearLayout optionPanel7;
    LinearLayout optionPanel8;
    LinearLayout optionPanel9;
    LinearLayout optionPanel10;
    LinearLayout optionPanel11;
    LinearLayout optionPanel12;
    LinearLayout optionPanel13;
    LinearLayout optionPanel14;
    LinearLayout optionPanel15;
    LinearLayout optionPanel16;
    LinearLayout optionPanel17;
    LinearLayout optionPanel18;
    LinearLayout optionPanel19;
    LinearLayout optionPanel20;
    LinearLayout optionPanel21;
    LinearLayout optionPanel22;
    LinearLayout optionPanel23;
    LinearLayout optionPanel24;
    LinearLayout optionPanel25;
    LinearLayout optionPanel26;
    LinearLayout optionPanel27;
    LinearLayout optionPanel28;
    LinearLayout optionPanel29;
    LinearLayout optionPanel30;
    LinearLayout optionPanel31;
    LinearLayout optionPanel32;
    CheckBox optionCheck1;
    CheckBox optionCheck2;
    CheckBox optionCheck3;
    CheckBox optionCheck4;
    CheckBox optionCheck5;
    CheckBox optionCheck6;
    CheckBox optionCheck7;
    CheckBox optionCheck8;
    CheckBox optionCheck9;
    CheckBox optionCheck10;
    CheckBox optionCheck11;
    CheckBox optionCheck12;
    CheckBox optionCheck13;
    CheckBox optionCheck14;
    CheckBox optionCheck15;
    CheckBox optionCheck16;
    CheckBox optionCheck17;
    CheckBox optionCheck18;
    CheckBox optionCheck19;
    CheckBox optionCheck20;
    CheckBox optionCheck21;
    CheckBox optionCheck22;
    CheckBox optionCheck23;
    CheckBox optionCheck24;
    CheckBox optionCheck25;
    CheckBox optionCheck26;
    CheckBox optionCheck27;
    CheckBox optionCheck28;
    CheckBox optionCheck29;
    CheckBox optionCheck30;
    CheckBox optionCheck31;
    CheckBox optionCheck32;
    private RelativeLayout leftRow1;
    private RelativeLayout leftRow2;
    private RelativeLayout leftRow3;
    private RelativeLayout leftRow4;
    ImageView leftIcon1;
    ImageView leftIcon2;
    ImageView leftIcon3;
    ImageView leftIcon4;
    View graphFrame;
    View graphDivider;
    View graphFooter;
    boolean flag01;
    boolean flag02;
    boolean flag03;
    boolean flag04;
    boolean flag05;
    boolean flag06;
    boolean flag07;
    boolean flag08;
    boolean flag09;
    boolean flag10;
    boolean flag11;
    boolean flag12;
    boolean flag13;
    boolean flag14;
    boolean flag15;
    boolean flag16;
    boolean flag17;
    boolean flag18;
    LinearLayout rightPanel1;
    LinearLayout rightPanel2;
    LinearLayout rightPanel3;
    LinearLayout rightPanel4;
    LinearLayout rightPanel5;
    private RelativeLayout rightRow1;
    private RelativeLayout rightRow2;
    private RelativeLayout rightRow3;
    private RelativeLayout rightRow4;
    private RelativeLayout rightRow5;
    ImageView rightIcon1;
    ImageView rightIcon2;
    ImageView rightIcon3;
    ImageView rightIcon4;
    ImageView rightIcon5;
    LinearLayout leftPanel1;
    LinearLayout leftPanel2;
    LinearLayout leftPanel3;
    LinearLayout leftPanel4;
    boolean flag19;
    boolean flag20;
    boolean flag21;
    boolean flag22;
    boolean flag23;
    boolean flag24;
    boolean flag25;
    boolean flag26;
    boolean flag27;
    boolean flag28;
    boolean flag29;
    boolean flag30;
    boolean flag31;
    boolean flag32;
    boolean flag33;
    boolean flag34;
    boolean flag35;
    boolean flag36;
    boolean flag37;
    boolean flag38;
    boolean flag39;
    boolean flag40;
    boolean flag41;
    boolean flag42;
    boolean flag43;
    boolean flag44;
    boolean flag45;
    boolean flag46;
    boolean flag47;
    boolean flag48;
    boolean flag49;
    boolean flag50;
    boolean flag51;
    boolean flag52;
    boolean flag53;
    boolean flag54;
    boolean flag55;
    boolean flag56;
    boolean flag57;
    boolean flag58;
    boolean flag59;
    boolean flag60;
    boolean flag61;
    boolean flag62;
    boolean flag63;
    boolean flag64;
    boolean flag65;
    boolean flag66;
    boolean flag67;
    boolean flag68;
    boolean flag69;
    boolean flag70;
    /**
     * The confirmation dialog currently on screen. It is replaced each time showActionDialog
     * succeeds, and it is null after a dismiss or after a failed or skipped attempt to show one.
     */
    AlertDialog actionsDialog;
    /**
     * The item that the next item dialog refers to; showActionsForItem sets it just before opening
     * the dialog.
     */
    DownloadItem actionsItem;
    /**
     * The theme index and the list flag as they were when this instance was created; if either
     * differs from Pref, onResume recreates the activity.
     */
    private int lastTheme;
    boolean lastTabsFlag;
    /**
     * Set by startSelectionMode and set back to null through clearActionMode; while it is null,
     * updateSelectionCount and clearSelection skip it.
     */
    android.support.v7.view.b actionMode;
    /**
     * Created only when a left drawer exists, so every use checks it for null or first checks that
     * leftDrawer is non-null.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Kept so that onActivityResult can update the matching picker once the user has chosen a
     * document tree (request codes 8 and 9).
     */
    private PickerDialog backupDialog;
    private PickerDialog restoreDialog;
    /**
     * Started on the thread pool in every onResume and cancelled in onPause.
     */
    private LoadTask loadTask;
    /**
     * Each receiver gets a reference to this activity, is registered under its "main-*" action in
     * onCreate, and is unregistered in onDestroy.
     */
    private BroadcastReceiver leftReceiver = new LeftDrawerReceiver(this);
    private BroadcastReceiver rightReceiver = new RightDrawerReceiver(this);
    private BroadcastReceiver typeReceiver = new TypeFilterReceiver(this);
    private BroadcastReceiver statReceiver = new StatReceiver(this);
    private BroadcastReceiver dateReceiver = new DateFilterReceiver(this);
    private BroadcastReceiver sortReceiver = new SortFilterReceiver(this);
    private BroadcastReceiver tabsReceiver = new TabsReceiver(this);
    private BroadcastReceiver pagesReceiver = new PagesReceiver(this);
    private BroadcastReceiver closeDrawerReceiver = new CloseDrawerReceiver(this);
    private BroadcastReceiver closeActivityReceiver = new CloseActivityReceiver(this);
    private BroadcastReceiver closeActionsReceiver = new CloseActionsReceiver(this);
    private BroadcastReceiver actionsSelectReceiver = new ActionsSelectReceiver(this);
    private BroadcastReceiver actionClickReceiver = new ActionClickReceiver(this);
    private BroadcastReceiver exitReceiver = new ExitReceiver(this);
    private BroadcastReceiver nextReceiver = new NextReceiver(this);
    private BroadcastReceiver infReceiver = new InfReceiver(this);

    /**
     * Every sender here builds a bare intent whose action names the receiver; any extras, as in
     * sendActionsSelect, are the only data passed along.
     */
    static void sendTabsUpdate() {
        Utils.sendLocal(new Intent("main-tabs"));
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this and the other delayed posts must
     * run on a thread that has one, normally the main thread; the close task runs after 50 ms.
     */
    static void postDelayedClose() {
        new Handler().postDelayed(new DelayedCloseTask(), 50L);
    }

    public static void sendExitBroadcast() {
        Utils.sendLocal(new Intent("main-exit"));
    }

    static void sendStatBroadcast() {
        Utils.sendLocal(new Intent("main-stat"));
    }

    /**
     * Sends the left, right, tabs and pages broadcasts in that order. It is synchronized on the
     * class, so two threads calling it at once cannot interleave their four sends.
     */
    static synchronized void sendAllUpdates() {
        sendLeftBroadcast();
        sendRightBroadcast();
        sendTabsUpdate();
        Utils.sendLocal(new Intent("main-pages"));
    }

    static void sendLeftBroadcast() {
        Utils.sendLocal(new Intent("main-left"));
    }

    static void sendRightBroadcast() {
        Utils.sendLocal(new Intent("main-right"));
    }

    /**
     * The field is written before the broadcast goes out, and it is volatile, so a receiver
     * reading typeFilter sees the new value; setDateMode and setSortMode work the same way.
     */
    private static void setTypeMode(int val) {
        typeFilter = val;
        Utils.sendLocal(new Intent("main-type"));
    }

    private static void setDateMode(int val) {
        dateMode = val;
        Utils.sendLocal(new Intent("main-date"));
    }

    static void setSortMode(int val) {
        sortMode = val;
        Utils.sendLocal(new Intent("main-sort"));
    }

    public static void sendInfoBroadcast() {
        Utils.sendLocal(new Intent("main-inf"));
    }

    /**
     * Posts a refresh task after the given number of milliseconds; callers use 5 ms after in-place
     * changes and 500 ms after launching another screen.
     */
    static void postDelayedRefresh(int delay) {
        new Handler().postDelayed(new DelayedRefreshTask(), (long) delay);
    }

    /**
     * Toggles one item in the shared selection. Adding the first item starts the action mode, and
     * if that throws, a toast is shown but the item is still added. Removing the last item clears
     * the whole selection and returns before the count is updated, because the action mode is
     * being finished.
     */
    static void toggleSelection(Main main, DownloadItem item) {
        if (!selectedItems.contains(item)) {
            if (selectedItems.size() == 0) {
                try {
                    main.startSelectionMode();
                } catch (Throwable e) {
                    Utils.toast(2131492942);
                }
            }
            selectedItems.add(item);
            // Collections.sort relies on DownloadItem's natural ordering, so the list stays in
            // that order after each change.
            Collections.sort(selectedItems);
        } else {
            selectedItems.remove(item);
            Collections.sort(selectedItems);
            if (selectedItems.size() == 0) {
                main.clearSelection();
                return;
            }
        }
        main.updateSelectionCount();
    }

    static void sendActionsSelect(int pos) {
        Utils.sendLocal(new Intent("main-actions-select").putExtra("pos", pos));
    }

    /**
     * Picks the action for a tapped item. An item with status 2 is stopped. An item that can start
     * either opens dialog 6 (its folder equals the default folder string, storage is available,
     * and the root path differs from Pref.downDirs) or is started through the Back service with
     * its index. An item that can be reset opens dialog 4 if its kind is 1, and otherwise has its
     * status set straight to 0.
     */
    static void handleItemAction(Main main, DownloadItem item) {
        if (item.status == 2) {
            item.stop();
        } else if (item.canStart()) {
            if (item.folder.compareTo(Utils.getString(2131492958)) == 0 && Utils.hasStorage()
                    && Utils.rootPath.compareTo(Pref.downDirs) != 0) {
                main.showActionsForItem(6, item);
            } else {
                // The service receives the item's index in DownloadController as "pos";
                // onOptionsItemSelected sends -1 instead to act on a whole type.
                Utils.context.startService(new Intent(Utils.context, Back.class)
                        .putExtra("pos", DownloadController.indexOf(item)));
            }
        } else if (item.canReset()) {
            if (item.kind == 1) {
                main.showActionsForItem(4, item);
            } else {
                item.status = 0;
            }
        }
    }

    static void sendActionClick(int pos) {
        Utils.sendLocal(new Intent("main-action-click").putExtra("pos", pos));
    }

    // Number of toolbar items shown when there is no side action panel
    static int countToolbarItems(Main main) {
        int count = 0;
        if (main.actionPanel == null) {
            // Search is counted with an assignment and not an increment because it is the first
            // check. For example, with search and editor enabled and the others off, the result is
            // 2; with an action panel present the result is always 0.
            if (Pref.searchEnabled) {
                count = 1;
            }
            if (Pref.editorEnabled) {
                count++;
            }
            if (Pref.subMenuEnabled) {
                count++;
            }
            if (Pref.webEnabled) {
                count++;
            }
            if (Pref.settingsEnabled) {
                count++;
            }
            if (Pref.nextEnabled) {
                count++;
            }
            if (Pref.rightMenuEnabled) {
                count++;
            }
        }
        return count;
    }

    static void markPanelHidden(Main main) {
        main.panelHidden = true;
    }

    static void clearActionMode(Main main) {
        main.actionMode = null;
    }

    static void sendMenuUpdate() {
        Utils.sendLocal(new Intent("main-menu"));
    }

    static void sendCloseActions() {
        Utils.sendLocal(new Intent("main-close-actions"));
    }

    static void resetSortMode() {
        setSortMode(0);
    }

    static void refreshShortly() {
        postDelayedRefresh(5);
    }

    /**
     * Builds a "selected/total" string, where total is the size of the list for the current
     * fullMode and typeFilter. For example, three chosen out of ten shown gives "3/10", which is
     * passed to the action mode.
     */
    final void updateSelectionCount() {
        if (actionMode != null) {
            actionMode.b(String.valueOf(selectedItems.size()) + "/" + DownloadController.getList(fullMode, typeFilter).size());
        }
    }

    /**
     * Called on back press, on resume, when the last item is deselected, and after editing a
     * selection; it also hides the large-screen action panel and finishes the action mode if one
     * is running.
     */
    final void clearSelection() {
        selectedItems.clear();
        currentFilter = null;
        if (actionPanel != null) {
            actionPanel.setVisibility(View.GONE);
        }
        if (actionMode != null) {
            actionMode.c();
        }
    }

    /**
     * Does nothing while the activity is missing or finishing. Otherwise the callback gets a
     * reference to this activity and the result is kept in actionMode.
     */
    final void startSelectionMode() {
        if (activity != null && !activity.isFinishing()) {
            actionMode = activity.a(new ActionModeCallback(this));
        }
    }

    /**
     * Errors while dismissing are swallowed, for example when the dialog's window is already gone,
     * and the field is always set to null afterwards.
     */
    final void dismissActionsDialog() {
        if (actionsDialog != null) {
            try {
                actionsDialog.dismiss();
            } catch (Throwable ignored) {
            }
        }
        actionsDialog = null;
    }

    /**
     * Posts a reload 50 ms later; onActivityResult schedules it before any step that might throw.
     */
    final void postDelayedReload() {
        new Handler().postDelayed(new DelayedReloadTask(this), 50L);
    }

    final void showActionsForItem(int pos, DownloadItem item) {
        actionsItem = item;
        showActionDialog(pos);
    }

    /**
     * The three filter helpers share one order: clear leftToggle, store the new mode and broadcast
     * it, broadcast every section, then schedule a refresh 5 ms later.
     */
    private void applyTypeFilter(int type) {
        leftToggle = false;
        setTypeMode(type);
        sendAllUpdates();
        postDelayedRefresh(5);
    }

    private void applySortFilter(int sort) {
        leftToggle = false;
        setSortMode(sort);
        sendAllUpdates();
        postDelayedRefresh(5);
    }

    private void applyDateFilter(int date) {
        leftToggle = false;
        setDateMode(date);
        sendAllUpdates();
        postDelayedRefresh(5);
    }

    /**
     * Inflates one shared dialog layout and customises it by code. The ok button always gets
     * DialogOkListener, and each code sets the title and the listener for the no button. Codes
     * outside 1–9 still show the layout with only this shared setup. If the activity is missing or
     * finishing, or showing the dialog throws, actionsDialog ends up null.
     */
    final void showActionDialog(int dialogCode) {
        if (activity != null && !activity.isFinishing()) {
            View view = inflater.inflate(2130903065, null);
            TextView title = (TextView) view.findViewById(2131230826);
            Button ok = (Button) view.findViewById(2131230840);
            Button no = (Button) view.findViewById(2131230839);
            Button ok2 = (Button) view.findViewById(2131230841);
            Utils.styleButton(ok, true);
            Utils.styleButton(no, true);
            Utils.setButtonText(ok, 2131492904);
            Utils.setButtonText(no, 2131492903);
            ok.setOnClickListener(new DialogOkListener(this));
            switch (dialogCode) {
                // Code 1 is the only one that also shows the third button, with its own label,
                // style and listener.
                case 1:
                    title.setText(2131492968);
                    no.setOnClickListener(new ActionDialogListener1(this));
                    Utils.setButtonText(no, 2131492903);
                    Utils.setButtonText(ok2, 2131492978);
                    Utils.styleButton(ok2, true);
                    ok2.setVisibility(View.VISIBLE);
                    ok2.setOnClickListener(new ActionDialogListener2(this));
                    break;
                case 2:
                    title.setText(2131492969);
                    no.setOnClickListener(new ActionDialogListener3(this));
                    break;
                case 3:
                    // Code 3 returns before anything is shown when the current list is empty, so
                    // the inflated view is dropped and actionsDialog keeps its previous value.
                    if (DownloadController.getList(fullMode, typeFilter).size() == 0) {
                        return;
                    }
                    title.setText(2131492967);
                    no.setOnClickListener(new ActionDialogListener4(this));
                    break;
                case 4:
                    title.setText(2131492970);
                    no.setOnClickListener(new ActionDialogListener5(this));
                    break;
                case 5:
                    title.setText(2131492971);
                    no.setOnClickListener(new ActionDialogListener6(this));
                    break;
                case 6:
                    // The message names the current root path, which is the path that
                    // handleItemAction compared with Pref.downDirs before choosing this code.
                    TextView message = (TextView) view.findViewById(2131230827);
                    message.setVisibility(View.VISIBLE);
                    message.setText(Utils.getString(2131493191) +
                            "\n\n" +
                            Utils.getString(2131493023) + "\n" + Utils.rootPath);
                    title.setText(Utils.getString(2131492958));
                    title.setTextSize(2, 22.0f);
                    no.setOnClickListener(new ActionDialogListener7(this));
                    break;
                case 7:
                    // Opening this dialog sets the rate count to 9 and sets SRIGHT5 before the
                    // user answers. The ok button is hidden, so the rating bar and the no button
                    // are the only controls left.
                    Pref.setRateCount(9);
                    Utils.putBoolean("SRIGHT5", true);
                    RatingBar rating = (RatingBar) view.findViewById(2131230828);
                    rating.setVisibility(View.VISIBLE);
                    rating.setOnRatingBarChangeListener(new RatingChangeListener(this));
                    title.setText(2131493184);
                    ok.setVisibility(View.GONE);
                    Utils.setButtonText(no, 2131492905);
                    no.setOnClickListener(new RatingDismissListener(this));
                    break;
                case 8:
                    title.setText(2131492972);
                    no.setOnClickListener(new ActionDialogListener8(this));
                    break;
                case 9:
                    title.setText(2131493278);
                    no.setOnClickListener(new ActionDialogListener9(this));
                    break;
                default:
                    break;
            }
            try {
                actionsDialog = Utils.showDialog(activity, view);
                // Code 7 is made non-cancelable, so only its own controls can close it.
                if (dialogCode == 7) {
                    actionsDialog.setCancelable(false);
                }
            } catch (Throwable e) {
                actionsDialog = null;
            }
        } else {
            actionsDialog = null;
        }
    }

    /**
     * Finishes and restarts with the same intent. The transitions are set to none both before and
     * after finish, and the intent carries FLAG_ACTIVITY_NO_ANIMATION, so the swap happens without
     * animation.
     */
    final void recreateActivity() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Used by the font rows. It works like the filter helpers but also sends the stat broadcast
     * before the combined updates.
     */
    private void resetAndRefresh() {
        leftToggle = false;
        sendStatBroadcast();
        sendAllUpdates();
        postDelayedRefresh(5);
    }

    /**
     * Dialog 5 takes priority when any item is in state 1, dialog 8 is next when scheduling is
     * enabled, and otherwise the close task is posted with no dialog at all.
     */
    private void showNextDialog() {
        if (DownloadController.countByState(1) != 0) {
            showActionDialog(5);
        } else if (Pref.scheduleEnabled) {
            showActionDialog(8);
        } else {
            Main.postDelayedClose();
        }
    }

    /**
     * Handles the result of a document-tree pick. reqCode is used as an index into Utils.uriKeys()
     * to choose the preference that stores the URI string. Any failure is swallowed, but the
     * reload has already been posted by then.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent mIntent) {
        if (resultCode == RESULT_OK) {
            Uri selectedUri = mIntent.getData();
            if (selectedUri != null) {
                try {
                    Main.this.postDelayedReload();
                    // Only the read and write grant bits from the returned intent are kept, so the
                    // permission taken lasts across restarts but asks for nothing the picker did
                    // not grant.
                    getContentResolver().takePersistableUriPermission(selectedUri,
                            mIntent.getFlags() &
                                    (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    Utils.putString(Utils.uriKeys()[reqCode], String.valueOf(selectedUri));
                    switch (reqCode) {
                        case 8:
                            this.backupDialog.update();
                            break;
                        case 9:
                            this.restoreDialog.update();
                            break;
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Back first clears an active selection, then acts on whichever drawers pass the drawer check,
     * and only when neither applies falls through to the default back handling, with any error
     * there swallowed.
     */
    @Override
    public void onBackPressed() {
        if (Main.selectedItems.size() != 0) {
            Main.this.clearSelection();
            sendAllUpdates();
        } else if (((this.leftDrawer != null) && this.drawerLayout.g(this.leftDrawer)) ||
                ((this.rightDrawer != null) && this.drawerLayout.g(this.rightDrawer))) {
            if ((this.leftDrawer != null) && this.drawerLayout.g(this.leftDrawer)) {
                this.drawerLayout.f(this.leftDrawer);
            }
            if ((this.rightDrawer != null) && this.drawerLayout.g(this.rightDrawer)) {
                this.drawerLayout.f(this.rightDrawer);
            }
        } else {
            try {
                super.onBackPressed();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * One switch handles every registered view. Ids that onCreate maps to a checkbox only toggle
     * the preference named in the call, while rows, switches, links and buttons run the actions
     * below.
     */
    @Override
    public void onClick(View v) {
        boolean value = false;
        switch (v.getId()) {
            case 2131230940:
                // The tag is set to true in onCreate, so a tap opens a new editor; if the tag is
                // ever false the tap opens dialog 1 instead, and with no tag it does nothing.
                if (fab.getTag() != null) {
                    if ((Boolean) fab.getTag()) {
                        editorList = null;
                        Utils.launch(new Intent(Utils.context, AEditor.class));
                        break;
                    }
                    showActionDialog(1);
                }
                break;
            case 2131230953:
                // The SRIGHT and SLEFT keys belong to the drawer section rows; after each toggle
                // the matching broadcast redraws that drawer.
                Utils.toggle("SRIGHT1");
                sendRightBroadcast();
                break;
            case 2131230955:
                rightToggle = !rightToggle;
                sendRightBroadcast();
                break;
            case 2131230956:
                // Flips SGRAPH and then reads it back: if it is now off the graph is reset, and if
                // it is on the info broadcast is sent.
                Utils.flip("SGRAPH");
                if (!Utils.getFlag("SGRAPH")) {
                    CustomGraph.reset();
                } else {
                    sendInfoBroadcast();
                }
                sendRightBroadcast();
                break;
            case 2131230959:
                // This id is settingCheck1 from onCreate; every case that only calls Utils.toggle
                // handles one of the settingCheck or optionCheck boxes in the same way.
                Utils.toggle("S201");
                break;
            case 2131230960:
                // Opens the path picker in editor mode, seeded with the current download
                // directory.
                APath.showCard = true;
                APath.editorMode = true;
                APath.getPath = Pref.downDirs.substring(0);
                Utils.launch(new Intent(Utils.context, APath.class));
                break;
            case 2131230964:
                Utils.toggle("S213");
                break;
            case 2131230969:
                Utils.toggle("S215");
                break;
            case 2131230974:
                Utils.toggle("S217");
                break;
            case 2131230979:
                Utils.toggle("S122");
                break;
            // A tap on a setting row flips its switch's visible state and then falls through into
            // the switch's own case, so the row and the switch share one preference update. A tap
            // on the switch itself already changed the switch's state.
            case 2131230980:
                settingSwitch1.setChecked(!settingSwitch1.isChecked());
            case 2131230982:
                // Swaps the algorithm between 0 and 1: any non-zero value becomes 0 and 0 becomes
                // 1.
                Pref.setDownloadAlgorithm(Pref.getDownloadAlgorithm() != 0 ? 0 : 1);
                break;
            case 2131230984:
                Utils.toggle("S204");
                break;
            case 2131230985:
                settingSwitch2.setChecked(!settingSwitch2.isChecked());
            case 2131230987:
                // value starts as false and becomes true only when the preference is off, so it
                // ends up as the inverse. For example, with downRestart true, value stays false,
                // and both the field and the DOWN_RESTART key are set to false.
                if (!Pref.downRestart) {
                    value = true;
                }
                Pref.downRestart = value;
                Utils.putBoolean("DOWN_RESTART", value);
                break;
            case 2131230989:
                Utils.toggle("S224");
                break;
            case 2131230990:
                Utils.toggle("SRIGHT2");
                sendRightBroadcast();
                break;
            case 2131230994:
                Utils.toggle("S225");
                break;
            case 2131230995:
                settingSwitch3.setChecked(!settingSwitch3.isChecked());
            case 2131230997:
                if (!Pref.noteMess) {
                    value = true;
                }
                Pref.noteMess = value;
                Utils.putBoolean("NOTE_MESS", value);
                break;
            case 2131230999:
                Utils.toggle("S239");
                break;
            case 2131231000:
                settingSwitch4.setChecked(!settingSwitch4.isChecked());
            case 2131231002:
                if (!Pref.vibrationEnabled) {
                    value = true;
                }
                Pref.vibrationEnabled = value;
                Utils.putBoolean("VIBR_FLAG", value);
                break;
            case 2131231004:
                Utils.toggle("S244");
                break;
            case 2131231005:
                settingSwitch5.setChecked(!settingSwitch5.isChecked());
            case 2131231007:
                if (!Pref.soundEnabled) {
                    value = true;
                }
                Pref.soundEnabled = value;
                Utils.putBoolean("SOND_FLAG", value);
                break;
            case 2131231009:
                Utils.toggle("S231");
                break;
            case 2131231010:
                settingSwitch6.setChecked(!settingSwitch6.isChecked());
            case 2131231012:
                if (!Pref.noteFlag) {
                    value = true;
                }
                Pref.noteFlag = value;
                Utils.putBoolean("NOTE_FLAG", value);
                // Turning notifications off also refreshes DownloadController; turning them on
                // does not.
                if (!Pref.noteFlag) {
                    DownloadController.refresh();
                }
                break;
            case 2131231014:
                Utils.toggle("S311");
                break;
            case 2131231015:
                settingSwitch7.setChecked(!settingSwitch7.isChecked());
            case 2131231017:
                if (!Pref.topWindowFlag) {
                    value = true;
                }
                Pref.topWindowFlag = value;
                Utils.putBoolean("TOPW_FLAG", value);
                // Any change to this flag clears Back.topWindowReady.
                Back.topWindowReady = false;
                break;
            case 2131231019:
                Utils.toggle("S121");
                break;
            case 2131231020:
                Utils.toggle("SRIGHT3");
                sendRightBroadcast();
                break;
            case 2131231024:
                Utils.toggle("S130");
                break;
            case 2131231025:
                settingSwitch8.setChecked(!settingSwitch8.isChecked());
            case 2131231027:
                // The list flag is only written to preferences here, and the activity finishes
                // after the mode fields are reset to 0. lastTabsFlag exists so onResume can catch
                // a changed flag and recreate.
                Utils.putBoolean("LIST_FLAG", !Pref.listFlag);
                Utils.toastLong(2131493051);
                fontTwoMode = 0;
                fontOneMode = 0;
                fullMode = 0;
                finish();
                break;
            case 2131231029:
                Utils.toggle("S250");
                break;
            case 2131231030:
                settingSwitch9.setChecked(!settingSwitch9.isChecked());
            case 2131231032:
                if (!Pref.scheduleEnabled) {
                    value = true;
                }
                Pref.scheduleEnabled = value;
                Utils.putBoolean("SCHD_FLAG", value);
                // The schedule is re-evaluated on every change. The battery note opens only when
                // scheduling has just been turned on and Utils.checkBattery() returns true.
                Utils.updateSchedule();
                if (Pref.scheduleEnabled && Utils.checkBattery()) {
                    ANote.openByName("NOTE_BATTERY");
                }
                break;
            case 2131231034:
                Utils.toggle("S299");
                break;
            case 2131231035:
                settingSwitch10.setChecked(!settingSwitch10.isChecked());
            case 2131231037:
                if (!Pref.categoriesEnabled) {
                    value = true;
                }
                Pref.categoriesEnabled = value;
                Utils.putBoolean("CATS_FLAG", value);
                break;
            case 2131231039:
                Utils.toggle("S290");
                break;
            case 2131231040:
                settingSwitch11.setChecked(!settingSwitch11.isChecked());
            case 2131231042:
                if (!Pref.wifiEnabled) {
                    value = true;
                }
                Pref.wifiEnabled = value;
                Utils.putBoolean("WIFI_FLAG", value);
                break;
            case 2131231044:
                Utils.toggle("S131");
                break;
            case 2131231045:
                settingSwitch12.setChecked(!settingSwitch12.isChecked());
            case 2131231047:
                if (!Pref.downNext) {
                    value = true;
                }
                Pref.downNext = value;
                Utils.putBoolean("DOWN_NEXT3", value);
                break;
            case 2131231049:
                Utils.toggle("S670");
                break;
            case 2131231050:
                Utils.toggle("SRIGHT4");
                sendRightBroadcast();
                break;
            case 2131231054:
                Utils.toggle("S672");
                break;
            case 2131231055:
                // The two link rows each post their own task 250 ms later, and also schedule the
                // usual 5 ms refresh.
                new Handler().postDelayed(new LinkDelayTask(this), 250L);
                postDelayedRefresh(5);
                break;
            case 2131231057:
                Utils.toggle("S683");
                break;
            case 2131231058:
                new Handler().postDelayed(new SecondLinkDelayTask(this), 250L);
                postDelayedRefresh(5);
                break;
            case 2131231060:
                Utils.toggle("S657");
                break;
            case 2131231061:
                // A backup picker opens only when there is at least one item; otherwise a toast is
                // shown. The restore picker below has no such check.
                if (DownloadController.count() == 0) {
                    Utils.toast(2131493253);
                } else {
                    backupDialog = new PickerDialog(this, 2131493230, new BackupPickListener(this));
                }
                postDelayedRefresh(5);
                break;
            case 2131231063:
                Utils.toggle("S349");
                break;
            case 2131231064:
                restoreDialog = new PickerDialog(this, 2131493165, new RestorePickListener(this));
                postDelayedRefresh(5);
                break;
            case 2131231066:
                Utils.toggle("S671");
                break;
            case 2131231067:
                Utils.toggle("SRIGHT5");
                sendRightBroadcast();
                break;
            case 2131231071:
                Utils.toggle("S362");
                break;
            case 2131231072:
                new LinkDialog(this);
                postDelayedRefresh(5);
                break;
            case 2131231074:
                Utils.toggle("S367");
                break;
            case 2131231075: {
                // Builds a mailto SENDTO intent. The address comes from a string resource, and the
                // subject is a resource string followed by the app version.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.fromParts("mailto", Utils.getString(2131492886), null));
                intent.putExtra("android.intent.extra.SUBJECT",
                        Utils.getString(2131492891) + " " + Utils.version());
                Utils.launch(intent);
                postDelayedRefresh(5);
                break;
            }
            case 2131231077:
                Utils.toggle("S368");
                break;
            case 2131231078:
                Utils.openMarket();
                postDelayedRefresh(5);
                break;
            case 2131231080:
                Utils.toggle("S369");
                break;
            case 2131231085:
                // The three rows in the large-screen left options panel: the next dialog,
                // preferences and the web screen. The two launches wait 500 ms before refreshing
                // so the new screen can open first.
                showNextDialog();
                break;
            case 2131231088:
                Utils.launch(new Intent(Utils.context, Pref.class));
                postDelayedRefresh(500);
                break;
            case 2131231091:
                Utils.launch(new Intent(Utils.context, Web.class).putExtra("ModeWeb", 1));
                postDelayedRefresh(500);
                break;
            case 2131231097:
                Utils.toggle("SLEFT1");
                sendLeftBroadcast();
                break;
            case 2131231099:
                // This id is the button found in onCreate, which only flips leftToggle and redraws
                // the left drawer.
                leftToggle = !leftToggle;
                sendLeftBroadcast();
                break;
            case 2131231100:
                // The reset button clears both font modes, resets type to 7 and sort and date to
                // 0, and sends the stat broadcast before the combined updates.
                fontOneMode = 0;
                fontTwoMode = 0;
                sendStatBroadcast();
                setTypeMode(7);
                setSortMode(0);
                setDateMode(0);
                sendAllUpdates();
                postDelayedRefresh(5);
                break;
            case 2131231103:
                Utils.toggle("S310");
                break;
            case 2131231104:
                // itemRow1 to itemRow8 select type filters 7 and 0 to 6 in that order.
                applyTypeFilter(7);
                break;
            case 2131231109:
                Utils.toggle("S303");
                break;
            case 2131231110:
                applyTypeFilter(0);
                break;
            case 2131231115:
                Utils.toggle("S304");
                break;
            case 2131231116:
                applyTypeFilter(1);
                break;
            case 2131231121:
                Utils.toggle("S305");
                break;
            case 2131231122:
                applyTypeFilter(2);
                break;
            case 2131231127:
                Utils.toggle("S306");
                break;
            case 2131231128:
                applyTypeFilter(3);
                break;
            case 2131231133:
                Utils.toggle("S307");
                break;
            case 2131231134:
                applyTypeFilter(4);
                break;
            case 2131231139:
                Utils.toggle("S308");
                break;
            case 2131231140:
                applyTypeFilter(5);
                break;
            case 2131231145:
                Utils.toggle("S309");
                break;
            case 2131231146:
                applyTypeFilter(6);
                break;
            case 2131231151:
                Utils.toggle("S129");
                break;
            case 2131231152:
                Utils.toggle("SLEFT2");
                sendLeftBroadcast();
                break;
            case 2131231156:
                Utils.toggle("S3101");
                break;
            case 2131231157:
                // itemRow9 to itemRow13 set font mode 0 to 4 on the font field chosen by fullMode.
                // For example, with fullMode 1, itemRow11 sets fontTwoMode to 2.
                if (fullMode == 1) {
                    fontTwoMode = 0;
                } else {
                    fontOneMode = 0;
                }
                resetAndRefresh();
                break;
            case 2131231162:
                // optionCheck11 to optionCheck14 toggle S125 to S128. While the list flag is off,
                // S125 is kept equal to S127 and S126 equal to S128. For example, turning S125 on
                // also turns S127 on.
                if (!Utils.getBoolean("S125")) {
                    value = true;
                }
                Utils.putBoolean("S125", value);
                if (!Pref.listFlag) {
                    Utils.putBoolean("S127", value);
                }
                break;
            case 2131231163:
                if (fullMode == 1) {
                    fontTwoMode = 1;
                } else {
                    fontOneMode = 1;
                }
                resetAndRefresh();
                break;
            case 2131231168:
                if (!Utils.getBoolean("S126")) {
                    value = true;
                }
                Utils.putBoolean("S126", value);
                if (!Pref.listFlag) {
                    Utils.putBoolean("S128", value);
                }
                break;
            case 2131231169:
                if (fullMode == 1) {
                    fontTwoMode = 2;
                } else {
                    fontOneMode = 2;
                }
                resetAndRefresh();
                break;
            case 2131231174:
                if (!Utils.getBoolean("S127")) {
                    value = true;
                }
                if (!Pref.listFlag) {
                    Utils.putBoolean("S125", value);
                }
                Utils.putBoolean("S127", value);
                break;
            case 2131231175:
                if (fullMode == 1) {
                    fontTwoMode = 3;
                } else {
                    fontOneMode = 3;
                }
                resetAndRefresh();
                break;
            case 2131231180:
                if (!Utils.getBoolean("S128")) {
                    value = true;
                }
                if (!Pref.listFlag) {
                    Utils.putBoolean("S126", value);
                }
                Utils.putBoolean("S128", value);
                break;
            case 2131231181:
                if (fullMode == 1) {
                    fontTwoMode = 4;
                } else {
                    fontOneMode = 4;
                }
                resetAndRefresh();
                break;
            case 2131231186:
                Utils.toggle("S6501");
                break;
            case 2131231187:
                Utils.toggle("SLEFT3");
                sendLeftBroadcast();
                break;
            case 2131231191:
                Utils.toggle("S3102");
                break;
            case 2131231192:
                // itemRow14 to itemRow19 set date modes 0, 1, 2, 7, 31 and 365 in that order.
                applyDateFilter(0);
                break;
            case 2131231197:
                Utils.toggle("S6511");
                break;
            case 2131231198:
                applyDateFilter(1);
                break;
            case 2131231203:
                Utils.toggle("S6521");
                break;
            case 2131231204:
                applyDateFilter(2);
                break;
            case 2131231209:
                Utils.toggle("S6531");
                break;
            case 2131231210:
                applyDateFilter(7);
                break;
            case 2131231215:
                Utils.toggle("S6541");
                break;
            case 2131231216:
                applyDateFilter(31);
                break;
            case 2131231221:
                Utils.toggle("S6551");
                break;
            case 2131231222:
                applyDateFilter(365);
                break;
            case 2131231227:
                Utils.toggle("S117");
                break;
            case 2131231228:
                Utils.toggle("SLEFT4");
                sendLeftBroadcast();
                break;
            case 2131231230:
                // This is the infoButton from onCreate.
                showActionDialog(9);
                break;
            case 2131231233:
                Utils.toggle("S1181");
                break;
            case 2131231234:
                // itemRow20 to itemRow29 set sort modes 0 to 9 in that order.
                applySortFilter(0);
                break;
            case 2131231239:
                Utils.toggle("S1182");
                break;
            case 2131231240:
                applySortFilter(1);
                break;
            case 2131231245:
                Utils.toggle("S1191");
                break;
            case 2131231246:
                applySortFilter(2);
                break;
            case 2131231251:
                Utils.toggle("S1192");
                break;
            case 2131231252:
                applySortFilter(3);
                break;
            case 2131231257:
                Utils.toggle("S0111");
                break;
            case 2131231258:
                applySortFilter(4);
                break;
            case 2131231263:
                Utils.toggle("S0112");
                break;
            case 2131231264:
                applySortFilter(5);
                break;
            case 2131231269:
                Utils.toggle("S6502");
                break;
            case 2131231270:
                applySortFilter(6);
                break;
            case 2131231275:
                Utils.toggle("S6503");
                break;
            case 2131231276:
                applySortFilter(7);
                break;
            case 2131231281:
                Utils.toggle("S1161");
                break;
            case 2131231282:
                applySortFilter(8);
                break;
            case 2131231287:
                Utils.toggle("S1162");
                break;
            case 2131231288:
                applySortFilter(9);
                break;
            case 2131231407:
                // The five large-screen action panel buttons: dialog 1, dialog 2, edit the
                // selection, start the selection, and move the selection to the top.
                showActionDialog(1);
                break;
            case 2131231410:
                showActionDialog(2);
                break;
            case 2131231413:
                // The selection is cloned before clearSelection empties it, so the editor still
                // receives the chosen items.
                editorList = (ArrayList) selectedItems.clone();
                Utils.launch(new Intent(Utils.context, AEditor.class));
                clearSelection();
                break;
            case 2131231416:
                // Starting or moving the selection does not clear it, so the chosen items stay
                // selected afterwards.
                DownloadController.startItems(fullMode, typeFilter, selectedItems, false);
                break;
            case 2131231419:
                DownloadController.moveItemsTop(fullMode, typeFilter, selectedItems, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle exists only when a left drawer was kept in onCreate, and any error from the
        // call is swallowed.
        if (this.drawerToggle != null) {
            try {
                this.drawerToggle.b();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Builds the whole screen in one pass: theme, toolbar, drawers, tab pager, view lookups and
     * listeners, then receiver registration, and last the saved list modes, broadcast so the
     * sections can draw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills the shared context on first use so that the Utils and Pref calls below have one.
        if (Utils.context == null) {
            Utils.context = getApplicationContext();
        }
        // List settings must load before the theme is chosen, because the theme and several later
        // branches read Pref fields.
        Pref.loadListSettings();
        this.lastTheme = Pref.themeIndex;
        this.setTheme((Pref.themeIndex == 0) ? 2131558800 : 2131558799);
        // If the base onCreate or the layout fails, the activity finishes and returns before any
        // receiver is registered.
        try {
            super.onCreate(savedInstanceState);
            this.setContentView(2130903067);
        } catch (Throwable t) {
            Main.this.finish();
            return;
        }
        // On KitKat the status bar is translucent, so the bar areas are padded to its height
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            try {
                this.getWindow().getDecorView().setSystemUiVisibility(0x500);
                // getIdentifier returns 0 when the system dimension is absent, which is why each
                // height is applied only when id is above 0.
                int id = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                View _view = this.findViewById(2131230936);
                if (_view != null && id > 0) {
                    _view.setMinimumHeight(this.getResources().getDimensionPixelSize(id));
                }
                _view = this.findViewById(2131231095);
                if (_view != null) {
                    _view.setBackgroundColor(this.getResources().getColor((Pref.themeIndex == 0) ? 2131361859 : 2131361865));
                    if (id > 0) {
                        _view.setMinimumHeight(this.getResources().getDimensionPixelSize(id));
                    }
                }
                _view = this.findViewById(2131230944);
                if (_view != null) {
                    _view.setBackgroundColor(this.getResources().getColor((Pref.themeIndex == 0) ? 2131361859 : 2131361865));
                    if (id > 0) {
                        _view.setMinimumHeight(this.getResources().getDimensionPixelSize(id));
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // Theme colours are applied only when Utils reports it has not been initialized for this
        // context; onResume repeats the same check.
        if (!Utils.isInitialized(this.getApplicationContext())) {
            Pref.applyThemeColors();
        }
        // The same resource value feeds isLargeScreen (3 or 5) and the code 4 check below.
        final int screenCode = this.getResources().getInteger(2131427334);
        isLargeScreen = screenCode == 3 || screenCode == 5;
        activity = this;
        Utils.setActivity(activity);
        Utils.applyWindowStyle(activity);
        inflater = this.getLayoutInflater();
        needsRefresh = true;
        tabHolders[0] = null;
        tabHolders[1] = null;
        // Recorded so onResume can tell whether the list flag changed while another screen was
        // open.
        lastTabsFlag = Pref.listFlag;
        Toolbar mToolbar = (Toolbar) this.findViewById(2131230939);
        mToolbar.a((Pref.themeIndex == 0) ? 2131558810 : 2131558809);
        a(mToolbar);
        actionBar = b();
        actionBar.d();
        actionBar.a();
        actionBar.a(2130903107);
        actionBarIconLeft = (ImageView) actionBar.b().findViewById(2131231542);
        actionBarIconRight = (ImageView) actionBar.b().findViewById(2131231543);
        fab = (FloatingActionButton) this.findViewById(2131230940);
        fab.setOnClickListener(this);
        fab.setTag(true);

        graphView = (CustomGraph) this.findViewById(2131230946);
        graphImage = (ImageView) this.findViewById(2131230948);
        statusText = (TextView) this.findViewById(2131230949);
        dateText = (TextView) this.findViewById(2131230950);
        countText = (TextView) this.findViewById(2131230951);
        graphImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bitmap is sized from Utils.screenWidth as it is at creation time and is not rebuilt
        // later in this class.
        this.graphBitmap = Bitmap.createBitmap(Utils.screenWidth + 1, 1, Bitmap.Config.ARGB_8888);
        this.graphCanvas = new Canvas(this.graphBitmap);
        ImageButton _imageButton = (ImageButton) this.findViewById(2131230956);
        _imageButton.setOnClickListener(this);
        Utils.tintButton(_imageButton);
        _imageButton = (ImageButton) this.findViewById(2131230955);
        _imageButton.setOnClickListener(this);
        Utils.tintButton(_imageButton);
        _imageButton = (ImageButton) this.findViewById(2131231099);
        _imageButton.setOnClickListener(this);
        Utils.tintButton(_imageButton);
        resetButton = (ImageButton) this.findViewById(2131231100);
        resetButton.setOnClickListener(this);
        Utils.tintButton(resetButton);
        infoButton = (ImageButton) this.findViewById(2131231230);
        infoButton.setOnClickListener(this);
        Utils.tintButton(infoButton);
        // The action panel is looked up only on large screens; on other screens it stays null, and
        // the selection actions are reached some other way.
        this.actionPanel = null;
        if (isLargeScreen) {
            this.actionPanel = (LinearLayout) this.findViewById(2131230935);
            this.actionPanel.findViewById(2131231407).setOnClickListener(this);
            this.actionPanel.findViewById(2131231410).setOnClickListener(this);
            this.actionPanel.findViewById(2131231413).setOnClickListener(this);
            this.actionPanel.findViewById(2131231416).setOnClickListener(this);
            this.actionPanel.findViewById(2131231419).setOnClickListener(this);
            Utils.tintPanelIcon((ImageView) this.actionPanel.findViewById(2131231408));
            Utils.tintPanelIcon((ImageView) this.actionPanel.findViewById(2131231411));
            Utils.tintPanelIcon((ImageView) this.actionPanel.findViewById(2131231414));
            Utils.tintPanelIcon((ImageView) this.actionPanel.findViewById(2131231417));
            Utils.tintPanelIcon((ImageView) this.actionPanel.findViewById(2131231420));
            this.panelAnimation = AnimationUtils.loadAnimation(this.activity, 2130968586);
            this.actionPanel.setAnimation(this.panelAnimation);
            this.panelHidden = false;
        }
        drawerLayout = (DrawerLayout) this.findViewById(2131230932);
        drawerLayout.a();
        this.rightDrawer = (LinearLayout) this.findViewById(2131231094);
        this.leftDrawer = (LinearLayout) this.findViewById(2131230943);
        final LinearLayout leftOptions = (LinearLayout) leftDrawer.findViewById(2131231083);
        // With code 4 and listLeft off, the left drawer's header and scroll content are moved into
        // the always-visible shadow container and leftDrawer becomes null, so every later drawer
        // branch skips the left side.
        if (!Pref.listLeft && screenCode == 4) {
            View _view = this.findViewById(2131230944);
            ScrollView _scrollView = (ScrollView) this.findViewById(2131230945);
            this.leftDrawer.removeView(_view);
            this.leftDrawer.removeView(_scrollView);
            this.leftDrawer.setVisibility(View.GONE);
            this.drawerLayout.removeView(this.leftDrawer);
            this.leftDrawer = null;
            final CustomShadow _shadow = (CustomShadow) this.findViewById(2131230933);
            _shadow.addView(_view);
            _shadow.addView(_scrollView);
            _shadow.setVisibility(View.VISIBLE);
        }
        // The drawer toggle and its listener are attached only when a left drawer survives the
        // step above.
        if (this.leftDrawer != null) {
            drawerToggle = new MainDrawerToggle(this, this, drawerLayout);
            actionBar.a(true);
            drawerLayout.a(drawerToggle);
        }
        if (isLargeScreen && (this.leftDrawer != null)) {
            Utils.tintMenuIcon((ImageView) leftOptions.findViewById(2131231086));
            Utils.tintMenuIcon((ImageView) leftOptions.findViewById(2131231089));
            Utils.tintMenuIcon((ImageView) leftOptions.findViewById(2131231092));
            final RelativeLayout row1 = (RelativeLayout) leftOptions.findViewById(2131231085);
            final RelativeLayout row2 = (RelativeLayout) leftOptions.findViewById(2131231088);
            final RelativeLayout row3 = (RelativeLayout) leftOptions.findViewById(2131231091);
            row1.setOnClickListener(this);
            row2.setOnClickListener(this);
            row3.setOnClickListener(this);
            // row1 and row2 are removed and appended again in the order row2, row1, so the two
            // swap and end up after any other children of that panel.
            if (Pref.listReverse) {
                final LinearLayout panel = (LinearLayout) leftOptions.findViewById(2131231084);
                panel.removeView(row1);
                panel.removeView(row2);
                panel.addView(row2);
                panel.addView(row1);
            }
        } else {
            leftOptions.setVisibility(View.GONE);
        }
        tabAdapter = new TabPagerAdapter(this, this.getSupportFragmentManager());
        ViewPager tabPager = (ViewPager) this.findViewById(2131230938);
        tabPager.a(tabAdapter);
        tabPager.a(Utils.getInt(fullKey));
        tabPager.a(new PageChangeListener(this));
        tabLayout = (TabLayout) this.findViewById(2131230937);
        // Tabs are hidden in list mode; the pager is still attached to them either way.
        tabLayout.setVisibility(Pref.listFlag ? View.GONE : View.VISIBLE);
        tabLayout.setupWithViewPager(tabPager);

        // The ids looked up below are the same ones onClick switches on, so a row's case can be
        // found by matching the id given here.
        this.itemRow1 = (RelativeLayout) this.findViewById(2131231104);
        this.itemRow2 = (RelativeLayout) this.findViewById(2131231110);
        this.itemRow3 = (RelativeLayout) this.findViewById(2131231116);
        this.itemRow4 = (RelativeLayout) this.findViewById(2131231122);
        this.itemRow5 = (RelativeLayout) this.findViewById(2131231128);
        this.itemRow6 = (RelativeLayout) this.findViewById(2131231134);
        this.itemRow7 = (RelativeLayout) this.findViewById(2131231140);
        this.itemRow8 = (RelativeLayout) this.findViewById(2131231146);
        this.itemRow9 = (RelativeLayout) this.findViewById(2131231157);
        this.itemRow10 = (RelativeLayout) this.findViewById(2131231163);
        this.itemRow11 = (RelativeLayout) this.findViewById(2131231169);
        this.itemRow12 = (RelativeLayout) this.findViewById(2131231175);
        this.itemRow13 = (RelativeLayout) this.findViewById(2131231181);
        this.itemRow14 = (RelativeLayout) this.findViewById(2131231192);
        this.itemRow15 = (RelativeLayout) this.findViewById(2131231198);
        this.itemRow16 = (RelativeLayout) this.findViewById(2131231204);
        this.itemRow17 = (RelativeLayout) this.findViewById(2131231210);
        this.itemRow18 = (RelativeLayout) this.findViewById(2131231216);
        this.itemRow19 = (RelativeLayout) this.findViewById(2131231222);
        this.itemRow20 = (RelativeLayout) this.findViewById(2131231234);
        this.itemRow21 = (RelativeLayout) this.findViewById(2131231240);
        this.itemRow22 = (RelativeLayout) this.findViewById(2131231246);
        this.itemRow23 = (RelativeLayout) this.findViewById(2131231252);
        this.itemRow24 = (RelativeLayout) this.findViewById(2131231258);
        this.itemRow25 = (RelativeLayout) this.findViewById(2131231264);
        this.itemRow26 = (RelativeLayout) this.findViewById(2131231270);
        this.itemRow27 = (RelativeLayout) this.findViewById(2131231276);
        this.itemRow28 = (RelativeLayout) this.findViewById(2131231282);
        this.itemRow29 = (RelativeLayout) this.findViewById(2131231288);
        this.itemIcon1 = (ImageView) this.findViewById(2131231105);
        this.itemIcon2 = (ImageView) this.findViewById(2131231111);
        this.itemIcon3 = (ImageView) this.findViewById(2131231117);
        this.itemIcon4 = (ImageView) this.findViewById(2131231123);
        this.itemIcon5 = (ImageView) this.findViewById(2131231129);
        this.itemIcon6 = (ImageView) this.findViewById(2131231135);
        this.itemIcon7 = (ImageView) this.findViewById(2131231141);
        this.itemIcon8 = (ImageView) this.findViewById(2131231147);
        this.itemIcon9 = (ImageView) this.findViewById(2131231158);
        this.itemIcon10 = (ImageView) this.findViewById(2131231164);
        this.itemIcon11 = (ImageView) this.findViewById(2131231170);
        this.itemIcon12 = (ImageView) this.findViewById(2131231176);
        this.itemIcon13 = (ImageView) this.findViewById(2131231182);
        this.itemIcon14 = (ImageView) this.findViewById(2131231193);
        this.itemIcon15 = (ImageView) this.findViewById(2131231199);
        this.itemIcon16 = (ImageView) this.findViewById(2131231205);
        this.itemIcon17 = (ImageView) this.findViewById(2131231211);
        this.itemIcon18 = (ImageView) this.findViewById(2131231217);
        this.itemIcon19 = (ImageView) this.findViewById(2131231223);
        this.itemIcon20 = (ImageView) this.findViewById(2131231235);
        this.itemIcon21 = (ImageView) this.findViewById(2131231241);
        this.itemIcon22 = (ImageView) this.findViewById(2131231247);
        this.itemIcon23 = (ImageView) this.findViewById(2131231253);
        this.itemIcon24 = (ImageView) this.findViewById(2131231259);
        this.itemIcon25 = (ImageView) this.findViewById(2131231265);
        this.itemIcon26 = (ImageView) this.findViewById(2131231271);
        this.itemIcon27 = (ImageView) this.findViewById(2131231277);
        this.itemIcon28 = (ImageView) this.findViewById(2131231283);
        this.itemIcon29 = (ImageView) this.findViewById(2131231289);
        this.itemLabel1 = (TextView) this.findViewById(2131231106);
        this.itemLabel2 = (TextView) this.findViewById(2131231112);
        this.itemLabel3 = (TextView) this.findViewById(2131231118);
        this.itemLabel4 = (TextView) this.findViewById(2131231124);
        this.itemLabel5 = (TextView) this.findViewById(2131231130);
        this.itemLabel6 = (TextView) this.findViewById(2131231136);
        this.itemLabel7 = (TextView) this.findViewById(2131231142);
        this.itemLabel8 = (TextView) this.findViewById(2131231148);
        this.itemLabel9 = (TextView) this.findViewById(2131231159);
        this.itemLabel10 = (TextView) this.findViewById(2131231165);
        this.itemLabel11 = (TextView) this.findViewById(2131231171);
        this.itemLabel12 = (TextView) this.findViewById(2131231177);
        this.itemLabel13 = (TextView) this.findViewById(2131231183);
        this.itemLabel14 = (TextView) this.findViewById(2131231194);
        this.itemLabel15 = (TextView) this.findViewById(2131231200);
        this.itemLabel16 = (TextView) this.findViewById(2131231206);
        this.itemLabel17 = (TextView) this.findViewById(2131231212);
        this.itemLabel18 = (TextView) this.findViewById(2131231218);
        this.itemLabel19 = (TextView) this.findViewById(2131231224);
        this.itemLabel20 = (TextView) this.findViewById(2131231236);
        this.itemLabel21 = (TextView) this.findViewById(2131231242);
        this.itemLabel22 = (TextView) this.findViewById(2131231248);
        this.itemLabel23 = (TextView) this.findViewById(2131231254);
        this.itemLabel24 = (TextView) this.findViewById(2131231260);
        this.itemLabel25 = (TextView) this.findViewById(2131231266);
        this.itemLabel26 = (TextView) this.findViewById(2131231272);
        this.itemLabel27 = (TextView) this.findViewById(2131231278);
        this.itemLabel28 = (TextView) this.findViewById(2131231284);
        this.itemLabel29 = (TextView) this.findViewById(2131231290);
        this.itemCount1 = (TextView) this.findViewById(2131231107);
        this.itemCount2 = (TextView) this.findViewById(2131231113);
        this.itemCount3 = (TextView) this.findViewById(2131231119);
        this.itemCount4 = (TextView) this.findViewById(2131231125);
        this.itemCount5 = (TextView) this.findViewById(2131231131);
        this.itemCount6 = (TextView) this.findViewById(2131231137);
        this.itemCount7 = (TextView) this.findViewById(2131231143);
        this.itemCount8 = (TextView) this.findViewById(2131231149);
        this.itemCount9 = (TextView) this.findViewById(2131231160);
        this.itemCount10 = (TextView) this.findViewById(2131231166);
        this.itemCount11 = (TextView) this.findViewById(2131231172);
        this.itemCount12 = (TextView) this.findViewById(2131231178);
        this.itemCount13 = (TextView) this.findViewById(2131231184);
        this.itemCount14 = (TextView) this.findViewById(2131231195);
        this.itemCount15 = (TextView) this.findViewById(2131231201);
        this.itemCount16 = (TextView) this.findViewById(2131231207);
        this.itemCount17 = (TextView) this.findViewById(2131231213);
        this.itemCount18 = (TextView) this.findViewById(2131231219);
        this.itemCount19 = (TextView) this.findViewById(2131231225);
        this.itemRow1.setOnClickListener(this);
        this.itemRow2.setOnClickListener(this);
        this.itemRow3.setOnClickListener(this);
        this.itemRow4.setOnClickListener(this);
        this.itemRow5.setOnClickListener(this);
        this.itemRow6.setOnClickListener(this);
        this.itemRow7.setOnClickListener(this);
        this.itemRow8.setOnClickListener(this);
        this.itemRow9.setOnClickListener(this);
        this.itemRow10.setOnClickListener(this);
        this.itemRow11.setOnClickListener(this);
        this.itemRow12.setOnClickListener(this);
        this.itemRow13.setOnClickListener(this);
        this.itemRow14.setOnClickListener(this);
        this.itemRow15.setOnClickListener(this);
        this.itemRow16.setOnClickListener(this);
        this.itemRow17.setOnClickListener(this);
        this.itemRow18.setOnClickListener(this);
        this.itemRow19.setOnClickListener(this);
        this.itemRow20.setOnClickListener(this);
        this.itemRow21.setOnClickListener(this);
        this.itemRow22.setOnClickListener(this);
        this.itemRow23.setOnClickListener(this);
        this.itemRow24.setOnClickListener(this);
        this.itemRow25.setOnClickListener(this);
        this.itemRow26.setOnClickListener(this);
        this.itemRow27.setOnClickListener(this);
        this.itemRow28.setOnClickListener(this);
        this.itemRow29.setOnClickListener(this);
        this.settingRow1 = (RelativeLayout) this.findViewById(2131230960);
        this.settingRow2 = (RelativeLayout) this.findViewById(2131230980);
        this.settingRow3 = (RelativeLayout) this.findViewById(2131230985);
        this.settingRow4 = (RelativeLayout) this.findViewById(2131230995);
        this.settingRow5 = (RelativeLayout) this.findViewById(2131231000);
        this.settingRow6 = (RelativeLayout) this.findViewById(2131231005);
        this.settingRow7 = (RelativeLayout) this.findViewById(2131231010);
        this.settingRow8 = (RelativeLayout) this.findViewById(2131231015);
        this.settingRow9 = (RelativeLayout) this.findViewById(2131231025);
        this.settingRow10 = (RelativeLayout) this.findViewById(2131231030);
        this.settingRow11 = (RelativeLayout) this.findViewById(2131231035);
        this.settingRow12 = (RelativeLayout) this.findViewById(2131231040);
        this.settingRow13 = (RelativeLayout) this.findViewById(2131231045);
        this.settingTitle = (TextView) this.findViewById(2131230962);
        this.settingValue1 = (TextView) this.findViewById(2131230966);
        this.settingValue2 = (TextView) this.findViewById(2131230971);
        this.settingValue3 = (TextView) this.findViewById(2131230976);
        this.settingSeek1 = (SeekBar) this.findViewById(2131230967);
        this.settingSeek2 = (SeekBar) this.findViewById(2131230972);
        this.settingSeek3 = (SeekBar) this.findViewById(2131230977);
        this.settingSwitch1 = (SwitchCompat) this.findViewById(2131230982);
        this.settingSwitch2 = (SwitchCompat) this.findViewById(2131230987);
        this.settingSwitch3 = (SwitchCompat) this.findViewById(2131230997);
        this.settingSwitch4 = (SwitchCompat) this.findViewById(2131231002);
        this.settingSwitch5 = (SwitchCompat) this.findViewById(2131231007);
        this.settingSwitch6 = (SwitchCompat) this.findViewById(2131231012);
        this.settingSwitch7 = (SwitchCompat) this.findViewById(2131231017);
        this.settingSwitch8 = (SwitchCompat) this.findViewById(2131231027);
        this.settingSwitch9 = (SwitchCompat) this.findViewById(2131231032);
        this.settingSwitch10 = (SwitchCompat) this.findViewById(2131231037);
        this.settingSwitch11 = (SwitchCompat) this.findViewById(2131231042);
        this.settingSwitch12 = (SwitchCompat) this.findViewById(2131231047);
        this.settingLink1 = (TextView) this.findViewById(2131231055);
        this.settingLink2 = (TextView) this.findViewById(2131231061);
        this.settingLink3 = (TextView) this.findViewById(2131231064);
        this.settingLink4 = (TextView) this.findViewById(2131231072);
        this.settingLink5 = (TextView) this.findViewById(2131231075);
        this.settingLink6 = (TextView) this.findViewById(2131231078);
        this.settingLink7 = (TextView) this.findViewById(2131231058);
        this.settingLink8 = (TextView) this.findViewById(2131231081);
        this.settingRow2.setOnClickListener(this);
        this.settingRow3.setOnClickListener(this);
        this.settingRow4.setOnClickListener(this);
        this.settingRow5.setOnClickListener(this);
        this.settingRow6.setOnClickListener(this);
        this.settingRow7.setOnClickListener(this);
        this.settingRow8.setOnClickListener(this);
        this.settingRow9.setOnClickListener(this);
        this.settingRow10.setOnClickListener(this);
        this.settingRow11.setOnClickListener(this);
        this.settingRow12.setOnClickListener(this);
        this.settingRow13.setOnClickListener(this);
        this.settingSwitch1.setOnClickListener(this);
        this.settingSwitch2.setOnClickListener(this);
        this.settingSwitch3.setOnClickListener(this);
        this.settingSwitch4.setOnClickListener(this);
        this.settingSwitch5.setOnClickListener(this);
        this.settingSwitch6.setOnClickListener(this);
        this.settingSwitch7.setOnClickListener(this);
        this.settingSwitch8.setOnClickListener(this);
        this.settingSwitch9.setOnClickListener(this);
        this.settingSwitch10.setOnClickListener(this);
        this.settingSwitch11.setOnClickListener(this);
        this.settingSwitch12.setOnClickListener(this);
        this.settingLink1.setOnClickListener(this);
        this.settingLink2.setOnClickListener(this);
        this.settingLink3.setOnClickListener(this);
        this.settingLink4.setOnClickListener(this);
        this.settingLink5.setOnClickListener(this);
        this.settingLink6.setOnClickListener(this);
        this.settingLink7.setOnClickListener(this);
        this.settingLink8.setOnClickListener(this);
        this.settingRow1.setOnClickListener(this);
        // The seek bars get both listeners: the change listener updates labels and saves values,
        // and the touch listener keeps the parent from taking the drag.
        this.settingSeek1.setOnSeekBarChangeListener(this);
        this.settingSeek2.setOnSeekBarChangeListener(this);
        this.settingSeek3.setOnSeekBarChangeListener(this);
        this.settingSeek1.setOnTouchListener(this);
        this.settingSeek2.setOnTouchListener(this);
        this.settingSeek3.setOnTouchListener(this);
        // Progress ranges are 0–2, 0–8 and 0–945, which the handlers offset to 1–3, 1–9 and
        // 16–961.
        this.settingSeek1.setMax(2);
        this.settingSeek2.setMax(8);
        this.settingSeek3.setMax(945);

        this.settingPanel1 = (LinearLayout) this.findViewById(2131230958);
        this.settingPanel2 = (LinearLayout) this.findViewById(2131230963);
        this.settingPanel3 = (LinearLayout) this.findViewById(2131230968);
        this.settingPanel4 = (LinearLayout) this.findViewById(2131230973);
        this.settingPanel5 = (LinearLayout) this.findViewById(2131230978);
        this.settingPanel6 = (LinearLayout) this.findViewById(2131230983);
        this.settingPanel7 = (LinearLayout) this.findViewById(2131230988);
        this.settingPanel8 = (LinearLayout) this.findViewById(2131230993);
        this.settingPanel9 = (LinearLayout) this.findViewById(2131230998);
        this.settingPanel10 = (LinearLayout) this.findViewById(2131231003);
        this.settingPanel11 = (LinearLayout) this.findViewById(2131231008);
        this.settingPanel12 = (LinearLayout) this.findViewById(2131231013);
        this.settingPanel13 = (LinearLayout) this.findViewById(2131231018);
        this.settingPanel14 = (LinearLayout) this.findViewById(2131231023);
        this.settingPanel15 = (LinearLayout) this.findViewById(2131231028);
        this.settingPanel16 = (LinearLayout) this.findViewById(2131231033);
        this.settingPanel17 = (LinearLayout) this.findViewById(2131231038);
        this.settingPanel18 = (LinearLayout) this.findViewById(2131231043);
        this.settingPanel19 = (LinearLayout) this.findViewById(2131231048);
        this.settingPanel20 = (LinearLayout) this.findViewById(2131231053);
        this.settingPanel21 = (LinearLayout) this.findViewById(2131231056);
        this.settingPanel22 = (LinearLayout) this.findViewById(2131231059);
        this.settingPanel23 = (LinearLayout) this.findViewById(2131231062);
        this.settingPanel24 = (LinearLayout) this.findViewById(2131231065);
        this.settingPanel25 = (LinearLayout) this.findViewById(2131231070);
        this.settingPanel26 = (LinearLayout) this.findViewById(2131231073);
        this.settingPanel27 = (LinearLayout) this.findViewById(2131231076);
        this.settingPanel28 = (LinearLayout) this.findViewById(2131231079);
        this.settingCheck1 = (CheckBox) this.findViewById(2131230959);
        this.settingCheck2 = (CheckBox) this.findViewById(2131230964);
        this.settingCheck3 = (CheckBox) this.findViewById(2131230969);
        this.settingCheck4 = (CheckBox) this.findViewById(2131230974);
        this.settingCheck5 = (CheckBox) this.findViewById(2131230979);
        this.settingCheck6 = (CheckBox) this.findViewById(2131230984);
        this.settingCheck7 = (CheckBox) this.findViewById(2131230989);
        this.settingCheck8 = (CheckBox) this.findViewById(2131230994);
        this.settingCheck9 = (CheckBox) this.findViewById(2131230999);
        this.settingCheck10 = (CheckBox) this.findViewById(2131231004);
        this.settingCheck11 = (CheckBox) this.findViewById(2131231009);
        this.settingCheck12 = (CheckBox) this.findViewById(2131231014);
        this.settingCheck13 = (CheckBox) this.findViewById(2131231019);
        this.settingCheck14 = (CheckBox) this.findViewById(2131231024);
        this.settingCheck15 = (CheckBox) this.findViewById(2131231029);
        this.settingCheck16 = (CheckBox) this.findViewById(2131231034);
        this.settingCheck17 = (CheckBox) this.findViewById(2131231039);
        this.settingCheck18 = (CheckBox) this.findViewById(2131231044);
        this.settingCheck19 = (CheckBox) this.findViewById(2131231049);
        this.settingCheck20 = (CheckBox) this.findViewById(2131231054);
        this.settingCheck21 = (CheckBox) this.findViewById(2131231057);
        this.settingCheck22 = (CheckBox) this.findViewById(2131231060);
        this.settingCheck23 = (CheckBox) this.findViewById(2131231063);
        this.settingCheck24 = (CheckBox) this.findViewById(2131231066);
        this.settingCheck25 = (CheckBox) this.findViewById(2131231071);
        this.settingCheck26 = (CheckBox) this.findViewById(2131231074);
        this.settingCheck27 = (CheckBox) this.findViewById(2131231077);
        this.settingCheck28 = (CheckBox) this.findViewById(2131231080);
        this.settingCheck1.setOnClickListener(this);
        this.settingCheck2.setOnClickListener(this);
        this.settingCheck3.setOnClickListener(this);
        this.settingCheck4.setOnClickListener(this);
        this.settingCheck5.setOnClickListener(this);
        this.settingCheck6.setOnClickListener(this);
        this.settingCheck7.setOnClickListener(this);
        this.settingCheck8.setOnClickListener(this);
        this.settingCheck9.setOnClickListener(this);
        this.settingCheck10.setOnClickListener(this);
        this.settingCheck11.setOnClickListener(this);
        this.settingCheck12.setOnClickListener(this);
        this.settingCheck13.setOnClickListener(this);
        this.settingCheck14.setOnClickListener(this);
        this.settingCheck15.setOnClickListener(this);
        this.settingCheck16.setOnClickListener(this);
        this.settingCheck17.setOnClickListener(this);
        this.settingCheck18.setOnClickListener(this);
        this.settingCheck19.setOnClickListener(this);
        this.settingCheck20.setOnClickListener(this);
        this.settingCheck21.setOnClickListener(this);
        this.settingCheck22.setOnClickListener(this);
        this.settingCheck23.setOnClickListener(this);
        this.settingCheck24.setOnClickListener(this);
        this.settingCheck25.setOnClickListener(this);
        this.settingCheck26.setOnClickListener(this);
        this.settingCheck27.setOnClickListener(this);
        this.settingCheck28.setOnClickListener(this);

        this.optionPanel1 = (LinearLayout) this.findViewById(2131231102);
        this.optionPanel2 = (LinearLayout) this.findViewById(2131231108);
        this.optionPanel3 = (LinearLayout) this.findViewById(2131231114);
        this.optionPanel4 = (LinearLayout) this.findViewById(2131231120);
        this.optionPanel5 = (LinearLayout) this.findViewById(2131231126);
        this.optionPanel6 = (LinearLayout) this.findViewById(2131231132);
        this.optionPanel7 = (LinearLayout) this.findViewById(2131231138);
        this.optionPanel8 = (LinearLayout) this.findViewById(2131231144);
        this.optionPanel9 = (LinearLayout) this.findViewById(2131231150);
        this.optionPanel10 = (LinearLayout) this.findViewById(2131231155);
        this.optionPanel11 = (LinearLayout) this.findViewById(2131231161);
        this.optionPanel12 = (LinearLayout) this.findViewById(2131231167);
        this.optionPanel13 = (LinearLayout) this.findViewById(2131231173);
        this.optionPanel14 = (LinearLayout) this.findViewById(2131231179);
        this.optionPanel15 = (LinearLayout) this.findViewById(2131231185);
        this.optionPanel16 = (LinearLayout) this.findViewById(2131231190);
        this.optionPanel17 = (LinearLayout) this.findViewById(2131231196);
        this.optionPanel18 = (LinearLayout) this.findViewById(2131231202);
        this.optionPanel19 = (LinearLayout) this.findViewById(2131231208);
        this.optionPanel20 = (LinearLayout) this.findViewById(2131231214);
        this.optionPanel21 = (LinearLayout) this.findViewById(2131231220);
        this.optionPanel22 = (LinearLayout) this.findViewById(2131231226);
        this.optionPanel23 = (LinearLayout) this.findViewById(2131231232);
        this.optionPanel24 = (LinearLayout) this.findViewById(2131231238);
        this.optionPanel25 = (LinearLayout) this.findViewById(2131231244);
        this.optionPanel26 = (LinearLayout) this.findViewById(2131231250);
        this.optionPanel27 = (LinearLayout) this.findViewById(2131231256);
        this.optionPanel28 = (LinearLayout) this.findViewById(2131231262);
        this.optionPanel29 = (LinearLayout) this.findViewById(2131231268);
        this.optionPanel30 = (LinearLayout) this.findViewById(2131231274);
        this.optionPanel31 = (LinearLayout) this.findViewById(2131231280);
        this.optionPanel32 = (LinearLayout) this.findViewById(2131231286);
        this.optionCheck1 = (CheckBox) this.findViewById(2131231103);
        this.optionCheck2 = (CheckBox) this.findViewById(2131231109);
        this.optionCheck3 = (CheckBox) this.findViewById(2131231115);
        this.optionCheck4 = (CheckBox) this.findViewById(2131231121);
        this.optionCheck5 = (CheckBox) this.findViewById(2131231127);
        this.optionCheck6 = (CheckBox) this.findViewById(2131231133);
        this.optionCheck7 = (CheckBox) this.findViewById(2131231139);
        this.optionCheck8 = (CheckBox) this.findViewById(2131231145);
        this.optionCheck9 = (CheckBox) this.findViewById(2131231151);
        this.optionCheck10 = (CheckBox) this.findViewById(2131231156);
        this.optionCheck11 = (CheckBox) this.findViewById(2131231162);
        this.optionCheck12 = (CheckBox) this.findViewById(2131231168);
        this.optionCheck13 = (CheckBox) this.findViewById(2131231174);
        this.optionCheck14 = (CheckBox) this.findViewById(2131231180);
        this.optionCheck15 = (CheckBox) this.findViewById(2131231186);
        this.optionCheck16 = (CheckBox) this.findViewById(2131231191);
        this.optionCheck17 = (CheckBox) this.findViewById(2131231197);
        this.optionCheck18 = (CheckBox) this.findViewById(2131231203);
        this.optionCheck19 = (CheckBox) this.findViewById(2131231209);
        this.optionCheck20 = (CheckBox) this.findViewById(2131231215);
        this.optionCheck21 = (CheckBox) this.findViewById(2131231221);
        this.optionCheck22 = (CheckBox) this.findViewById(2131231227);
        this.optionCheck23 = (CheckBox) this.findViewById(2131231233);
        this.optionCheck24 = (CheckBox) this.findViewById(2131231239);
        this.optionCheck25 = (CheckBox) this.findViewById(2131231245);
        this.optionCheck26 = (CheckBox) this.findViewById(2131231251);
        this.optionCheck27 = (CheckBox) this.findViewById(2131231257);
        this.optionCheck28 = (CheckBox) this.findViewById(2131231263);
        this.optionCheck29 = (CheckBox) this.findViewById(2131231269);
        this.optionCheck30 = (CheckBox) this.findViewById(2131231275);
        this.optionCheck31 = (CheckBox) this.findViewById(2131231281);
        this.optionCheck32 = (CheckBox) this.findViewById(2131231287);
        this.optionCheck1.setOnClickListener(this);
        this.optionCheck2.setOnClickListener(this);
        this.optionCheck3.setOnClickListener(this);
        this.optionCheck4.setOnClickListener(this);
        this.optionCheck5.setOnClickListener(this);
        this.optionCheck6.setOnClickListener(this);
        this.optionCheck7.setOnClickListener(this);
        this.optionCheck8.setOnClickListener(this);
        this.optionCheck9.setOnClickListener(this);
        this.optionCheck10.setOnClickListener(this);
        this.optionCheck11.setOnClickListener(this);
        this.optionCheck12.setOnClickListener(this);
        this.optionCheck13.setOnClickListener(this);
        this.optionCheck14.setOnClickListener(this);
        this.optionCheck15.setOnClickListener(this);
        this.optionCheck16.setOnClickListener(this);
        this.optionCheck17.setOnClickListener(this);
        this.optionCheck18.setOnClickListener(this);
        this.optionCheck19.setOnClickListener(this);
        this.optionCheck20.setOnClickListener(this);
        this.optionCheck21.setOnClickListener(this);
        this.optionCheck22.setOnClickListener(this);
        this.optionCheck23.setOnClickListener(this);
        this.optionCheck24.setOnClickListener(this);
        this.optionCheck25.setOnClickListener(this);
        this.optionCheck26.setOnClickListener(this);
        this.optionCheck27.setOnClickListener(this);
        this.optionCheck28.setOnClickListener(this);
        this.optionCheck29.setOnClickListener(this);
        this.optionCheck30.setOnClickListener(this);
        this.optionCheck31.setOnClickListener(this);
        this.optionCheck32.setOnClickListener(this);
        this.graphFrame = this.findViewById(2131230946);
        this.graphDivider = this.findViewById(2131230947);
        this.graphFooter = this.findViewById(2131230952);
        this.leftRow1 = (RelativeLayout) this.findViewById(2131231097);
        this.leftRow2 = (RelativeLayout) this.findViewById(2131231152);
        this.leftRow3 = (RelativeLayout) this.findViewById(2131231187);
        this.leftRow4 = (RelativeLayout) this.findViewById(2131231228);
        this.leftPanel1 = (LinearLayout) this.findViewById(2131231101);
        this.leftPanel2 = (LinearLayout) this.findViewById(2131231154);
        this.leftPanel3 = (LinearLayout) this.findViewById(2131231189);
        this.leftPanel4 = (LinearLayout) this.findViewById(2131231231);
        this.leftIcon1 = (ImageView) this.findViewById(2131231098);
        this.leftIcon2 = (ImageView) this.findViewById(2131231153);
        this.leftIcon3 = (ImageView) this.findViewById(2131231188);
        this.leftIcon4 = (ImageView) this.findViewById(2131231229);
        this.leftRow1.setOnClickListener(this);
        this.leftRow2.setOnClickListener(this);
        this.leftRow3.setOnClickListener(this);
        this.leftRow4.setOnClickListener(this);
        this.rightRow1 = (RelativeLayout) this.findViewById(2131230953);
        this.rightRow2 = (RelativeLayout) this.findViewById(2131230990);
        this.rightRow3 = (RelativeLayout) this.findViewById(2131231020);
        this.rightRow4 = (RelativeLayout) this.findViewById(2131231050);
        this.rightRow5 = (RelativeLayout) this.findViewById(2131231067);
        this.rightPanel1 = (LinearLayout) this.findViewById(2131230957);
        this.rightPanel2 = (LinearLayout) this.findViewById(2131230992);
        this.rightPanel3 = (LinearLayout) this.findViewById(2131231022);
        this.rightPanel4 = (LinearLayout) this.findViewById(2131231052);
        this.rightPanel5 = (LinearLayout) this.findViewById(2131231069);
        this.rightIcon1 = (ImageView) this.findViewById(2131230954);
        this.rightIcon2 = (ImageView) this.findViewById(2131230991);
        this.rightIcon3 = (ImageView) this.findViewById(2131231021);
        this.rightIcon4 = (ImageView) this.findViewById(2131231051);
        this.rightIcon5 = (ImageView) this.findViewById(2131231068);
        this.rightRow1.setOnClickListener(this);
        this.rightRow2.setOnClickListener(this);
        this.rightRow3.setOnClickListener(this);
        this.rightRow4.setOnClickListener(this);
        this.rightRow5.setOnClickListener(this);

        // Each receiver is registered for exactly one action, so the static senders reach a live
        // instance only after this point.
        Utils.register(this.typeReceiver, new IntentFilter("main-type"));
        Utils.register(this.statReceiver, new IntentFilter("main-stat"));
        Utils.register(this.dateReceiver, new IntentFilter("main-date"));
        Utils.register(this.sortReceiver, new IntentFilter("main-sort"));
        Utils.register(this.leftReceiver, new IntentFilter("main-left"));
        Utils.register(this.rightReceiver, new IntentFilter("main-right"));
        Utils.register(this.tabsReceiver, new IntentFilter("main-tabs"));
        Utils.register(this.pagesReceiver, new IntentFilter("main-pages"));
        Utils.register(this.closeDrawerReceiver, new IntentFilter("main-close-drawer"));
        Utils.register(this.closeActivityReceiver, new IntentFilter("main-close-activity"));
        Utils.register(this.closeActionsReceiver, new IntentFilter("main-close-actions"));
        Utils.register(this.actionsSelectReceiver, new IntentFilter("main-actions-select"));
        Utils.register(this.actionClickReceiver, new IntentFilter("main-action-click"));
        Utils.register(this.menuReceiver, new IntentFilter("main-menu"));
        Utils.register(this.exitReceiver, new IntentFilter("main-exit"));
        Utils.register(this.nextReceiver, new IntentFilter("main-next"));
        Utils.register(this.infReceiver, new IntentFilter("main-inf"));

        final SharedPreferences prefMain = Utils.prefs();
        // The font and full modes are read directly, while type, sort and date go through their
        // setters so each one also broadcasts; the stat broadcast goes first.
        fullMode = prefMain.getInt(fullKey, 0);
        fontOneMode = prefMain.getInt(fontOneKey, 0);
        fontTwoMode = prefMain.getInt(fontTwoKey, 0);
        Main.sendStatBroadcast();
        // Defaults on first run are type 7, sort 0 and date 0, the same values the reset button
        // restores.
        Main.setTypeMode(prefMain.getInt(typeKey, 7));
        Main.setSortMode(prefMain.getInt(sortKey, 0));
        Main.setDateMode(prefMain.getInt(dateKey, 0));
        // LEFT_MENU works once: it is cleared before the drawer call so a later launch does not
        // repeat it, and the call is skipped when there is no left drawer.
        if (Utils.getBoolean("LEFT_MENU")) {
            Utils.putBoolean("LEFT_MENU", false);
            if (Main.this.leftDrawer != null) {
                Main.this.drawerLayout.e(Main.this.leftDrawer);
            }
        }
        // An ad interval of exactly 8 opens dialog 7 at startup.
        if (Pref.getAdInterval() == 8) {
            showActionDialog(7);
        }
    }

    /**
     * Builds the overflow submenu on each call. The added items use string resource ids as both
     * item id and title, which is why onOptionsItemSelected switches on string ids.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuItem item;
        try {
            getMenuInflater().inflate(2131623939, menu);
        } catch (Throwable t) {
            return false;
        }
        final SubMenu sub_menu;
        // On large screens the inflated item is replaced by a new submenu with the same id, so the
        // visibility and selection code below still finds it.
        if (isLargeScreen) {
            menu.removeItem(2131231603);
            sub_menu = menu.addSubMenu(0, 2131231603, 0, 2131492975);
            sub_menu.setIcon(2130837638);
            MenuItemCompat.setShowAsAction(sub_menu.getItem(), 2);
        } else {
            sub_menu = menu.findItem(2131231603).getSubMenu();
        }
        sub_menu.add(0, 2131492985, 0, 2131492985);
        // List mode offers all five bulk actions. In tabbed mode fullMode 0 gets the first three
        // and any other mode gets the last three, with 2131492908 present in both.
        if (Pref.listFlag) {
            sub_menu.add(0, 2131492906, 0, 2131492906);
            sub_menu.add(0, 2131492907, 0, 2131492907);
            sub_menu.add(0, 2131492908, 0, 2131492908);
            sub_menu.add(0, 2131492909, 0, 2131492909);
            sub_menu.add(0, 2131492910, 0, 2131492910);
        } else {
            if (fullMode == 0) {
                sub_menu.add(0, 2131492906, 0, 2131492906);
                sub_menu.add(0, 2131492907, 0, 2131492907);
                sub_menu.add(0, 2131492908, 0, 2131492908);
            } else {
                sub_menu.add(0, 2131492908, 0, 2131492908);
                sub_menu.add(0, 2131492909, 0, 2131492909);
                sub_menu.add(0, 2131492910, 0, 2131492910);
            }
        }
        menu.findItem(2131231600).setVisible(Pref.editorEnabled);
        menu.findItem(2131231603).setVisible(Pref.subMenuEnabled);
        // Without the action panel, web, settings and next are always shown; with it, each one
        // follows its preference.
        menu.findItem(2131231604).setVisible((this.actionPanel != null) ? Pref.webEnabled : true);
        menu.findItem(2131231583).setVisible((this.actionPanel != null) ? Pref.settingsEnabled : true);
        menu.findItem(2131231584).setVisible((this.actionPanel != null) ? Pref.nextEnabled : true);
        menu.findItem(2131231602).setVisible(Pref.rightMenuEnabled);
        // When listButton is on, the floating button is used to add entries, so the editor menu
        // item is hidden.
        if (Pref.listButton) {
            menu.findItem(2131231600).setVisible(false);
        }
        Utils.tintMenu(menu);
        item = menu.findItem(2131231601);
        final SearchView search_view = (SearchView) MenuItemCompat.getActionView(item);
        // Search is hidden when searchMode is 0, when it is disabled, or when the item has no
        // SearchView; listeners are attached only in the other case.
        if ((searchMode == 0) || !Pref.searchEnabled || search_view == null) {
            item.setVisible(false);
        } else {
            search_view.setQueryHint(Utils.getString(2131492898));
            search_view.setOnQueryTextListener(new SearchQueryListener(this, search_view));
            MenuItemCompat.setOnActionExpandListener(item, new SearchExpandListener(this, menu));
        }
        return true;
    }

    /**
     * Unregisters every receiver registered in onCreate. The base onDestroy runs last inside a try
     * so that errors from it are swallowed.
     */
    @Override
    public void onDestroy() {
        Utils.unregister(this.typeReceiver);
        Utils.unregister(this.statReceiver);
        Utils.unregister(this.dateReceiver);
        Utils.unregister(this.sortReceiver);
        Utils.unregister(this.leftReceiver);
        Utils.unregister(this.rightReceiver);
        Utils.unregister(this.tabsReceiver);
        Utils.unregister(this.pagesReceiver);
        Utils.unregister(this.closeDrawerReceiver);
        Utils.unregister(this.closeActivityReceiver);
        Utils.unregister(this.closeActionsReceiver);
        Utils.unregister(this.actionsSelectReceiver);
        Utils.unregister(this.actionClickReceiver);
        Utils.unregister(this.menuReceiver);
        Utils.unregister(this.exitReceiver);
        Utils.unregister(this.nextReceiver);
        Utils.unregister(this.infReceiver);
        try {
            super.onDestroy();
        } catch (Throwable ignored) {
        }
    }

    /**
     * The menu key is always consumed. The left drawer is tried first, then the right, and last
     * the left drawer as a fallback, and any side whose drawer is null is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if ((this.leftDrawer != null) && this.drawerLayout.g(this.leftDrawer)) {
                this.drawerLayout.f(this.leftDrawer);
            } else if ((this.rightDrawer != null) && this.drawerLayout.g(this.rightDrawer)) {
                this.drawerLayout.f(this.rightDrawer);
            } else {
                if (this.leftDrawer != null) {
                    this.drawerLayout.e(this.leftDrawer);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on back posts the same delayed close used when showNextDialog has no dialog
        // to show.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Main.postDelayedClose();
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * The drawer toggle gets the first chance at the item, and only when a left drawer exists.
     * Then both drawers are handled, the item is dispatched, and every section is broadcast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final Intent _intent;
        if ((this.leftDrawer != null) && this.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if ((this.leftDrawer != null) && this.drawerLayout.g(this.leftDrawer)) {
            this.drawerLayout.f(this.leftDrawer);
        }
        if ((this.rightDrawer != null) && this.drawerLayout.g(this.rightDrawer)) {
            this.drawerLayout.f(this.rightDrawer);
        }
        switch (item.getItemId()) {
            case 2131231583:
                Utils.launch(new Intent(Utils.context, Pref.class));
                break;
            case 2131231584:
                showNextDialog();
                break;
            case 2131231600:
                editorList = null;
                Utils.launch(new Intent(Utils.context, AEditor.class));
                break;
            case 2131231602:
                if (this.rightDrawer != null) {
                    if (this.drawerLayout.g(this.rightDrawer)) {
                        this.drawerLayout.f(this.rightDrawer);
                    } else {
                        this.drawerLayout.e(this.rightDrawer);
                    }
                }
                break;
            case 2131231604:
                Utils.launch(new Intent(Utils.context, Web.class).putExtra("ModeWeb", 1));
                break;
            case 2131492906:
                // pos -1 together with the type filter asks the service to act on the whole type,
                // not on one item index.
                _intent = new Intent(Utils.context, Back.class);
                _intent.putExtra("pos", -1);
                _intent.putExtra("type", typeFilter);
                Utils.context.startService(_intent);
                break;
            case 2131492907:
                // Resumes the list for mode 0 with the current type, whatever fullMode is.
                DownloadController.resumeItems(DownloadController.getList(0, typeFilter));
                break;
            case 2131492908:
                showActionDialog(3);
                break;
            case 2131492909:
                // Removes the items in state 4 here, and those in state 2 in the next case, from
                // the current mode and type.
                DownloadController.removeByState(fullMode, typeFilter, 4);
                break;
            case 2131492910:
                DownloadController.removeByState(fullMode, typeFilter, 2);
                break;
            case 2131492985:
                // Replaces the shared selection with every selectable item and starts the action
                // mode only when that list is not empty. If starting fails, a toast is shown.
                Main.selectedItems = DownloadController.getSelectable(fullMode, typeFilter);
                Collections.sort(selectedItems);
                if (selectedItems.size() != 0) {
                    try {
                        this.startSelectionMode();
                        Main.this.updateSelectionCount();
                    } catch (Throwable ignored) {
                        Utils.toast(2131492942);
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every item that is not taken by the drawer toggle, including ones that match no
        // case.
        sendAllUpdates();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // commit writes the six modes synchronously before the screen goes to the background, so
        // onCreate can read them back even if the process ends.
        Utils.editor()
                .putInt(fullKey, fullMode)
                .putInt(fontOneKey, fontOneMode)
                .putInt(fontTwoKey, fontTwoMode)
                .putInt(typeKey, typeFilter)
                .putInt(sortKey, sortMode)
                .putInt(dateKey, dateMode)
                .commit();
        // The open dialog is dismissed and the load task cancelled, so neither keeps running
        // against a paused activity.
        this.dismissActionsDialog();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Same guard as onConfigurationChanged: only a kept left drawer has a toggle to sync.
        if (this.drawerToggle != null) {
            try {
                this.drawerToggle.syncState();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Updates only the labels while the user drags; the values are saved in onStopTrackingTouch.
     * Progress is read from the fields, not from prog. For example, settingSeek3 at 100 shows the
     * speed formatted for 116, and at 945 shows "MAX".
     */
    @Override
    public void onProgressChanged(SeekBar seek, int prog, boolean fromUser) {
        switch (seek.getId()) {
            case 2131230967:
                Utils.setText(this.settingValue1, " " + (this.settingSeek1.getProgress() + 1));
                Utils.styleText(this.settingValue1, true);
                break;
            case 2131230972:
                Utils.setText(this.settingValue2, " " + (this.settingSeek2.getProgress() + 1));
                Utils.styleText(this.settingValue2, true);
                break;
            case 2131230977:
                Utils.setText(this.settingValue3, " " + ((this.settingSeek3.getProgress() == 945) ? "MAX" :
                        Utils.formatSpeed(this.settingSeek3.getProgress() + 16)));
                Utils.styleText(this.settingValue3, true);
                break;
            default:
                break;
        }
    }

    /**
     * Recreates the activity when the list flag or theme changed while it was away and returns at
     * once. Otherwise it refreshes shared state, redraws every section, and starts a new load
     * task.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!Utils.isInitialized(this.getApplicationContext())) {
            Pref.applyThemeColors();
        }
        // The stored values are updated before recreating, which keeps the new instance consistent
        // with Pref.
        if ((lastTabsFlag != Pref.listFlag) || (lastTheme != Pref.themeIndex)) {
            lastTabsFlag = Pref.listFlag;
            lastTheme = Pref.themeIndex;
            this.recreateActivity();
            return;
        }
        if (this.fab != null) {
            // The floating button is shown only when listButton is on, which matches the editor
            // item being hidden in the options menu.
            this.fab.setVisibility(Pref.listButton ? View.VISIBLE : View.GONE);
            if (Pref.listButton) {
                this.fab.show();
            }
        }
        isVisible = true;
        isResumed = true;
        // needsRefresh is not reset here, so the controller is refreshed on every resume while it
        // stays true.
        if (needsRefresh) {
            DownloadController.refresh();
        }
        Main.sendLeftBroadcast();
        Main.sendRightBroadcast();
        // Any selection is dropped on resume, and the menu receiver is run synchronously with a
        // null intent, so the toolbar is rebuilt before the load task starts.
        Main.this.clearSelection();
        this.menuReceiver.onReceive(activity, null);
        Main.backgroundPaint.setColor(Pref.backgroundColor);
        Main.borderPaint.setColor(Pref.borderColor);
        Main.textPaint.setColor(Pref.textColor);
        // The graph counters are reset so drawing starts over for this visit.
        GraphState.position = 0;
        GraphState.count = 0;
        try {
            // If the task cannot be started, the activity finishes and loadTask is left null, so
            // onPause skips the cancel.
            loadTask = new LoadTask(this, (byte) 0);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null});
        } catch (Throwable t) {
            loadTask = null;
            this.finish();
        }
        // The keep-screen-on flag is set or cleared on each resume, so it follows the preference.
        if (Pref.listKeep) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    /**
     * Saves the value once the finger lifts. seek1 and seek2 add 1, and seek3 adds 16, so its
     * range is 16 to 961, and 945 (shown as "MAX") saves 961. Only the first of the three also
     * reapplies limits in DownloadController.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        switch (seek.getId()) {
            case 2131230967:
                Pref.setMainAppValue(this.settingSeek1.getProgress() + 1);
                DownloadController.applyLimits();
                break;
            case 2131230972:
                Pref.setDownloadThreads(this.settingSeek2.getProgress() + 1);
                break;
            case 2131230977:
                Pref.setDownloadSpeed(this.settingSeek3.getProgress() + 16);
                break;
            default:
                break;
        }
    }

    /**
     * On ACTION_DOWN the parent is asked not to intercept, so a drag on the seek bar is not taken
     * by the surrounding scroll or drawer, and ACTION_UP lifts that request. The event is then
     * passed to the view itself, and true is returned so the gesture stays here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        v.onTouchEvent(event);
        return true;
    }
}
