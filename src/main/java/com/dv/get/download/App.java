/*
 * Exports and imports the app's data to user-chosen folders: download links go to a plain text
 * file; links, host rules and queue books go to one SQLite file; preferences go to a serialized
 * map. Each kind has its own folder settings in Pref. When the matching Uri setting is non-empty,
 * the file is reached through a Storage Access Framework tree; otherwise it is reached through a
 * plain path. All methods are static and synchronized on the class, so an export and an import
 * cannot run at the same time. Imports merge only items not already present in memory, then hand
 * them to the matching store to be persisted in the background.
 */
package com.dv.get.download;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.download.get.Pref;
import com.download.get.AppUtils;
import com.dv.get.pro.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class App {

	/**
	 * Only these class names may be resolved while the settings are read back. Number is listed
	 * because deserializing an Integer, Long or Float also resolves its superclass descriptor, and
	 * HashSet covers string-set values held in the saved map.
	 */
	private static final Set<String> SETTINGS_CLASSES = new HashSet<String>(Arrays.asList(
			"java.util.HashMap", "java.util.HashSet", "java.lang.String", "java.lang.Number",
			"java.lang.Boolean", "java.lang.Float", "java.lang.Integer", "java.lang.Long"));

	/**
	 * Reads one URL per line from the links text file and appends a new DownloadTask for each
	 * usable line to the given list, which is also the return value. Returns null when the file is
	 * not found or when any step outside the per-line loop throws. A line that fails on its own is
	 * skipped.
	 */
	public static synchronized ArrayList loadLinks(ArrayList errors) {
		BufferedReader br = null;
		FileInputStream finput = null;
		try {
			final String filename = AppUtils.getString(R.string.app_main) + ".txt";
			// A non-empty tree URI selects access through the Storage Access Framework; otherwise
			// the plain folder path is used.
			final boolean SAF = Pref.dataImp0Uri.length() != 0;
			final String path = Pref.dataImp0 + '/' + filename;
			DocumentFile file = null;

			if (SAF) {
				DocumentFile tree = DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(Pref.dataImp0Uri));

				file = tree.findFile(filename);
				// Retries with the lower-cased name, so either spelling of the file is found.
				if (file == null)
					file = tree.findFile(filename.toLowerCase());

				if (file != null) {
					final  ParcelFileDescriptor pfd = AppUtils.context.getContentResolver().openFileDescriptor(file.getUri(), "rw");
					finput = new FileInputStream(pfd.getFileDescriptor());
				}
				else
					return null;
			}
			else {
				final File file2 = new File(path);
				if (file2.exists())
					finput = new FileInputStream(file2);
				else
					return null;
			}

			br = new BufferedReader(new InputStreamReader(finput));

			String s, t;
			int n = 0;
			while ((s = br.readLine()) != null)
				if (s.length() != 0)
					try
					{
						t = s.trim();
						s = AppUtils.getFileName(t);

						if (s.length() == 0)
							continue;

						// n counts only lines that produced a non-empty name, so it is the
						// position among accepted lines, not the raw line number in the file.
						++n;
						// A name that is already taken gets the line number as prefix
						for (Object obj: errors)
							if (s.compareToIgnoreCase(((DownloadTask)obj).fileName) == 0) {
								// For example, if the third accepted line yields "a.zip" and the
								// list already holds "A.ZIP", the name becomes "3_a.zip"; the
								// prefixed name is not checked again.
								s = "" + n + '_' + s;
								break;
							}

						// Duplicate names are checked against every task in the list, including
						// any the caller passed in.
						errors.add((new DownloadTask()).setNameAndUrl(t, s));
					}
					catch (Throwable ignore) {}
		}
		catch (Throwable ignore) {
			errors = null;
		}
		
		// Reached on success and on failure alike; the reader is closed before the raw stream.
		if (br != null)
			try {br.close();} catch (Throwable ignore) {}
		if (finput != null)
			try {finput.close();} catch (Throwable ignore) {}
		
		return errors;
	}

	
	/**
	 * Writes url2 of each selected task to the links text file, one per line ending in CR LF,
	 * replacing the previous contents. Returns false if anything throws; the streams are still
	 * closed.
	 */
	public static synchronized boolean saveLinks() {
		BufferedWriter bw = null;
		FileOutputStream foutput = null;
		boolean result = true;
		try {
			final String filename = AppUtils.getString(R.string.app_main) + ".txt";
			final boolean SAF = Pref.dataImp0Uri.length() != 0;
			final String path = Pref.dataImp0 + '/' + filename;
			DocumentFile file = null;

			if (SAF) {
				DocumentFile tree = DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(Pref.dataImp0Uri));

				file = tree.findFile(filename);
				if (file == null) {
					String s;
					final int q = filename.lastIndexOf(".");
					if (q != -1 && (s = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substring(q + 1))) != null)
						file = tree.createFile(s, filename);
					else
						file = tree.createFile("*/*", filename);
				}

				// Mode "rwt" truncates the file, so a shorter export leaves no tail of the old
				// contents.
				final  ParcelFileDescriptor pfd = AppUtils.context.getContentResolver().openFileDescriptor(file.getUri(),"rwt");
				foutput = new FileOutputStream(pfd.getFileDescriptor());
			}
			else {
				final File file2 = new File(path);
				// The old file is removed first, so the new stream starts from an empty file.
				if (file2.exists())
					file2.delete();
				foutput = new FileOutputStream(file2);
			}

			bw = new BufferedWriter(new OutputStreamWriter(foutput));

			final ArrayList items = LinkList.copyAll();
			for (Object task: items) {
				// Only links in the states chosen in the settings are written
				if ((Pref.exprFlag1 && ((DownloadTask)task).state == 0
						|| Pref.exprFlag2 && ((DownloadTask)task).state == 1
						|| Pref.exprFlag3 && ((DownloadTask)task).state == 4
						|| Pref.exprFlag4 && ((DownloadTask)task).state == 2)
						&& !((DownloadTask)task).recovering) {
					bw.write(((DownloadTask)task).url2 + "\r\n");
				}
			}
			
			bw.flush();
		}
		catch (Throwable ex) {result = false;}
		
		if (bw != null)
			try {bw.close();} catch (Throwable ignore) {}
		if (foutput != null)
			try {foutput.close();} catch (Throwable ignore) {}
					
		return result;
	}

	
	/**
	 * Exports links, host rules and queue books into a newly created SQLite file with the tables
	 * links, hosts and books; each row holds one item's serialize() line. Each table is filled in
	 * its own transaction, so a failure in one sets the result to false while the other tables are
	 * still written. The database is closed at the end in every case.
	 */
	public static synchronized boolean saveDatabase() {
		SQLiteDatabase database = null;
		final ContentValues values = new ContentValues();
		boolean result = true;
		try {
			final String filename = AppUtils.getString(R.string.app_main) + ".db";
			final String path = Pref.dataImp1 + '/' + filename;

			if (Pref.dataImp1Uri.length() != 0) {
				final DocumentFile tree = DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(Pref.dataImp1Uri));

				DocumentFile file = tree.findFile(filename);
				if (file == null) {
					String s;
					final int q = filename.lastIndexOf(".");
					if (q != -1 && (s = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substring(q + 1))) != null)
						file = tree.createFile(s, filename);
					else
						file = tree.createFile("*/*", filename);
				}

				// SQLite opens databases by file path, so the document is turned into a path
				// through AppUtils.pathOf.
				final String path2 = AppUtils.pathOf(file.getUri()) + '/' + filename;

				(new File(path2)).delete();

				// The file is deleted just before this, so the CREATE TABLE statements meet an
				// empty database; on an existing file they would throw because the tables already
				// exist.
				database = SQLiteDatabase.openOrCreateDatabase(path2 , null);
			}
			else {
				(new File(path)).delete();

				database = SQLiteDatabase.openOrCreateDatabase(path, null);
			}

			values.clear();
			values.put("line", "");
			database.execSQL("CREATE TABLE links (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
			try {
				database.beginTransaction();

				final ArrayList tasks = LinkList.copyAll();
				for (Object task: tasks) {
					values.clear();
					values.put("line", ((DownloadTask) task).serialize());
					database.insert("links", null, values);
				}

				database.setTransactionSuccessful();
			}
			catch (Throwable ex) {result = false;} finally {
				try
				{
					// endTransaction commits only if setTransactionSuccessful was reached;
					// otherwise this table's inserts are rolled back.
					database.endTransaction();
				}
				catch (Throwable ex) {result = false;}
			}

			values.clear();
			values.put("line", "");
			database.execSQL("CREATE TABLE hosts (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
			try {
				database.beginTransaction();

				final ArrayList rules = HostRules.copyRules();
				for (final Object host: rules)  {
					if (host == null)
						continue;

					values.clear();
					values.put("line", ((HostEntry) host).serialize());
					database.insert("hosts", null, values);
				}

				database.setTransactionSuccessful();
			}
			catch (Throwable ex) {result = false;} finally {
				try
				{
					database.endTransaction();
				}
				catch (Throwable ex) {result = false;}
			}

			values.clear();
			values.put("line", "");
			database.execSQL("CREATE TABLE books (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
			try {
				database.beginTransaction();

				final ArrayList books = DownloadQueue.copyAll();
				for (Object task: books)
				{
					values.clear();
					values.put("line", ((Book) task).serialize());
					database.insert("books", null, values);
				}

				database.setTransactionSuccessful();
			}
			catch (Throwable ex) {result = false;} finally {
				try
				{
					database.endTransaction();
				}
				catch (Throwable ex) {result = false;}
			}
		}
		catch (Throwable ex) {result = false;}
		
		try
		{
			if (database != null)
				if (database.isOpen())
					database.close();
		}
		catch (Throwable ex) {result = false;}

		return result;
	}


	/**
	 * Imports the file written by saveDatabase in read-only mode and merges each table into
	 * memory. Rows that fail to parse are skipped one by one, and items already present are left
	 * out, so repeated imports add no duplicates. Returns false when the file is absent or a table
	 * query throws; tables handled before the failure stay merged.
	 */
	public static synchronized boolean loadDatabase() {
		SQLiteDatabase database = null;
		boolean result = true;
		try {
			String filename = AppUtils.getString(R.string.app_main) + ".db";
			final String path = Pref.dataImp1 + '/' + filename;
			String path2 = "";

			boolean exists = true;

			if (Pref.dataImp1Uri.length() != 0) {
				final DocumentFile tree = DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(Pref.dataImp1Uri));

				DocumentFile file = tree.findFile(filename);
				if (file == null) {
					filename = filename.toLowerCase();
					file = tree.findFile(filename);

					// A missing file in the tree returns here, before any database is opened.
					if (file == null)
						return false;
				}

				path2 = AppUtils.pathOf(file.getUri()) + '/' + filename;
			}
			else
				exists = new File(path).exists();

			if (exists) {
				// path2 is set only on the tree branch, so whether it is empty decides which path
				// is opened.
				database = SQLiteDatabase.openDatabase(path2.length() != 0 ? path2 : path, null, SQLiteDatabase.OPEN_READONLY);
			}
			else
				return false;

			final ArrayList tasks = new ArrayList();
			DownloadTask dt;
			final Cursor cur = database.query("links", new String[] {"_id", "line"}, null, null, null, null, "_id");
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				try {
					dt = new DownloadTask();
					dt.scheduledTime = cur.getLong(0);

					// A task is kept only if it deserializes and neither its url2 nor its fileName
					// already exists in LinkList.
					if (dt.deserialize(cur.getString(1)))
						if (LinkList.findByUrl(dt.url2) == null && LinkList.findByName(dt.fileName) == null)
							tasks.add(dt);
				}
				catch (Throwable ex) {} finally {
					// Advancing inside finally moves the cursor past a row that threw; without it
					// a bad row would repeat forever.
					cur.moveToNext();
				}
			}
			
			cur.close();

			if (tasks.size() != 0) {
				// Sorted by DownloadTask's own ordering, then added to memory, stored in the
				// background, and the change is announced.
				Collections.sort(tasks);
				LinkList.addAllItems(tasks);
				LinkDatabase.insertInBackground(tasks);
				AppUtils.notifyChanged();
			}

	
			final ArrayList rules = new ArrayList();
			HostEntry dt2;
			final Cursor cur2 = database.query("hosts", new String[] {"_id", "line"}, null, null, null, null, "_id");
			cur2.moveToFirst();
			while (!cur2.isAfterLast()) {
				try {
					dt2 = new HostEntry();
					dt2.rowId = cur2.getLong(0);

					dt2.parse(cur2.getString(1));

					// A rule whose url is already known is skipped.
					if (HostRules.findRule(dt2.url) == null)
						rules.add(dt2);
				}
				catch (Throwable ex) {} finally {
					cur2.moveToNext();
				}
			}
			
			cur2.close();

			if (rules.size() != 0) {
				// Sorting uses rank, which serialize set to the rule's position in HostRules at
				// export, so the saved order is kept.
				Collections.sort(rules);

				HostRules.addRules(rules);
				HostDb.insertHostsAsync(rules);
			}


			final ArrayList books = new ArrayList();
			Book it;
			final Cursor cur3 = database.query("books", new String[] {"_id", "line"}, null, null, null, null, "_id");
			cur3.moveToFirst();
			while (!cur3.isAfterLast()) {
				try {
					it = new Book();
					it.rowId = cur3.getLong(0);

					it.deserialize(cur3.getString(1));

					// An existing book is found by its type and url.
					if (DownloadQueue.findByGroupAndName(it.type, it.url) == null)
						books.add(it);
				}
				catch (Throwable ex) {} finally {
					cur3.moveToNext();
				}
			}
			
			cur3.close();

			if (books.size() != 0) {
				Collections.sort(books);

				DownloadQueue.addItems(books);
				BookStore.saveAllAsync(books);
			}
			
		}
		catch (Throwable ex) {result = false;}
		
		try
		{
			if (database != null)
				if (database.isOpen())
					database.close();
		}
		catch (Throwable ex) {}
		
		return result;
	}


	/**
	 * Writes the whole SharedPreferences map into the settings file with Java object
	 * serialization, replacing the old contents. Returns false on any throw.
	 */
	public static synchronized boolean saveSettings() {
		ObjectOutputStream foutput = null;
		FileOutputStream output = null;
		boolean result = true;
		try {
			final String filename = AppUtils.getString(R.string.app_main) + ".xml";
			final boolean SAF = Pref.dataImp2Uri.length() != 0;
			final String path = Pref.dataImp2 + '/' + filename;
			DocumentFile file = null;

			if (SAF) {
				DocumentFile tree = DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(Pref.dataImp2Uri));

				file = tree.findFile(filename);
				if (file == null) {
					String s;
					final int q = filename.lastIndexOf(".");
					if (q != -1 && (s = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substring(q + 1))) != null)
						file = tree.createFile(s, filename);
					else
						file = tree.createFile("*/*", filename);
				}

				final  ParcelFileDescriptor pfd = AppUtils.context.getContentResolver().openFileDescriptor(file.getUri(),"rwt");
				output = new FileOutputStream(pfd.getFileDescriptor());
			}
			else {
				final File file2 = new File(path);
				if (file2.exists())
					file2.delete();
				output = new FileOutputStream(file2);
			}

			foutput = new ObjectOutputStream(output);
			foutput.writeObject(AppUtils.getPrefs().getAll());
			foutput.flush();
		}
		catch (Throwable ex) {result = false;}
		
		if (foutput != null)
			try {foutput.close();} catch (Throwable ignore) {}
		if (output != null)
			try {output.close();} catch (Throwable ignore) {}

		return result;
	}


	/**
	 * Reads the map written by saveSettings and replaces all preferences with it. The editor is
	 * cleared first but committed only after the map has been read and copied, so a missing file,
	 * a failed read or a rejected class leaves the stored preferences unchanged. Only Boolean,
	 * Float, Integer, Long and String values are copied; others, such as string sets, are dropped.
	 */
	@SuppressWarnings({"unchecked"})
	public static synchronized boolean loadSettings() {
		FileInputStream input = null;
		ObjectInputStream finput = null;
		boolean result = true;
		try {
			final String filename = AppUtils.getString(R.string.app_main) + ".xml";
			final boolean SAF = Pref.dataImp2Uri.length() != 0;
			final String path = Pref.dataImp2 + '/' + filename;
			DocumentFile file = null;

			if (SAF) {
				DocumentFile tree = DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(Pref.dataImp2Uri));

				file = tree.findFile(filename);
				if (file == null) {
					final String filename2 = filename.toLowerCase();
					file = tree.findFile(filename2);
				}

				if (file != null) {
					final ParcelFileDescriptor pfd = AppUtils.context.getContentResolver().openFileDescriptor(file.getUri(),"rw");
					input = new FileInputStream(pfd.getFileDescriptor());
				}
				else
					return false;
			}
			else {
				final File file2 = new File(path);
				if (file2.exists())
					input = new FileInputStream(file2); 
				else
					return false;
			}

			// The subclass checks every class descriptor against SETTINGS_CLASSES before loading
			// it; any other name throws InvalidClassException, and the import then returns false.
			finput = new ObjectInputStream(input) {
				@Override
				protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!SETTINGS_CLASSES.contains(desc.getName()))
						throw new InvalidClassException(desc.getName());
					return super.resolveClass(desc);
				}
			};

			final SharedPreferences.Editor prefEdit = AppUtils.editPrefs().clear();
			// The cast is unchecked; a top-level object that is not a map fails here with
			// ClassCastException and the import returns false.
			final Map<String, Object> entries = (Map<String, Object>)finput.readObject();
			Object v;
			String k;
			for (Map.Entry<String, Object> entry : entries.entrySet()) {
				v = entry.getValue();
				k = entry.getKey();
				if (v instanceof Boolean)
					prefEdit.putBoolean(k, ((Boolean)v).booleanValue());
				else if (v instanceof Float)
					prefEdit.putFloat(k, ((Float)v).floatValue());
				else if (v instanceof Integer)
					prefEdit.putInt(k, ((Integer)v).intValue());
				else if (v instanceof Long)
					prefEdit.putLong(k, ((Long)v).longValue());
				else if (v instanceof String)
					prefEdit.putString(k, (String)v);
            }

			// commit writes synchronously, so the values are stored by the time this method
			// returns true.
			prefEdit.commit();
		}
		catch (Throwable ex) {
			result = false;
		}
		
		if (finput != null)
			try {finput.close();} catch (Throwable ignore) {}
		if (input != null)
			try {input.close();} catch (Throwable ignore) {}

		return result;
	}

}
