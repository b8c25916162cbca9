/*
 * Runnable that MainPagerAdapter posts 200 ms after it sees listFlag change. It calls
 * main.restartActivity().
 */
package com.download.get;

final class PagerRefreshTask implements Runnable
{
    final MainPagerAdapter pager;

    PagerRefreshTask(MainPagerAdapter paramPagerAdapter)
    {
        pager = paramPagerAdapter;
    }

    @Override
    public final void run() {
        pager.main.restartActivity();
    }
}
