/*
 * Checks UserDao against Robolectric's SQLite. It covers adding, updating, finding and deleting
 * accounts, and the false, "" or -1 answers for unknown accounts. It also checks which add stores
 * a register time, the order and filtering of the account lists, and the flags kept per account.
 * Account names carry a nanoTime suffix so rows left by other tests never match.
 */
package com.solnevik.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The database and UserDao's instance outlive each test method here, so every test uses accounts of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {
    private UserDao dao;

    @Before
    public void setUp() {
        // "1001" is why the path check below expects a file named zk_user_1001.db.
        SdkInfo.getInstance().setAppId("1001");
        dao = UserDao.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * System.nanoTime grows within a run, so each call returns a name no earlier call produced.
     */
    private static String newAccount(String prefix) {
        return prefix + System.nanoTime();
    }

    private static List<String> accounts(List<UserInfo> users) {
        List<String> names = new ArrayList<>();
        for (UserInfo user : users) {
            names.add(user.getUserAccount());
        }
        return names;
    }

    @Test
    public void remembersAccounts() {
        String account = newAccount("player");
        assertTrue(dao.add(account, "pw1"));
        assertTrue(dao.update(account, "pw2"));
        assertTrue(dao.updateTime(account));

        // Asking again must reach the same stored rows, so the later checks prove the data
        // survived outside the first dao reference.
        UserDao again = UserDao.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(again.findUserAccount(account));
        assertEquals("pw2", again.findPassword(account));
        // One second of slack is allowed because unixTime truncates to whole seconds and the clock
        // may tick between the write and this check.
        assertTrue(Math.abs(again.findTime(account) - TimeUtil.unixTime()) <= 1);
        // the saved passwords stay in the app's own databases folder, not on shared storage
        String path = DbManager.getInstance().openDatabase().getPath();
        // openDatabase raised DbManager's shared counter, so this close must follow it; otherwise
        // the count would stay above zero and no later close would shut the connection.
        DbManager.getInstance().closeDatabase();
        assertTrue(path.endsWith(File.separator + "databases" + File.separator + "zk_user_1001.db"));
        assertTrue(new File(path).exists());

        assertTrue(again.delete(account));
        assertFalse(again.findUserAccount(account));
    }

    @Test
    public void unknownAccountGivesFalseEmptyOrMinusOne() {
        String unknown = newAccount("nobody");
        assertFalse(dao.findUserAccount(unknown));
        // Lookups of a missing account return "" or -1, not null.
        assertEquals("", dao.findPassword(unknown));
        assertEquals(-1, dao.findTime(unknown));
        assertEquals(-1, dao.findRegisterTime(unknown));
        assertEquals(-1, dao.findRegisterBefore(unknown));
        assertEquals(-1, dao.findUpdateTTCharge(unknown));
        // Changes to a missing row report false, because nothing was matched.
        assertFalse(dao.update(unknown, "pw"));
        assertFalse(dao.updateTime(unknown));
        assertFalse(dao.delete(unknown));
    }

    @Test
    public void onlyTheRegisteringAddStoresRegisterTime() {
        String registered = newAccount("registered");
        String saved = newAccount("saved");
        assertTrue(dao.add(registered, "pw", true));
        assertTrue(dao.add(saved, "pw"));
        assertTrue(Math.abs(dao.findRegisterTime(registered) - TimeUtil.unixTime()) <= 1);
        // The two-argument add leaves the register time at 0, not -1, which tells a saved account
        // apart from an unknown one.
        assertEquals(0, dao.findRegisterTime(saved));
    }

    @Test
    public void listsSavedAccountsButCurAndEmptyNewestFirst() throws InterruptedException {
        String older = newAccount("older");
        String newer = newAccount("newer");
        dao.add(newer, "pw2");
        // newer is added before older, so only the later updateTime can put it first in the time
        // order.
        dao.add(older, "pw1");
        // An empty account is stored so the lists can be shown to skip it.
        dao.add("", "");
        // Sleeping over one second makes updateTime's whole-second stamp larger than older's: adds
        // at second t and the update at t+1 or later, so newer sorts first.
        Thread.sleep(1100);
        dao.updateTime(newer);

        List<UserInfo> all = dao.findAll();
        List<String> names = accounts(all);
        assertTrue(names.contains(older));
        assertEquals("pw1", all.get(names.indexOf(older)).getPassword());
        // The CUR_ACCOUNT row exists in the table, yet neither list returns it.
        assertTrue(dao.findUserAccount(UserDao.CUR_ACCOUNT));
        assertFalse(names.contains(UserDao.CUR_ACCOUNT));
        assertFalse(names.contains(""));

        List<String> ordered = accounts(dao.findAllByTimeOrder());
        assertEquals(newer, ordered.get(0));
        // Only "after the first place" is checked because accounts from other tests share the
        // database and may sit in between.
        assertTrue(ordered.indexOf(older) > 0);
        assertFalse(ordered.contains(UserDao.CUR_ACCOUNT));
        assertFalse(ordered.contains(""));
    }

    @Test
    public void keepsReportFlagsPerAccount() {
        String account = newAccount("flags");
        String other = newAccount("other");
        dao.add(account, "pw");
        dao.add(other, "pw");
        assertTrue(dao.updateIsUpdateBefore(account, 1));
        assertTrue(dao.updateTTCharge(account, 2));
        assertEquals(1, dao.findRegisterBefore(account));
        assertEquals(2, dao.findUpdateTTCharge(account));
        // A fresh account starts with its flags at 0, and setting them on one account leaves the
        // other untouched.
        assertEquals(0, dao.findRegisterBefore(other));
    }
}
