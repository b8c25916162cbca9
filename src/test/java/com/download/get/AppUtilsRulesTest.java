/*
 * Robolectric tests that pin AppUtils' rules with concrete inputs at their edges. They cover
 * extension categories read from Pref, size, speed and time text, URL host and file-name parsing
 * and cleaning, free space through StatFs, flag defaults, and the licence check. The default
 * locale is forced to US in setUp and restored in tearDown, because the decimal points and
 * grouping commas in formatted numbers depend on it. Some tests set Pref fields or stored settings
 * directly to pick other unit letters or extension lists.
 */
package com.download.get;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of AppUtils the jobs rest on: categories, formatting, links and names, free space, flags, the licence. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsRulesTest {

    private Application app;
    /**
     * Holds the JVM default locale so tearDown can restore it after the switch to US.
     */
    private Locale locale;

    @Before
    public void setUp() {
        TestEnv.reset();
        locale = Locale.getDefault();
        // US formatting gives 1.50 and 1,234,567; other locales would change the separators the
        // assertions expect.
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** The category is the first of Pref's extension lists holding the name's last extension. */
    @Test
    public void categoryFollowsTheExtensionListsOfPref() {
        // Only the last extension counts and case is ignored, so TAR.GZ is judged by GZ and
        // read.me.txt by txt; no dot, nothing after the dot, or a bare word gives 0.
        assertEquals(1, AppUtils.categoryOf("backup.TAR.GZ"));
        assertEquals(2, AppUtils.categoryOf("app.apk"));
        assertEquals(3, AppUtils.categoryOf("clip.webm"));
        assertEquals(4, AppUtils.categoryOf("song.Mp3"));
        assertEquals(5, AppUtils.categoryOf("photo.jpeg"));
        assertEquals(6, AppUtils.categoryOf("read.me.txt"));
        assertEquals(0, AppUtils.categoryOf("README"));
        assertEquals(0, AppUtils.categoryOf("name."));
        assertEquals(0, AppUtils.categoryOf("zip"));

        // a list the user edited in the settings
        prefs().edit().putString("TYPE_MUSIC", " MP3 , xyz").commit();
        // After TYPE_MUSIC is rewritten with spaces and mixed case, refreshTheme reloads the
        // lists: xyz and mp3 map to 4 in any case, and flac, not in the new list, gives 0.
        Pref.refreshTheme();
        assertEquals(4, AppUtils.categoryOf("a.XYZ"));
        assertEquals(4, AppUtils.categoryOf("a.mp3"));
        assertEquals(0, AppUtils.categoryOf("a.flac"));
    }

    @Test
    public void sizeSpeedAndTimeFormatAtTheirBoundaries() {
        // Units step at 1024 with three significant digits: 1023 stays in bytes, 1024 is 1.00 kB,
        // 10240 is 10.0 kB, 102400 is 100 kB, and 1048575 rounds up to 1.00 mB.
        assertEquals("1023 B", AppUtils.formatSize(1023));
        assertEquals("1.00 kB", AppUtils.formatSize(1024));
        assertEquals("10.0 kB", AppUtils.formatSize(10 * 1024));
        assertEquals("100 kB", AppUtils.formatSize(100 * 1024));
        assertEquals("1.00 mB", AppUtils.formatSize(1024 * 1024 - 1));
        assertEquals("5.00 gB", AppUtils.formatSize(5L << 30));
        assertEquals("100 kb/s", AppUtils.formatSpeed(100));   // speeds default to the sign b (COLR_WINI3)
        // the unit letters chosen in the settings: G M K and b
        Pref.colrWize2 = true;
        // With both settings on, 1536 is 1.5 times 1024 and shows as 1.50 Kb/s; the exact size
        // keeps every digit with US grouping.
        Pref.colrWize3 = true;
        assertEquals("1.50 Kb/s", AppUtils.formatSpeed(1536L));
        assertEquals("1,234,567 b", AppUtils.formatSizeExact(1234567));

        // Negative input clamps to 00:00 and 59999 ms truncates to 00:59; hours appear only from
        // 3600000 ms and do not wrap at 24, so 90061000 ms (25 h 1 min 1 s) is 25:01:01.
        assertEquals("00:00", AppUtils.formatTime(-5).toString());
        assertEquals("00:59", AppUtils.formatTime(59999).toString());
        assertEquals("59:59", AppUtils.formatTime(3599999).toString());
        assertEquals("1:00:00", AppUtils.formatTime(3600000).toString());
        assertEquals("25:01:01", AppUtils.formatTime(90061000).toString());

        // Under the 24-hour setting a clock string passes through unchanged, and text that is not
        // a time is returned as given.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("23:30", AppUtils.formatClock("23:30"));
        assertEquals("later", AppUtils.formatClock("later"));
    }

    @Test
    public void speedTakesItsSignFromTheSpeedSetting() {
        // Sizes and speeds take separate unit signs, so here a size ends in kb while a speed ends
        // in kB/s, and the exact rate prints 1,536 B/s.
        Pref.colrWize3 = true;
        Pref.colrWini3 = false;
        assertEquals("1.50 kb", AppUtils.formatSize(1536));
        assertEquals("1.50 kB/s", AppUtils.formatSpeed(1536L));
        assertEquals("1,536 B/s", AppUtils.formatRateExact(1536));
    }

    @Test
    public void linkHostAndFileNameHelpers() {
        // The host is lowercased and stripped of scheme, user info, port, path, query and
        // fragment; IPv6 brackets stay, a link without a scheme still yields its host, and a slash
        // inside the query is not read as a path.
        assertEquals("files.example.com", AppUtils.getHost("HTTPS://user:pw@Files.Example.com:8443/a/b?c=d#e"));
        assertEquals("[::1]", AppUtils.getHost("http://[::1]:8080/x"));
        assertEquals("example.org", AppUtils.getHost("example.org/path"));
        assertEquals("h.com", AppUtils.getHost("http://h.com?x=a/b"));

        // The name is the decoded last path segment before ? and #; + stays a plus, %3A decodes to
        // a colon that becomes _, a lone % that is no escape is kept, and a trailing slash or an
        // empty path gives "".
        assertEquals("My File+1.zip", AppUtils.getFileName("http://h/dir/My%20File+1.zip?dl=a/b.exe#top"));
        assertEquals("a_b.txt", AppUtils.getFileName("http://h/a%3Ab.txt"));
        assertEquals("100%.zip", AppUtils.getFileName("http://h/100%.zip"));
        assertEquals("", AppUtils.getFileName("http://h/dir/"));
        assertEquals("", AppUtils.getFileName("http://h"));

        // Cleaning trims the ends, turns each of < > : * ? into _, and drops quotes and
        // apostrophes.
        assertEquals("a_b__c__.txt", AppUtils.cleanFileName(" a<b>:c*?.txt "));
        assertEquals("its.mp3", AppUtils.cleanFileName("it's.mp3"));
        assertEquals("real.zip", AppUtils.cleanFileName("\"real.zip\""));
        // A name without an extension, one starting with a dot, or one containing a slash is
        // refused.
        assertTrue(AppUtils.isValidFileName("a.zip"));
        assertFalse(AppUtils.isValidFileName("noext"));
        assertFalse(AppUtils.isValidFileName(".hidden"));
        assertFalse(AppUtils.isValidFileName("a/b.zip"));
        // 200 accented characters plus .mkv are shortened by altFileName to 127 characters made
        // only of underscores and the kept extension.
        char[] longName = new char[200];
        Arrays.fill(longName, 'é');
        String alt = AppUtils.altFileName(new String(longName) + ".mkv");
        assertEquals(127, alt.length());
        assertTrue(alt.matches("_+\\.mkv"));

        // isUrl accepts an upper-case scheme after leading spaces but not a bare www link;
        // extractUrl drops the closing full stop; parseLinks returns each link without its comma
        // or quotes, keeps parentheses inside it and ignores the trailing words.
        assertTrue(AppUtils.isUrl(" FTP://h/f"));
        assertFalse(AppUtils.isUrl("www.h.com/f"));
        assertEquals("https://x.org/a.zip", AppUtils.extractUrl("Get it: https://x.org/a.zip."));
        assertEquals(Arrays.asList("http://a/1.zip", "http://b/2(x).zip"),
                AppUtils.parseLinks("http://a/1.zip, \"http://b/2(x).zip\"\nno link"));
    }

    /** Free bytes of the folder (or its nearest existing parent), of a document tree's volume, or "unknown". */
    @Test
    public void freeSpaceOfAFolderATreeOrUnknown() {
        File dir = new File(app.getFilesDir(), "down");
        dir.mkdirs();
        // registerStats sets total, free and available blocks; free space is available blocks
        // times the block size, 40 blocks here.
        ShadowStatFs.registerStats(dir, 100, 50, 40);
        // The folder new does not exist, so its nearest existing parent, down, is measured; an
        // empty tree string behaves like null.
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, AppUtils.getFreeSpace(null, dir + "/new/f.bin"));
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, AppUtils.getFreeSpace("", dir + "/f.bin"));

        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        ShadowStatFs.registerStats(download, 100, 30, 30);
        // A primary-volume document tree resolves to its folder under external storage, so the
        // local path argument is ignored and 30 blocks are reported.
        String tree = "content://com.android.externalstorage.documents/tree/primary%3ADownload";
        assertEquals(30L * ShadowStatFs.BLOCK_SIZE, AppUtils.getFreeSpace(tree, "/elsewhere"));

        // With no tree and an empty path there is nothing to measure, and the result is
        // Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, AppUtils.getFreeSpace(null, ""));
    }

    /** Row flags start on, other flags off; a toggle starts from that default; a note shows until seen. */
    @Test
    public void flagDefaultsAndNotes() {
        // S201 and SLEFT1 default to true and SGRAPH to false; toggling SRIGHT2 flips its true
        // default, so false is stored.
        assertTrue(AppUtils.getFlag("S201"));
        assertTrue(AppUtils.getFlag("SLEFT1"));
        assertFalse(AppUtils.getFlag("SGRAPH"));
        AppUtils.toggleFlag("SRIGHT2");
        assertFalse(prefs().getBoolean("SRIGHT2", true));
        assertTrue(AppUtils.shouldShowNote("NOTE_BIGSIZE"));
        AppUtils.setFlag("NOTE_BIGSIZE", false);
        assertFalse(AppUtils.shouldShowNote("NOTE_BIGSIZE"));
    }

    /** No setting passes the licence check; Main goes on unlicensed. */
    @Test
    public void licenceIsRefusedWhateverTheSettingsSay() {
        // Refused under the default settings, yet Main still completes setup without finishing.
        assertFalse(AppUtils.checkLicense(app));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertFalse(main.isFinishing());

        SharedPreferences.Editor editor = prefs().edit();
        // Every stored boolean is switched on and committed, and the check must still return
        // false.
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getValue() instanceof Boolean) editor.putBoolean(entry.getKey(), true);
        }
        editor.commit();
        assertFalse(AppUtils.checkLicense(main));
    }
}
