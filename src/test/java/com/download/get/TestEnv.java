package com.download.get;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dv.get.download.LinkList;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Robolectric gives each test a new application but keeps the program's static fields, which a
 * real process starts without. reset() puts every static field of the program back to the value
 * its class gave it (taken at the first call, which every test makes first); Quiet calls it before
 * each later test, and a test may call it again to start as a new process would.
 */
public final class TestEnv {
    private static final String[] PACKAGES = {"com/download/get", "com/dv/get/download", "com/dv/get/all", "licensing"};
    private static final Map<Field, Object> initial = new LinkedHashMap<>();

    private TestEnv() { }

    public static void reset() {
        if (initial.isEmpty()) snapshot();
        for (Map.Entry<Field, Object> e : initial.entrySet()) restore(e.getKey(), e.getValue());
        // receivers registered by the last test's activities would still get this test's broadcasts
        try {
            Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Initialises every class of the program and keeps its static fields' values. */
    private static void snapshot() {
        ClassLoader loader = TestEnv.class.getClassLoader();
        URL main = loader.getResource("com/download/get/Main.class");
        File root = new File(main.getPath()).getParentFile().getParentFile().getParentFile().getParentFile();
        for (String pkg : PACKAGES) {
            File[] files = new File(root, pkg).listFiles();
            if (files == null) continue;
            for (File f : files) {
                if (!f.getName().endsWith(".class")) continue;
                String name = pkg.replace('/', '.') + "." + f.getName().substring(0, f.getName().length() - 6);
                try {
                    Class<?> c = Class.forName(name, true, loader);
                    for (Field field : c.getDeclaredFields()) {
                        int m = field.getModifiers();
                        if (!Modifier.isStatic(m) || field.isSynthetic()) continue;
                        if (Modifier.isFinal(m) && (field.getType().isPrimitive() || field.getType() == String.class)) continue;
                        field.setAccessible(true);
                        initial.put(field, copy(field.get(null)));
                    }
                } catch (Throwable ignored) {
                    // a class that cannot initialise outside its caller keeps its own state
                }
            }
        }
    }

    private static Object copy(Object v) {
        if (v instanceof Collection) return new ArrayList<>((Collection<?>) v);
        if (v instanceof Map) return new LinkedHashMap<>((Map<?, ?>) v);
        if (v != null && v.getClass().isArray()) {
            int n = Array.getLength(v);
            Object a = Array.newInstance(v.getClass().getComponentType(), n);
            System.arraycopy(v, 0, a, 0, n);
            return a;
        }
        return v;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void restore(Field field, Object value) {
        try {
            Object now = field.get(null);
            if (value instanceof List && now instanceof Collection) {
                ((Collection) now).clear();
                ((Collection) now).addAll((List) value);
            } else if (value instanceof Map && now instanceof Map) {
                ((Map) now).clear();
                ((Map) now).putAll((Map) value);
            } else if (value != null && value.getClass().isArray() && now != null && now.getClass() == value.getClass()) {
                System.arraycopy(value, 0, now, 0, Array.getLength(value));
            } else if (!Modifier.isFinal(field.getModifiers())) {
                field.set(null, value);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Runs before Robolectric sets up each test (registered in META-INF/services): the last test's
     * screens stay "resumed" and its service "active", so their polling and download threads would
     * go on posting into this test's main looper. Stop them, wait for them, drop what they posted,
     * and start from the program's first state.
     */
    public static final class Quiet implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            // before the first test nothing ran yet; its own reset() takes the snapshot, once graphics are set up
            if (initial.isEmpty()) return;
            Main.resumed = false;
            Web.visible = false;
            AppUtils.serviceActive = false;
            try {
                LinkList.anyCompleted(LinkList.filterByKind(0));
            } catch (Throwable ignored) {
            }
            long end = System.currentTimeMillis() + 5000;
            while (programThreadRuns() && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
            }
            ShadowPausedLooper.resetLoopers();
            reset();
        }

        private static boolean programThreadRuns() {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                if (e.getKey() == Thread.currentThread()) continue;
                for (StackTraceElement f : e.getValue()) {
                    if (isProgramClass(f.getClassName())) return true;
                }
            }
            return false;
        }

        private static boolean isProgramClass(String name) {
            if (!name.startsWith("com.download.get.") && !name.startsWith("com.dv.get.")) return false;
            try {
                java.security.CodeSource src = Class.forName(name, false, TestEnv.class.getClassLoader())
                        .getProtectionDomain().getCodeSource();
                return src == null || !src.getLocation().getPath().contains("test-classes");
            } catch (Throwable e) {
                return false;
            }
        }
    }
}
