/*
 * Supplies the two list pages and their titles, each title showing how many items that page's
 * group holds.
 */
package com.download.get;

import androidx.fragment.app.Fragment;

import com.dv.get.download.DownloadQueue;
import com.dv.get.pro.R;

final class WebPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

	final Web web;

	/*
	 * Constructors
	 */
	public WebPagerAdapter(final Web web, final androidx.fragment.app.FragmentManager manager) {
		super(manager);
		this.web = web;
	}

	/*
	 * Public methods
	 */
	@Override
	public final int getCount() {
		return 2;
	}

	@Override
	public final Fragment getItem(final int position) {
		// Each position becomes the pane index of a new BookListFragment, so page 0 fills
		// Web.webPanes[0] and page 1 fills Web.webPanes[1].
		return BookListFragment.newInstance(position);
	}

	@Override
	public final CharSequence getPageTitle(final int position) {
		// The count is looked up on every call, which keeps the tab texts current when
		// refreshIfIdle resets them.
		final int itemCount = DownloadQueue.itemsOfGroup(position).size();
		// Three items give the uppercased title plus " (3)"; an empty group shows the title alone.
		return (AppUtils.getString(position == 0 ? R.string.s156 : R.string.s157).toUpperCase()
				+ (itemCount != 0 ? " (" + itemCount + ')' : ""));
	}
}
