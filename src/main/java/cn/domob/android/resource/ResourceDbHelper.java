package cn.domob.android.resource;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the resource cache database: table resource (one row a cached file) and table
 * resourceGroup (one row a group of them).
 */
public class ResourceDbHelper extends SQLiteOpenHelper {

    public ResourceDbHelper(Context context) {
        super(context, "dm_resource.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE resource (_id INTEGER PRIMARY KEY AUTOINCREMENT, Ridd TEXT, Rgid TEXT,"
                + " Type INTEGER, ResourceUrl TEXT, Path TEXT, DownState INTEGER, ContentLength INTEGER,"
                + " CreatDate INTEGER, Width INTEGER, Height INTEGER)");
        db.execSQL("CREATE TABLE resourceGroup (_id INTEGER PRIMARY KEY AUTOINCREMENT, Rgid TEXT,"
                + " State INTEGER, Expires INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
