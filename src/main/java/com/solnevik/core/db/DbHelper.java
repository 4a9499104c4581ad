package com.solnevik.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.utils.LogUtil;

import java.io.File;

@SuppressWarnings("WeakerAccess")
class DbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "zk_user_" + SdkInfo.getInstance().getAppId() + ".db";
    public static final String TABLE_NAME_USER = "user";

    public static final String TABLE_NAME_ANALYSIS_EVENT = "AnalysisEvent";

    private static final int DB_VERSION = 3;
    public static final String JUNHAI_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "solnevik" + File.separator + SdkInfo.getInstance().getAppId();

    public static final String DB_SDCARD_PATH = JUNHAI_PATH + File.separator + DB_NAME;

    DbHelper(Context context) {
        super(context, getMyDatabaseName(), null, DB_VERSION);
        LogUtil.e("TAG", getMyDatabaseName());
    }

    private static String getMyDatabaseName() {
        File file = new File(JUNHAI_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return DB_SDCARD_PATH;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("DbHelper " + " onCreate");
        String sql;
        sql = "create table if not exists user(id INTEGER PRIMARY KEY AUTOINCREMENT,user_account varchar(32) not null , password varchar(32) not null,time int not null);";
        db.execSQL(sql);

        sql = "create table if not exists " + TABLE_NAME_ANALYSIS_EVENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT,createTime int not null , event varchar(64) not null, userName varchar(64) not null , isUploader bit(1) not null);";
        db.execSQL(sql);
        onUpgrade(db, 2, 3);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("DbHelper " + " onUpgrade");
        String sql;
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
