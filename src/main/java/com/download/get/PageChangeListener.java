/*
 * Makes the page the user moves to the current filter and refreshes everything that depends on it.
 */
package com.download.get;

import androidx.viewpager.widget.ViewPager;

/** Swipe between pages */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final Main main;   // parent
    PageChangeListener(Main main) { this.main=main; }

    @Override
    public final void onPageSelected(int position) {
        // A page that has no holder yet is ignored, leaving fullFilter and the selection
        // unchanged.
        if (Main.pageHolders[position]==null) return;
        Main.fullFilter=position;
        main.clearSelection();
        Main.broadcastLeft();
        // The subtitle and the "list" submenu both depend on the page.
        Main.refreshStat(main);
        Main.broadcastMenu();
        // Passes null as the intent, so the receiver must work without one.
        main.tabRefreshReceiver.onReceive(main.activity,null);
        if (Pref.listButt) main.floatingButton.show();
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) { }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Scroll state 0 is idle, so active is false during a swipe.
        Main.active=(state==0);
    }
}
