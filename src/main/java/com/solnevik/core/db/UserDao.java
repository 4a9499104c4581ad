/*
 * Reads and writes the user table through one process-wide instance. Each method opens the
 * database through DbManager, runs one insert, update, delete or query, and closes it again. The
 * constructor registers the helper with DbManager and seeds a placeholder row named cur with an
 * empty password; the list methods skip that row and any empty account. Rows are matched by
 * user_account, and the schema has no uniqueness constraint, so the finders read the first
 * matching row and delete removes every match.
 */
package com.solnevik.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class UserDao {
    /**
     * Account name of the placeholder row the constructor inserts and findAll and
     * findAllByTimeOrder filter out.
     */
    public static final String CUR_ACCOUNT = "cur";
    private static UserDao sInstance;

    private UserDao(Context context) {
        DbHelper dbHelper = new DbHelper(context);
        // Must run before any openDatabase call, which is why it comes before the findUserAccount
        // check below.
        DbManager.initializeInstance(dbHelper);
        // The row persists across launches, so this check stops a new cur row from being inserted
        // each time the process starts.
        if (!findUserAccount(CUR_ACCOUNT)) {
            add(CUR_ACCOUNT, "");
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static UserDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserDao(context);
        }
        return sInstance;
    }

    public boolean add(String userAccount, String password) {
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("user_account", userAccount);
        cv.put("password", password);
        // The time column drives the order in findAllByTimeOrder; updateTime and update refresh
        // it.
        cv.put("time", TimeUtil.unixTime());
        long rowid = sqLiteDatabase.insert(DbHelper.TABLE_NAME_USER, null, cv);
        cv.clear();
        DbManager.getInstance().closeDatabase();
        // SQLiteDatabase.insert returns -1 on failure, so false means no row was written.
        return rowid != -1;
    }

    public boolean add(String userAccount, String password, boolean isRegister) {
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("user_account", userAccount);
        cv.put("password", password);
        cv.put("time", TimeUtil.unixTime());
        // Also fills register_time, which the two-argument add leaves empty and findRegisterTime
        // reads back.
        cv.put("register_time", TimeUtil.unixTime());
        long rowid = sqLiteDatabase.insert(DbHelper.TABLE_NAME_USER, null, cv);
        cv.clear();
        DbManager.getInstance().closeDatabase();
        return rowid != -1;
    }

    public boolean delete(String userAccount) {
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        // Deletes every row with this account and returns true when at least one was removed.
        int rownumber = sqLiteDatabase.delete(DbHelper.TABLE_NAME_USER, "user_account=?", new String[]{userAccount});
        DbManager.getInstance().closeDatabase();
        return rownumber != 0;
    }

    public boolean updateTime(String userAccount) {
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("time", TimeUtil.unixTime());
        // Changes only time, so the account moves to the front of findAllByTimeOrder while its
        // password stays the same.
        int rownumber = sqLiteDatabase.update(DbHelper.TABLE_NAME_USER, cv, "user_account=?", new String[]{userAccount});
        cv.clear();
        DbManager.getInstance().closeDatabase();
        return rownumber != 0;
    }

    public boolean update(String userAccount, String password) {
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("password", password);
        cv.put("time", TimeUtil.unixTime());
        int rownumber = sqLiteDatabase.update(DbHelper.TABLE_NAME_USER, cv, "user_account=?", new String[]{userAccount});
        cv.clear();
        DbManager.getInstance().closeDatabase();
        return rownumber != 0;
    }

    public boolean updateIsUpdateBefore(String userAccount, int isUpdate) {
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("update_tt_before", isUpdate);
        int rownumber = sqLiteDatabase.update(DbHelper.TABLE_NAME_USER, cv, "user_account=?", new String[]{userAccount});
        cv.clear();
        DbManager.getInstance().closeDatabase();
        return rownumber != 0;
    }

    public boolean updateTTCharge(String userAccount, int update_tt_charge) {
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("update_tt_charge", update_tt_charge);
        int rownumber = 0;
        // Any exception during the update is caught and leaves rownumber at 0, so the method
        // returns false instead of throwing.
        try {
            rownumber = sqLiteDatabase.update(DbHelper.TABLE_NAME_USER, cv, "user_account=?", new String[]{userAccount});
            cv.clear();
        } catch (Exception e) {

        }
        DbManager.getInstance().closeDatabase();
        return rownumber != 0;
    }

    /**
     * 如果没有记录，返回 false
     * 如果帐号存在，返回 true
     */
    public boolean findUserAccount(String userAccount) {
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        Cursor cursor = sqLiteDatabase.query(DbHelper.TABLE_NAME_USER, new String[]{"password"}, "user_account=?", new String[]{userAccount}, null, null, null);
        boolean isAccountExist;
        // Any matching row counts, including the cur placeholder, whose password is empty.
        if (cursor.moveToNext()) {
            cursor.close();
            DbManager.getInstance().closeDatabase();
            isAccountExist = true;
        } else {
            cursor.close();
            DbManager.getInstance().closeDatabase();
            isAccountExist = false;
        }
        return isAccountExist;
    }

    /**
     * 如果没有记录，返回空字符串
     * 如果帐号存在，返回密码字段
     */
    public String findPassword(String userAccount) {
        // The empty-string default also matches an account stored with an empty password, so
        // callers cannot tell that case from a missing account by the result alone.
        String password = "";
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        Cursor cursor = sqLiteDatabase.query(DbHelper.TABLE_NAME_USER, new String[]{"password"}, "user_account=?", new String[]{userAccount}, null, null, null);
        if (cursor.moveToNext()) {
            password = cursor.getString(0);
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return password;
    }

    /**
     * 如果没有记录，返回-1
     * 如果帐号存在，返回time字段
     */
    public int findTime(String userAccount) {
        // -1 marks a missing account, since stored values come from the unix clock.
        int time = -1;
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        Cursor cursor = sqLiteDatabase.query(DbHelper.TABLE_NAME_USER, new String[]{"time"}, "user_account=?", new String[]{userAccount}, null, null, null);
        if (cursor.moveToNext()) {
            time = cursor.getInt(0);
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return time;
    }

    public int findRegisterTime(String userAccount) {
        int time = -1;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        // Errors such as a missing column are caught, leaving the -1 default; the two finders
        // below follow the same pattern.
        try {
            sqLiteDatabase = DbManager.getInstance().openDatabase();
            cursor = sqLiteDatabase.query(DbHelper.TABLE_NAME_USER, new String[]{"register_time"}, "user_account=?", new String[]{userAccount}, null, null, null);
            if (cursor.moveToNext()) {
                time = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closes only when the open succeeded, so a failed open is not followed by a close.
            if (sqLiteDatabase != null) {
                DbManager.getInstance().closeDatabase();
            }
        }
        return time;
    }

    public int findRegisterBefore(String userAccount) {
        int time = -1;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = DbManager.getInstance().openDatabase();
            cursor = sqLiteDatabase.query(DbHelper.TABLE_NAME_USER, new String[]{"update_tt_before"}, "user_account=?", new String[]{userAccount}, null, null, null);
            if (cursor.moveToNext()) {
                time = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                DbManager.getInstance().closeDatabase();
            }
        }
        return time;
    }

    public int findUpdateTTCharge(String userAccount) {
        int time = -1;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = DbManager.getInstance().openDatabase();
            cursor = sqLiteDatabase.query(DbHelper.TABLE_NAME_USER, new String[]{"update_tt_charge"}, "user_account=?", new String[]{userAccount}, null, null, null);
            if (cursor.moveToNext()) {
                time = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                DbManager.getInstance().closeDatabase();
            }
        }
        return time;
    }

    /**
     * 返回所有不是"” 和"cur"的帐号信息
     */
    public List<UserInfo> findAll() {
        List<UserInfo> userInfoList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        Cursor cursor = sqLiteDatabase.query(DbHelper.TABLE_NAME_USER, new String[]{"user_account", "password"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // 获取游标中当前指向的数据:存入集合
            if (!cursor.getString(0).equals(CUR_ACCOUNT) && !cursor.getString(0).equals("")) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(cursor.getString(0));
                userInfo.setPassword(cursor.getString(1));
                userInfoList.add(userInfo);
            }
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return userInfoList;
    }

    /**
     * 按时间倒序排序， 返回所有不是""和 "cur"的帐号信息
     */

    public List<UserInfo> findAllByTimeOrder() {
        List<UserInfo> userInfoList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = DbManager.getInstance().openDatabase();
        // Sorting by time descending puts the most recently added or updated account first; rows
        // with equal time have no set order.
        Cursor cursor = sqLiteDatabase.query(DbHelper.TABLE_NAME_USER, new String[]{"user_account", "password"}, null, null, null, null, "time desc");
        while (cursor.moveToNext()) {
            // 获取游标中当前指向的数据:存入集合
            if (!cursor.getString(0).equals(CUR_ACCOUNT) && !cursor.getString(0).equals("")) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(cursor.getString(0));
                userInfo.setPassword(cursor.getString(1));
                userInfoList.add(userInfo);
            }
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return userInfoList;
    }
}
