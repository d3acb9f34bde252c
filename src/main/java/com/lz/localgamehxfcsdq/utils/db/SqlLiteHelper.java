/*
 * Creates and versions the local hxfcsdq.db file, which holds the single table used by DbService.
 */
package com.lz.localgamehxfcsdq.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * description:数据库创建
 */
public class SqlLiteHelper extends SQLiteOpenHelper {

    // 数据库版本号
    private static final int DBVersion = 1;

    //数据表名
    public final String TABLE_CTB = "table_ctb";


    public SqlLiteHelper(Context context) {
        super(context, "hxfcsdq.db", null, DBVersion);

    }


    /**
     * description:首次得到数据库，创建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key or unique constraint, so avoiding duplicates depends on
        // callers checking first.
        db.execSQL("create table if not exists " + TABLE_CTB + "(uid integer default 0, mtype text null, tid text null, itime integer default 0);");

    }


    /**
     * Left empty, so raising DBVersion keeps the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
