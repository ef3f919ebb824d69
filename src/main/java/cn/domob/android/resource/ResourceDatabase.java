/*
 * Wraps one SQLite database through a process-wide singleton and works on two tables. The resource
 * table holds rows keyed by Ridd and grouped by Rgid. The resourceGroup table holds one row per
 * Rgid with State and Expires columns. Every query and write runs inside
 * synchronized(ResourceDatabase.class), the same lock getInstance uses, so calls from different
 * threads are serialized. A Path of "empty" or "" marks the rows listResources returns, and
 * markResourceEmpty puts a row back into that set by writing "empty". Methods return -1, false or
 * null when the database handle is null or closed.
 */
package cn.domob.android.resource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.domob.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Manipulation for database of resource .
 */
public class ResourceDatabase {

    /**
     * Declared volatile so the double-checked test in getInstance sees a fully built instance from
     * other threads.
     */
    private static volatile ResourceDatabase instance;

    private ResourceDbHelper helper;
    private SQLiteDatabase database;

    Logger logger = new Logger(ResourceDatabase.class.getSimpleName());

    /**
     * Opens the writable database once here. Every later method reuses this handle and checks
     * isOpen before using it.
     */
    private ResourceDatabase(Context context) {
        helper = new ResourceDbHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * Only the first caller's Context builds the instance. Later Context arguments are ignored,
     * and the existing singleton is returned.
     */
    public static ResourceDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ResourceDatabase.class) {
                if (instance == null) {
                    instance = new ResourceDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Empties both tables but keeps their schema, since delete with a null where clause removes
     * every row.
     */
    public void clearAll() {
        synchronized (ResourceDatabase.class) {

            if (database != null && database.isOpen()) {
                // clear db
                database.delete("resourceGroup", null, null);
                database.delete("resource", null, null);
            }
        }
    }

    /**
     * Counts matching rows by fetching only _id. It returns -1, not 0, when the database or cursor
     * is unavailable, so 0 always means the query ran and matched nothing.
     */
    public int countRows(String table, String selection, String[] selectionArgs) {
        synchronized (ResourceDatabase.class) {

            if (database != null && database.isOpen()) {
                Cursor cursor = database.query(table,
                        new String[] { "_id" }, selection,
                        selectionArgs, null, null, null);
                if (cursor != null) {
                    int value = cursor.getCount();
                    cursor.close();
                    return value;
                }
            }
            return -1;
        }
    }

    /**
     * Maps each ResourceItem getter onto one column, and the column names must match the table
     * schema character for character. A null item returns false without touching the database.
     */
    public boolean insertResource(ResourceItem resource) {
        if (resource == null) {
            return false;
        } else {

            logger.debug("insert a new data : " + resource.toString());

            ContentValues values = new ContentValues();
            values.put("Ridd", resource.getResourceId());
            values.put("Rgid", resource.getGroupId());
            values.put("Type", resource.getType());
            values.put("ResourceUrl", resource.getResourceUrl());

            values.put("Path", resource.getPath());
            values.put("DownState", resource.getDownState());

            values.put("ContentLength", resource.getContentLength());
            values.put("CreatDate", resource.getCreateDate());

            values.put("Width", resource.getWidth());
            values.put("Height", resource.getHeight());
            return insertRow("resource", values);
        }
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on failure, so any id of 0 or more
     * counts as success.
     */
    public boolean insertRow(String table, ContentValues values) {
        synchronized (ResourceDatabase.class) {
            if (database != null && database.isOpen()) {
                long id = database.insert(table, null, values);
                if (id >= 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns a live Cursor that the caller must close. The lock is released on return, so the
     * caller reads the cursor outside it. Any exception is logged and turns into null.
     */
    public Cursor queryRows(String table, String[] columns, String selection,
            String[] selectionArgs, String orderBy, String limit) {
        synchronized (ResourceDatabase.class) {
            try {

                if (database != null && database.isOpen()) {
                    return database.query(table, columns, selection,
                            selectionArgs, null, null, orderBy, limit);
                }

            } catch (Exception e) {
                logger.error(e);
            }
            return null;
        }
    }

    /**
     * Returns the ResourceUrl, Ridd and Rgid of rows whose Path is "empty" or "". Rows with an
     * empty URL are skipped, and Path and the other fields stay unset on the returned items. It
     * returns an empty list when no row matches, but null when the database is unavailable.
     */
    public List<ResourceItem> listResources() {
        synchronized (ResourceDatabase.class) {

            List<ResourceItem> resources = null;

            if (database != null && database.isOpen()) {
                Cursor cursor = database.query("resource",
                        new String[] { "ResourceUrl",
                                "Ridd",
                                "Rgid" }, "Path = ? or Path = ? ",
                        new String[] { "empty", "" }, null, null, null);
                if (cursor != null) {
                    resources = new ArrayList<ResourceItem>();
                    while (cursor.moveToNext()) {
                        String resourceUrl = cursor.getString(cursor
                                .getColumnIndex("ResourceUrl"));
                        if (!TextUtils.isEmpty(resourceUrl)) {

                            ResourceItem resource = new ResourceItem();

                            String key = cursor.getString(cursor
                                    .getColumnIndex("Ridd"));

                            String groupId = cursor.getString(cursor
                                    .getColumnIndex("Rgid"));

                            resource.setResourceUrl(resourceUrl);
                            resource.setResourceId(key);
                            resource.setGroupId(groupId);

                            resources.add(resource);
                        }
                    }
                }
                cursor.close();
            }
            return resources;
        }
    }

    /**
     * Resets State to 0 for the group instead of deleting its row. An empty or null groupId does
     * nothing.
     */
    public void deleteGroupState(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            synchronized (ResourceDatabase.class) {

                if (database != null && database.isOpen()) {
                    String whereClause = "Rgid = ? ";
                    String[] whereArgs = { groupId };
                    ContentValues values = new ContentValues();
                    values.put("State", 0);
                    database.update("resourceGroup", values,
                            whereClause, whereArgs);
                }
            }
        }
    }

    /**
     * Returns the number of rows changed, or -1 when the database is unavailable.
     */
    public int updateRows(String table, ContentValues values,
            String whereClause, String[] whereArgs) {
        synchronized (ResourceDatabase.class) {
            if (database != null && database.isOpen()) {
                return database.update(table, values, whereClause, whereArgs);
            }
        }
        return -1;
    }

    /**
     * Removes only the resourceGroup row. Resource rows with the same Rgid stay, and
     * hasResourceInGroup still finds them.
     */
    public void deleteGroup(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            synchronized (ResourceDatabase.class) {

                if (database != null && database.isOpen()) {
                    String whereClause = "Rgid= ?";
                    String[] whereArgs = new String[] { groupId };
                    database.delete("resourceGroup", whereClause,
                            whereArgs);
                }
            }
        }
    }

    /**
     * Negative ids are ignored.
     */
    public void deleteResource(int id) {
        if (id < 0) {
        } else {
            synchronized (ResourceDatabase.class) {

                if (database != null && database.isOpen()) {
                    String whereClause = "_id = ?";
                    String[] whereArgs = new String[] { String
                            .valueOf(id) };
                    database.delete("resource", whereClause,
                            whereArgs);
                }
            }
        }
    }

    /**
     * Looks up by Ridd and returns the Path of the first matching row. It returns null for an
     * empty id, no match or an unavailable database. A Path of "empty" comes back as that literal
     * string.
     */
    public String getResourcePathById(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
        } else {
            synchronized (ResourceDatabase.class) {

                if (database != null && database.isOpen()) {
                    Cursor cursor = database.query("resource",
                            new String[] { "Path" },
                            "Ridd= ?",
                            new String[] { resourceId }, null, null, null);
                    String path = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                    cursor.close();
                    return path;
                }
            }
        }
        return null;
    }

    /**
     * Deletes every resource row with this Ridd; an empty key does nothing.
     */
    public void deleteResourceByKey(String resourceKey) {
        if (!TextUtils.isEmpty(resourceKey)) {
            synchronized (ResourceDatabase.class) {

                if (database != null && database.isOpen()) {
                    String whereClause = "Ridd= ?";
                    String[] whereArgs = new String[] { resourceKey };
                    database.delete("resource", whereClause,
                            whereArgs);
                }
            }
        }
    }

    /**
     * Compares Expires with System.currentTimeMillis, and 0 means the group never expires. For
     * example, at time 5000 a group with Expires 4000 or 5000 is deleted, while one with 6000 or 0
     * is kept. It returns the number deleted, or -1.
     */
    public int deleteExpiredGroups() {
        synchronized (ResourceDatabase.class) {

            if (database != null && database.isOpen()) {
                // delete all expired groups
                long time = System.currentTimeMillis();
                return database.delete("resourceGroup",
                        "Expires!=0 and Expires<=? ",
                        new String[] { String.valueOf(time) });
            }
        }
        return -1;
    }

    /**
     * Reads every column of every resource row into full items, including _id and ContentLength.
     * Unlike listResources, it returns null rather than an empty list when the table has no rows.
     */
    public List<ResourceItem> listAllResources() {
        synchronized (ResourceDatabase.class) {

            List<ResourceItem> resources = null;

            if (database != null && database.isOpen()) {
                Cursor cursor = database.query("resource",
                        null, null, null, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {

                    resources = new ArrayList<ResourceItem>();
                    while (cursor.moveToNext()) {
                        ResourceItem resource = new ResourceItem();

                        String key = cursor.getString(cursor
                                .getColumnIndex("Ridd"));
                        String groupId = cursor.getString(cursor
                                .getColumnIndex("Rgid"));
                        String resourcePath = cursor.getString(cursor
                                .getColumnIndex("Path"));
                        String resourceUrl = cursor.getString(cursor
                                .getColumnIndex("ResourceUrl"));
                        int id = cursor.getInt(cursor
                                .getColumnIndex("_id"));
                        long contentLength = cursor.getLong(cursor
                                .getColumnIndex("ContentLength"));

                        resource.setResourceUrl(resourceUrl);
                        resource.setId(id);
                        resource.setContentLength(contentLength);
                        resource.setPath(resourcePath);
                        resource.setResourceId(key);
                        resource.setGroupId(groupId);
                        resources.add(resource);
                    }
                }
                cursor.close();
            }
            return resources;
        }
    }

    /**
     * Writing the literal "empty" makes the row match the Path filter in listResources again, so
     * its URL is listed on the next call. A negative id is ignored.
     */
    public void markResourceEmpty(int id) {
        if (id >= 0) {
            synchronized (ResourceDatabase.class) {

                if (database != null && database.isOpen()) {
                    ContentValues values = new ContentValues();
                    values.put("Path", "empty");

                    String whereClause = "_id=?";

                    String args[] = new String[] { String.valueOf(id) };
                    database.update("resource", values,
                            whereClause, args);
                }
            }
        }
    }

    /**
     * Returns the Rgid of every group row, or null when there are none or the database is
     * unavailable.
     */
    public List<String> listGroupIds() {
        synchronized (ResourceDatabase.class) {

            List<String> ids = null;

            if (database != null && database.isOpen()) {

                Cursor cursor = database.query("resourceGroup",
                        new String[] { "Rgid" }, null, null,
                        null, null, null);
                if (cursor != null && cursor.getCount() > 0) {

                    ids = new ArrayList<String>();

                    while (cursor.moveToNext()) {
                        String id = cursor.getString(0);
                        ids.add(id);
                    }
                }
                cursor.close();
            }
            return ids;
        }
    }

    /**
     * Returns true when at least one resource row has this Rgid. It fetches all columns only to
     * test the row count.
     */
    public boolean hasResourceInGroup(String groupId) {
        synchronized (ResourceDatabase.class) {

            if (database != null && database.isOpen()) {
                String whereClause = "Rgid = ?";
                String[] whereArgs = new String[] { groupId };
                Cursor cursor = database.query("resource",
                        null, whereClause, whereArgs, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
                cursor.close();
            }
            return false;
        }
    }

}
