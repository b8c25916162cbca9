package com.download.get;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import com.dv.get.download.Book;
import com.dv.get.download.DownloadQueue;
import com.dv.get.pro.R;

import static com.download.get.PrefKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the settings rest on: stored values, profiles, limits, permissions, components. */
@RunWith(RobolectricTestRunner.class)
public class PrefRulesTest {

    @Before
    public void setUp() {
        TestEnv.reset();
        ShadowSettings.setCanDrawOverlays(false);
    }

    /** A number kept as text that is not a number (or negative) falls back and is written back. */
    @Test
    public void storedNumberTextThatIsNoNumberFallsBackAndIsRewritten() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        AppUtils.editPrefs().putString("DOWN_MINSIZE_3GWF", "abc").putString("DOWN_ERRORS_3GWF", "-4")
                .putString("DOWN_TIMEOUT_3GWF", "0").commit();
        Pref pref = direct();
        assertEquals(512, Pref.getMinSize());
        assertEquals("512", Pref.prefs.getString("DOWN_MINSIZE_3GWF", ""));
        assertEquals(128, Pref.getErrorLimit());
        assertEquals("128", Pref.prefs.getString("DOWN_ERRORS_3GWF", ""));
        assertEquals(0, Pref.getTimeout());
        assertEquals(pref.getString(R.string.s076), row(sub(pref, R.string.s200), "DOWN_TIMEOUT_3GWF").getSummary());
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Two profiles: the rows follow the chosen profile's keys, the getters the network in use. */
    @Test
    public void twoProfilesRebindTheRowsAndTheGettersFollowTheNetwork() {
        Pref pref = direct();
        ListView lv = sub(pref, R.string.s200);
        assertFalse(((android.preference.Preference) lv.getAdapter().getItem(4)).isEnabled());
        tap(lv, "DOWN_PROFLAG");
        assertTrue(Pref.proFlag);
        row(lv, "DOWN_LOADS_WF");
        tap(lv, pref.getString(R.string.s209));
        ((RadioButton) view(pref, R.id.pradio1)).performClick();
        idle();
        assertEquals(0, Pref.profile);
        tap(lv, "DOWN_LOADS_3G");
        seek(pref, 3, 1);
        click(pref, R.id.dialog_okay);

        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(3, Pref.getDownloadLoads());
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(2, Pref.getDownloadLoads());
        Pref.setDownloadLoads(1);
        assertEquals(1, Pref.prefs.getInt("DOWN_LOADS_WF", 0));
        tap(lv, "DOWN_PROFLAG");
        assertEquals(1, Pref.getDownloadLoads());
        assertFalse(Pref.prefs.contains("DOWN_LOADS_3GWF"));
    }

    /** A limit of 0 is off and disables the switch that resumes on its own. */
    @Test
    public void aLimitOfZeroIsOffAndDisablesItsAutoSwitch() {
        Pref pref = direct();
        ListView lv = sub(pref, R.string.s263);
        assertFalse(row(lv, "POWR_AUTO_S").isEnabled());
        tap(lv, "POWR_STOP");
        seek(pref, 40, 0);
        click(pref, R.id.dialog_okay);
        assertEquals(40, Pref.powerStop);
        assertEquals(pref.getString(R.string.s296) + " 40%", row(lv, "POWR_STOP").getSummary());
        assertTrue(row(lv, "POWR_AUTO_S").isEnabled());

        tap(lv, "LARGE_FLAG");
        seek(pref, 100, 0);
        click(pref, R.id.dialog_okay);
        assertTrue(row(lv, "LARGE_AUTO_S").isEnabled());
        tap(lv, "LARGE_FLAG");
        seek(pref, 0, 0);
        click(pref, R.id.dialog_okay);
        assertEquals(0, Pref.largeFlag);
        assertEquals(pref.getString(R.string.s731), row(lv, "LARGE_FLAG").getSummary());
        assertFalse(row(lv, "LARGE_AUTO_S").isEnabled());
    }

    /** At most three of the seven notification buttons stay ticked. */
    @Test
    public void notificationButtonsKeepAtMostThree() {
        Pref pref = direct();
        tap(sub(pref, R.string.s224), pref.getString(R.string.s230));
        // ticked at first: start (1), stop (2), exit (7)
        ((CheckBox) view(pref, R.id.pcheck7)).performClick();   // add (3): the last one goes
        assertFalse(Pref.noteButton7);
        ((CheckBox) view(pref, R.id.pcheck3)).performClick();   // plan (4): none after it, the first goes
        assertFalse(Pref.noteButton1);
        assertTrue(Pref.noteButton2 && Pref.noteButton3 && Pref.noteButton4);
        assertFalse(Pref.prefs.getBoolean("NOTE_BUTT_1", true));
        assertFalse(Pref.prefs.getBoolean("NOTE_BUTT_7", true));
    }

    /** The floating window needs the overlay permission: asked for, granted, withdrawn. */
    @Test
    public void overlaySwitchAsksForThePermissionAndFollowsIt() {
        Pref pref = direct();
        ListView lv = sub(pref, R.string.s311);
        tap(lv, "TOPW_FLAG");
        assertFalse(Pref.topwFlag);
        assertFalse(Pref.prefs.getBoolean("TOPW_FLAG", true));
        waitFor("permission asked", () -> shadowOf(pref).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(pref).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(101, asked.requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        pref.onActivityResult(101, Pref.RESULT_CANCELED, null);
        assertTrue(Pref.topwFlag);
        assertTrue(row(lv, "TOPW_WIDTH_3").isEnabled());
        Back.paused = true;
        tap(lv, "TOPW_HEIGHT_3");
        seek(pref, 40, 1);
        click(pref, R.id.dialog_okay);
        assertFalse("the service rebuilds the window", Back.paused);

        ShadowSettings.setCanDrawOverlays(false);
        screen.pause().resume();
        assertFalse(Pref.topwFlag);
        assertFalse(Pref.prefs.getBoolean("TOPW_FLAG", true));
    }

    /** The browser switches: launcher components, history and the desktop user agent. */
    @Test
    public void browserSwitchesToggleComponentsHistoryAndAgent() {
        Pref pref = direct();
        PackageManager pm = pref.getPackageManager();
        ListView lv = sub(pref, R.string.s002);
        tap(lv, "BROW_ICON");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(pref, "com.dv.get.WebIcon")));
        tap(lv, "BROW_FLAG");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(pref, "com.dv.get.WebBrow")));

        DownloadQueue.addFirst(new Book(1, "http://127.0.0.1:1/", "h"));
        tap(lv, "BROW_HIST");
        assertEquals(0, DownloadQueue.getGroup(1).size());

        tap(lv, "BROW_DESK");
        AppUtils.putString("DOWN_USERAGENT_3GWF", "3");
        tap(lv, "BROW_DESK");
        assertEquals(0, Pref.getUserAgent());
        AppUtils.putString("DOWN_USERAGENT_3GWF", "6");
        tap(lv, "BROW_DESK");
        tap(lv, "BROW_DESK");
        assertEquals(6, Pref.getUserAgent());
    }
}
