/*
 * An Android activity that combines an in-app browser with two list panes of stored items, shown
 * in a tabbed pager, and a category drawer. Nearly all of its state is static: the activity, the
 * active WebView, the current and back URLs, the open tabs and the selection. Static methods can
 * therefore be called from listeners and clients without an instance. An empty currentUrl means
 * the lists are shown and any other value means the page view is shown. loadInput turns typed text
 * into a URL, loadPage creates the WebView when needed, and refreshViewState switches the visible
 * panels. The login, download, message and SSL dialogs are all built by showWebDialog from one
 * layout, using data staged in static fields by small wrapper methods.
 */
package com.download.get;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebHistoryItem;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.dv.get.download.Book;
import com.dv.get.download.BookStore;
import com.dv.get.download.DownloadQueue;
import com.dv.get.download.DownloadTask;
import com.dv.get.pro.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Browser Screen
 */
public class Web extends AppCompatActivity implements View.OnClickListener {

    /**
     * Item shown by the download dialog (kind 2), set by openDialog and editDownload. When it is
     * null, the dialog falls back to pendingMessage, and if both are null the dialog is not shown.
     */
    static Book pendingDownload;
    /**
     * Text for the message dialog (kind 3). The download dialog also uses it as the URL, and
     * derives a file name from it, when pendingDownload is null.
     */
    static String pendingMessage;
    /**
     * URL of the shown page; the empty string means list mode. Many methods call length() on it
     * unguarded, so onCreate sets it to "" before anything else reads it.
     */
    static String currentUrl;
    /**
     * Previous URL, recorded by loadPage and by closeTab when it switches tabs, and kept across
     * recreation through the instance state.
     */
    static String backUrl;
    /**
     * Both modes are read from the "ModeEdit" and "ModeWeb" intent extras, defaulting to 0.
     * webMode becomes 1 whenever the lists are shown.
     */
    static int editMode;
    static int webMode;
    /**
     * Titles of the two pager tabs, rebuilt in every onCreate so they follow the current string
     * resources.
     */
    static ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Open browser tabs; each Book may carry its WebView in wv. onCreate seeds one entry when the
     * list is empty, and onDestroy clears it.
     */
    static ArrayList<Book> tabList = new ArrayList<>();
    /**
     * List fragments for the two pager pages, indexed by tabIndex. Slots stay null until filled,
     * so callers check before use.
     */
    static BookListFragment[] webPanes = new BookListFragment[2];
    /**
     * Selected list items, re-sorted after every change. A non-empty selection goes together with
     * an open action mode.
     */
    static ArrayList<Book> selectedItems = new ArrayList<>();
    /**
     * Share targets, filled once by loadShareTargets. The entry at index i uses the menu item id
     * -(i + 1).
     */
    static ArrayList<BrowseEntry> shareTargets = new ArrayList<>();
    /**
     * Icons keyed by host name. An entry whose bitmap was recycled is overwritten with null
     * instead of being removed.
     */
    static HashMap<String, Bitmap> faviconCache = new HashMap<>();
    /**
     * View currently attached to pageContainer. It is null in list mode and before the first page
     * load.
     */
    static WebView activeWebView;
    /**
     * Most recently created instance; static methods use it as context and as the owner of
     * dialogs.
     */
    static AppCompatActivity activity;
    static androidx.appcompat.view.ActionMode actionMode;
    static ArrayList<DownloadTask> autoFillItems = new ArrayList<>();
    /**
     * Index of the expanded drawer group, or -1 for none, saved as "WEB_CATS".
     */
    static volatile int expandedGroup;
    static volatile int pendingMode;
    /**
     * True from the end of onResume until onPause.
     */
    static volatile boolean visible;
    private static WebExpandableAdapter drawerAdapter;
    static WebPagerAdapter pagerAdapter;
    private static AlertDialog alertDialog;
    /**
     * Set when the integer resource edit_maxline is 3 or 5. It enables the bottom bar and the
     * drawer footer, and removes the home, pref and exit menu items.
     */
    private static volatile boolean compactMode;
    /**
     * Current pager page, 0 or 1. It indexes webPanes, is passed as the group to DownloadQueue,
     * and is saved as "WEB_FULL".
     */
    static volatile int tabIndex;
    /**
     * Host and handler staged by showAuthDialog for the login dialog (kind 1).
     */
    static String authUser;
    static HttpAuthHandler authHandler;
    /**
     * Error and handler staged by showSslDialog; showWebDialog kind 4 reads the error's primary
     * code.
     */
    static SslError sslError;
    static SslErrorHandler sslHandler;
    /**
     * page loading percentage for progress bar
     */
    static int loadProgress;
    /**
     * Set true on every resume and whenever refreshViewState drops the page view.
     */
    static volatile boolean resumed;
    /**
     * The progress bar is a bitmap one pixel high and AppUtils.screenWidth wide, drawn with
     * progressPaint and the transparent clearPaint, and stretched by progressView with FIT_XY.
     */
    static Canvas progressCanvas;
    static Bitmap progressBitmap;
    /**
     * Null when the bitmap or the view could not be set up in onCreate.
     */
    static ImageView progressView;
    static Paint progressPaint;
    static Paint clearPaint;
    /**
     * Reset to false in onCreate in compact mode, when the bottom bar gets its animation.
     */
    static boolean bottomHidden;
    static AutoCompleteTextView addressField;
    /**
     * Null when the drawer contents are docked beside the page on wide screens, so drawer code
     * checks it before use.
     */
    static RelativeLayout rightDrawer;
    static RelativeLayout pageContainer;
    static TabLayout tabLayout;
    private static ViewPager viewPager;
    static DrawerLayout drawerLayout;
    static LinearLayout bottomBar;
    static Animation bottomAnimation;
    static LayoutInflater layoutInflater;
    private static RelativeLayout mainContainer;
    /**
     * Theme value at creation; onResume compares it with the current theme to decide on a restart.
     */
    private int initialTheme;
    /**
     * Background task started on each resume and cancelled in onPause.
     */
    private PollTask2 loadTask;
    /**
     * category drawer
     */
    ExpandableListView drawerList;
    /**
     * browser panel drawer
     */
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;

    /**
     * Shows the SSL error dialog for the given error
     */
    static void showSslDialog(SslError error, SslErrorHandler handler) {
        // The error and handler are kept in static fields because the dialog is built afterwards
        // in showWebDialog, which reads them from there.
        sslError = error;
        sslHandler = handler;
        showWebDialog(4);
    }

    /**
     * Shows the download dialog for the given item
     */
    static void editDownload(Book book) {
        // Kind 2 is the download dialog; the item becomes pendingDownload.
        openDialog(2, book);
    }

