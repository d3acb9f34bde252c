/*
 * Keeps a per-user list of (mtype, tid) entries, each with an insert time, in one SQLite table
 * behind a single shared instance. Each method that works on user rows first rereads the logged-in
 * user id. It then borrows the database from getWriteDatabase, works inside a transaction, and
 * hands the database back through dbclose in a finally block. The open count shared by those two
 * calls decides when the database is really opened and closed. Errors are printed and swallowed,
 * so callers get a default instead: -1, false, an empty list or 0.
 */
package com.lz.localgamehxfcsdq.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * description:数据库服务层
 */
public class DbService {

    /**
     * Created on the first getInstance call, and every later caller gets this same object.
     */
    private static DbService instance;
    private SqlLiteHelper mSql;
    private SQLiteDatabase mDatabase;
    /**
     * Number of callers currently holding the database; it goes from 0 to 1 on open and back to 0
     * on close.
     */
    private AtomicInteger mOpenCounter;//原子操作标志
    /**
     * Overwritten at the start of each user-scoped method and then bound as the uid argument of
     * its query.
     */
    private String userId;//用户id

    private Context mContext;


    /**
     * Later calls ignore their context argument and return the instance built from the first one.
     */
    public static DbService getInstance(Context context) {
        if (instance == null) {
            instance = new DbService(context);
        }
        return instance;
    }

    private DbService(Context context) {
        mSql = new SqlLiteHelper(context);
        mOpenCounter = new AtomicInteger();
        this.mContext = context;
    }

    /**
     * 插入一条数据，已存在时返回-1
     */
    public int insertCtb(String mtype, String tid) {
        // The user id is reread on every call so rows follow whoever is logged in now.
        userId = SharedPreferencesUtil.getInstance(mContext).getUserid();

        // Stays -1 when the insert throws, so only a completed insert yields 1.
        int res = -1;
        // The duplicate check borrows and releases the database on its own before this method
        // borrows it again.
        boolean hasSame = isInCtb(mtype, tid);

        if (hasSame) {
            return -1;
        } else {
            SQLiteDatabase db = getWriteDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = new ContentValues();

                // Whole seconds since the epoch: dividing by 1000 drops the milliseconds, so 1999
                // ms gives 1, and the int cast holds values up to 2147483647.
                int itime = (int) (System.currentTimeMillis() / 1000);

                cv.put("uid", userId);
                cv.put("mtype", mtype);
                cv.put("itime", itime);
                cv.put("tid", tid);

                long rowId = db.insert(mSql.TABLE_CTB, null, cv);

                db.setTransactionSuccessful();
                // insert reports a failure by returning -1
                res = rowId == -1 ? -1 : 1;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                dbclose(null);
            }

        }

        return res;

    }

    /**
     * 判断是否存在
     */
    public boolean isInCtb(String mtype, String tid) {
        userId = SharedPreferencesUtil.getInstance(mContext).getUserid();
        SQLiteDatabase writeDatabase = getWriteDatabase();
        writeDatabase.beginTransaction();
        boolean has = false;
        Cursor cursor = null;
        int cnt = 0;
        try {
            // count(1) always yields exactly one row, holding 0 when no entry matches the mtype,
            // tid and current uid.
            cursor = writeDatabase.rawQuery("select count(1) from " + mSql.TABLE_CTB + " where mtype=? and tid=? and uid=?",
                    new String[]{mtype, tid, userId});

            // Puts the cursor before the first row so the following moveToNext lands on the count
            // row.
            cursor.move(-1);

            if (cursor.moveToNext()) {

                cnt = cursor.getInt(0);
            }

            writeDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeDatabase.endTransaction();
            dbclose(cursor);
        }


        // Any match counts as present, including duplicates already in the table; on an error cnt
        // stays 0 and the result is false.
        if (cnt > 0) {

            has = true;
        }

        return has;


    }

    /**
     * 获取某分类下的tid列表，按时间升序
     */
    public List<String> queryCtList(String mtype) {
        userId = SharedPreferencesUtil.getInstance(mContext).getUserid();

        List<String> list = new ArrayList<>();

        SQLiteDatabase writeDatabase = getWriteDatabase();
        writeDatabase.beginTransaction();
        Cursor cursor = null;
        try {
            // Rows come back oldest first by itime, so the list keeps insert order; entries
            // inserted in the same second have no defined order among them.
            cursor = writeDatabase.rawQuery("select * from " + mSql.TABLE_CTB + " where mtype=? and uid=? order by itime asc;",
                    new String[]{mtype, userId});

            cursor.move(-1);
            while (cursor.moveToNext()) {
                int tidIndex = cursor.getColumnIndex("tid");

                // getColumnIndex returns -1 when the column is absent, and such rows are skipped
                // rather than read.
                if (tidIndex >= 0) {

                    list.add(cursor.getString(tidIndex));
                }


            }

            writeDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            writeDatabase.endTransaction();
            dbclose(cursor);
        }

        return list;

    }


    /**
     * 清空本地表
     */
    public void clearTable() {
        SQLiteDatabase writeDatabase = getWriteDatabase();
        writeDatabase.beginTransaction();

        try {
            // No uid filter, so this removes the rows of every user, which is why this method
            // never reads the user id.
            writeDatabase.execSQL("DELETE FROM " + mSql.TABLE_CTB);

            writeDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            writeDatabase.endTransaction();
            dbclose(null);
        }


    }


    /**
     * 删除某条数据
     */
    public void removeCtb(String mtype, String tid) {
        userId = SharedPreferencesUtil.getInstance(mContext).getUserid();

        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();

        try {
            // Removes every row matching all three values; no match leaves the table unchanged,
            // and nothing is reported to the caller.
            db.delete(mSql.TABLE_CTB, "uid=? and mtype=? and tid=?", new String[]{userId, mtype, tid});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            db.endTransaction();
            dbclose(null);
        }


    }

    /**
     * 分类总量
     */
    public int queryCtbCnt(String mtype) {
        userId = SharedPreferencesUtil.getInstance(mContext).getUserid();

        SQLiteDatabase writeDatabase = getWriteDatabase();
        writeDatabase.beginTransaction();

        Cursor cursor = null;
        int cnt = 0;
        try {
            // Counts all entries of one mtype for the current user; the result is 0 when there are
            // none or on an error.
            cursor = writeDatabase.rawQuery("select count(1) from " + mSql.TABLE_CTB + " where mtype=? and uid=?",
                    new String[]{mtype, userId});

            cursor.move(-1);
            if (cursor.moveToNext()) {

                cnt = cursor.getInt(0);
            }

            writeDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            writeDatabase.endTransaction();
            dbclose(cursor);
        }


        return cnt;

    }


    /**
     * 提供一个方法给打开数据库
     */
    private synchronized SQLiteDatabase getWriteDatabase() {

        // Only the first borrower opens the database, and later ones share the same handle. Each
        // call must be paired with exactly one dbclose: two overlapping callers raise the count to
        // 2, the first release drops it to 1 and keeps the handle open, and the second drops it to
        // 0 and closes it.
        if (mOpenCounter.incrementAndGet() == 1) {

            mDatabase = mSql.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * 关闭数据库
     */
    private synchronized void dbclose(Cursor cursor) {
        // The cursor is closed every time; the database closes only when the last user releases it.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // mDatabase keeps the closed handle until the next 0-to-1 step in getWriteDatabase
        // replaces it.
        if (mOpenCounter.decrementAndGet() == 0 && mDatabase != null) {
            mDatabase.close();
        }
    }

}
