/*
 * Drives the two-group expandable browser menu: group 0 lists the open tabs from Web.tabList and
 * group 1 is one row of six browser-setting switches. Both child kinds and the group headers are
 * built on WebItemHolder, with viewType telling the two child kinds apart when a view is reused.
 * One onClick serves all clickable views: with BookViewHolder.notifyEnabled set it toggles a Pref
 * flag and saves it, and with it cleared it only copies Pref into the switch. getChildView uses
 * the cleared mode to redraw the switches.
 */
package com.download.get;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dv.get.download.Book;
import com.dv.get.download.DownloadQueue;
import com.dv.get.pro.R;

final class WebExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

	final Web web;

	/*
	 * Constructors
	 */
	private WebExpandableAdapter(final Web web) {
		this.web = web;
	}

	// Package entry point for the private constructor
	WebExpandableAdapter(final Web web, final byte marker) {
		this(web);
	}

	/*
	 * Public methods
	 */
	@Override
	public final Object getChild(final int groupPosition, final int childPosition) {
		return null;
	}

	@Override
	public final long getChildId(final int groupPosition, final int childPosition) {
		// Group 1 child 0 gets id 10; tab 3 in group 0 gets id 3.
		return groupPosition * 10 + childPosition;
	}

	@Override
	public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
	                               View convertView, final ViewGroup parent) {
		try {
			// Any other group or position falls to the throw below, and the catch returns an empty
			// View.
			if (groupPosition == 0 && childPosition < Web.tabList.size()) {
				// content
				final Book book = (Book) Web.tabList.get(childPosition);
				WebItemHolder holder = convertView != null ? (WebItemHolder) convertView.getTag() : null;
				// A reused view is kept only if its holder was built for tab rows; otherwise it is
				// rebuilt.
				if (holder == null || holder.viewType != 0) convertView = null;
				if (convertView == null) {
					convertView = Web.layoutInflater.inflate(R.layout.item_webchild, null);
					holder = new WebItemHolder(web, (byte) 0);
					holder.viewType = 0;
					holder.title = convertView.findViewById(R.id.win_title);
					holder.icon = convertView.findViewById(R.id.win_icon);
					holder.closeButton = convertView.findViewById(R.id.win_close);
					holder.closeButton.setOnClickListener(this);
					holder.closeButton.setFocusable(false);
					AppUtils.styleIcon(holder.closeButton);
					convertView.setTag(holder);
				}
				// Stores the tab's Book on the close button under the win_close key, where
				// onClick's default branch reads it back.
				holder.closeButton.setTag(R.id.win_close, book);
				// The first tab never gets a close button.
				holder.closeButton.setVisibility(childPosition == 0 ? View.GONE : View.VISIBLE);
				Web.showIcon(holder.icon, book);
				AppUtils.setText(holder.title, book.title);
				// Highlights the title only for the tab whose WebView is the active one.
				AppUtils.setActive(holder.title, Web.activeWebView == book.wv);
			} else if (groupPosition == 1) {
				// checkboxes
				WebItemHolder holder = convertView != null ? (WebItemHolder) convertView.getTag() : null;
				if (holder == null || holder.viewType != 1) convertView = null;
				if (convertView == null) {
					convertView = Web.layoutInflater.inflate(R.layout.item_webcheck, null);
					holder = new WebItemHolder(web, (byte) 0);
					holder.viewType = 1;
					holder.switch1 = convertView.findViewById(R.id.check_switch_w1);
					holder.switch2 = convertView.findViewById(R.id.check_switch_w2);
					holder.switch3 = convertView.findViewById(R.id.check_switch_w3);
					holder.switch4 = convertView.findViewById(R.id.check_switch_w4);
					holder.switch5 = convertView.findViewById(R.id.check_switch_w5);
					holder.switch6 = convertView.findViewById(R.id.check_switch_w6);
					holder.switch1.setOnClickListener(this);
					holder.switch2.setOnClickListener(this);
					holder.switch3.setOnClickListener(this);
					holder.switch4.setOnClickListener(this);
					holder.switch5.setOnClickListener(this);
					holder.switch6.setOnClickListener(this);
					holder.select1 = convertView.findViewById(R.id.check_select_w1);
					holder.select2 = convertView.findViewById(R.id.check_select_w2);
					holder.select3 = convertView.findViewById(R.id.check_select_w3);
					holder.select4 = convertView.findViewById(R.id.check_select_w4);
					holder.select5 = convertView.findViewById(R.id.check_select_w5);
					holder.select6 = convertView.findViewById(R.id.check_select_w6);
					holder.select1.setOnClickListener(this);
					holder.select2.setOnClickListener(this);
					holder.select3.setOnClickListener(this);
					holder.select4.setOnClickListener(this);
					holder.select5.setOnClickListener(this);
					holder.select6.setOnClickListener(this);
					// Each select row carries its switch as its tag, so tapping the row flips that
					// switch.
					holder.select1.setTag(holder.switch1);
					holder.select2.setTag(holder.switch2);
					holder.select3.setTag(holder.switch3);
					holder.select4.setTag(holder.switch4);
					holder.select5.setTag(holder.switch5);
					holder.select6.setTag(holder.switch6);
					convertView.setTag(holder);
				}
				// With notifyEnabled cleared, each onClick call below only sets its switch from
				// Pref, without toggling or saving; the flag is set again right after.
				BookViewHolder.notifyEnabled = false;
				onClick(holder.switch1);
				onClick(holder.switch2);
				onClick(holder.switch3);
				onClick(holder.switch4);
				onClick(holder.switch5);
				onClick(holder.switch6);
				BookViewHolder.notifyEnabled = true;
			} else throw null;
		} catch (final Throwable ignored) {
			convertView = new View(Web.activity);
		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(final int groupPosition) {
		// Group 1 always has exactly one child, the switch row.
		return groupPosition == 0 ? Web.tabList.size() : 1;
	}

	@Override
	public final Object getGroup(final int groupPosition) {
		return null;
	}

	@Override
	public final int getGroupCount() {
		return 2;
	}

	@Override
	public final long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
	                               final ViewGroup parent) {
		try {
			WebItemHolder holder = convertView != null ? (WebItemHolder) convertView.getTag() : null;
			// Only a missing holder forces a rebuild here; group holders keep the default viewType
			// 0.
			if (holder == null) convertView = null;
			if (convertView == null) {
				convertView = Web.layoutInflater.inflate(R.layout.item_webgroup, null);
				holder = new WebItemHolder(web, (byte) 0);
				holder.icon = convertView.findViewById(R.id.brow_group_image);
				holder.title = convertView.findViewById(R.id.brow_group_title);
				convertView.setTag(holder);
			}
			// The divider is hidden above the first group only.
			convertView.findViewById(R.id.brow_group_divider).setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
			AppUtils.setText(holder.title, (String) Web.tabTitles.get(groupPosition));
			AppUtils.setImage(holder.icon, isExpanded ? R.drawable.menu_expaopen : R.drawable.menu_expa);
			AppUtils.styleIcon(holder.icon);
		} catch (final Throwable ignored) {
			convertView = new View(Web.activity);
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
		// Only tab rows are selectable; the switch row is not.
		return groupPosition == 0;
	}

	@Override
	public final void notifyDataSetChanged() {
		// Exceptions from refreshing the list are dropped.
		try {
			super.notifyDataSetChanged();
		} catch (final Throwable ignored) {}
	}

	@Override
	public final void onClick(final View v) {
		// editor is null in sync mode; every branch only uses it when notifyEnabled is set.
		final SharedPreferences.Editor editor = BookViewHolder.notifyEnabled ? AppUtils.editPrefs() : null;
		switch (v.getId()) {
			case R.id.check_select_w1:
			case R.id.check_select_w2:
			case R.id.check_select_w3:
			case R.id.check_select_w4:
			case R.id.check_select_w5:
			case R.id.check_select_w6:
				// checkboxes
				final SwitchCompat toggle = (SwitchCompat) v.getTag();
				// Flips the tagged switch, then handles it as if the switch itself had been
				// tapped.
				toggle.setChecked(!toggle.isChecked());
				onClick(toggle);
				break;
			case R.id.check_switch_w1:
				// find in page
				if (BookViewHolder.notifyEnabled) {
					// Each toggle first calls resetFlags to schedule a list reload soon after.
					resetFlags();
					Pref.browFind = !Pref.browFind;
					editor.putBoolean("BROW_FIND_2", Pref.browFind);
				} else ((SwitchCompat) v).setChecked(Pref.browFind);
				break;
			case R.id.check_switch_w2:
				// images
				if (BookViewHolder.notifyEnabled) {
					resetFlags();
					Pref.browImag = !Pref.browImag;
					editor.putBoolean("BROW_IMAG", Pref.browImag);
				} else ((SwitchCompat) v).setChecked(Pref.browImag);
				break;
			case R.id.check_switch_w3:
				// javascript
				if (BookViewHolder.notifyEnabled) {
					resetFlags();
					Pref.browJava = !Pref.browJava;
					editor.putBoolean("BROW_JAVA", Pref.browJava);
				} else ((SwitchCompat) v).setChecked(Pref.browJava);
				break;
			case R.id.check_switch_w4:
				// history
				if (BookViewHolder.notifyEnabled) {
					resetFlags();
					Pref.browHist = !Pref.browHist;
					editor.putBoolean("BROW_HIST", Pref.browHist);
					// Turning history off clears group 1, the list shown by the second pane.
					if (!Pref.browHist) DownloadQueue.removeGroup(1);
				} else ((SwitchCompat) v).setChecked(Pref.browHist);
				break;
			case R.id.check_switch_w5:
				// desktop mode
				if (BookViewHolder.notifyEnabled) {
					resetFlags();
					Pref.browDesk = !Pref.browDesk;
					editor.putBoolean("BROW_DESK", Pref.browDesk);
					// Leaving desktop mode resets the user agent to 0 unless it is 6.
					if (!Pref.browDesk && Pref.getUserAgent() != 6) Pref.setUserAgent(0);
				} else ((SwitchCompat) v).setChecked(Pref.browDesk);
				break;
			case R.id.check_switch_w6:
				// browse in new tabs
				if (BookViewHolder.notifyEnabled) {
					resetFlags();
					Pref.browTabs = !Pref.browTabs;
					editor.putBoolean("BROW_TABS", Pref.browTabs);
				} else ((SwitchCompat) v).setChecked(Pref.browTabs);
				break;
			default:
				// tab close buttons
				final Book tab = (Book) v.getTag(R.id.win_close);
				Web.closeTab(tab);
				if (Web.activeWebView == tab.wv) {
					// Closing the active tab clears the current URL and redraws the view state.
					Web.currentUrl = "";
					Web.refreshViewState();
				}
				// When one tab is left, the activity is finished after 100 ms.
				if (Web.tabList.size() == 1) Web.finishAfter(100);
				break;
		}
		// Saves the changes made by the branch above.
		if (BookViewHolder.notifyEnabled) editor.commit();
	}

	/*
	 * Private methods
	 */
	private static void resetFlags() {
		// Only when there is no bottom bar: with idleCounter at 28 and resumed cleared,
		// BookAdapter.refreshIfIdle reloads the lists on the fourth poll after this, as the
		// counter climbs from 28 past 30.
		if (Web.bottomBar == null) {
			BookAdapter.idleCounter = 28;
			Web.resumed = false;
		}
	}
}
