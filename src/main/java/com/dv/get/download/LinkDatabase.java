/*
 * Persists download tasks in the SQLite table links. Each row holds a task's serialized text in
 * line, and its _id doubles as the task's scheduledTime. insertLinks writes that id back into each
 * task, and writeUpdates and deleteLinks find rows by it. Each method that touches the database is
 * synchronized, opens the shared database field, wraps its writes in one transaction and closes
 * the database again. Failures are swallowed, so callers never see an error. The background
 * variants only start a thread that runs the matching write.
 */
package com.dv.get.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.download.get.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

// Description: Stores links between app sessions.

public final class LinkDatabase
{
    /**
     * Reassigned on every open; it is valid only inside one synchronized method, between
     * openDatabase and closeDatabase.
     */
    private static SQLiteDatabase database;
    private static DbHelper dbHelper;
    
    
    // Description:
    // Loads the stored links into the list.
    
    public static synchronized void loadLinks()
    {
        
        ArrayList list = new ArrayList();

        // If no database can be opened, the in-memory list is left untouched.
        if (!openDatabase())
        {
            return;
        }

        try
        {
            Cursor cursor = database.query("links", new String[]{"_id", "line"}, null, null, null, null, "_id");
            
            cursor.moveToFirst();
        
            while(!cursor.isAfterLast()) 
            {   
                try
                {
                    DownloadTask downloadTask = new DownloadTask();
                    
                    // The row id is stored as scheduledTime before deserialize runs, and later
                    // writes use it as the row key.
                    downloadTask.scheduledTime = cursor.getLong(0);
                    
                    // Rows that fail to deserialize or throw are skipped one at a time, so one bad
                    // row does not stop the load.
                    if (downloadTask.deserialize(cursor.getString(1)))
                    {
                        list.add(downloadTask);
                    }
                }
                catch (Throwable e) {}
    
                cursor.moveToNext();
            } 

            cursor.close();
        }
        catch (Throwable e) {}

        closeDatabase();
        
        // The loaded tasks are sorted by DownloadTask's natural ordering and then replace the
        // whole in-memory list.
        Collections.sort(list);
        
        LinkList.clear();
        
        LinkList.addAllItems(list);
    }
    
    
    /**
     * Returns at once; the insert runs on an InsertThread, and a failure to start that thread is
     * ignored.
     */
    public static void insertInBackground(ArrayList listOfLinks)
    {
        try
        {
            new InsertThread(listOfLinks).start();
        }
        catch (Throwable e) {}
    }
    

    public static void updateAllInBackground()
    {
        try
        {
            new UpdateThread().start();
        }
        catch (Throwable e) {}
    }
    
    
    public static void deleteInBackground(ArrayList selectedLinks)
    {
        try
        {
            new DeleteThread(selectedLinks).start();
        }
        catch (Throwable e) {}
    }
    
    
    private static void closeDatabase()
    {    
        try
        {
            database.close();
        }
        catch (Throwable e) {}
    }
    

    public static void updateLinks(ArrayList selectedLinks)
    {
        // An empty list returns without opening the database; otherwise the write runs on the
        // caller's thread.
        int count = selectedLinks.size();
        
        if (count == 0)
            return;
        
            writeUpdates(selectedLinks);
    }


    static synchronized void writeUpdates(ArrayList selectedLinks)
    {
        if (!openDatabase())
        {
            return;
        }
        
        ContentValues cv = new ContentValues();

        String where = "_id=?";

        try
        {
            // setTransactionSuccessful is reached only if no update threw, so endTransaction
            // either commits every row or rolls all of them back.
            database.beginTransaction();
        
            for (DownloadTask dt : (ArrayList<DownloadTask>) selectedLinks)
            {
                cv.put("line", dt.serialize()); 
    
                // A task with no matching row changes nothing, because update never inserts.
                database.update("links", cv, where, new String[]{String.valueOf(dt.scheduledTime)});
    
                cv.clear();
            }
            
            database.setTransactionSuccessful();
        }
        catch (Throwable e) {}
        finally 
        {
            try
            {
                database.endTransaction();
            }
            catch (Throwable e2) {}
        }

        closeDatabase();
    }


    static synchronized void deleteLinks(ArrayList selectedLinks)
    {
        if (!openDatabase())
        {
            return;
        }

        try
        {
            database.beginTransaction(); 

            for (DownloadTask dt : (ArrayList<DownloadTask>) selectedLinks)
            {
                // Each task's scheduledTime selects its row; a task whose row is already gone
                // deletes nothing.
                database.delete("links", "_id=?", new String[]{String.valueOf(dt.scheduledTime)});
            }

            database.setTransactionSuccessful();
        }
        catch (Throwable e) {}
        finally 
        {          
            try
            {
                database.endTransaction();
            }
            catch (Throwable e2) {}
        }

        closeDatabase();
    }

    
    /**
     * Creates the helper once with the app context and asks it for a writable database on each
     * call; false means none could be opened. Only synchronized methods call it.
     */
    private static boolean openDatabase()
    {
        try
        {
            if (dbHelper == null)
            {
                dbHelper = new DbHelper(AppUtils.context);
            }

            database = dbHelper.getWritableDatabase();
            
            return true;
        }
        catch (Throwable e) {}
        
        return false;
    }
    
    
    static synchronized void insertLinks(ArrayList listOfLinks)
    {
        if (!openDatabase())
        {
            return;
        }

        ContentValues cv = new ContentValues();

        try
        {
            database.beginTransaction(); 
                
            for (DownloadTask dt : (ArrayList<DownloadTask>) listOfLinks)
            {
                cv.put("line", dt.serialize()); 
            
                // insert returns the new row id, or -1 on failure, and that value becomes
                // scheduledTime so later updates and deletes can find the row.
                long schedTime = database.insert("links", null, cv);
            
                dt.scheduledTime = schedTime;
                
                cv.clear();
            }

            database.setTransactionSuccessful();
        }
        catch (Throwable e) {}
        finally 
        {          
            try
            {
                database.endTransaction();
            }
            catch (Throwable e2) {}
        }

        closeDatabase();
    }
}
