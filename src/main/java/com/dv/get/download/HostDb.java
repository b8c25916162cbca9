/*
 * Keeps host rules in a SQLite table named hosts, one HostEntry.serialize() line per row, and
 * mirrors them to and from the in-memory HostRules list. Each synchronized operation opens the
 * shared database through a lazily created DbHelper, works inside one transaction and closes the
 * database again. The async methods only start a thread that calls the matching synchronized
 * method, so the class lock lets one database operation run at a time. insertHosts writes the new
 * row ids back into the entries, and updateHosts and deleteHost later use those ids to find the
 * rows.
 */
package com.dv.get.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.download.get.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  Host Database.
 */
public final class HostDb {

	private static DbHelper helper = null;

	private static SQLiteDatabase database = null;


	/**
	 * Replaces HostRules with every row of the hosts table, sorted by rank; rows that fail to
	 * parse are skipped. If the database cannot be opened, HostRules is left as it was.
	 */
	public static synchronized void loadHosts() {
		final ArrayList rules = new ArrayList();
		if (!openDatabase())
			return;
		try {
			HostEntry it;
			final Cursor cur = database.query("hosts", new String[] {"_id", "line"}, null, null, null, null, "_id");
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				try {
					it = new HostEntry();
					it.rowId = cur.getLong(0);

					it.parse(cur.getString(1));

					rules.add(it);
				}
				catch (Throwable ex) {} finally {
					cur.moveToNext();
				}
			}

			cur.close();
		}
		catch (Throwable ex) {}
		
		closeDatabase();

		Collections.sort(rules);

		HostRules.clearRules();
		HostRules.addRules(rules);
	}


	public static void addHostAsync(final HostEntry item) {
		final ArrayList items = new ArrayList();
		items.add(item);
		insertHostsAsync(items);
	}


	public static void insertHostsAsync(final ArrayList hosts) {
		try {
			(new HostInsertThread(hosts)).start();
		}
		catch (Throwable ignore) {}
	}


	public static void updateHostsAsync() {
		try {
			(new HostUpdateThread()).start();
		}
		catch (Throwable ignore) {}
	}


	public static void deleteHostAsync(final HostEntry item) {
		try {
			(new HostDeleteThread(item)).start();
		}
		catch (Throwable ignore) {}
	}


	static synchronized void insertHosts(final ArrayList hosts) {
		if (!openDatabase())
			return;

		final ContentValues content = new ContentValues();
		try
		{
			database.beginTransaction();

			for (Object host:hosts) {
				if (host == null)
					continue;

				content.put("line", ((HostEntry) host).serialize());
				((HostEntry) host).rowId = database.insert("hosts", null, content);
				content.clear();
			}

			database.setTransactionSuccessful();
		}
		finally {
			try
			{
				database.endTransaction();
			}
			catch (Throwable ignore) {}
		}

		closeDatabase();
	}

	
	static synchronized void updateHosts() {
		if (!openDatabase())
			return;

		final ContentValues content = new ContentValues();
		try
		{
			database.beginTransaction();

			final ArrayList rules = HostRules.copyRules();
			for (Object host:rules) {
				if (host == null)
					continue;

				content.put("line", ((HostEntry) host).serialize());
				// Rows are matched by rowId, so an entry that was never inserted keeps -1 and
				// matches no row. serialize also refreshes each rank from the current list
				// position.
				database.update("hosts", content, "_id=?", new String[] {String.valueOf(((HostEntry) host).rowId)});
				content.clear();
			}

			database.setTransactionSuccessful();
		}
		finally {
			try
			{
				database.endTransaction();
			}
			catch (Throwable ignore) {}
		}

		closeDatabase();
	}

	
	static synchronized void deleteHost(final HostEntry item) {
		if (!openDatabase())
			return;

		try
		{
			database.beginTransaction();

			if (item != null)
				database.delete("hosts", "_id=?", new String[] {String.valueOf(item.rowId)});

			database.setTransactionSuccessful();
		}
		finally {
			try
			{
				database.endTransaction();
			}
			catch (Throwable ignore) {}
		}

		closeDatabase();
	}


	private static void closeDatabase() {
		try
		{
			database.close();
		}
		catch (Throwable ignore) {}
	}


	private static boolean openDatabase() {
		try
		{
			if (helper == null)
				helper = new DbHelper(AppUtils.context);

			// The helper is kept between calls, while the database handle is fetched again each
			// time because every operation closes it.
			database = helper.getWritableDatabase();

			return true;
		}
		catch (Throwable ex) {return false;}
	}

}
