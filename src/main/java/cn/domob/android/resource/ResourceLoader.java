/*
 * Each load runs on a new thread that walks the cache array in order. For each item it makes sure
 * the group row exists, skips the item if its file is still on disk, and deletes a row whose file
 * is gone. It then downloads the file and inserts a fresh row. ResourceTracker supplies the
 * context and listener for each identity. loadResource and clearResource later read back and
 * remove what was stored.
 */
package cn.domob.android.resource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.domob.android.net.AdEnvironment;
import cn.domob.android.net.HttpResponse;
import cn.domob.android.resource.AdCacheHelper.ResourceListener;
import cn.domob.android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads the resources of an ad response's "cache" array into the cache directory and keeps
 * them in ResourceDatabase. Each array item: {"rgid", "rid", "url", "type", "md5", "width",
 * "height", "expires" (seconds, 0 never)}; an item without "rgid" goes to the given group.
 */
public class ResourceLoader {

    /**
     * Eagerly created singleton. The class holds no per-call state, so one instance serves every
     * caller.
     */
    private static final ResourceLoader instance = new ResourceLoader();

    private static Logger logger = new Logger(ResourceLoader.class.getSimpleName());

    public static ResourceLoader getInstance() {
        return instance;
    }

    public boolean isAvailable(Context ctx) {
        return getResourcePath(ctx) != null;
    }

    /**
     * Returns the app's external files directory "dmres" with a trailing slash. It returns null
     * when shared storage is unavailable, because getExternalFilesDir gives null then.
     */
    public String getResourcePath(Context ctx) {
        File dir = ctx.getExternalFilesDir("dmres");
        return dir == null ? null : dir.getAbsolutePath() + "/";
    }

