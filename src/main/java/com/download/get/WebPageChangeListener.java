package com.download.get;

import androidx.viewpager.widget.ViewPager;

/** Swipe between the bookmark and history lists */
final class WebPageChangeListener implements ViewPager.OnPageChangeListener {

    final Web web;   // parent
    WebPageChangeListener(Web web) { this.web = web; }

    @Override
    public final void onPageSelected(int position) {
        // The selection belongs to one list, so it is dropped when the other one is shown.
        Web.tabIndex = position;
        Web.clearSelection();
        Web.refreshCurrentPane();
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) { }

    @Override
    public final void onPageScrollStateChanged(int state) {
        Web.resumed = (state == 0);
    }
}
