package com.telrazo.ixlebex.push.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.telrazo.ixlebex.bean.Talk;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 图聊数据库接口
 *<p />
 *  说明：定义了【图聊】相关的操作接口。包括图聊的添加、删除、置顶、取消图聊、获取最新图聊等。
 */
public class TalkDao extends AbstractDao<Talk, Long> {

    public static final String TABLENAME = "TALK";
    /**最近图聊最新数量*/
    public static int COUNT = 2000;
    /**
     * Properties of entity Talk.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyCode = new Property(1, String.class, "myCode", false, "MY_CODE");
        public final static Property TargetCode = new Property(2, String.class, "targetCode", false, "TARGET_CODE");
        public final static Property TargetName = new Property(3, String.class, "targetName", false, "TARGET_NAME");
        public final static Property Remark = new Property(4, String.class, "remark", false, "REMARK");
        public final static Property LastMessage = new Property(5, String.class, "lastMessage", false, "LAST_MESSAGE");
        public final static Property Distance = new Property(6, String.class, "distance", false, "DISTANCE");
        public final static Property TargetLogo = new Property(7, String.class, "targetLogo", false, "TARGET_LOGO");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastMessageTime = new Property(9, Long.class, "lastMessageTime", false, "LAST_MESSAGE_TIME");
        public final static Property Count = new Property(10, Integer.class, "count", false, "COUNT");
        public final static Property Istop = new Property(11, Boolean.class, "istop", false, "ISTOP");
        public final static Property Renzheng = new Property(12, Boolean.class, "renzheng", false, "RENZHENG");
        public final static Property Type = new Property(13, Integer.class, "type", false, "TYPE");
        public final static Property TargetUserType = new Property(14, Integer.class, "targetUserType", false, "TARGET_USER_TYPE");
        public final static Property TargetCmpCode = new Property(15, String.class, "targetCmpCode", false, "TARGET_CMP_CODE");
        public final static Property IsSound = new Property(16, Boolean.class, "isSound", false, "ISSOUND");
        public final static Property IsRecived = new Property(17, Boolean.class, "isRecived", false, "ISRECIVED");
    }


    public TalkDao(DaoConfig config) {
        super(config);
    }
    
    public TalkDao(DaoConfig config, TalkDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bind indices in bindValues
        // (ordinal + 1) and the cursor offsets in readEntity. The DEFAULT 1 values apply only to
        // inserts that leave those columns out.
        db.execSQL("CREATE TABLE " + constraint + "'TALK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MY_CODE' TEXT," + // 1: myCode
                "'TARGET_CODE' TEXT," + // 2: targetCode
                "'TARGET_NAME' TEXT," + // 3: targetName
                "'REMARK' TEXT," + // 4: remark
                "'LAST_MESSAGE' TEXT," + // 5: lastMessage
                "'DISTANCE' TEXT," + // 6: distance
                "'TARGET_LOGO' TEXT," + // 7: targetLogo
                "'CREATE_TIME' INTEGER," + // 8: createTime
                "'LAST_MESSAGE_TIME' INTEGER," + // 9: lastMessageTime
                "'COUNT' INTEGER," + // 10: count
                "'ISTOP' INTEGER," + // 11: istop
                "'RENZHENG' INTEGER," + // 12: renzheng
                "'TYPE' INTEGER," + // 13: type
                "'TARGET_USER_TYPE' INTEGER," + // 14: targetUserType
                "'TARGET_CMP_CODE' TEXT," + // 15: targetCmpCode
                "'ISSOUND' INTEGER DEFAULT 1," + // 16: isSound
                "'ISRECIVED' INTEGER DEFAULT 1);"); // 17: isRecived
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TALK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Talk entity) {
        // The statement is reused across entities. Clearing it makes every null field below bind
        // as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id binds NULL, so SQLite assigns the INTEGER PRIMARY KEY itself, and
        // updateKeyAfterInsert copies it back to the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String myCode = entity.getMyCode();
        if (myCode != null) {
            stmt.bindString(2, myCode);
        }
 
        String targetCode = entity.getTargetCode();
        if (targetCode != null) {
            stmt.bindString(3, targetCode);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(4, targetName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(6, lastMessage);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(7, distance);
        }
 
        String targetLogo = entity.getTargetLogo();
        if (targetLogo != null) {
            stmt.bindString(8, targetLogo);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
 
        Long lastMessageTime = entity.getLastMessageTime();
        if (lastMessageTime != null) {
            stmt.bindLong(10, lastMessageTime);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(11, count);
        }
 
        Boolean istop = entity.getIstop();
        if (istop != null) {
            // Booleans are stored as 1 or 0. On read, any nonzero value becomes true.
            stmt.bindLong(12, istop ? 1L: 0L);
        }
 
        Boolean renzheng = entity.getRenzheng();
        if (renzheng != null) {
            stmt.bindLong(13, renzheng ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(14, type);
        }
 
        Integer targetUserType = entity.getTargetUserType();
        if (targetUserType != null) {
            stmt.bindLong(15, targetUserType);
        }
 
        String targetCmpCode = entity.getTargetCmpCode();
        if (targetCmpCode != null) {
            stmt.bindString(16, targetCmpCode);
        }
 
        Boolean isSound = entity.isSound();
        if (isSound != null) {
            stmt.bindLong(17, isSound ? 1L: 0L);
        }
 
        Boolean isRecived = entity.isRecived();
        if (isRecived != null) {
            stmt.bindLong(18, isRecived ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0 because _id is column 0 in the table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Talk readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and each field adds its
        // Properties ordinal to it.
        Talk entity = new Talk( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // myCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // targetName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remark
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastMessage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // distance
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // targetLogo
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastMessageTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // count
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // istop
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // renzheng
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // targetUserType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // targetCmpCode
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isSound
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // isRecived
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Talk entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTargetName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTargetLogo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLastMessageTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIstop(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setRenzheng(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTargetUserType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTargetCmpCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSound(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setRecived(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Talk entity, long rowId) {
        // The SQLite row id becomes the entity's id, so a later update() finds this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Talk entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update() to be used on loaded Talk rows, which the methods below
        // rely on.
        return true;
    }
    
    /**
     * 添加一条图聊
     * 如果已存在，就把未读数量加1
     *@param talk 图聊对象
     *@return 是否插入成功
     */
    public synchronized boolean add(final Talk talk) {
        // synchronized makes the lookup and the following update or insert atomic only against the
        // other synchronized methods of this DAO.
        QueryBuilder<Talk> qb = this.queryBuilder();
        // A talk is identified by targetCode, myCode and type together. unique() throws when more
        // than one row matches, and the catch then inserts the talk as a new row.
        qb.where(Properties.TargetCode.eq(talk.getTargetCode()), Properties.MyCode.eq(talk.getMyCode()), Properties.Type.eq(talk.getType()));
        Query<Talk> build = qb.build();
        try {
            Talk uu = build.unique();
            if (uu != null) {
                uu.setCount(uu.getCount()+1);
                update(uu);
                // Here false means no new row was inserted; the existing row still had its unread
                // count raised by one.
                return false;

            } else {
                return this.insert(talk) > 0;
            }
        } catch (Exception e) {
            return this.insert(talk) > 0;
        }
    }

