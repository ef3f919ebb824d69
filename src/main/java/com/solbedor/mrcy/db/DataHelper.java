/*
 * Gives read and write access to the SQLite database that DatabaseHelper defines, mostly its FTP
 * host table. Each public operation opens a new writable connection with opendb, does its work,
 * then calls closedb, so db is usable only inside one call. addHost is keyed by host and port: it
 * updates a matching row or inserts a new one. updateHost and deleteHost target _ID instead.
 * findHostAll returns hosts with the most recently saved first.
 */
package com.solbedor.mrcy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbedor.mrcy.model.FTPHost;
import com.solbedor.mrcy.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataHelper
{
    Context          context;
    DatabaseHelper   dbHelper;
    /**
     * This field is replaced on every opendb call. Only code running between opendb and closedb
     * may use it.
     */
    SQLiteDatabase   db;

    public DataHelper(Context context)
    {
        this.context = context;
    }

    public void opendb()
    {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Needs opendb to have run once, since db is used directly. Both handles are closed only while
     * db is open, so a repeated closedb does nothing.
     */
    public void closedb()
    {
        if (db.isOpen())
        {
            db.close();
            dbHelper.close();
        }
    }

    // 插入
    public void insert(String table_name, ContentValues values)
    {
        opendb();
        db.insert(table_name, null, values);
        closedb();
    }

    // 更新
    public int updatatable(String table_name, ContentValues values, int ID)
    {

        opendb();
        try
        {
            // Returns the number of rows changed. The finally block closes the connection after
            // this count is computed. An ID of 3 binds the argument "3".
            return db.update(table_name, values, " _ID = ? ", new String[]
            { String.valueOf(ID) });
        }
        finally
        {
            closedb();
        }

    }

    // 删除
    public void delete(String table_name, int ID)
    {
        opendb();
        try
        {

            // Any exception is printed and swallowed, and the connection is still closed.
            db.delete(table_name, " _ID = ? ", new String[]
            { String.valueOf(ID) });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closedb();
        }
    }

    public void addHost(FTPHost ftpHost)
    {
        opendb();
        // Wrapped in opendb and closedb because insertOrUpdateHost and isExistsHost use db without
        // opening it.
        insertOrUpdateHost(ftpHost);
        closedb();
    }

    /**
     * Expects db to be open already. Any exception, such as a query on a closed connection, leaves
     * the result false.
     */
    public boolean isExistsHost(FTPHost ftpHost)
    {
        boolean exists = false;
        try
        {
            //查询指定地址和端口的数据
            Cursor cursor = db.query("tb_host", null, "HOST=? and PORT=?", new String[]
            { ftpHost.getHost(), ftpHost.getPort() + "" }, null, null, null);
            //如果能移动到第一行，说明该主机已经存在
            exists = cursor.moveToFirst();
            //关闭游标
            cursor.close();
        }
        catch (Exception e)
        {

        }
        return exists;
    }

    private void insertOrUpdateHost(FTPHost ftpHost)
    {
        if (ftpHost != null)
        {
            ContentValues values = new ContentValues();
            values.put("HOST", ftpHost.getHost());// 设置ftp地址
            values.put("PORT", ftpHost.getPort());// 设置ftp端口
            values.put("USERNAME", ftpHost.getUsername()); // 设置ftp用户名
            values.put("PASSWORD", ftpHost.getPassword());// 设置ftp密码
            values.put("TYPE", ftpHost.getType()); // 设置ftp类型
            values.put("RESUME", ftpHost.isResume()); // 设置是否断点续传
            values.put("CREATEDATE", Utils.getCurrentTimeInString()); // 记录创建时间

            // A row with the same HOST and PORT is overwritten in place, CREATEDATE included, so
            // saving a known host again moves it to the top of findHostAll. Otherwise a new row is
            // inserted.
            if (isExistsHost(ftpHost))
            {
                db.update(DatabaseHelper.TABLE_HOST, values, "HOST=? and PORT=?", new String[]
                { ftpHost.getHost(), ftpHost.getPort() + "" });
            }
            else
            {
                // 插入数据
                db.insert(DatabaseHelper.TABLE_HOST, "_ID", values);
            }
        }
    }

    public void updateHost(FTPHost ftpHost)
    {
        opendb();
        try
        {
            ContentValues values = new ContentValues();

            values.put("_ID", ftpHost.getId());
            values.put("HOST", ftpHost.getHost());// 设置ftp地址
            values.put("PORT", ftpHost.getPort());// 设置ftp端口
            values.put("USERNAME", ftpHost.getUsername()); // 设置ftp用户名
            values.put("PASSWORD", ftpHost.getPassword());// 设置ftp密码
            values.put("TYPE", ftpHost.getType()); // 设置ftp类型
            values.put("RESUME", ftpHost.isResume()); // 设置是否断点续传
            values.put("CREATEDATE", Utils.getCurrentTimeInString()); // 记录创建时间

            // The row is matched by _ID, not by host and port, so host and port may change. _ID is
            // written back with the same value, so the key stays the same.
            db.update(DatabaseHelper.TABLE_HOST, values, "_ID=?", new String[]
            { ftpHost.getId() + "" });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closedb();
        }
    }

    /**
     * Returns the rows deleted: 1 for an existing id, and 0 when nothing matched or the delete
     * threw.
     */
    public int deleteHost(long id)
    {
        int i = 0;
        opendb();
        try
        {
            i = db.delete(DatabaseHelper.TABLE_HOST, "_ID=?", new String[]
            { id + "" });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closedb();
        }

        return i;
    }

    public List<FTPHost> findHostAll()
    {
        opendb();
        try
        {
            // Rows are sorted by CREATEDATE descending, compared as text, so the most recently
            // added or updated host comes first.
            List<FTPHost> list = new ArrayList<>();
            //查询表返回以数据表为基础的游标对象
            Cursor cursor = db.query(DatabaseHelper.TABLE_HOST, null, null, null, null, null,
                    "CREATEDATE DESC");

            while (cursor.moveToNext())// 把cursor看作是每一行的一个集合
            {
                //cursor.getColumnIndex 查询对应列在结果集中的索引
                FTPHost ftpHost = new FTPHost();
                ftpHost.setId(cursor.getLong(cursor.getColumnIndex("_ID")));
                ftpHost.setHost(cursor.getString(cursor.getColumnIndex("HOST")));
                // PORT is a varchar column but is read with getInt, which relies on SQLite
                // converting the stored text to a number.
                ftpHost.setPort(cursor.getInt(cursor.getColumnIndex("PORT")));
                ftpHost.setPassword(cursor.getString(cursor.getColumnIndex("PASSWORD")));
                ftpHost.setUsername(cursor.getString(cursor.getColumnIndex("USERNAME")));
                ftpHost.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
                ftpHost.setResume(Utils.getBoolean(cursor.getString(cursor.getColumnIndex("RESUME"))));
                ftpHost.setCreateDate(cursor.getString(cursor.getColumnIndex("CREATEDATE")));
                list.add(ftpHost);
            }
            //关闭游标
            cursor.close();
            return list;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closedb();
        }
        // Reached only after an exception, since the try block returns the built list. The
        // database has already been closed by finally.
        return Collections.emptyList();
    }

}