    /**
     * Shows the message dialog with the given text
     */
    static void showMessageDialog(String message) {
        // Kind 3 shows this text as the dialog title, and shows nothing when the text is null or
        // empty.
        pendingMessage = message;
        showWebDialog(3);
    }

    /**
     * Shows the login dialog for the given request
     */
    static void showAuthDialog(String host, HttpAuthHandler handler) {
        // Staged before the dialog is built, because the login dialog's listeners run after this
        // returns.
        authUser = host;
        authHandler = handler;
        showWebDialog(1);
    }

    /**
     * Shows the page icon, loading it from memory or from the cache folder
     */
    static void showIcon(ImageView view, Book book) {
        // A bitmap recycled elsewhere is treated as absent, so setImageBitmap is never given a
        // recycled bitmap.
        if (book.icon != null && book.icon.isRecycled()) {
            book.icon = null;
        }
        if (book.icon == null && book.url.length() != 0) {
            // The cache is keyed by host, so every page of one host shares one icon.
            String key = AppUtils.getHost(book.url);
            book.icon = faviconCache.get(key);
            if (book.icon != null && book.icon.isRecycled()) {
                // The stale entry is replaced with null rather than removed, which has the same
                // effect on the next get.
                faviconCache.put(key, null);
                book.icon = null;
            }
            if (book.icon == null) {
                // The icon file sits in the app cache directory under the host name. It is read on
                // a BitmapLoadThread, and not while the item is selected. This call still shows
                // the placeholder.
                File file = new File(AppUtils.context.getCacheDir(), key);
                if (file.exists() && !book.selected) {
                    new BitmapLoadThread(book, file, key).start();
                }
            }
        }
        // Setting the image is guarded, so a failing view does not break the list that called
        // this.
        try {
            if (book.icon == null) {
                view.setImageResource(R.drawable.menu_brow_blue);
            } else {
                view.setImageBitmap(book.icon);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Update the address adapter
     */
    static void refreshAddressAdapter() {
        // A new adapter is built on each call from DownloadQueue.getUrls(), so the address
        // dropdown reflects the stored URLs, for example after addBookmark.
        addressField.setAdapter(new ArrayAdapter<>(activity,
                R.layout.item_host, R.id.dropdown_text, DownloadQueue.getUrls()));
    }

    /**
     * Refreshes the list of the current tab
     */
    static synchronized void refreshCurrentPane() {
        // The pane for the current page may not exist yet, in which case nothing is reloaded.
        if (webPanes[tabIndex] != null) {
            webPanes[tabIndex].adapter.reload();
        }
    }

    /**
     * Update drawer item (category)
     */
    static synchronized void notifyDrawerChanged() {
        if (drawerAdapter != null) {
            drawerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the selection as x / y (where y is the total number of items in the list)
     */
    static void updateSelectionTitle() {
        if (actionMode != null) {
            // The count of all items comes from the group of the current page; for example, 3
            // chosen out of 20 shows "3/20".
            actionMode.setTitle(selectedItems.size() +
                    "/" + DownloadQueue.itemsOfGroup(tabIndex).size());
        }
    }

    /**
     * Clears the selection and hides the contextual bar
     */
    static void clearSelection() {
        // The selection is emptied before the action mode is finished. The bottom bar exists only
        // in compact mode and is null otherwise.
        selectedItems.clear();
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Dismisses the open dialog
     */
    static void dismissDialog() {
        // Dismiss errors are swallowed, and the field is cleared in every case, so a later call
        // never dismisses the same dialog twice.
        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Throwable ignored) {
            }
        }
        alertDialog = null;
    }

    /**
     * Creates and configures a browser view
     *
     * @return WebView
     */
    static WebView createWebView() {
        // Each view is created with the activity as context and fills its RelativeLayout parent.
        WebView view = new WebView(activity);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.requestFocus(View.FOCUS_DOWN);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setDrawingCacheEnabled(false);
        view.setWillNotCacheDrawing(true);
        view.setScrollbarFadingEnabled(true);
        view.setSaveEnabled(true);
        // The view cache flags are only set on API 22 and lower.
        if (Build.VERSION.SDK_INT <= 22) {
            view.setAnimationCacheEnabled(false);
            view.setAlwaysDrawnWithCacheEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookies are enabled per view, which the platform supports from API 21.
            CookieManager.getInstance().setAcceptThirdPartyCookies(view, true);
        }
        WebSettings settings = view.getSettings();
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setSupportMultipleWindows(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        // These older settings are applied only on API 18 and lower.
        if (Build.VERSION.SDK_INT <= 18) {
            settings.setSavePassword(true);
            settings.setLightTouchEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setEnableSmoothTransition(true);
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            settings.setDatabasePath(activity.getCacheDir().getAbsolutePath());
        }
        if (Build.VERSION.SDK_INT >= 16) {
            // Cross-origin access from file URLs is turned off on API 16 and up, where these
            // setters exist.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Zoom and window settings are each guarded, so a failing setter does not stop the view
        // from being returned.
        try {
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        } catch (Throwable ignored) {
        }

        try {
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        } catch (Throwable ignored) {
        }

        // The clients and listeners receive the view they serve. retryDownloads attaches the same
        // download listener type to a hidden view.
        view.setWebChromeClient(new ChromeClient(view));
        view.setWebViewClient(new PageClient(view));
        view.setLongClickable(true);
        view.setOnLongClickListener(new LongPressListener(view));
        view.setOnTouchListener(new TouchListener());
        view.setDownloadListener(new SimpleDownloadListener(view));
        return view;
    }

    /**
     * Go back a page
     */
    private static void goBackPage() {
        // Looks one step back in the view's history. With no active view, or no earlier item, the
        // page is closed instead.
        WebHistoryItem item = activeWebView == null ? null :
                activeWebView.copyBackForwardList().getItemAtIndex(
                        activeWebView.copyBackForwardList().getCurrentIndex() - 1);
        if (item != null) {
            try {
                activeWebView.goBack();
                activeWebView.requestFocus();
                // The field is emptied and the page title is shown as a hint, the same way
                // toggleAddressFocus(false) does it.
                addressField.setText("");
                addressField.setHint(getHistoryTitle(item));
                currentUrl = item.getUrl();
            } catch (Throwable ignored) {
            }
        } else {
            closePage();
        }
    }

    /**
     * Switches between the lists and the page view
     */
    static void refreshViewState() {
        dismissPopups();
        // An empty currentUrl means list mode. The active view is paused and dropped, the lists
        // reload at the next poll, and the next load creates a new view.
        if (currentUrl.length() == 0) {
            // Mode 1 marks list mode; the back key and the back menu item then close pages instead
            // of finishing.
            webMode = 1;
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            pageContainer.removeAllViews();
            if (activeWebView != null) {
                try {
                    activeWebView.stopLoading();
                    activeWebView.onPause();
                    activeWebView = null;
                    resumed = true;
                    notifyDrawerChanged();
                    new Book();
                } catch (Throwable ignored) {
                }
            }
            // Hides the keyboard and resets the address field to its resting state.
            toggleAddressFocus(false);
        } else {
            // Page mode hides the pager and tabs and shows the page container.
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Close the page
     */
    static void closePage() {
        // currentUrl is cleared first. If closeTab then switches to a neighbour, it puts that
        // tab's URL back, and refreshViewState stays in page mode. Otherwise the lists are shown.
        currentUrl = "";
        closeTab(null);
        refreshViewState();
    }

    static void dismissPopups() {
        // Invalidating rebuilds the menu through onCreateOptionsMenu, which picks the list or page
        // menu from currentUrl. It is skipped while the activity is finishing.
        if (!activity.isFinishing()) {
            try {
                activity.supportInvalidateOptionsMenu();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Releases the collected auto-fill items
     */
    static void clearAutoFill() {
        // retry() is called on each collected item before the list is emptied, so the auto menu
        // item hides on the next menu rebuild.
        for (DownloadTask item : autoFillItems) {
            item.retry();
        }
        autoFillItems.clear();
    }

    /**
     * Reloads the first selected item in a hidden browser view
     */
    static void retryDownloads() {
        // Only the first item of the sorted selection is reloaded, and the selection stays as it
        // is.
        if (selectedItems.size() > 0) {
            final Book book = selectedItems.get(0);

            // The view is never attached to the layout. It only loads the item's URL, with clients
            // bound to that item.
            WebView dummy = new WebView(activity);
            dummy.setDownloadListener(new SimpleDownloadListener(dummy));
            dummy.setWebChromeClient(new BookChromeClient(book));
            dummy.setWebViewClient(new BookPageClient(dummy, book));
            dummy.loadUrl(book.url);
        } else {
            clearSelection();
        }
    }

    /**
     * Receive page name based on its History Item
     */
    private static String getHistoryTitle(WebHistoryItem item) {
        // A null title becomes empty, and an empty title falls back to AppUtils.getHost of the
        // URL. With both missing, the result is "".
        String title = item.getTitle();
        if (title == null) {
            title = "";
        }
        if (title.length() == 0 && item.getUrl() != null) {
            title = AppUtils.getHost(item.getUrl());
        }
        return title;
    }

    /**
     * Shows the dialog of the given kind for an item
     */
    static void openDialog(int index, Book book) {
        pendingDownload = book;
        showWebDialog(index);
    }

    /**
     * Adds the item to the selection or removes it from there
     */
    static void toggleSelection(Book book) {
        // Adding the first item starts the action mode. The list is sorted after every change, so
        // its order follows the items' natural order, not the click order.
        if (!selectedItems.contains(book)) {
            if (selectedItems.size() == 0) {
                try {
                    if (activity != null && !activity.isFinishing()) {
                        actionMode = activity.startSupportActionMode(new SelectionCallback());
                    }
                } catch (Throwable ignored) {
                    // If the action mode cannot start, an error is shown, but the item is still
                    // added.
                    AppUtils.showError(R.string.s063);
                }
            }
            selectedItems.add(book);
            Collections.sort(selectedItems);
        } else {
            selectedItems.remove(book);
            Collections.sort(selectedItems);
            // Removing the last item ends the selection and skips the title update, because the
            // action mode is already finished.
            if (selectedItems.size() == 0) {
                clearSelection();
                return;
            }
        }
        updateSelectionTitle();
    }

    static void refreshSoon() {
        // A short 100 ms delay, through the same path as scheduleRefresh.
        scheduleRefresh(100);
    }

    /**
     * hide/show keyboard
     */
    static void toggleAddressFocus(boolean focus) {
        if (!focus) {
            try {
                ((InputMethodManager) AppUtils.context.getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        addressField.getWindowToken(), 0);

                // Hiding the keyboard shows the current page title as a hint. Without a history
                // item, the field shows currentUrl with the default hint.
                WebHistoryItem item = activeWebView == null ? null : activeWebView.copyBackForwardList().getCurrentItem();
                if (item != null) {
                    addressField.setText("");
                    addressField.setHint(getHistoryTitle(item));
                } else {
                    addressField.setText(currentUrl);
                    addressField.setHint(AppUtils.getString(R.string.s150));
                }
            } catch (Throwable ignored) {
            }
        } else {
            try {
                InputMethodManager imm = (InputMethodManager) AppUtils.context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // On focus the full URL is put in the field and selected, so typing replaces it.
                imm.showSoftInput(addressField, 0);
                addressField.setHint(AppUtils.getString(R.string.s150));
                addressField.setText(currentUrl);
                addressField.selectAll();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Closes a tab; when closing the shown one, switches to a neighbouring tab
     */
    static void closeTab(Book mBook) {
        // A null argument means the tab whose view is the active one. Only in that case may the
        // display switch to a neighbouring tab.
        if (mBook == null) {
            for (Book book : tabList) {
                if (book.wv != null && book.wv == activeWebView) {
                    mBook = book;
                    break;
                }
            }
            if (mBook != null) {
                int bookIndex = tabList.indexOf(mBook);
                // Worked example with 4 tabs: index 1 or 2 makes isNotFirst true and switches to
                // the next tab, index 3 makes isNotSecond true and switches to index 2, and index
                // 0 switches nowhere. With 2 tabs, index 1 switches nowhere because it is below 2.
                boolean isNotFirst = bookIndex > 0 &&
                        bookIndex <= tabList.size() - 2;
                boolean isNotSecond = bookIndex >= 2 &&
                        bookIndex == tabList.size() - 1;
                if (isNotFirst || isNotSecond) {

                    // The closing tab's view is detached and paused before the neighbour's view
                    // takes its place.
                    pageContainer.removeAllViews();
                    if (activeWebView != null) {
                        try {
                            activeWebView.stopLoading();
                            activeWebView.onPause();
                        } catch (Throwable ignored) {
                        }
                    }
                    Book newBook = tabList.get(bookIndex + (isNotFirst ? 1 : -1));
                    currentUrl = newBook.url.substring(0);
                    activeWebView = newBook.wv;

                    // The neighbour's view is attached only when it exists and is not already a
                    // child. A neighbour without a view just leaves currentUrl set to its URL.
                    if (activeWebView != null &&
                            pageContainer.indexOfChild(activeWebView) == -1) {
                        try {
                            // The neighbour's URL becomes backUrl as well, so both URLs name the
                            // tab now shown.
                            backUrl = currentUrl.substring(0);
                            pageContainer.addView(activeWebView);
                            activeWebView.requestFocus();
                            activeWebView.onResume();

                            WebHistoryItem item = activeWebView.copyBackForwardList().getCurrentItem();
                            if (item != null) {
                                addressField.setText("");
                                addressField.setHint(getHistoryTitle(item));
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
        // The tab is removed even when no switch took place. When no tab owns the active view,
        // nothing is removed.
        if (mBook != null) {
            tabList.remove(mBook);
            notifyDrawerChanged();
        }
    }

    /**
     * Opens the typed text as a link or as a web search
     */
    static void loadInput(String input) {
        // Empty input reloads the URL of the current history item, if there is one.
        if (input.length() == 0) {
            WebHistoryItem item = activeWebView == null ? null : activeWebView.copyBackForwardList().getCurrentItem();
            if (item != null) {
                input = item.getUrl();
            }
        }

        if (input.length() != 0 && !AppUtils.isUrl(input) && !Patterns.WEB_URL.matcher(input).matches()) {
            input = "https://www.google.com/search?q=" + Uri.encode(input);
        }
        if (input.length() != 0 && !input.contains("://")) {
            input = "http://" + input;
        }
        if (input.length() != 0) {
            loadPage(input);
        } else {
            // Input that is still empty stays in, or returns to, list mode.
            refreshViewState();
        }
    }

    /**
     * stop the browser if it is not closed
     */
    public static void finishWeb() {
        AppCompatActivity current = Web.activity;
        // The static field is read once into a local, so the check and the finish call see the
        // same instance.
        if (current != null && !current.isFinishing()) {
            Web.activity.finish();
        }
    }

    /**
     * Finishes the browser after the given delay in ms
     */
    static void finishAfter(int delay) {
        // The static activity must be a Web instance for this cast. The Handler is bound to the
        // calling thread's looper.
        new Handler().postDelayed(new WebFinishRunnable((Web) activity), delay);
    }

    /**
     * Shows the page view of a tab in place of the current one; a tab without a view shows the
     * lists (url "") or loads its url in a new view
     */
    static void switchTab(Book book) {
        // The old view is detached and paused but stays owned by its tab's Book, so switching back
        // resumes it.
        pageContainer.removeAllViews();
        if (activeWebView != null) {
            try {
                activeWebView.onPause();
            } catch (Throwable ignored) {
            }
        }
        activeWebView = book.wv;
        // A tab without a view clears currentUrl, so loadPage records the tab's URL as backUrl and
        // creates a new view. An empty tab URL shows the lists instead.
        if (activeWebView == null) {
            currentUrl = "";
            loadInput(book.url);
            return;
        }
        // A tab with a view is resumed as it is, with no reload.
        currentUrl = book.url;
        pageContainer.addView(activeWebView);
        activeWebView.onResume();
        activeWebView.requestFocus();
        refreshViewState();
        toggleAddressFocus(false);
        notifyDrawerChanged();
    }

    static void addToHistory() {
        // Group 1 holds the history, while the bookmark menu item stores in group 0.
        addBookmark(1);
    }

    /**
     * Loads a page in the current browser view, creating it if needed
     */
    static void loadPage(String input) {
        // backUrl becomes the page being left, or the new input when no page was shown.
        backUrl = (currentUrl.length() != 0 ? currentUrl : input).substring(0);
        currentUrl = input.substring(0);

        // The view is created lazily. If creation fails, the method returns before the display
        // changes, so list mode stays.
        if (activeWebView == null) {
            try {
                activeWebView = createWebView();
                pageContainer.addView(activeWebView);
            } catch (Throwable ignored) {
                activeWebView = null;
                return;
            }
        }
        WebSettings settings = activeWebView.getSettings();
        // User agent, image loading and JavaScript are reapplied from Pref on every load, so
        // preference changes take effect on the next page.
        settings.setUserAgentString(Pref.browDesk ? AppUtils.userValues()[2] : AppUtils.defaultUser());
        settings.setLoadsImagesAutomatically(Pref.browImag);
        try {
            settings.setJavaScriptEnabled(Pref.browJava);
        } catch (Throwable ignored) {
        }
        if (activeWebView != null) {
            try {
                activeWebView.loadUrl(input);
                activeWebView.requestFocus();
            } catch (Throwable ignored) {
            }
        }

        // Shows page mode, because currentUrl is now non-empty.
        refreshViewState();
    }

    /**
     * Posts a delayed refresh
     */
    static void scheduleRefresh(final int delay) {
        // Nothing is posted when rightDrawer is null, as in the docked layout. The Handler posts
        // to the calling thread's looper.
        if (rightDrawer != null) {
            new Handler()
                .postDelayed(new WebRefreshRunnable(), delay);
        }
    }

    /**
     * Shows the login (1), download (2), message (3) or SSL error (4) dialog
     */
    static void showWebDialog(final int index) {
        // No dialog is built while no activity is available or it is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        View layout = layoutInflater.inflate(R.layout.activity_dialog, null);

        TextView title = layout.findViewById(R.id.dialog_title);
        Button canc = layout.findViewById(R.id.dialog_canc);
        Button okay = layout.findViewById(R.id.dialog_okay);
        AppUtils.setText(canc, R.string.s017);
        AppUtils.setText(okay, R.string.s016);
        AppUtils.setEnabled(canc, true);

        final EditText edit1 = layout.findViewById(R.id.dialog_edit1);
        final EditText edit2 = layout.findViewById(R.id.dialog_edit2);

        // The login and download dialogs use both fields. OK starts disabled, and each field gets
        // a FieldPairWatcher holding the OK button and the other field.
        if (index == 1 || index == 2) {
            edit1.setOnKeyListener(new NoKeyListener());
            edit2.setOnKeyListener(new NoKeyListener());
            edit1.setVisibility(View.VISIBLE);
            edit2.setVisibility(View.VISIBLE);
            edit1.addTextChangedListener(new FieldPairWatcher(okay, edit2));
            edit2.addTextChangedListener(new FieldPairWatcher(okay, edit1));
            AppUtils.setEnabled(okay, false);
        } else {
            AppUtils.setEnabled(okay, true);
        }

        if (index == 1) {
            title.setText(R.string.s705);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            edit1.setHint(R.string.s706);
            edit2.setHint(R.string.s707);
            canc.setOnClickListener(new AuthCancelListener());

            okay.setOnClickListener(new AuthOkListener(edit1, edit2));
        }
        else if (index == 2) {
            // Returning here shows no dialog and leaves alertDialog unchanged.
            if (pendingDownload == null && pendingMessage == null) {
                return;
            }

            title.setText(R.string.s000);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            // The OK label depends on whether an item or a message URL is being shown.
            AppUtils.setText(okay, pendingDownload != null ? R.string.s013 : R.string.s012);
            edit1.setText(pendingDownload != null ? pendingDownload.title : AppUtils.getFileName(pendingMessage));
            edit2.setText(pendingDownload != null ? pendingDownload.url : pendingMessage);

            // The cursors are placed at the end of the prefilled name and URL.
            edit1.setSelection(edit1.length());
            edit2.setSelection(edit2.length());
            canc.setOnClickListener(new DownloadCancelListener());

            okay.setOnClickListener(new DownloadOkListener(edit1, edit2));
        }
        else if (index == 3) {
            // An empty or null message shows no dialog at all.
            if (pendingMessage != null && pendingMessage.length() != 0) {
                title.setText(pendingMessage);
                AppUtils.setText(canc, R.string.s160);
                AppUtils.setText(okay, R.string.s158);
                AppUtils.setEnabled(okay, true);
                Button load = layout.findViewById(R.id.dialog_load);
                AppUtils.setText(load, R.string.s014);
                AppUtils.setEnabled(load, true);
                load.setVisibility(View.VISIBLE);
                canc.setOnClickListener(new MessageCancelListener());
                okay.setOnClickListener(new MessageOkListener());
                load.setOnClickListener(new LoadClickListener());
            } else {
                return;
            }
        }
        else if (index == 4) {
            // The SSL dialog has no input fields, so OK is enabled at once.
            AppUtils.setEnabled(okay, true);

            title.setText(R.string.s720);

            // msg stays 0 for primary codes not listed below, and the text then holds only the
            // general s727 line.
            int msg = 0;
            switch (sslError.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    msg = R.string.s724;
                    break;
                case SslError.SSL_EXPIRED:
                    msg = R.string.s722;
                    break;
                case SslError.SSL_IDMISMATCH:
                    msg = R.string.s723;
                    break;
                case SslError.SSL_UNTRUSTED:
                    msg = R.string.s725;
                    break;
                case SslError.SSL_DATE_INVALID:
                    msg = R.string.s721;
                    break;
                case SslError.SSL_INVALID:
                    msg = R.string.s726;
                    break;
                default: break;
            }

            TextView mess = layout.findViewById(R.id.dialog_mess);
            mess.setVisibility(View.VISIBLE);
            mess.setText(new StringBuilder()
                    .append(msg == 0 ? "" : AppUtils.getString(msg) + "\n")
                    .append(AppUtils.getString(R.string.s727)).toString());

            canc.setOnClickListener(new SslCancelListener());
            okay.setOnClickListener(new SslOkListener());
        }

        try {
            // The built dialog is kept in alertDialog so that dismissDialog and onPause can close
            // it. A failure leaves the field null.
            alertDialog = AppUtils.showDialog(activity, layout);
            AppUtils.show(alertDialog);
        } catch (Throwable ignored) {
            alertDialog = null;
        }
    }

    /**
     * Stores the current page in the given group
     */
    static void addBookmark(int index) {
        // In list mode there is no page to store.
        if (currentUrl.length() == 0) {
            return;
        }
        Book mBook;

        // An entry with the same URL in the group is removed from the queue and passed to
        // BookStore.saveOne. Without one, a group of more than 512 items loses the item at index
        // 511; for example, with 600 items, index 511 goes.
        mBook = DownloadQueue.findByGroupAndName(index, currentUrl);
        if (mBook == null) {
            ArrayList<Book> array = DownloadQueue.itemsOfGroup(index);
            if (array.size() > 511) {
                mBook = array.get(511);
            }
        }
        if (mBook != null) {
            DownloadQueue.remove(mBook);
            BookStore.saveOne(mBook);
        }

        // The new entry is built only when the view has a current history item, and its title
        // comes from getHistoryTitle.
        if (activeWebView != null) {
            WebHistoryItem item = activeWebView.copyBackForwardList().getCurrentItem();
            if (item != null) {
                new Book(index, currentUrl, getHistoryTitle(item));
            }
        }

        refreshAddressAdapter();
    }

    /**
     * Collects the apps that accept shared text; their menu ids count down from -1
     */
    static void loadShareTargets() {
        // The targets are queried only once; later calls reuse the list, and a failed query leaves
        // it partly or fully empty.
        if (shareTargets.size() == 0) {
            try {
                PackageManager packageManager = AppUtils.context.getPackageManager();
                Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(
                        new Intent(Intent.ACTION_SEND).setType("*/*"), 0).iterator();
                // Ids count -1, -2, and so on. onOptionsItemSelected maps them back with -id - 1,
                // so id -3 selects index 2.
                int id = -1;
                while (iterator.hasNext()) {
                    ResolveInfo info = iterator.next();
                    BrowseEntry entry = new BrowseEntry((byte) 0);
                    entry.icon = info.loadIcon(packageManager);
                    entry.label = info.loadLabel(packageManager);
                    entry.name = info.activityInfo.packageName;
                    entry.path = info.activityInfo.name;
                    entry.type = id;
                    shareTargets.add(entry);
                    id--;
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key undoes the first of these that applies: the selection, the open drawer, the
        // page history, the shown page, and finally the default behaviour.
        if (selectedItems.size() != 0) {
            clearSelection();
            refreshCurrentPane();
        }
        else if (rightDrawer != null && drawerLayout.isDrawerOpen(
                rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
        }
        else if (activeWebView != null && activeWebView.canGoBack()) {
            goBackPage();
        }
        else if (currentUrl.length() != 0) {
            // In list mode, or with three or more tabs, back closes the page. Otherwise it
            // finishes the activity.
            if (webMode == 1 || tabList.size() >= 3)  {
                closePage();
            } else {
                finish();
            }
        }
        else {
            try {
                super.onBackPressed();
            } catch (Throwable ignored) { }
        }
    }


    @Override
    public void onClick(View v) {
        // The contex ids come from the compact bottom bar and the footer ids from the drawer
        // footer, which are both registered in onCreate.
        switch (v.getId()) {
            case R.id.footer_exit:
                // Finishing is posted 50 ms later through WebFinishRunnable.
                new Handler().postDelayed(
                        new WebFinishRunnable(this), 50);
                break;
            case R.id.footer_home:
                Intent homeIntent = new Intent(AppUtils.context, Main.class);
                AppUtils.startActivity(homeIntent);
                // A refresh is posted 500 ms after launching the other screen.
                scheduleRefresh(500);
                break;
            case R.id.footer_pref:
                Intent prefIntent = new Intent(AppUtils.context, Pref.class);
                AppUtils.startActivity(prefIntent);
                scheduleRefresh(500);
                break;
            case R.id.contex_down:
                DownloadQueue.moveUp(tabIndex,
                        selectedItems, false);
                break;
            case R.id.contex_up:
                DownloadQueue.moveDown(tabIndex,
                        selectedItems, false);
                break;
            case R.id.contex_edit:
                // Edit opens the download dialog for the first selected item, and the selection is
                // then cleared.
                if (selectedItems.size() != 0) {
                    openDialog(2,
                            selectedItems.get(0));
                }
                clearSelection();
                break;
            case R.id.contex_anew:
                retryDownloads();
                break;
            case R.id.contex_remove:
                DownloadQueue.deleteItems(selectedItems);
                clearSelection();
                AppUtils.showMessage(R.string.s075);
                break;
            default:
                break;
        }
        // The current pane is reloaded after every click, whatever the id.
        refreshCurrentPane();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerLayout != null) {
            if (drawerToggle != null) {
                try {
                    drawerToggle.onConfigurationChanged(newConfig);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared context may still be null when this screen is the first one created in the
        // process.
        if (AppUtils.context == null) {
            AppUtils.context = getApplicationContext();
        }

        // The theme must be set before super.onCreate and setContentView. Its value is kept so
        // onResume can detect a later change.
        Pref.refreshTheme();
        initialTheme = Pref.colrTheme;
        setTheme(Pref.colrTheme == 0 ? R.style.ThemeLight : R.style.ThemeBlack);
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_web);
        } catch (Throwable ignored) {
            finish();
            return;
        }

        // On API 19 only, the layout extends under the status bar. The decor views are then given
        // the status bar height, looked up from the system dimension.
        if (Build.VERSION.SDK_INT == 19) {
            try {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                int resId = getResources().getIdentifier(
                        "status_bar_height", "dimen", "android");

                View decor = findViewById(R.id.brow_decor);
                if (decor != null && resId > 0) {
                    decor.setMinimumHeight(getResources(
                            ).getDimensionPixelSize(resId));
                }
                View drawDecor = findViewById(R.id.brow_drawer_decor);
                if (drawDecor != null) {
                    drawDecor.setBackgroundColor(
                            getResources().getColor(
                    Pref.colrTheme == 0 ?
                    R.color.light_main : R.color.black_main));
                    if (resId > 0) {
                        drawDecor.setMinimumHeight(getResources(
                                ).getDimensionPixelSize(resId));
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        if (!AppUtils.init(getApplicationContext())) {
            Pref.refreshTheme();
        }

        activity = this;
        AppUtils.setupActivity(this);
        layoutInflater = getLayoutInflater();
        // The integer resource edit_maxline selects layout variants: 3 or 5 give compact mode, and
        // 4 allows the docked drawer.
        int curScreen = getResources().getInteger(
                R.integer.edit_maxline);
        compactMode = (curScreen == 3 || curScreen == 5);

        webPanes[0] = null;
        webPanes[1] = null;
        SharedPreferences prefs = AppUtils.getPrefs();
        // Restores the pager page and the expanded drawer group saved in onPause.
        tabIndex = prefs.getInt("WEB_FULL", 0);
        expandedGroup = prefs.getInt("WEB_CATS", 0);

        Toolbar toolbar = findViewById(R.id.brow_toolbar);
        toolbar.setPopupTheme(Pref.colrTheme == 0 ?
                R.style.OverlayLight : R.style.OverlayBlack);
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable ignored) {
            finish();
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        // The address field is a custom action bar view stretched to full width.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.item_address);
        actionBar.setTitle("");

        View actionView = actionBar.getCustomView();
        ViewGroup.LayoutParams lp = actionView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        actionView.setLayoutParams(lp);

        mainContainer = findViewById(R.id.brow_main);
        pageContainer = findViewById(R.id.brow_page);
        tabTitles.clear();
        tabTitles.add(AppUtils.getString(R.string.s159));
        tabTitles.add(AppUtils.getString(R.string.s121));

        // tabList is static and survives recreation within the process, so it is seeded with one
        // entry only when empty.
        if (tabList.size() == 0) {
            tabList.add(
            new Book().setNameAndUrl(
                    "", AppUtils.getString(R.string.s160)));
        }
        loadProgress = 0;
        backUrl = "";
        // Cleared here so the methods below can call length(). The restored or intent URL is
        // applied at the end of onCreate.
        currentUrl = "";

        clearAutoFill();

        clearPaint = new Paint();
        progressPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        progressPaint.setColor(Pref.progColor);
        try {
            // A failure in this progress setup leaves progressView null.
            progressBitmap = Bitmap.createBitmap(AppUtils.screenWidth, 1, Bitmap.Config.ARGB_8888);
            progressCanvas = new Canvas(progressBitmap);
            progressView = findViewById(R.id.brow_progress);
            progressView.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Throwable ignored) {
            progressView = null;
        }

        // The bottom bar exists only in compact mode and stays null otherwise.
        bottomBar = null;
        if (compactMode) {
            bottomBar = findViewById(R.id.brow_bottom);

            bottomBar.findViewById(R.id.contex_remove).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_anew).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_edit).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_down).setOnClickListener(this);
            bottomBar.findViewById(R.id.contex_up).setOnClickListener(this);

            AppUtils.styleIcon((ImageView) bottomBar
                    .findViewById(R.id.contex_remove_icon));
            AppUtils.styleIcon((ImageView) bottomBar
                    .findViewById(R.id.contex_anew_icon));
            AppUtils.styleIcon((ImageView) bottomBar
                    .findViewById(R.id.contex_edit_icon));
            AppUtils.styleIcon((ImageView) bottomBar
                    .findViewById(R.id.contex_down_icon));
            AppUtils.styleIcon((ImageView) bottomBar
                    .findViewById(R.id.contex_up_icon));

            bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom);
            bottomBar.setAnimation(bottomAnimation);
            bottomHidden = false;
        }

        // The address field needs its adapter and listeners before the drawer code below runs.
        addressField = actionView.findViewById(R.id.linkEdit);
        refreshAddressAdapter();

        addressField.setOnItemClickListener(new WebItemClickListener(this));
        addressField.setOnKeyListener(new AddressKeyListener(this));
        addressField.setOnFocusChangeListener(new AddressFocusListener(this));

        drawerLayout = findViewById(R.id.brow_drawer);
        rightDrawer = findViewById(R.id.brow_drawer_right);
        drawerList = findViewById(R.id.brow_drawer_list);

        LinearLayout footer = rightDrawer.findViewById(R.id.brow_drawer_footer);

        // on wide screens the drawer content is docked next to the page
        if (!Pref.listLeft && curScreen == 4) {

            // The decor and the list are moved into the brow_right container. rightDrawer becomes
            // null, so the toggle, the menu key and the delayed refresh skip drawer handling.
            View drawDecor = findViewById(R.id.brow_drawer_decor);
            rightDrawer.removeView(drawDecor);
            rightDrawer.removeView(drawerList);
            rightDrawer.setVisibility(View.GONE);
            drawerLayout.removeView(rightDrawer);
            rightDrawer = null;

            LinearLayout container = findViewById(R.id.brow_right);
            container.addView(drawDecor);
            container.addView(drawerList);
            container.setVisibility(View.VISIBLE);
        }

        // The drawer toggle exists only for a sliding drawer. Code that calls it checks
        // rightDrawer first.
        if (rightDrawer != null) {
            drawerToggle = new WebDrawerToggle(
                            this, this, drawerLayout, R.string.app_main, R.string.app_main);
            actionBar.setDisplayHomeAsUpEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
        }

        if (compactMode && rightDrawer != null) {

            AppUtils.styleIcon((ImageView) footer
                    .findViewById(R.id.footer_exit_icon));
            AppUtils.styleIcon((ImageView) footer
                    .findViewById(R.id.footer_pref_icon));
            AppUtils.styleIcon((ImageView) footer
                    .findViewById(R.id.footer_home_icon));

            RelativeLayout exitLayout = footer.findViewById(R.id.footer_exit);
            RelativeLayout prefLayout = footer.findViewById(R.id.footer_pref);
            RelativeLayout homeLayout = footer.findViewById(R.id.footer_home);

            exitLayout.setOnClickListener(this);
            prefLayout.setOnClickListener(this);
            homeLayout.setOnClickListener(this);

            // With listReverse, pref and exit are moved to the end of the footer in the order
            // pref, exit.
            if (Pref.listReverse) {
                LinearLayout armLayout = footer.findViewById(R.id.footer_layout);
                armLayout.removeView(exitLayout);
                armLayout.removeView(prefLayout);
                armLayout.addView(prefLayout);
                armLayout.addView(exitLayout);
            }
        } else {
            footer.setVisibility(View.GONE);
        }

        new Book();

        // Adapters are created after the static state above is set, since they are built from it.
        drawerAdapter = new WebExpandableAdapter(this, (byte) 0);
        pagerAdapter = new WebPagerAdapter(this, getSupportFragmentManager());
        viewPager = findViewById(R.id.brow_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(tabIndex);
        viewPager.setOnPageChangeListener(new WebPageChangeListener(this));
        tabLayout = findViewById(R.id.brow_tablayout);
        tabLayout.setupWithViewPager(viewPager);

        drawerList.setAdapter(drawerAdapter);
        drawerList.setDividerHeight(0);
        drawerList.setOnChildClickListener(new ChildClickListener(this));

        // -1 means no group was left expanded.
        if (expandedGroup != -1) {
            drawerList.expandGroup(expandedGroup);
        }

        drawerList.setOnGroupExpandListener(new GroupExpandListener(this));
        drawerList.setOnGroupCollapseListener(new GroupCollapseListener(this));

        drawerList.setOnScrollListener(new WebScrollListener(this));

        View shadow = findViewById(R.id.brow_shadow);
        shadow.setVisibility(Pref.colrTheme == 0 ? View.VISIBLE : View.GONE);

        // Value 2 is the soft input state hidden, so the keyboard does not open when the screen
        // appears.
        getWindow().setSoftInputMode(2);
        try {
            // The platform icon database is opened in the private "icons" directory and closed in
            // onDestroy.
            WebIconDatabase.getInstance().open(getDir("icons", 0).getPath());
        } catch (Throwable ignored) {
        }

        // After recreation the saved URLs and modes are restored and the URL is loaded. A fresh
        // start handles the launching intent instead.
        if (savedInstanceState != null) {
            currentUrl = savedInstanceState.getString("mUrl");
            backUrl = savedInstanceState.getString("bUrl");
            webMode = savedInstanceState.getInt("ModeWeb");
            editMode = savedInstanceState.getInt("ModeEdit");
            loadInput(currentUrl);
        } else {
            onNewIntent(getIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // The menu depends on the mode: the list menu when currentUrl is empty, the page menu
            // otherwise.
            if (currentUrl.length() == 0) {
                getMenuInflater().inflate(R.menu.browser, menu);
                if (compactMode) {
                    menu.removeItem(R.id.menu_home);
                    menu.removeItem(R.id.menu_pref);
                    menu.removeItem(R.id.menu_exit);
                }
            } else {
                getMenuInflater().inflate(R.menu.webpage, menu);
                // While loading (progress below 100) the stop item is kept; after loading, the
                // reload item is kept.
                menu.removeItem(loadProgress == 100 ? R.id.menu_stop : R.id.menu_anew);
                menu.findItem(R.id.menu_auto).setVisible(autoFillItems.size() != 0);
                menu.findItem(R.id.menu_find).setVisible(Pref.browFind);
            }

            AppUtils.tintMenu(menu);
            // The share submenu is filled 550 ms later by WebMenuRunnable.
            if (menu.findItem(R.id.menu_over) != null && menu.findItem(R.id.menu_over).getSubMenu() != null) {
                AppUtils.tintMenu(menu.findItem(R.id.menu_over).getSubMenu());
                SubMenu sub = menu.findItem(R.id.menu_over).getSubMenu().findItem(R.id.menu_share).getSubMenu();
                Handler handler = new Handler();
                handler.postDelayed(new WebMenuRunnable(this, sub), 550);
            }
        } catch (Throwable ignored) {
            // Any failure while building the menu returns false, so no menu is shown.
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The page views are detached, and the static tab list is cleared so it no longer holds
        // this instance's views.
        if (mainContainer != null) {
            mainContainer.setVisibility(View.GONE);
            pageContainer.removeAllViews();
            activeWebView = null;
        }
        tabList.clear();

        try {
            WebIconDatabase.getInstance().close();
        } catch (Throwable ignored) {
        }
        try {
            super.onDestroy();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens or closes the sliding drawer. When the drawer is docked, the key gets
        // the default handling.
        if (rightDrawer != null && keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(rightDrawer)) {
                drawerLayout.closeDrawer(rightDrawer);
            } else {
                drawerLayout.openDrawer(rightDrawer);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on back finishes the browser outright.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        else {
            return super.onKeyLongPress(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Both modes default to 0 when the extras are missing or cannot be read.
        webMode = 0;
        try {
            webMode = intent.getIntExtra("ModeWeb", 0);
        } catch (Throwable ignored) {
        }

        editMode = 0;
        try {
            editMode = intent.getIntExtra("ModeEdit", 0);
        } catch (Throwable ignored) {
        }

        // The data URI is preferred. Shared text is the fallback, and the URL is extracted from it
        // after trimming.
        String newInput = null;
        try {
            newInput = intent.getDataString();
            if (newInput == null) {
                newInput = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
        } catch (Throwable ignored) {
        }

        // The old URL is copied before currentUrl changes. A different new URL detaches the view,
        // so loadPage creates a fresh one.
        String oldUrl = currentUrl.substring(0);
        if (newInput != null) {
            currentUrl = AppUtils.extractUrl(newInput.trim());

            if (oldUrl.compareTo(currentUrl) != 0) {
                pageContainer.removeAllViews();
                activeWebView = null;
            }
        }

        // The URL is loaded when no page was shown before or when it changed. Receiving the same
        // URL again keeps the page as it is.
        if (oldUrl.length() == 0 || oldUrl.compareTo(currentUrl) != 0) {
            loadInput(currentUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        // Tapping home while the drawer is closed expands the first group before the toggle opens
        // the drawer.
        if (item.getItemId() == android.R.id.home &&
                rightDrawer != null && !drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerList.expandGroup(0);
        }

        // A sliding drawer that is open is closed by any other menu choice, and the choice is
        // still handled.
        if (rightDrawer != null &&
                drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        else if (rightDrawer != null && drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
        }

        // negative ids belong to the share targets
        if (item.getItemId() < 0) {
            // For example, item id -1 gives index 0, the first share target. Sharing sends
            // currentUrl as text, and only when a page is shown.
            int useId = -item.getItemId() - 1;
            if (currentUrl.length() != 0) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_SEND)
                            .setType("*/*")
                            .setClassName(shareTargets.get(useId).name, shareTargets.get(useId).path)
                            .putExtra(Intent.EXTRA_TEXT, currentUrl));
                } catch (Throwable ignored) {
                    AppUtils.showError(R.string.s063);
                }
            }
            return false;
        }

        switch (item.getItemId()) {
            case R.id.menu_back:
                // Same rule as the back key: in list mode or with three or more tabs, go back;
                // otherwise finish.
                if (webMode == 1 || tabList.size() >= 3) {
                    goBackPage();
                }
                else {
                    finish();
                }
                break;
            case R.id.menu_forward:
                // Looks one step forward; with no active view or no later item, nothing happens.
                WebHistoryItem forward = activeWebView == null ? null : activeWebView.copyBackForwardList().getItemAtIndex(
                        activeWebView.copyBackForwardList().getCurrentIndex() + 1);
                if (forward != null) {
                    try {
                        currentUrl = forward.getUrl();
                        addressField.setText("");
                        addressField.setHint(getHistoryTitle(forward));
                        activeWebView.goForward();
                        activeWebView.requestFocus();
                    } catch (Throwable ignored) {
                    }
                }
                break;
            case R.id.menu_book:
                // Group 0 holds the bookmarks, while addToHistory stores in group 1.
                int group = 0;
                addBookmark(group);
                AppUtils.showMessage(R.string.s073);
                break;
            case R.id.menu_auto:
                if (autoFillItems.size() != 0) {
                    // The item with the largest mobileBytes wins, and a tie keeps the earlier one.
                    // Its fields are passed to AEditor as intent extras.
                    DownloadTask max = autoFillItems.get(0);
                    for (int i = 1; i < autoFillItems.size(); i++) {
                        if (autoFillItems.get(i).mobileBytes > max.mobileBytes) {
                            max = autoFillItems.get(i);
                        }
                    }
                    intent = new Intent(AppUtils.context, AEditor.class);
                    intent.putExtra(Intent.EXTRA_TEXT, max.url2);
                    intent.putExtra("com.android.extra.filename", max.fileName);
                    intent.putExtra("Backup", max.mimeType);
                    intent.putExtra("Cookie", max.etag);
                    AppUtils.startActivity(intent);
                }
                break;
            case R.id.menu_find:
                if (activeWebView != null) {
                    activeWebView.showFindDialog(null, true);
                }
                break;
            case R.id.menu_open:
                if (currentUrl.length() != 0) {

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
                    AppUtils.startActivity(intent);
                }
                break;
            case R.id.menu_close:
                closePage();
                break;
            case R.id.menu_home:
                intent = new Intent(AppUtils.context, Main.class);
                AppUtils.startActivity(intent);
                break;
            case R.id.menu_pref:
                intent = new Intent(AppUtils.context, Pref.class);
                AppUtils.startActivity(intent);
                break;
            case R.id.menu_exit:
                new Handler().postDelayed(new WebFinishRunnable(this), 50);
                break;
            case R.id.menu_stop:
            case R.id.menu_anew:
                // Stop and reload share one case: stop halts the active view, and reload submits
                // the trimmed address text through loadInput.
                if (item.getItemId() == R.id.menu_stop) {
                    if (activeWebView != null) {
                        activeWebView.stopLoading();
                    }
                } else {
                    loadInput(addressField.getText().toString().trim());
                }
                break;
            default:
                break;
        }

        // Every handled item still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Loading is stopped and the view paused so no page keeps running while the screen is
        // hidden.
        if (activeWebView != null) {
            try {
                activeWebView.stopLoading();
                activeWebView.onPause();
            } catch (Throwable ignored) {
            }
        }

        // The pager page and expanded group are written synchronously with commit, for onCreate to
        // restore.
        AppUtils.editPrefs().putInt("WEB_FULL", tabIndex)
                .putInt("WEB_CATS", expandedGroup).commit();
        dismissDialog();
        // The polling task is cancelled with interruption. onResume creates a new one.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        visible = false;

        // BookStore.startUpdateThread is started on every pause.
        BookStore.startUpdateThread();
        try {
            super.onPause();
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (drawerLayout != null) {
            if (drawerToggle != null) {
                try {
                    drawerToggle.syncState();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Throwable ignored) {
            finish();
            return;
        }

        // Runs the same init check as onCreate, in case the process state was reset while the
        // screen was paused.
        if (!AppUtils.init(getApplicationContext())) {
            Pref.refreshTheme();
        }

        // The theme is applied only in onCreate. A theme change since creation therefore restarts
        // this instance before any resume work runs.
        if (initialTheme != Pref.colrTheme) {
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            return;
        }

        // Marks the screen as shown before the service starts and the resume work below runs.
        resumed = true;
        visible = true;
        // The service loads the stored bookmarks and history, and runs the size checks of page media.
        AppUtils.runService(new Intent(AppUtils.context, Back.class));

        // Every resume starts with no selection and a refreshed drawer.
        clearSelection();
        notifyDrawerChanged();
        if (activeWebView != null) {
            activeWebView.requestFocus();
            activeWebView.onResume();
        }
        try {
            // A new task runs on the thread pool executor on each resume. If it cannot start, the
            // activity finishes.
            loadTask = new PollTask2(this, (byte) 0);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null});
        } catch (Throwable ignored) {
            loadTask = null;
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // These keys match the ones onCreate reads when restoring.
        outstate.putString("mUrl", currentUrl);
        outstate.putString("bUrl", backUrl);
        outstate.putInt("ModeWeb", webMode);
        outstate.putInt("ModeEdit", editMode);
    }

}