    /**
     * 置顶图聊
     *@param talk 图聊对象
     *@return true置顶成功或已经置顶过
     *@return false置顶失败
     */
    public synchronized boolean top(final Talk talk) {
        // top比add先执行就为空
        QueryBuilder<Talk> qb = this.queryBuilder();
        // Type is not part of the match here, so the first row for this pair is pinned whatever
        // its type.
        qb.where(Properties.TargetCode.eq(talk.getTargetCode()), Properties.MyCode.eq(talk.getMyCode()));
        List<Talk> list = qb.list();
        if (list.size() > 0) {
            Talk talk2 = list.get(0);
            if (talk2 == null) {
                return false;
            }
            talk2.setIstop(true);
            update(talk2);
            return true;
        }

        return false;
    }

    /**
     * 取消顶置图聊
     *@param talk 图聊对象
     *@return true取消成功
     *@return false 取消失败
     */
    public boolean untop(final Talk talk) {
        QueryBuilder<Talk> qb = this.queryBuilder();
        qb.where(Properties.TargetCode.eq(talk.getTargetCode()), Properties.MyCode.eq(talk.getMyCode()));
        Query<Talk> build = qb.build();
        // unique() throws when more than one row of any type exists for this pair.
        Talk talk2 = build.unique();
        if (talk2 == null) {
            return false;
        }
        talk2.setIstop(false);
        update(talk2);
        return true;
    }


