package com.download.get;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the Main screen tests share: a list to show, Main started as the launcher does, its rows and dialogs. */
abstract class MainScreenKit {
    Application app;
    Main main;

    @Before
    public final void resetMain() {
        TestEnv.reset();
        // Main's own statics that outlive an instance (a load queue, a scroll target, a search)
        Main.pendingList = null;
        Main.hoverItem = Main.pressedItem = null;
        Main.selectedFolder = null;
        app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
    }

    /** Stores settings (Boolean, Integer or String values) and reloads them, as the settings screen does. */
    static void prefs(Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof Boolean) AppUtils.setFlag(key, (Boolean) v);
            else if (v instanceof Integer) AppUtils.putInt(key, (Integer) v);
            else AppUtils.putString(key, (String) v);
        }
        Pref.refreshTheme();
    }

    /** A link in the list, as the editor or the import adds it. */
    static DownloadTask task(String name, int state) {
        DownloadTask t = new DownloadTask().setNameAndUrl("http://127.0.0.1:9/" + name, name);
        t.state = state;
        LinkList.addItem(t);
        return t;
    }

    Main start() {
        main = RunMain.main();
        settle();
        return main;
    }

    void settle() {
        RunMain.settle(main);
    }

    /** Waits until the condition holds: real time for the poll task and the program's threads, the
     *  clock moving on for their sleeps (AppUtils.sleep waits for it). */
    void waitFor(BooleanSupplier ok) throws InterruptedException {
        boolean done = ok.getAsBoolean();
        for (int i = 0; i < 100 && !done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            done = ok.getAsBoolean();
        }
        assertTrue(done);
    }

    void page(int page) {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(page);
        settle();
    }

    static int count(int page) {
        return Main.pageHolders[page].adapter.getItemCount();
    }

    /** The row that shows the task, on either page. */
    static DownloadViewHolder row(DownloadTask t) {
        for (ListFragment page : Main.pageHolders) {
            if (page == null) continue;
            RecyclerView list = page.recyclerView;
            for (int i = 0; i < list.getChildCount(); i++) {
                DownloadViewHolder h = (DownloadViewHolder) list.getChildAt(i).getTag();
                if (h.item == t) return h;
            }
        }
        throw new AssertionError("no row shows " + t.fileName);
    }

    /** The names on the rows of a page, top to bottom. */
    static String names(int page) {
        RecyclerView list = Main.pageHolders[page].recyclerView;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            s.append(s.length() == 0 ? "" : " ").append(((DownloadViewHolder) list.getChildAt(i).getTag()).nameView.getText());
        return s.toString();
    }

    void tap(DownloadTask t) {
        row(t).itemView.findViewById(R.id.downSelector).performClick();
        settle();
    }

    void press(DownloadTask t) {
        row(t).itemView.findViewById(R.id.downSelector).performLongClick();
        settle();
    }

    void click(int id) {
        View v = main.findViewById(id);
        assertNotNull(v);
        v.performClick();
        settle();
    }

    void menu(int id) {
        RunMain.menu(main, id);
    }

    /** An entry of the toolbar's "list" submenu (its ids are string ids). */
    void listMenu(int id) {
        ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.menu_list).getSubMenu().performIdentifierAction(id, 0);
        settle();
    }

    /** An action of the selection mode's bar. */
    void action(int id) {
        main.actionMode.getMenu().performIdentifierAction(id, 0);
        settle();
    }

    String dialogTitle() {
        return main.dialog == null ? null : ((TextView) main.dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    void dialogButton(int id) {
        main.dialog.findViewById(id).performClick();
        settle();
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    String string(int id) {
        return app.getString(id);
    }

    Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /** The next activity the program started, passing over the service starts. */
    Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    void clearStarts() {
        while (nextService() != null) { }
        while (nextActivity() != null) { }
    }
}
