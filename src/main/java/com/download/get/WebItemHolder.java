/*
 * Caches the child views of one menu row for WebExpandableAdapter.
 */
package com.download.get;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

final class WebItemHolder {
	
	final Web web;
	
	/*
	 * Constructors
	 */
	private WebItemHolder(final Web web) {
		this.web = web;
	}
	
	// Package entry point for the private constructor
	WebItemHolder(final Web web, final byte marker) {
		this(web);
	}
	
	/*
	 * Public variables
	 */
	public int viewType;
	public TextView title;
	/**
	 * closeButton is set only for tab rows.
	 */
	public ImageView icon, closeButton;
	/**
	 * The switch and select fields are set only for the switch row.
	 */
	public SwitchCompat switch1, switch2, switch3, switch4, switch5, switch6;
	public RelativeLayout select1, select2, select3, select4, select5, select6;
}