    /**
     *更新最近图聊列表
     *@param talks 图聊列表
     */
    public void updateList(List<Talk> talks) {
        List<Talk> all = getAll();
        for (int i = 0; i < all.size(); i++) {
            Talk talk = all.get(i);
            for (int j = 0; j < talks.size(); j++) {
                Talk newTalk = talks.get(j);
                // Rows match on myCode and targetCode only, so one incoming talk updates every
                // stored row of that pair, whatever its type.
                if (talk.myCode.equals(newTalk.myCode) && talk.targetCode.equals(newTalk.targetCode)) {
                    talk.targetLogo = newTalk.targetLogo;// 头像
                    talk.targetName = newTalk.targetName;// 名称
                    talk.distance = newTalk.distance;// 距离
                    talk.remark = newTalk.remark;// 备注
                    break;
                }
            }
        }
        // Every stored row is written back, including rows that had no match in talks.
        for (int i = 0; i < all.size(); i++) {
            update(all.get(i));
        }
    }

    /**
     * 更新图聊的未读消息数量
     *@param targetCode 对方用户code
     *@param myCode 本人用户code
     *@param lastMessage 图聊顶部显示的最新消息内容
     */
    public boolean updateNormalChat(final String targetCode, final String myCode, String lastMessage, boolean isActivity) {
        // queryRawCreate appends this fragment to the DAO's own SELECT. Only type 0 and type 1
        // rows are considered, and the first one returned is used.
        String sql = " WHERE MY_CODE=? AND TARGET_CODE=? AND (TYPE= 0 OR TYPE =1)";
        List<Talk> list = queryRawCreate(sql, myCode, targetCode).list();
        Talk talk = null;
        if (list != null && list.size() > 0 && list.get(0) != null) {
            talk = list.get(0);
        }
        if (talk == null) {
            return false;
        }
        // Adds 0 while the chat is active and 1 otherwise.
        talk.setCount(talk.getCount() + (isActivity?0:1));
        // 聊天活动中不加1，因为用户已经读取内容
        talk.setLastMessage(lastMessage);
        talk.setLastMessageTime(System.currentTimeMillis());
        this.update(talk);
        return true;
    }

    /**
     * 更新特定类型的图聊
     *@param messageType 聊天类型
     *@param lastMessage 图聊顶部显示的最新消息内容
     *@param myCode 本人code
     *@return true更新成功
     *@return false更新失败
     */
    public boolean updateByType(int messageType, String lastMessage, String myCode) {
        QueryBuilder<Talk> qb = this.queryBuilder();
        // Only type and owner are matched, so the first row of this type for any target gets the
        // count and the message.
        qb.where(Properties.Type.eq(messageType), Properties.MyCode.eq(myCode));
        List<Talk> list = qb.build().list();
        Talk talk = null;
        if (list != null && list.size() > 0 && list.get(0) != null) {
            talk = list.get(0);
        }
        if (talk == null) {
            return false;
        }
        talk.setCount(talk.getCount() + 1);
        talk.setLastMessage(lastMessage);
        talk.setLastMessageTime(System.currentTimeMillis());
        this.update(talk);
        return true;
    }

