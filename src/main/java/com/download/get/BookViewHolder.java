/*
 * Shows one book as a list row and turns taps into selection changes or page loads. The
 * constructor wires both click targets to this holder and tags the row view with it, which is how
 * BookAdapter.reload finds the holder for a visible row. bind draws the row from a Book and
 * Web.selectedItems; the click handlers change that selection or open the URL, then refresh the
 * current pane.
 */
package com.download.get;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.get.download.Book;
import com.dv.get.pro.R;

final class BookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
	
	/**
	 * Cleared by WebExpandableAdapter while it syncs its switches, so its onClick copies Pref into
	 * the switches instead of toggling and saving.
	 */
	public static boolean notifyEnabled = true;
	
	/**
	 * Null until the first bind, so taps on an unbound row do nothing.
	 */
	public Book book;
	
	public View itemView;
	public ImageView icon;
	public TextView link, name;
	public RelativeLayout menuArea;
	public CheckBox checkBox;
	public ImageView dotsIcon;
	
	/*
	 * Constructors
	 */
	public BookViewHolder(View view1) {
		super(view1);
		itemView = view1;
		itemView.setTag(this);
		((RelativeLayout) view1.findViewById(R.id.bookSelector)).setOnClickListener(this);
		((RelativeLayout) view1.findViewById(R.id.bookSelector)).setOnLongClickListener(this);
		icon = view1.findViewById(R.id.book_icon);
		link = view1.findViewById(R.id.book_link);
		name = view1.findViewById(R.id.book_name);
		menuArea = view1.findViewById(R.id.relativeView01);
		menuArea.setOnClickListener(this);
		menuArea.setOnLongClickListener(this);
		// Null when the row was built from the layout without a check box; bind then marks
		// selection through the activated state.
		checkBox = view1.findViewById(R.id.book_check);
		dotsIcon = view1.findViewById(R.id.relativeView01_dots);
		AppUtils.styleIcon(dotsIcon);
	}
	
	/*
	 * Public methods
	 */
	public final void bind(final Book book) {
		this.book = book;
		AppUtils.setActive(link, Pref.noteButton0);
		AppUtils.setActive(name, Pref.noteButton0);
		// The check box is used only in theme 0 and shown only while something is selected.
		// Otherwise the row's activated state marks selection.
		if (Pref.colrTheme != 0 || checkBox == null) {
			itemView.setActivated(Web.selectedItems.contains(book));
		} else if (Web.selectedItems.size() != 0) {
			checkBox.setChecked(Web.selectedItems.contains(book));
			checkBox.setVisibility(View.VISIBLE);
		} else checkBox.setVisibility(View.GONE);
		dotsIcon.setVisibility(Web.selectedItems.size() != 0 ? View.GONE : View.VISIBLE);
		AppUtils.setText(name, book.title);
		AppUtils.setText(link, book.url);
		Web.showIcon(icon, book);
	}
	
	@Override
	public final void onClick(final View view) {
		if (book == null) return;
		// The menu area always toggles selection; elsewhere a tap toggles only while a selection
		// exists, and otherwise opens the URL.
		if (view.getId() == R.id.relativeView01 || Web.selectedItems.size() != 0) {
			Web.toggleSelection(book);
		} else {
			Web.loadPage(book.url);
		}
		Web.refreshCurrentPane();
	}
	
	@Override
	public final boolean onLongClick(View view) {
		if (book != null) {
			Web.toggleSelection(book);
			Web.refreshCurrentPane();
		}
		// True consumes the long press.
		return true;
	}
}
