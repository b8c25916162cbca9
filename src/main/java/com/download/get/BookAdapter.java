package com.download.get;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.get.download.Book;
import com.dv.get.download.DownloadQueue;
import com.dv.get.pro.R;

import java.util.ArrayList;

/**
 * Lists one download queue group: group 0 for the first pane's adapter, group 1 for any other.
 */
final class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * Starting at 24 with resumed false, the counter must exceed 30, so the first reload comes on
	 * the eighth poll.
	 */
	public static int idleCounter = 24;
	
	/*
	 * Constructors
	 */
	private BookAdapter() {}
	
	// Package entry point for the private constructor
	BookAdapter(final byte marker) {
		this();
	}
	
	/*
	 * Overridden methods
	 */
	/**
	 * @return  No. of items
	 */
	@Override
	public final int getItemCount() {
		return items.size();
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
		return createHolder(viewGroup);
	}
	
	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		bindItem((BookViewHolder) viewHolder, position);
	}

	/*
	 * Public variables
	 */
	public BookListFragment fragment;
	
	/*
	 * Private variables
	 */
	private long lastHash = -1, hashSum = 0, hashCount = 0, reloadTicks = 0;
	private ArrayList<Book> items = new ArrayList<>();
	
	/*
	 * Public methods
	 */
	public final void reload() {
		items = DownloadQueue.itemsOfGroup(this != Web.webPanes[0].adapter ? 1 : 0);
		// hash check
		hashCount = hashSum = 0L;
		for (final Book book : items) {
			++hashCount;
			hashSum += hashCount * book.url.hashCode();
		}
		for (final Book book : (ArrayList<Book>) Web.selectedItems) {
			++hashCount;
			hashSum += hashCount * book.url.hashCode();
		}
		// Every 52nd call forces a full refresh even when the hash is unchanged.
		if (reloadTicks > 50) {
			reloadTicks = 0;
			lastHash = -1;
		} else ++reloadTicks;
		if (lastHash != hashSum) {
			// expensive reload
			lastHash = hashSum;
			try { super.notifyDataSetChanged(); } catch (final Throwable ignored) {}
			return;
		}
		// light reload
		int visTop = fragment.layoutManager.findFirstVisibleItemPosition();
		for (final int visBot = fragment.layoutManager.findLastVisibleItemPosition(); visTop <= visBot; ++visTop) {
			final View view = fragment.layoutManager.findViewByPosition(visTop);
			if (view != null) {
				final BookViewHolder vh = (BookViewHolder) view.getTag();
				if (vh != null && vh.book != null) fragment.adapter.bindItem(vh, visTop);
			}
		}
	}
	
	/*
	 * Private methods
	 */
	/**
	 * Inflates an item view, falling back to the layout without a check box
	 *
	 * @param viewGroup  Parent of the new view
	 * @return  View holder
	 */
	private static BookViewHolder createHolder(final ViewGroup viewGroup) {
		BookViewHolder holder;
		try {
			final View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.item_book, viewGroup, false);
			holder = new BookViewHolder(view);
		} catch (final Throwable ignored) {
			final View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.item_book_nocheck, viewGroup, false);
			holder = new BookViewHolder(view);
		}
		return holder;
	}
	
	/**
	 * Binds the item at a position, if it exists
	 *
	 * @param vh  View holder
	 * @param position  Item position
	 */
	private void bindItem(final BookViewHolder vh, final int position) {
		// Positions past the list end are ignored, and errors from bind are swallowed.
		if (position < items.size()) try {
			vh.bind(items.get(position));
		} catch (final Throwable ignored) {}
	}
	
	/*
	 * Package methods
	 */
	static void refreshIfIdle() {
		// Runs only while no web view is active and the current pane exists.
		if (Web.activeWebView == null && Web.webPanes[Web.tabIndex] != null) {
			if (Web.resumed || idleCounter > 30) {
				// Cleared, so the following polls count up to 30 again unless a scroll, a page
				// change or a toggle sets it.
				Web.resumed = false;
				idleCounter = 0;
				Web.webPanes[0].adapter.reload();
				Web.webPanes[1].adapter.reload();
				// Tab titles are rebuilt so the item counts from WebPagerAdapter.getPageTitle stay current.
				if (Web.pagerAdapter != null) for (int i = 0; i < 2; ++i) {
					try {
						Web.tabLayout.getTabAt(i).setText(Web.pagerAdapter.getPageTitle(i));
					} catch (final Throwable ignored) {}
				}
			} else ++idleCounter;
		}
	}
}
