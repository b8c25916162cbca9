/*
 * RecyclerView adapter for one page of download rows, plus a static tick that drives periodic
 * updates for both pages in Main.pageHolders. refresh reloads and sorts items, then hashes the
 * URLs of the items and of Main.selectedItems. A changed hash forces notifyDataSetChanged;
 * otherwise only the visible rows are rebound. tick alternates a light rebind of page 0 with a
 * full pass that refreshes both pages, throttles broadcasts, queues visible rows for LinkChecker
 * and scrolls to a hovered or pressed item.
 */
package com.download.get;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkChecker;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.util.ArrayList;

final class TransferListAdapter extends RecyclerView.Adapter {

	/**
	 * Flips on each full pass, so every other tick only rebinds page 0's active visible rows.
	 */
	private static boolean toggle = false;
	public static int listSize = 0;
	/**
	 * Sum of the first and last visible positions at the last LinkChecker scan.
	 */
	public static int lastCount = 0;
	/**
	 * Idle counter; while Main.active is false, ticks return until it passes 60. Starting at 52,
	 * the first pass comes on the 10th tick.
	 */
	public static int tickCounter = 52;
	/**
	 * Left and right broadcasts fire when this passes 16; starting at 8, the first comes on the
	 * 9th full pass, then every 17th.
	 */
	public static int updateCounter = 8;
	/**
	 * Starting at 2, the first tab broadcast without list mode comes on the 3rd full pass.
	 */
	public static int refreshCounter = 2;

	/**
	 * Hash at the last full notify; -1 forces the next refresh to notify.
	 */
	private long lastHash = -1;
	/**
	 * A position-weighted sum, so order matters: items A,B give 1*hA+2*hB, and swapping them gives
	 * 1*hB+2*hA.
	 */
	private long hashSum = 0;
	private long hashIndex = 0;
	/**
	 * After reaching 51, the next call resets it and lastHash, forcing a full notify about every
	 * 52nd call.
	 */
	private long refreshTicks = 0;

	/**
	 * The LinkChecker scan runs when this passes 12, that is, every 13th full pass.
	 */
	public static int frameCounter = 0;
	public ListFragment host;

	private ArrayList items = new ArrayList();

	private TransferListAdapter() {}

	TransferListAdapter(byte b) {

		this();
	}

