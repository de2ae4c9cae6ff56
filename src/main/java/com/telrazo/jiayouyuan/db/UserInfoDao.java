/*
 * Maps UserInfo objects to and from USER_INFO rows through greenDAO, and keeps a static cache of
 * the logged-in user. bindValues writes an entity into an insert statement, and readEntity reads a
 * cursor row back; both follow the column order fixed in createTable. getUserInfo, updateUser and
 * deleteSeesion are built on loadAll, deleteAll, insert and deleteByKey, and keep userInfo in step
 * with the table. updateUser clears the table before inserting, so when only these methods write
 * to it the table holds at most one row.
 */
package com.telrazo.jiayouyuan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telrazo.jiayouyuan.bean.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "USER_INFO", which holds the one logged-in user.
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    public static final String TABLENAME = "USER_INFO";

    /** In-memory copy of the logged-in user; null until loaded or after logout. */
    public static UserInfo userInfo;

    /**
     * Ordinals must match the column order in createTable and the cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property Employeeid = new Property(0, String.class, "employeeid", true, "EMPLOYEEID");
        public final static Property Employeename = new Property(1, String.class, "employeename", false, "EMPLOYEENAME");
        public final static Property Employeemobile = new Property(2, String.class, "employeemobile", false, "EMPLOYEEMOBILE");
        public final static Property Manager = new Property(3, boolean.class, "manager", false, "MANAGER");
        public final static Property Employeeroler = new Property(4, int.class, "employeeroler", false, "EMPLOYEEROLER");
        public final static Property QrCode = new Property(5, String.class, "qrCode", false, "QR_CODE");
        public final static Property Sessionid = new Property(6, String.class, "sessionid", false, "SESSIONID");
        public final static Property Pwd = new Property(7, String.class, "pwd", false, "PWD");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, UserInfoDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // onCreate passes false because it runs only on a new, empty database; passing true lets a
        // caller create the table without failing when it already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_INFO' (" +
                "'EMPLOYEEID' TEXT PRIMARY KEY NOT NULL ," + // 0: employeeid
                "'EMPLOYEENAME' TEXT," + // 1: employeename
                "'EMPLOYEEMOBILE' TEXT," + // 2: employeemobile
                "'MANAGER' INTEGER NOT NULL ," + // 3: manager
                "'EMPLOYEEROLER' INTEGER NOT NULL ," + // 4: employeeroler
                "'QR_CODE' TEXT," + // 5: qrCode
                "'SESSIONID' TEXT," + // 6: sessionid
                "'PWD' TEXT);"); // 7: pwd
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFO'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Clearing first matters because bindString skips nulls: a null field must be written as
        // SQL NULL, not as the value bound for the previous entity. A null employeeid leaves
        // parameter 1 unbound, so the NOT NULL primary key rejects the row.
        stmt.clearBindings();
        bindString(stmt, 1, entity.employeeid);
        bindString(stmt, 2, entity.employeename);
        bindString(stmt, 3, entity.employeemobile);
        // Bind indexes are 1-based while Property ordinals are 0-based, so ordinal 3 (manager)
        // binds at 4. True is stored as 1 and false as 0.
        stmt.bindLong(4, entity.manager ? 1L : 0L);
        stmt.bindLong(5, entity.employeeroler);
        bindString(stmt, 6, entity.qrCode);
        bindString(stmt, 7, entity.sessionid);
        bindString(stmt, 8, entity.pwd);
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.employeeid = cursor.isNull(offset) ? null : cursor.getString(offset);
        entity.employeename = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.employeemobile = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // Any non-zero value reads back as true, which matches the 1/0 that bindValues writes.
        // MANAGER and EMPLOYEEROLER are NOT NULL, so they are read without an isNull check.
        entity.manager = cursor.getShort(offset + 3) != 0;
        entity.employeeroler = cursor.getInt(offset + 4);
        entity.qrCode = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.sessionid = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.pwd = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }

    @Override
    protected String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The key is the text column EMPLOYEEID, so the SQLite rowId is ignored and the entity
        // keeps its own id.
        return entity.employeeid;
    }

    @Override
    public String getKey(UserInfo entity) {
        return entity != null ? entity.employeeid : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** The stored user, or null when nobody is logged in. The result is kept in userInfo. */
    public UserInfo getUserInfo() {
        // Only the first call reads the database; later calls return the cached object even if the
        // table has changed by another path. With an empty table the result stays null, and the
        // next call queries again.
        if (userInfo == null) {
            List<UserInfo> list = loadAll();
            userInfo = list.isEmpty() ? null : list.get(0);
        }
        return userInfo;
    }

    /** Saves user as the one logged-in user, replacing any earlier one. */
    public void updateUser(UserInfo user) {
        // Deleting every row first keeps a single stored user and avoids a primary-key clash when
        // the same employeeid is saved again. userInfo is set only after insert returns.
        deleteAll();
        insert(user);
        userInfo = user;
    }

    /** Logout: removes the stored user with this id, session and password with it. */
    public void deleteSeesion(String employeeid) {
        // The cache is cleared even when employeeid matches no row; in that case the stored row
        // remains and the next getUserInfo loads it again.
        deleteByKey(employeeid);
        userInfo = null;
    }
}
