/*
 * Marks the list as idle once scrolling stops, so the next poll reloads it.
 */
package com.download.get;

import androidx.recyclerview.widget.RecyclerView;

final class ListScrollListener extends RecyclerView.OnScrollListener {
	
	final BookListFragment fragment;
	
	/*
	 * Constructors
	 */
	ListScrollListener(final BookListFragment listFragment) {
		this.fragment = listFragment;
	}
	
	/*
	 * Public methods
	 */
	@Override
	public final void onScrollStateChanged(final RecyclerView recyclerView, final int state) {
		// State 0 is the idle state, so a finished scroll sets Web.resumed and the next poll
		// reloads at once.
		Web.resumed = state == 0;
	}
}