    public void loadResources(final Class<?> identify, Context context, final JSONArray array,
            final String groupId, String imageUrl, String htmlUrl) {
        // The database and downloads use the application context bound to the identity through
        // ResourceTracker.bindContext, so that call must come before loading.
        final Context ctx = ResourceTracker.getInstance().getContext(identify);
        new Thread() {
            @Override
            public void run() {
                ResourceDatabase db = ResourceDatabase.getInstance(ctx);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json == null) {
                        continue;
                    }
                    // An item without "rgid" goes to the caller's group. For example, {"rid":"a"}
                    // with groupId "g" gives rgid "g".
                    String rgid = json.optString("rgid", groupId);
                    // A group row is inserted only once per Rgid. Later items of the same group
                    // keep the first item's State 1 and Expires, even when their own "expires"
                    // differs.
                    if (db.countRows("resourceGroup", "Rgid = ?", new String[] { rgid }) <= 0) {
                        ContentValues group = new ContentValues();
                        group.put("Rgid", rgid);
                        group.put("State", 1);
                        // Converts the server's seconds to milliseconds. For example, 3600 is
                        // stored as 3600000, and a missing "expires" stores 0.
                        group.put("Expires", json.optLong("expires") * 1000);
                        db.insertRow("resourceGroup", group);
                    }
                    ResourceItem old = findResource(ctx, rgid, json.optString("rid"));
                    // If a row exists and its file is still there, the resource counts as cached
                    // and is not downloaded again. If the file is gone, or the path is "empty",
                    // the old row is deleted so the new row replaces it rather than duplicating
                    // it.
                    if (old != null) {
                        if (new File(old.getPath()).isFile()) {
                            continue;
                        }
                        db.deleteResource(old.getId());
                    }
                    ResourceItem item = new ResourceItem();
                    item.setGroupId(rgid);
                    item.setResourceId(json.optString("rid"));
                    item.setResourceUrl(json.optString("url"));
                    item.setType(json.optInt("type", AdCacheHelper.TYPE_IMAGE));
                    item.setWidth(json.optInt("width"));
                    item.setHeight(json.optInt("height"));
                    item.setCreateDate(System.currentTimeMillis());
                    // download runs on this same thread and sets path, length and state before the
                    // insert. A failed item is stored too, with path "empty" and DownState 0, so
                    // the next load of the same item deletes that row and tries again.
                    download(identify, ctx, item, json.optString("md5"));
                    db.insertResource(item);
                }
            }
        }.start();
    }

    /**
     * Fetches the item's url into the cache directory and sets its path, length and state
     * ("empty" and 0 on failure); the identity's listener hears onStart, then onSuccess or
     * onFailure, each with the same record.
     */
    private void download(Class<?> identify, Context ctx, ResourceItem item, String md5) {
        ResourceListener listener = ResourceTracker.getInstance().getListener(identify);
        // Joins group and resource id with "_" and replaces every character other than a word
        // character, dot or hyphen with "_". For example, group "a/b" and rid "1" give file
        // "a_b_1".
        File file = new File(getResourcePath(ctx),
                (item.getGroupId() + "_" + item.getResourceId()).replaceAll("[^\\w.-]", "_"));
        ResourceRecord record = new ResourceRecord(item.getResourceId(), item.getGroupId(),
                file.getAbsolutePath(), item.getResourceUrl(), md5);
        if (listener != null) {
            listener.onStart(record);
        }
        // Preset so that every failure path leaves the placeholder: a non-200 answer, a write
        // error or any other exception.
        item.setPath("empty");
        try {
            HttpResponse response = new AdEnvironment(ctx).fetch(item.getResourceUrl());
            // fetch returns null for any status other than 200. That leaves the item failed
            // without raising an exception.
            if (response != null) {
                FileOutputStream out = new FileOutputStream(file);
                out.write(response.getData());
                out.close();
                item.setPath(file.getAbsolutePath());
                item.setContentLength(file.length());
                // DownState 1 is the only success marker that the listener branch below checks.
                item.setDownState(1);
            }
        } catch (Exception e) {
            // The error is logged and swallowed, so loadResources still inserts the row as failed.
            logger.error("resource download failed: " + e);
        }
        if (listener != null) {
            if (item.getDownState() == 1) {
                listener.onSuccess(record);
            } else {
                listener.onFailure(record);
            }
        }
    }

    /**
     * Reads only _id and Path of the first matching row, and leaves the item's other fields at
     * their defaults. Returns null when no row matches or the cursor is null.
     */
    private ResourceItem findResource(Context ctx, String groupId, String resourceId) {
        Cursor cursor = ResourceDatabase.getInstance(ctx).queryRows("resource",
                new String[] { "_id", "Path" }, "Rgid = ? and Ridd = ?",
                new String[] { groupId, resourceId }, null, null);
        ResourceItem item = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new ResourceItem();
                item.setId(cursor.getInt(0));
                item.setGroupId(groupId);
                item.setResourceId(resourceId);
                item.setPath(cursor.getString(1));
            }
            cursor.close();
        }
        return item;
    }

    /**
     * The cached item of the group and resource id, or null when none is on disk.
     */
    public ResourceItem loadResource(Class<?> identify, Context ctx, String groupId, String resourceId) {
        ResourceItem item = findResource(ResourceTracker.getInstance().getContext(identify), groupId,
                resourceId);
        return item != null && new File(item.getPath()).isFile() ? item : null;
    }

    /**
     * Removes the files and rows of the given type, and the groups left empty.
     */
    public void clearResource(Context ctx, int type) {
        ResourceDatabase db = ResourceDatabase.getInstance(ctx.getApplicationContext());
        Cursor cursor = db.queryRows("resource", new String[] { "_id", "Path", "Rgid" }, "Type = ?",
                new String[] { String.valueOf(type) }, null, null);
        if (cursor != null) {
            // For each row, deletes the file first, then the row. File.delete returns false for a
            // file that is already gone, and the loop carries on.
            while (cursor.moveToNext()) {
                new File(cursor.getString(1)).delete();
                db.deleteResource(cursor.getInt(0));
                // Checked after each row is deleted. A group is removed only once
                // hasResourceInGroup reports no rows left in it, whatever their type.
                if (!db.hasResourceInGroup(cursor.getString(2))) {
                    db.deleteGroup(cursor.getString(2));
                }
            }
            cursor.close();
        }
    }

}