    /**
     * 清除图聊记录
     *@param targetCode 对方用户code
     *@param myCode 本人用户code
     *@param messageType 图聊类型
     *@return true清除成功
     *@return false清除失败
     */
    public boolean clearChat(final String targetCode, final String myCode, int messageType) {
        QueryBuilder<Talk> qb = this.queryBuilder();

        qb.where(Properties.TargetCode.eq(targetCode), Properties.MyCode.eq(myCode), Properties.Type.eq(messageType));
        List<Talk> list = qb.build().list();
        Talk talk = null;
        if (list != null && list.size() > 0 && list.get(0) != null) {
            talk = list.get(0);
        }
        if (talk == null) {
            return false;
        }
        talk.setCount(0);
        // Set to an empty string, not null, so the column still holds a value.
        talk.setLastMessage("");
        // A zero time sorts this talk after every talk with a real time in getTalkList, unless it
        // is pinned.
        talk.setLastMessageTime((long) 0);
        this.update(talk);
        return true;
    }

    /**
     * 获取特定类型的图聊
     *@param myCode 本人用户code
     *@param targetCode 图聊用户code
     *@param messageType 图聊类型
     *@return 符合条件的图聊
     */
    public synchronized Talk get(final String myCode, final String targetCode, int messageType) {
        QueryBuilder<Talk> qb = this.queryBuilder();

        qb.where(Properties.TargetCode.eq(targetCode), Properties.MyCode.eq(myCode), Properties.Type.eq(messageType));

        // Returns null when nothing matches. unique() throws when more than one row matches.
        return qb.build().unique();
    }

