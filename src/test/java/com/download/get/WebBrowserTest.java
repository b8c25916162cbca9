/*
 * Drives the browser activity Web end to end under Robolectric, acting as the user or the page
 * engine and checking Web's static state (activeWebView, currentUrl, tabList, the list panes) and
 * the intents it starts. Robolectric's WebView fetches nothing, so page loads come from the
 * inherited loadPage. It replays the engine's callbacks on the view's clients, and it can only run
 * after open() has created that view. The setup and teardown inherited from WebTestKit reset the
 * environment, start a new server and destroy the activity and service between tests, because Web
 * keeps its state in static fields.
 */
package com.download.get;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dv.get.download.Book;
import com.dv.get.download.HostEntry;
import com.dv.get.download.HostRules;
import com.dv.get.pro.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser's jobs, each through the way the program reaches it (pages come from the loopback
 * server of WebTestKit).
 */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest extends WebTestKit {
    // ---- opening the browser

    @Test
    public void mainMenuOpensTheLists() {
        // Main is set up fully so its options menu exists. Clicking the browser item only records
        // the started intent, which nextActivity() then takes from the shadow application.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_brow);
        Intent intent = nextActivity();
        assertEquals(Web.class.getName(), intent.getComponent().getClassName());
        // ModeWeb 1 is the same extra openLists() in the kit sends to open the lists view.
        assertEquals(1, intent.getIntExtra("ModeWeb", 0));

        // Opened without a link, the browser shows the pager with both list panes instead of the
        // page area. The tab list holds just one entry and no page is active.
        Web w = open(intent);
        assertFalse(w.isFinishing());
        assertTrue(visible(w, R.id.brow_viewpager));
        assertFalse(visible(w, R.id.brow_main));
        assertNotNull(Web.webPanes[0]);
        assertNotNull(Web.webPanes[1]);
        assertEquals("", Web.currentUrl);
        assertEquals(1, Web.tabList.size());
    }

    @Test
    public void serviceActionOpensTheBrowser() throws Exception {
        // The NOTE_BUTT_6 preference is switched on and the theme refreshed before the service is
        // created, so the foreground notification should carry a browser action. The loop finds
        // that action by the receiver class its pending intent targets.
        AppUtils.editPrefs().putBoolean("NOTE_BUTT_6", true).commit();
        Pref.refreshTheme();
        Notification n = shadowOf(startService()).getLastForegroundNotification();
        Notification.Action brow = null;
        for (Notification.Action a : n.actions) {
            if (shadowOf(a.actionIntent).getSavedIntent().getComponent().getClassName().endsWith("ReceiverBrow")) {
                brow = a;
            }
        }
        assertNotNull(brow);
        // send() goes through that receiver. idle() runs the main-looper work before the started
        // intent is read.
        brow.actionIntent.send();
        idle();
        Intent intent = nextActivity();
        assertEquals(Web.class.getName(), intent.getComponent().getClassName());
        assertFalse(open(intent).isFinishing());
    }

    @Test
    public void viewLinkOpensThePage() throws Exception {
        // The check compares targetActivity, not the resolved name, because Web is expected to be
        // reached through an activity alias. The |= keeps alias true once any resolved entry
        // matches.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(base + "a.html"));
        boolean alias = false;
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0)) {
            alias |= Web.class.getName().equals(r.activityInfo.targetActivity);
        }
        assertTrue(alias);

        Web w = open(view);
        WebView v = Web.activeWebView;
        // Only the URL handed to loadUrl is visible here. loadPage then plays the engine's part
        // and returns the title it reported.
        assertEquals(base + "a.html", lastLoaded(v));
        assertTrue(visible(w, R.id.brow_main));
        assertFalse(visible(w, R.id.brow_viewpager));

        assertEquals("Page a.html", loadPage(v, base + "a.html"));
        // After the progress callback with 100, loadProgress stays at 100. The bitmap drawn into
        // progressView must be the very progressBitmap object, not a copy.
        assertEquals(100, Web.loadProgress);
        // the progress line above the page
        assertSame(Web.progressBitmap, ((BitmapDrawable) Web.progressView.getDrawable()).getBitmap());
        // The page tab is the last entry of tabList, behind the lists entry that
        // mainMenuOpensTheLists shows as the only one.
        Book tab = Web.tabList.get(Web.tabList.size() - 1);
        assertSame(v, tab.wv);
        assertEquals("Page a.html", tab.title);
        assertEquals(base + "a.html", tab.url);

        // the same link again keeps the page; a theme changed meanwhile reopens the browser
        web.newIntent(view);
        // Delivering the same link again must reuse the active view, so the page container still
        // has exactly one child.
        assertSame(v, Web.activeWebView);
        assertEquals(1, Web.pageContainer.getChildCount());
        // Flipping colrTheme between 0 and 1 and cycling pause and resume is expected to finish
        // Web and start it again for the new theme.
        Pref.colrTheme = 1 - Pref.colrTheme;
        web.pause().resume();
        assertTrue(w.isFinishing());
        assertEquals(Web.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void addressFieldOpensTypedLink() {
        // A full typed address on the lists creates the page view and sets currentUrl, before any
        // engine callback has run.
        openLists();
        enter(base + "b.html");
        assertNotNull(Web.activeWebView);
        assertEquals(base + "b.html", lastLoaded(Web.activeWebView));
        assertEquals(base + "b.html", Web.currentUrl);
    }

    // ---- tabs and drawer

    @Test
    public void newWindowOpensTabListedInDrawer() throws Exception {
        // A plain intent with EXTRA_TEXT and no ModeWeb opens the page directly.
        Web w = open(new Intent().putExtra(Intent.EXTRA_TEXT, base + "a.html"));
        WebView first = Web.activeWebView;
        loadPage(first, base + "a.html");

        // onCreateWindow expects a Message whose obj is a WebViewTransport of the opener. Web must
        // put its new view into that transport and make the view active, and returning true
        // reports that the window was created.
        Message msg = Message.obtain(new android.os.Handler(Looper.getMainLooper()), 1);
        WebView.WebViewTransport transport = first.new WebViewTransport();
        msg.obj = transport;
        assertTrue(shadowOf(first).getWebChromeClient().onCreateWindow(first, false, true, msg));
        WebView second = Web.activeWebView;
        assertSame(second, transport.getWebView());
        loadPage(second, base + "b.html");

        // Drawer group 0 lists the tabs: the lists entry plus two pages makes three children, and
        // the new window's page is child 2.
        assertEquals(3, w.drawerList.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Page b.html", ((TextView) childRow(w, 0, 2).findViewById(R.id.win_title)).getText().toString());
        // the home button opens the drawer on the tabs; tapping the first page's row shows it again
        ExpandableListView list = w.drawerList;
        // The group is collapsed first, so the expanded state can only come from the home button.
        list.collapseGroup(0);
        shadowOf(w).clickMenuItem(android.R.id.home);
        assertTrue(list.isGroupExpanded(0));
        // performItemClick takes a flat list position, so the packed position of child 1 (the
        // first page) is converted before clicking its row.
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        assertTrue(list.performItemClick(childRow(w, 0, 1), pos, 0));
        assertSame(first, Web.activeWebView);
        assertEquals(base + "a.html", Web.currentUrl);
        // its close button closes the other tab
        childRow(w, 0, 2).findViewById(R.id.win_close).performClick();
        // Closing the other tab leaves the lists entry and the first page, and the shown page
        // stays active.
        assertEquals(2, Web.tabList.size());
        assertSame(first, Web.activeWebView);
    }

    @Test
    public void drawerSwitchesSetDesktopAgentAndScript() {
        // Drawer group 1, child 0 holds the setting switches. The starting agent and script flag
        // are kept so the toggled values can be compared to them.
        Web w = open(new Intent().putExtra(Intent.EXTRA_TEXT, base + "a.html"));
        String agent = Web.activeWebView.getSettings().getUserAgentString();
        boolean java = Pref.browJava;

        View row = childRow(w, 1, 0);
        // select_w5 turns desktop mode on and select_w3 flips JavaScript. The test expects both to
        // be written to the preferences at once.
        row.findViewById(R.id.check_select_w5).performClick();
        row.findViewById(R.id.check_select_w3).performClick();
        assertTrue(Pref.browDesk);
        assertTrue(AppUtils.getPrefs().getBoolean("BROW_DESK", false));
        assertEquals(!java, AppUtils.getPrefs().getBoolean("BROW_JAVA", java));

        // menu_anew rebuilds the page view with the new settings: agent entry 2 of
        // AppUtils.userValues() and the flipped script flag. A freshly built settings row shows
        // the desktop switch on.
        shadowOf(w).clickMenuItem(R.id.menu_anew);
        assertEquals(AppUtils.userValues()[2], Web.activeWebView.getSettings().getUserAgentString());
        assertEquals(!java, Web.activeWebView.getSettings().getJavaScriptEnabled());
        assertTrue(((androidx.appcompat.widget.SwitchCompat) childRow(w, 1, 0).findViewById(R.id.check_switch_w5)).isChecked());

        // desktop off: the system agent again, and the download agent setting back to 0
        Pref.setUserAgent(3);
        // The download agent is set to 3 beforehand. Turning desktop off must bring back the
        // system agent and also put that setting back to 0.
        childRow(w, 1, 0).findViewById(R.id.check_select_w5).performClick();
        shadowOf(w).clickMenuItem(R.id.menu_anew);
        assertEquals(agent, Web.activeWebView.getSettings().getUserAgentString());
        assertEquals(0, Pref.getUserAgent());
    }

    // ---- page menu

    @Test
    public void pageMenuItems() throws Exception {
        // Before any load finishes, the menu offers stop instead of reload (menu_anew). After
        // loadPage the two swap.
        Web w = open(new Intent().putExtra("ModeWeb", 1).putExtra(Intent.EXTRA_TEXT, base + "a.html"));
        Menu menu = pageMenu(w);
        assertNotNull(menu.findItem(R.id.menu_stop));
        assertNull(menu.findItem(R.id.menu_anew));
        loadPage(Web.activeWebView, base + "a.html");
        menu = pageMenu(w);
        assertNull(menu.findItem(R.id.menu_stop));
        assertNotNull(menu.findItem(R.id.menu_anew));
        // The auto item stays hidden because a.html holds no videos.
        assertFalse(menu.findItem(R.id.menu_auto).isVisible());
        // the share submenu is filled a moment later with the apps that take a link
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Menu share = menu.findItem(R.id.menu_over).getSubMenu().findItem(R.id.menu_share).getSubMenu();
        assertEquals(Web.shareTargets.size(), share.size());
        assertTrue(share.size() > 0);
        shadowOf(w).clickMenuItem(share.getItem(0).getItemId());
        Intent sent = nextActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(base + "a.html", sent.getStringExtra(Intent.EXTRA_TEXT));

        // menu_open hands the link to another app with ACTION_VIEW. The home and preference items
        // start Main and Pref.
        shadowOf(w).clickMenuItem(R.id.menu_open);
        Intent viewIntent = nextActivity();
        assertEquals(Intent.ACTION_VIEW, viewIntent.getAction());
        assertEquals(base + "a.html", viewIntent.getDataString());
        shadowOf(w).clickMenuItem(R.id.menu_home);
        assertEquals(Main.class.getName(), nextActivity().getComponent().getClassName());
        shadowOf(w).clickMenuItem(R.id.menu_pref);
        assertEquals(Pref.class.getName(), nextActivity().getComponent().getClassName());

        // Closing the only page tab clears currentUrl and activeWebView and goes back to the
        // lists.
        shadowOf(w).clickMenuItem(R.id.menu_close);
        assertEquals("", Web.currentUrl);
        assertNull(Web.activeWebView);
        assertTrue(visible(w, R.id.brow_viewpager));

        // Exit only finishes after posted work runs, hence the 60 ms advance before the check.
        shadowOf(w).clickMenuItem(R.id.menu_exit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(w.isFinishing());
    }

    @Test
    public void findItemOpensTheFindOnThePageWhileItsSettingIsOn() throws Exception {
        Web w = open(new Intent().putExtra(Intent.EXTRA_TEXT, base + "a.html"));
        loadPage(Web.activeWebView, base + "a.html");
        boolean[] found = {false};
        // The active view is swapped for a subclass so the find dialog call can be seen. This only
        // works if the find item uses activeWebView at click time.
        Web.activeWebView = new WebView(w) {
            @Override
            public boolean showFindDialog(String text, boolean showIme) {
                return found[0] = true;
            }
        };
        assertTrue(pageMenu(w).findItem(R.id.menu_find).isVisible());
        shadowOf(w).clickMenuItem(R.id.menu_find);
        assertTrue(found[0]);
        // With browFind off, the item is hidden the next time the menu is built.
        Pref.browFind = false;   // as the browser drawer's switch sets it
        assertFalse(pageMenu(w).findItem(R.id.menu_find).isVisible());
    }

    // ---- downloads from pages

    @Test
    public void pageDownloadGoesToEditorWithHeaders() throws Exception {
        // The test expects ModeEdit 2 to reach the editor intent unchanged.
        open(new Intent().putExtra(Intent.EXTRA_TEXT, base + "a.html").putExtra("ModeEdit", 2));
        WebView v = Web.activeWebView;
        loadPage(v, base + "a.html");
        // The test expects the cookie set here for the server to come back in the editor intent's
        // Cookie extra.
        android.webkit.CookieManager.getInstance().setCookie(base, "sid=42");
        // The file name must come from the Content-Disposition argument and the User-Agent from
        // the listener's agent argument. The Referer must be the page shown, not the download
        // link.
        shadowOf(v).getDownloadListener().onDownloadStart(base + "get?id=1", "Agent/1",
                "attachment; filename=\"file.zip\"", "application/zip", 100);
        Intent intent = nextActivity();
        assertEquals(AEditor.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "get?id=1", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("file.zip", intent.getStringExtra("com.android.extra.filename"));
        assertEquals("Agent/1", intent.getStringExtra("User-Agent"));
        assertEquals(base + "a.html", intent.getStringExtra("Referer"));
        assertEquals(2, intent.getIntExtra("ModeEdit", 0));
        String cookie = intent.getStringExtra("Cookie");
        assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("sid=42"));
        // the editor takes them as the new link's headers
        Robolectric.buildActivity(AEditor.class, intent).setup();
        assertEquals(base + "get?id=1", AEditor.linkUrl);
        assertEquals("Agent/1", AEditor.userAgent);
        assertEquals(base + "a.html", AEditor.referer);
        assertEquals(cookie, AEditor.cookie);
    }

    @Test
    public void pageIconKeptPerHostForTheLists() throws Exception {
        // visit() types the address and replays the load, so the page is tab 1.
        Web w = open(new Intent().putExtra("ModeWeb", 1));
        visit("a.html");
        WebView v = Web.activeWebView;
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(v).getWebChromeClient().onReceivedIcon(v, icon);
        assertSame(icon, Web.tabList.get(1).icon);
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "127.0.0.1").exists());

        // a bookmark of the host, shown after the memory copy is gone, reads the file
        new Book(0, base + "b.html", "B");
        // A bookmark of the same host is added and the in-memory cache cleared, so its row can
        // only get the icon from that file.
        Web.faviconCache.clear();
        // Closing the page shows the lists. poll() lets the browser's 100 ms refresh run before
        // the bookmark rows are first laid out.
        shadowOf(w).clickMenuItem(R.id.menu_close);
        poll();
        rows(0);
        // The icon reaches faviconCache off the main thread, so the loop waits up to 40 × 50 ms =
        // 2 s before polling and laying out the rows again.
        for (int i = 0; i < 40 && Web.faviconCache.get("127.0.0.1") == null; i++) {
            Thread.sleep(50);
        }
        poll();
        ImageView shown = rows(0).get(0).findViewById(R.id.book_icon);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void longPressOnLinkOffersDownload() throws Exception {
        open(new Intent().putExtra(Intent.EXTRA_TEXT, base + "a.html"));
        WebView v = Web.activeWebView;
        loadPage(v, base + "a.html");
        // The hit test result makes the long press look like a press on a link to file.zip. The
        // first dialog shows that link as its title, and its load button leads to a second dialog.
        shadowOf(v).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, base + "file.zip"));
        assertTrue(shadowOf(v).getOnLongClickListener().onLongClick(v));
        idle();
        Dialog d = dialog();
        assertEquals(base + "file.zip", text(d, R.id.dialog_title));
        d.findViewById(R.id.dialog_load).performClick();
        idle();

        // The second dialog is prefilled with the link's last path part and the link itself. The
        // edited name is what the editor intent carries, and Backup holds the page the link came
        // from.
        d = dialog();
        assertEquals("file.zip", text(d, R.id.dialog_edit1));
        assertEquals(base + "file.zip", text(d, R.id.dialog_edit2));
        ((EditText) d.findViewById(R.id.dialog_edit1)).setText("renamed.zip");
        d.findViewById(R.id.dialog_okay).performClick();
        Intent intent = nextActivity();
        assertEquals(AEditor.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "file.zip", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("renamed.zip", intent.getStringExtra("com.android.extra.filename"));
        assertEquals(base + "a.html", intent.getStringExtra("Backup"));
    }

    @Test
    public void mediaOfThePageOfferedByAutoItem() throws Exception {
        // The kit's server gives m.html two videos: small.mp4 of 30000 bytes and big.mp4 of 90000
        // bytes.
        Web w = open(new Intent().putExtra(Intent.EXTRA_TEXT, base + "m.html"));
        // The service must exist before loadPage reports the page's resources.
        runStartedService();   // the media sizes are checked while the service runs
        loadPage(Web.activeWebView, base + "m.html");
        // Both video resources are collected. Their sizes arrive on another thread, so the loop
        // waits up to 100 × 50 ms = 5 s until both mobileBytes are non-zero.
        assertEquals(2, Web.autoFillItems.size());
        for (int i = 0; i < 100 && (Web.autoFillItems.get(0).mobileBytes == 0 || Web.autoFillItems.get(1).mobileBytes == 0); i++) {
            Thread.sleep(50);
        }
        idle();
        // With the sizes known, the auto item appears and its editor intent carries big.mp4, the
        // larger of the two videos.
        assertTrue(pageMenu(w).findItem(R.id.menu_auto).isVisible());
        shadowOf(w).clickMenuItem(R.id.menu_auto);
        Intent intent = nextActivity();
        assertEquals(AEditor.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "big.mp4", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("big.mp4", intent.getStringExtra("com.android.extra.filename"));
        assertEquals(base + "m.html", intent.getStringExtra("Backup"));
    }

    // ---- dialogs the page raises

    @Test
    public void httpLoginIsAskedAndRemembered() {
        open(new Intent().putExtra(Intent.EXTRA_TEXT, base + "a.html"));
        WebView v = Web.activeWebView;
        final List<String> got = new ArrayList<>();
        // The handler records each call as user:password or cancel, so the dialog answer and the
        // rule answer can be checked in order.
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override public void proceed(String user, String password) { got.add(user + ":" + password); }
            @Override public void cancel() { got.add("cancel"); }
            @Override public boolean useHttpAuthUsernamePassword() { return true; }
        };
        shadowOf(v).getWebViewClient().onReceivedHttpAuthRequest(v, handler, "127.0.0.1", "realm");
        idle();
        Dialog d = dialog();
        // OK stays disabled until both the user and password fields hold text.
        assertFalse(d.findViewById(R.id.dialog_okay).isEnabled());
        ((EditText) d.findViewById(R.id.dialog_edit1)).setText("user");
        assertFalse(d.findViewById(R.id.dialog_okay).isEnabled());
        ((EditText) d.findViewById(R.id.dialog_edit2)).setText("secret");
        assertTrue(d.findViewById(R.id.dialog_okay).isEnabled());
        d.findViewById(R.id.dialog_okay).performClick();
        assertEquals("user:secret", got.get(0));
        // The answer is also stored as a host rule, with the user in note and the password in
        // extra.
        HostEntry rule = HostRules.findRuleByName("127.0.0.1");
        assertEquals("user", rule.note);
        assertEquals("secret", rule.extra);
        assertFalse(d.isShowing());

        // the next request of the host is answered from the rule, without a dialog
        ShadowDialog.reset();
        // After ShadowDialog.reset(), a second request for the same host must be answered from
        // that rule. got gains a second entry and no dialog is shown.
        shadowOf(v).getWebViewClient().onReceivedHttpAuthRequest(v, handler, "127.0.0.1", "realm");
        idle();
        assertEquals("user:secret", got.get(1));
        assertNull(dialog());
    }

    @Test
    public void sslErrorAsksBeforeGoingOn() {
        open(new Intent().putExtra(Intent.EXTRA_TEXT, base + "a.html"));
        WebView v = Web.activeWebView;
        final List<String> got = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { got.add("proceed"); }
            @Override public void cancel() { got.add("cancel"); }
        };
        // SSL_EXPIRED has its own text, s722, which is shown on the line above the question s727.
        shadowOf(v).getWebViewClient().onReceivedSslError(v, handler,
                new SslError(SslError.SSL_EXPIRED, (android.net.http.SslCertificate) null, base));
        idle();
        Dialog d = dialog();
        assertEquals(AppUtils.getString(R.string.s720), text(d, R.id.dialog_title));
        assertEquals(AppUtils.getString(R.string.s722) + "\n" + AppUtils.getString(R.string.s727), text(d, R.id.dialog_mess));
        d.findViewById(R.id.dialog_okay).performClick();
        assertEquals("proceed", got.get(0));

        // an error kind without its own text shows only the question; cancel stops the load
        shadowOf(v).getWebViewClient().onReceivedSslError(v, handler,
                new SslError(-1, (android.net.http.SslCertificate) null, base));
        // Kind -1 has no text of its own, so the message is just the question. Cancel must reach
        // the handler and dismiss the dialog.
        idle();
        d = dialog();
        assertEquals(AppUtils.getString(R.string.s727), text(d, R.id.dialog_mess));
        d.findViewById(R.id.dialog_canc).performClick();
        assertEquals("cancel", got.get(1));
        assertFalse(d.isShowing());
    }

    // ---- going back

    @Test
    public void backReturnsToEditorOrToTheLists() throws Exception {
        // opened by the editor's browser button for its link: back without page history closes it
        AEditor editor = Robolectric.buildActivity(AEditor.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, base + "a.html")).setup().get();
        // The editor's browser button is expected to open Web with ModeEdit 2. Back on a page
        // without history then finishes the browser.
        editor.findViewById(R.id.edit_brow).performClick();
        Intent intent = nextActivity();
        assertEquals(2, intent.getIntExtra("ModeEdit", 0));
        Web w = open(intent);
        loadPage(Web.activeWebView, base + "a.html");
        w.onBackPressed();
        assertTrue(w.isFinishing());
        // closeWeb() tears this instance down before the next one is built, because the kit keeps
        // it in a single static field.
        closeWeb();

        // opened from the app: back goes back in the page history, then closes the page
        w = openLists();
        // Two visits give the view two history entries. The first back must call goBack exactly
        // once and update currentUrl.
        visit("a.html");
        WebView v = Web.activeWebView;
        visit("b.html");
        w.onBackPressed();
        assertEquals(1, shadowOf(v).getGoBackInvocations());
        assertEquals(base + "a.html", Web.currentUrl);
        // With no history left, back closes the page tab and shows the lists without finishing the
        // activity.
        shadowOf(v).setCanGoBack(false);
        w.onBackPressed();
        assertFalse(w.isFinishing());
        assertEquals("", Web.currentUrl);
        assertTrue(visible(w, R.id.brow_viewpager));
    }
}
