package com.dv.get.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Description: The one database of the app. LinkDatabase, HostDb and BookStore keep their rows in
// its tables links, hosts and books, one serialized line per row, as App.saveDatabase exports them.

public final class DbHelper extends SQLiteOpenHelper
{
    public DbHelper(Context context)
    {
        super(context, "store.db", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS links (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS hosts (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS books (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
