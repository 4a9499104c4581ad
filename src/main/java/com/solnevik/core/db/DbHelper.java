/*
 * Opens the SQLite database at version 3, creating it on first use. On a fresh install, onCreate
 * creates both tables and then runs the version 2 upgrade step itself. As a result, new databases
 * and upgraded ones end up with the same user columns.
 */
package com.solnevik.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.utils.LogUtil;

@SuppressWarnings("WeakerAccess")
class DbHelper extends SQLiteOpenHelper {

    /**
     * Computed once when the class loads, from whatever SdkInfo returns for the app id then, so
     * SdkInfo must be set before DbHelper is first used; each app id gets its own database file.
     */
    public static final String DB_NAME = "zk_user_" + SdkInfo.getInstance().getAppId() + ".db";
    public static final String TABLE_NAME_USER = "user";

    public static final String TABLE_NAME_ANALYSIS_EVENT = "AnalysisEvent";

    private static final int DB_VERSION = 3;

    DbHelper(Context context) {
        super(context, getMyDatabaseName(), null, DB_VERSION);
        LogUtil.e("TAG", getMyDatabaseName());
    }

    /**
     * 只给文件名：数据库放在应用私有的 databases 目录，存有密码，其他应用不可读
     */
    private static String getMyDatabaseName() {
        return DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("DbHelper " + " onCreate");
        String sql;
        // Only the base columns are created here; register_time, update_tt_before and
        // update_tt_charge come from onUpgrade.
        sql = "create table if not exists user(id INTEGER PRIMARY KEY AUTOINCREMENT,user_account varchar(32) not null , password varchar(32) not null,time int not null);";
        db.execSQL(sql);

        sql = "create table if not exists " + TABLE_NAME_ANALYSIS_EVENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT,createTime int not null , event varchar(64) not null, userName varchar(64) not null , isUploader bit(1) not null);";
        db.execSQL(sql);
        // Reuses the upgrade step to add the three extra columns to a new table; without it, fresh
        // installs would lack columns that UserDao reads and writes.
        onUpgrade(db, 2, DB_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("DbHelper " + " onUpgrade");
        String sql;
        // Only an old version of 2 changes the schema; any other old version leaves it as it is.
        // ALTER TABLE ADD COLUMN fails if the column already exists, so this step must run at most
        // once per database.
        switch (oldVersion) {
            case 2:
                sql = "alter table user add column register_time int";
                db.execSQL(sql);
                sql = "alter table user add column update_tt_before int";
                db.execSQL(sql);
                sql = "alter table user add column update_tt_charge int";
                db.execSQL(sql);
                break;
            default:
                break;
        }
    }
}
