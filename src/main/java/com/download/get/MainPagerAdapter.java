package com.download.get;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dv.get.pro.R;
import com.dv.get.download.LinkList;

/**
 * Pager showing one page when Pref.listFlag is on and two when it is off.
 */
final class MainPagerAdapter extends FragmentPagerAdapter
{
    final Main main;

    public MainPagerAdapter(Main paramMain, FragmentManager arg)
    {
        super(arg);
        main = paramMain;
    }

    @Override
    public final int getCount()
    {
        // When listFlag has changed since creation, all filters are reset and the activity
        // restarts after 200 ms. Meanwhile the count already follows the new value.
        if (main.modeAtCreate != Pref.listFlag) {
            main.modeAtCreate = Pref.listFlag;
            Main.secondFilter = 0;
            Main.firstFilter = 0;
            Main.fullFilter = 0;
            new Handler().postDelayed(new PagerRefreshTask(this), 200L);
        }
        if (main.modeAtCreate)
            return 1;
        return 2;
    }

    @Override
    public final Fragment getItem(int paramInt) {
        // Creates a new fragment for each requested position.
        return ListFragment.newInstance(paramInt);
    }

    @Override
    public final CharSequence getPageTitle(int paramInt)
    {
        // The title carries the visible count, e.g. 3 items gives the upper-cased title plus "
        // (3)"; zero adds nothing.
        int i = LinkList.findVisible(paramInt, Main.typeFilter).size();
        StringBuilder sb = new StringBuilder().append(AppUtils.getString(paramInt == 0 ? R.string.s027 : R.string.s028).toUpperCase()).append(i != 0 ? " (" + i + ")" : "");
        return sb.toString();
    }
}