	/**
	 * Inflates item_down; if that throws, it falls back to item_down_nocheck so a row is still
	 * created.
	 */
	private static DownloadViewHolder createHolder(ViewGroup viewGroup) {

		try {

			return new DownloadViewHolder(
				LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.item_down, viewGroup, false));

		} catch (Throwable e2) {

			// fall back to the layout without the check box
			return new DownloadViewHolder(
				LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.item_down_nocheck, viewGroup, false));
		}
	}

	/**
	 * Skips positions beyond items, which refresh may have shortened, and swallows bind errors so
	 * one row cannot stop a loop.
	 */
	private void bindHolder(DownloadViewHolder holder, int position) {

		if (position < items.size()) {

			try {
				holder.bind((DownloadTask) items.get(position));

			} catch (Throwable e) {
			}
		}
	}

	public final void refresh() {

		TransferListAdapter current;

		// Page 1 can be built before page 0, so the page-0 slot may still be empty.
		current = Main.pageHolders[0] != null ? Main.pageHolders[0].adapter : null;

		// Page 0's adapter passes 0 and any other adapter passes 1 as the first filter argument.
		items = LinkList.findByFilter(this != current ? 1 : 0,
			Main.typeFilter, Main.selectedFolder);

		// Sorting before hashing means a new order alone changes the hash.
		LinkList.sortList(Main.sortFilter, items);

		hashIndex = 0;
		hashSum = 0;

		for (Object object1 : items) {

			hashIndex++;
			hashSum += hashIndex * ((DownloadTask) object1).url2.hashCode();
		}

		// Selected items continue the same index and sum, so a selection change alone forces a
		// full notify.
		for (Object object2 : Main.selectedItems) {

			hashIndex++;
			hashSum += hashIndex * ((DownloadTask) object2).url2.hashCode();
		}

		if (refreshTicks > 50) {

			refreshTicks = 0;
			// With lastHash at -1, the check below notifies unless hashSum happens to be -1.
			lastHash = -1;

		} else {

			refreshTicks++;
		}

		if (lastHash != hashSum) {

			lastHash = hashSum;

			try {
				notifyDataSetChanged();

			} catch (Throwable e) {
			}

			return;
		}

		View view1;
		DownloadViewHolder holder1;
		// Same list as last time: visible rows of host are rebound in place without a data-set
		// change.
		int index1 = host.layoutManager.findFirstVisibleItemPosition();
		int index2 = host.layoutManager.findLastVisibleItemPosition();

		while (index1 <= index2) {

			view1 = host.layoutManager.findViewByPosition(index1);

			if (view1 != null) {

				holder1 = (DownloadViewHolder)view1.getTag();

				if (holder1 != null && holder1.item != null) {

					host.adapter.bindHolder(holder1, index1);
				}
			}

			index1++;
		}
	}

	/**
	 * Does nothing until the page chosen by Main.fullFilter exists.
	 */
	public static void tick() {

		if (Main.pageHolders[Main.fullFilter] == null) {

			return;
		}

		// Once the counter passes 60, the pass sets Main.active, so later ticks go straight
		// through while it stays true.
		if (!Main.active) {if (tickCounter <= 60) {tickCounter++; return;}}

		Main.active = true;
		tickCounter = 0;

		TransferListAdapter current = null;
		DownloadViewHolder holder1;
		View view1;
		int index;
		int index1;

		// Light tick: only rows with state 1 or status 1, 2 or 6 are rebound. Without page 0,
		// toggle stays true and every tick takes the full path.
		if (toggle && Main.pageHolders[0] != null) {

			toggle = false;
			index = Main.pageHolders[0].layoutManager.findFirstVisibleItemPosition();
			int index2 = Main.pageHolders[0].layoutManager.findLastVisibleItemPosition();

			while (index <= index2) {

				view1 = Main.pageHolders[0].layoutManager.findViewByPosition(index);

				if (view1 != null) {

					holder1 = (DownloadViewHolder)view1.getTag();

					if (holder1 != null && holder1.item != null) {

						current = Main.pageHolders[0].adapter;

						if (holder1.item.state == 1 ||
							holder1.item.status == 2 ||
							holder1.item.status == 1 ||
							holder1.item.status == 6) {

							current.bindHolder(holder1, index);
						}
					}
				}

				index++;
			}

			return;

		} else {

			toggle = true;
		}

		if (Main.pageHolders[0] != null) {

			Main.pageHolders[0].adapter.refresh();
		}

		if (Main.pageHolders[1] != null) {

			Main.pageHolders[1].adapter.refresh();
		}

		if (!Pref.listFlag) {

			refreshCounter++;

			// Without list mode, tabs are broadcast every 5th full tick.
			if (refreshCounter > 4) {

				refreshCounter = 0;
				Main.broadcastTabs();
			}
		}

		updateCounter++;

		if (updateCounter > 16) {

			updateCounter = 0;
			Main.broadcastLeft();
			Main.broadcastRight();
		}

		// Main.searchMode holds the last seen LinkList size; any change triggers the menu
		// broadcast.
		listSize = LinkList.size();

		if (Main.searchMode != listSize) {

			Main.searchMode = listSize;
			Main.broadcastMenu();
		}

		frameCounter++;

		if (frameCounter > 12) {

			frameCounter = 0;

			if (Pref.statNotExists && (Pref.listFlag || Main.fullFilter == 1)) {

				// Page 0 when listFlag, otherwise page 1, which is only reached when fullFilter is 1.
				index1 = Pref.listFlag ? 0 : 1;
				index = Main.pageHolders[index1].layoutManager.findFirstVisibleItemPosition() +
					Main.pageHolders[index1].layoutManager.findLastVisibleItemPosition();

				// The first+last visible position sum is compared with the previous scan, so an unchanged value skips
				// the scan.
				if (lastCount != index) {

					lastCount = index;

					int index2 = Main.pageHolders[index1].layoutManager.findFirstVisibleItemPosition();
					int index3 = Main.pageHolders[index1].layoutManager.findLastVisibleItemPosition();

					while (index2 <= index3) {

						view1 = Main.pageHolders[index1].layoutManager.findViewByPosition(index2);

						if (view1 != null) {

							holder1 = (DownloadViewHolder)view1.getTag();

							// Qualifies with state 2, slot 0 and a nonempty filePath or customDir.
							// Setting slot to 1 first keeps the row from being queued again on
							// later scans.
							if (holder1 != null && holder1.item != null &&
								holder1.item.state == 2 &&
								holder1.item.slot == 0 &&
								(holder1.item.filePath.length() != 0 ||
								holder1.item.customDir.length() != 0)) {

								holder1.item.slot = 1;
								LinkChecker.enqueue(holder1.item);
							}
						}

						index2++;
					}
				}
			}
		}

		DownloadTask downloadTask = null;

		boolean found = false;

		// hoverItem serves page 0 and pressedItem page 1; each is cleared after one attempt,
		// whether or not a scroll happened.
		if ((Main.fullFilter == 0 && Main.hoverItem != null) ||
			(Main.fullFilter == 1 &&
			Main.pressedItem != null)) {

			downloadTask = Main.fullFilter == 0 ?
				Main.hoverItem :
				Main.pressedItem;

			// -1 means the item is not in this page's filtered list, so no scroll is attempted.
			index1 = Main.pageHolders[Main.fullFilter].adapter.items
				.indexOf(downloadTask);

			if (index1 != -1) {

				index = Main.pageHolders[Main.fullFilter].layoutManager.findFirstVisibleItemPosition();
				int index2 = Main.pageHolders[Main.fullFilter].layoutManager.findLastVisibleItemPosition();

				while (index <= index2) {

					view1 = Main.pageHolders[Main.fullFilter].layoutManager.findViewByPosition(index);

					if (view1 != null) {

						holder1 = (DownloadViewHolder)view1.getTag();

						if (holder1 != null && holder1.item != null) {

							found = holder1.item == downloadTask;
						}
					}

					if (found) {

						break;
					}

					index++;
				}

				// When no row in the loop holds the item, its index in items goes to
				// recyclerView.scrollToPosition.
				if (!found) {

					Main.pageHolders[Main.fullFilter].recyclerView.scrollToPosition(index1);
				}
			}

			if (Main.fullFilter == 0) {

				Main.hoverItem = null;

			} else {

				Main.pressedItem = null;
			}
		}
	}

	@Override
	public final int getItemCount() {

		return items.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {

		return createHolder(viewGroup);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		bindHolder((DownloadViewHolder)holder, position);
	}
}
