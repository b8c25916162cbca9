/*
 * Holds one host rule and converts it to and from a single line of fields joined by "<l>", in a
 * fixed order that parse reads back by position. serialize first sets rank to the entry's index in
 * HostRules, and compareTo orders entries by rank, so sorting parsed entries restores the order in
 * which they were saved.
 */
package com.dv.get.download;

/**
 *  HostEntry is a host rule, stored as one "<l>"-separated line.
 */
public final class HostEntry implements Comparable {
	
	/**
	 * Stays -1 until HostDb.insertHosts stores the database row id; updates and deletes match rows
	 * by this value.
	 */
	public volatile long rowId = -1;
	
	public volatile String url = "";
	
	public volatile String title = "";
	
	public volatile String path = "";
	
	public volatile String category = "";
	
	public volatile int type = 0;
	
	public volatile int state = 0;
	
	public volatile int group = 0;
	
	public volatile boolean enabled = false;
	
	public volatile boolean selected = false;
	
	public volatile int priority = 0;
	
	public volatile int rank = 0;
	
	public volatile String note = "";
	
	public volatile String extra = "";
	
	public volatile int count = 0;
	
	public volatile String tag = "";

	
	public synchronized String serialize() {
		rank = HostRules.indexOf(this);
		return url + "<l>" + title + "<l>" + path + "<l>" +
			category + "<l>" + type + "<l>" + state + "<l>" +
			rank + "<l>" + note + "<l>" + extra + "<l>" + count + "<l>" +
			group + "<l>" + tag + "<l>" + priority + "<l>" + enabled + "<l>" + selected;
	}


	public synchronized void parse(final String serializedRule) {
		// At least six fields are required: a shorter line throws ArrayIndexOutOfBoundsException,
		// and a non-numeric number field throws NumberFormatException. Both callers catch these
		// for each row.
		final String[] fields = serializedRule.split("<l>");
		url = fields[0];
		title = fields[1];
		path = fields[2];
		category = fields[3];
		type = Integer.parseInt(fields[4]);
		state = Integer.parseInt(fields[5]);

		// Older lines may have fewer fields
		if (fields.length >= 7)
			rank = Integer.parseInt(fields[6]);
		if (fields.length >= 8)
			note = fields[7];
		if (fields.length >= 9)
			extra = fields[8];
		if (fields.length >= 10)
			count = Integer.parseInt(fields[9]);
		if (fields.length >= 11)
			group = Integer.parseInt(fields[10]);
		if (fields.length >= 12)
			tag = fields[11];
		if (fields.length >= 13)
			priority = Integer.parseInt(fields[12]);
		if (fields.length >= 14)
			enabled = Boolean.parseBoolean(fields[13]);
		if (fields.length >= 15)
			selected = Boolean.parseBoolean(fields[14]);
	}


	/**
	 * The argument is cast without a check, so comparing with anything but a HostEntry throws
	 * ClassCastException; equal ranks compare as 0.
	 */
	@Override
	public final int compareTo(final Object aThat) {
		if (rank > ((HostEntry) aThat).rank)
			return 1;
		else if (rank < ((HostEntry) aThat).rank)
			return -1;
		else
			return 0;
	}

}
