/*
 * Defines the local SQLite database that holds saved FTP hosts in a single table. SQLiteOpenHelper
 * calls onCreate on first open and onUpgrade when the stored version is below DATABASE_VERSION.
 */
package com.solbedor.mrcy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
    private static final int    DATABASE_VERSION  = 2;

    private static final String DATABASE_NAME     = "yzwftp";

    public static final String TABLE_HOST         = "tb_host";

    /**
     * Every column except the autoincrement _ID is varchar, so values such as PORT are stored as
     * text. DataHelper matches this by passing the port as a string in its HOST and PORT lookups.
     */
    private static final String CREADTB_HOST_SQL  = "CREATE TABLE IF NOT EXISTS " + TABLE_HOST + "(_ID integer primary key autoincrement,USERNAME varchar,PASSWORD varchar,HOST varchar,PORT varchar,TYPE varchar,RESUME varchar,CREATEDATE varchar)";

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREADTB_HOST_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // An upgrade drops the host table and recreates it empty, so every saved host is lost when
        // the version rises.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOST);
        onCreate(db);
    }
}
