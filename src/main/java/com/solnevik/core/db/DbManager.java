/*
 * Lends out a single SQLiteDatabase made by the helper given to initializeInstance. Each
 * openDatabase must be matched by one closeDatabase, because the connection is closed only when
 * the count of open users returns to zero.
 */
package com.solnevik.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 共用一个数据库连接：打开时计数，计数归零时关闭
 */
public class DbManager {
    private static DbManager sInstance;
    private final SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter;

    private DbManager(SQLiteOpenHelper helper) {
        mDatabaseHelper = helper;
    }

    /**
     * Only the first helper is kept; later calls with another helper change nothing.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (sInstance == null) {
            sInstance = new DbManager(helper);
        }
    }

    /**
     * Returns null until initializeInstance has run.
     */
    public static synchronized DbManager getInstance() {
        return sInstance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1) {
            // Only the first open of a round asks the helper, so later opens get the same object
            // back.
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            // After this close, the next openDatabase counts up to 1 again and fetches a fresh
            // database from the helper.
            mDatabase.close();
        }
    }
}
