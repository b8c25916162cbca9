/*
 * Persists queue entries as rows of a "books" table, each holding one serialized Book line, and
 * rebuilds the in-memory queue from those rows. Each database method opens the database, does its
 * writes inside one transaction, and closes it again. The synchronized static methods share the
 * class monitor, so loads, inserts, updates and deletes never overlap. An insert hands the row's
 * _id back to Book.rowId, and updateAll and deleteAll later use it to find the row. The async
 * entry points only start a thread and swallow any failure to start it.
 */
package com.dv.get.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.download.get.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public final class BookStore {

    private static SQLiteDatabase database;
    private static DbHelper helper;

    public static synchronized void loadAll() {

        final ArrayList items = new ArrayList();

        if (!openDatabase()) {
            return;
        }

        try {

            // Rows come back in _id order, which is insertion order; the real queue order comes
            // from the sort below.
            final Cursor cursor = database.query(
                    "books",
                    new String[]{
                            "_id",
                            "line"
                    },
                    null,
                    null,
                    null,
                    null,
                    "_id"
            );

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                // A row whose line fails to parse is skipped, and the finally still advances the
                // cursor so one bad row cannot stall the loop.
                try {
                    final Book book = new Book();
                    book.rowId = cursor.getLong(0);
                    book.deserialize(cursor.getString(1));
                    items.add(book);
                } catch (Throwable th) {
                } finally {
                    cursor.moveToNext();
                }
            }

            cursor.close();

        } catch (Throwable th) {
        }

        closeDatabase();

        // Sorting by Book.sortOrder restores the saved queue positions: rows written with orders
        // 2, 0, 1 come back as 0, 1, 2 before the queue contents are replaced. If the database
        // could not be opened, the method has already returned and the queue is left as it was.
        Collections.sort(items);
        DownloadQueue.clearAll();
        DownloadQueue.addItems(items);
    }

    /**
     * Inserts a single entry through insertAllAsync and SaveThread2, not through SaveThread.
     */
    public static void saveOne(final Book book) {
        final ArrayList items = new ArrayList();
        items.add(book);
        insertAllAsync(items);
    }

    /**
     * The SaveThread it starts calls insertAll, so each book in the list is inserted as a new row.
     */
    public static void saveAllAsync(final ArrayList books) {
        try {
            new SaveThread(books).start();
        } catch (Throwable th) {
        }
    }

    public static void startUpdateThread() {
        try {
            new LoadThread().start();
        } catch (Throwable th) {
        }
    }

    public static void insertAllAsync(final ArrayList insertList) {
        try {
            new SaveThread2(insertList).start();
        } catch (Throwable th) {
        }
    }

    private static void closeDatabase() {
        try {
            database.close();
        } catch (Throwable th) {
        }
    }

    static synchronized void insertAll(final ArrayList insertList) {

        if (!openDatabase()) {
            return;
        }

        final ContentValues values = new ContentValues();

        try {

            database.beginTransaction();

            // Book.serialize also refreshes each book's sortOrder from the queue.
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value
            // becomes the book's rowId.
            for (final Object book2 : insertList) {
                final Book book = (Book) book2;
                values.put("line", book.serialize());
                book.rowId = database.insert("books", null, values);
                values.clear();
            }

            // If anything above throws, this call is skipped and endTransaction rolls every insert
            // back. Any rowIds already set on earlier books in the list keep their values.
            database.setTransactionSuccessful();

        } catch (Throwable th) {
        }

        try {
            database.endTransaction();
        } catch (Throwable th) {
        }

        closeDatabase();
    }

    /**
     * The helper is created once and reused, while a writable database is fetched on every call.
     * Any failure is reported as false, so callers simply return.
     */
    private static boolean openDatabase() {
        try {
            if (helper == null) {
                helper = new DbHelper(AppUtils.context);
            }
            database = helper.getWritableDatabase();
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    static synchronized void updateAll() {

        if (!openDatabase()) {
            return;
        }

        final ContentValues values = new ContentValues();

        try {

            database.beginTransaction();
            // Works on a snapshot of the queue. A book whose rowId is still -1 matches no row and
            // is left out.
            final ArrayList books = DownloadQueue.copyAll();

            for (final Object book2 : books) {
                final Book book = (Book) book2;
                values.put("line", book.serialize());
                database.update(
                        "books",
                        values,
                        "_id=?",
                        new String[]{
                                String.valueOf(book.rowId)
                        }
                );
                values.clear();
            }

            database.setTransactionSuccessful();

        } catch (Throwable th) {
        }

        try {
            database.endTransaction();
        } catch (Throwable th) {
        }

        closeDatabase();
    }

    static synchronized void deleteAll(final ArrayList books) {

        if (!openDatabase()) {
            return;
        }

        try {

            database.beginTransaction();

            for (final Object book2 : books) {
                final Book book = (Book) book2;
                // Rows are matched by rowId only, so the books need not still be in the queue.
                database.delete(
                        "books",
                        "_id=?",
                        new String[]{
                                String.valueOf(book.rowId)
                        }
                );
            }

            database.setTransactionSuccessful();

        } catch (Throwable th) {
        }

        try {
            database.endTransaction();
        } catch (Throwable th) {
        }

        closeDatabase();
    }
}
