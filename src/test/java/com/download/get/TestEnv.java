package com.download.get;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import com.dv.get.download.BookStore;
import com.dv.get.download.DownloadQueue;
import com.dv.get.download.HostDb;
import com.dv.get.download.HostRules;
import com.dv.get.download.LinkDatabase;
import com.dv.get.download.LinkList;

/**
 * Robolectric gives each test a new application but keeps the program's static state, which a real
 * process starts without: call reset() first in every test (@Before).
 */
public final class TestEnv {
    private TestEnv() { }

    public static void reset() {
        AppUtils.context = null;
        AppUtils.toastHandler = null;
        AppUtils.appDir = null;
        AppUtils.rootDir = null;
        AppUtils.standardUser = null;
        AppUtils.notificationManager = null;
        AppUtils.contentIntent = null;
        AppUtils.alarmManager = null;
        AppUtils.alarmIntent = null;
        AppUtils.serviceActive = false;
        AppUtils.widgetEnabled = false;
        AppUtils.player = null;
        Pref.prefs = null;
        Pref.prefsEditor = null;
        Back.updateIntent = null;
        Back.running = false;
        Main.currentItem = null;
        Main.resumed = Main.active = Main.created = false;
        AEditor.currentItem = AEditor.sharedItem = null;
        AEditor.itemList = null;
        Web.activity = null;
        Web.activeWebView = null;
        clear(LinkList.class, "items");
        clear(HostRules.class, "rules");
        clear(DownloadQueue.class, "items");
        clear(Main.class, "pendingItems");
        clear(Main.class, "selectedItems");
        clear(Web.class, "tabList");
        clear(Web.class, "tabTitles");
        clear(Web.class, "selectedItems");
        nullify(LinkDatabase.class, "database", "dbHelper");
        nullify(HostDb.class, "helper", "database");
        nullify(BookStore.class, "helper", "database");
    }

    static void clear(Class<?> c, String name) {
        Object v = get(c, name);
        if (v instanceof Collection) ((Collection<?>) v).clear();
        else if (v instanceof Map) ((Map<?, ?>) v).clear();
    }

    static void nullify(Class<?> c, String... names) {
        for (String n : names) {
            try {
                Field f = c.getDeclaredField(n);
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(c.getSimpleName() + "." + n, e);
            }
        }
    }

    static Object get(Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(c.getSimpleName() + "." + name, e);
        }
    }
}