    /**
     * 获取特定类型的图聊
     *@param myCode 本人用户code
     *@param targetCode 图聊用户code
     *@return 符合条件的图聊
     */
    public synchronized Talk get(final String myCode, final String targetCode) {
        // No ORDER BY is used, so when both a type 0 and a type 1 row exist, which one is returned
        // is not fixed.
        String sql = " WHERE MY_CODE=? AND TARGET_CODE=? AND (TYPE= 0 OR TYPE =1)";
        List<Talk> list = queryRawCreate(sql, myCode, targetCode).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 重置图聊为未读数量
     *@param talk 图聊对象
     *@return true重置成功
     *@return false重置失败
     */
    public synchronized boolean clearCount(final Talk talk) {
        QueryBuilder<Talk> qb = this.queryBuilder();
        qb.where(Properties.TargetCode.eq(talk.getTargetCode()), Properties.MyCode.eq(talk.getMyCode()), Properties.Type.eq(talk.getType()));
        Talk talk2 = qb.build().unique();
        if (talk2 == null) {
            return false;
        }
        talk2.setCount(0);
        this.update(talk2);
        return true;
    }

    /**
     * 获取本人的图聊列表，超出COUNT条的图聊会被删除
     *@param mycode 本人用户code
     *@return 图聊列表，mycode为空时返回null
     */
    public synchronized List<Talk> getTalkList(final String mycode) {
        // An empty or null code returns null rather than an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(mycode))
            return null;
        List<Talk> list;
        // Pinned talks sort ahead of unpinned ones, and newer messages ahead of older ones, so
        // trimming to COUNT drops the oldest unpinned talks first.
        String rawSql = " WHERE MY_CODE=? order by ISTOP Desc,LAST_MESSAGE_TIME Desc";
        //最近沟通，只保留COUNT条
        list = this.queryRawCreate(rawSql, mycode).list();
        int size = list.size();
        if (size > COUNT) {//超出COUNT条的数据逐条删除
            for (int i = COUNT; i < list.size(); i++) {
                // Removing at i shifts the following rows down, so the i-- keeps the index on
                // COUNT until only COUNT rows remain. For example, 2003 rows with COUNT 2000
                // delete index 2000 three times, and the 2000 rows returned are the first ones in
                // sort order.
                Talk remove = list.remove(i);
                this.delete(remove);
                i--;
            }
        }
        return list;
    }

    /**
     * 删除特定图聊
     *@param myCode 本人用户code
     *@param targetCode 图聊对方code
     *@param type 图聊类型
     */
    public synchronized void deleteTalk(final String myCode, final String targetCode, int type) {
        QueryBuilder<Talk> qb = this.queryBuilder();
        qb.where(Properties.TargetCode.eq(targetCode), Properties.MyCode.eq(myCode), Properties.Type.eq(type));
        // The rows are deleted in SQL without loading them. Entities already loaded through this
        // DAO are not detached by this call.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除特定图聊
     *@param talk 图聊对象
     */
    public synchronized void deleteTalk(final Talk talk) {
        // Deletes by the three identifying fields, not by id, so every row sharing them is
        // removed.
        deleteTalk(talk.getMyCode(), talk.getTargetCode(), talk.getType());
    }

    public synchronized void addAll(List<Talk> list) {
        for (int i = 0; i < list.size(); i++) {
            // Each talk is inserted as its own row, and nothing checks whether a matching row
            // already exists.
            this.insert(list.get(i));
        }
    }

    public List<Talk> getAll() {
        List<Talk> list = this.loadAll();
        return list;
    }

    /**
     * 更新司机图聊
     *@param myCode 本人用户code
     *@param targetCode 图聊对方用户code
     *@param talkNew 图聊对象（仅包含更新信息）
     */
    public synchronized void updateDDTalk(String myCode, String targetCode, Talk talkNew) {

        if (talkNew == null)
            return;

        Talk talk = null;
        try {
            // When no row matches, get(0) throws IndexOutOfBoundsException, and the catch turns
            // that into a no-op. Type is not matched, so the first row of any type is updated.
            talk = queryBuilder().where(Properties.MyCode.eq(myCode), Properties.TargetCode.eq(targetCode)).build().list().get(0);
            if (talk != null) {
                talk.targetName = talkNew.targetName;
                talk.distance = talkNew.distance;
                talk.targetLogo = talkNew.targetLogo;
                talk.remark = talkNew.remark;
                talk.renzheng = talkNew.renzheng;
                update(talk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新司机图聊
     *@param myCode 本人用户code
     *@param targetCode 图聊对方用户code
     *@param talkNew 图聊对象（仅包含更新信息）
     */
    public synchronized void updateDriverTalk(String myCode, String targetCode, Talk talkNew) {
        if (talkNew == null)
            return;

        Talk talk = null;
        try {
            // As in updateDDTalk, no matching row ends in the catch and nothing is written. Only
            // logo and renzheng are copied.
            talk = queryBuilder().where(Properties.MyCode.eq(myCode), Properties.TargetCode.eq(targetCode)).build().list().get(0);
            if (talk != null) {
                talk.targetLogo = talkNew.targetLogo;
                talk.renzheng = talkNew.renzheng;
                update(talk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新群组图聊
     *@param targetCmpCode 司图聊对方用户cmpcode
     *@param targetLogo 头像
     *@param targetName 名称
     */
    public synchronized void updateGroupTalk(String targetCmpCode,String targetLogo,String targetName ) {
        if (targetCmpCode == null)
            return;

        List<Talk> talks = null;
        try {
            // Every talk with this company code is updated, across all owners and types.
            talks = queryBuilder().where(Properties.TargetCmpCode.eq(targetCmpCode)).build().list();
            if (talks != null) {
                for (int i = 0; i < talks.size(); i++) {
                    Talk talk = talks.get(i);
                    talk.targetLogo = targetLogo;
                    // Rows with an empty or null name keep that name, but still get the new logo.
                    if(!TextUtils.isEmpty(talk.targetName)){
                        if(talk.targetName.contains("-")){
                            // Only the part before the first "-" is kept, and the new name
                            // replaces the rest. For example, "Fleet-Old" with targetName "New"
                            // becomes "Fleet-New".
                            talk.targetName = talk.targetName.split("-")[0]+"-"+targetName;
                        }else{
                            talk.targetName = targetName ;
                        }
                    }
                    update(talk);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
