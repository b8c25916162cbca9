/*
 * Holds the package, class, label and icon of one share target.
 */
package com.download.get;

import android.graphics.drawable.Drawable;

class ShareAppEntry {
	public String packageName;
	public String className;
	public CharSequence label;
	public Drawable icon;
	final ANote note_;
	private ShareAppEntry(ANote note) {
		note_ = note;
	}
	/**
	 * The byte argument only selects this constructor.
	 */
	ShareAppEntry(ANote note, byte dummy) {
		this(note);
	}
}
