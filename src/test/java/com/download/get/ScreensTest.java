package com.download.get;

import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.dv.get.pro.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The program starts and every screen opens from where the program opens it (RunMain's paths). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() {
        TestEnv.reset();
    }

    @Test
    public void mainShowsListToolbarAndDrawers() {
        Main main = RunMain.main();
        shown("Main", main.getWindow(), R.id.main_toolbar, R.id.main_tablayout, R.id.main_floating);
        assertEquals(2, ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabCount());
        assertTrue(Main.pageHolders[0].recyclerView.isShown());
        assertTrue(((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.menu_pref).isVisible());
        RunMain.open(main, "Left");
        assertTrue("filter drawer", main.drawerLayout.isDrawerOpen(main.leftDrawer));
        RunMain.open(main, "Left");   // the same menu item closes it
        RunMain.open(main, "Right");
        assertTrue("settings drawer", main.drawerLayout.isDrawerOpen(main.rightDrawer));
    }

    /** Each screen from its button or menu item (Pref's nine sub-screens: PrefScreenTest). */
    @Test
    public void eachScreenOpensFromWhereTheProgramOpensIt() {
        check("AEditor", R.id.edit_link, R.id.edit_adds);
        check("ASite", R.id.site_host_name);
        check("Web", R.id.brow_toolbar, R.id.brow_tablayout);
        check("Pref", R.id.pref_toolbar, android.R.id.list);
        check("APath", R.id.dialog_title, R.id.dialog_list);
        check("ANote", R.id.dialog_title, R.id.dialog_mess);
        check("AProp", R.id.prop_tit, R.id.l011);
    }

    /** Opens the screen from a new Main, after the state a new process would start with. */
    private static void check(String name, int... ids) {
        TestEnv.reset();
        shown(name, RunMain.open(RunMain.main(), name), ids);
    }

    private static void shown(String name, Window window, int... ids) {
        RunMain.idle();
        for (int id : ids) {
            View v = window.getDecorView().findViewById(id);
            assertTrue(name + ": " + window.getContext().getResources().getResourceEntryName(id),
                    v != null && v.isShown() && v.getWidth() > 0);
        }
    }
}
