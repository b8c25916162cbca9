package com.download.get;

import android.graphics.drawable.Drawable;

/**
 * Plain data holder; the byte constructor argument is ignored.
 */
final class BrowseEntry {
	
	public int type;
	public CharSequence label;
	public Drawable icon;
	public String path, name;
	
	/*
	 * Constructors
	 */
	private BrowseEntry() {}
	
	// Package entry point for the private constructor
	BrowseEntry(final byte marker) {
		this();
	}
}
