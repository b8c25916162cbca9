/*
 * Marks the list as idle once scrolling stops, so the next poll reloads the book lists.
 */
package com.download.get;

import android.widget.AbsListView;

final class WebScrollListener implements AbsListView.OnScrollListener {
	
	final Web web;
	
	/*
	 * Constructors
	 */
	WebScrollListener(final Web web) {
		this.web = web;
	}
	
	/*
	 * Public methods
	 */
	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {}
	
	@Override
	public final void onScrollStateChanged(final AbsListView view, final int state) {
		// State 0 is the idle scroll state, so Web.resumed becomes true only when scrolling stops.
		Web.resumed = state == 0;
	}
}
