/*
 * Maps NewCity entities to rows of the CITY table through greenDAO and adds region lookups on top
 * of the generated persistence methods. The Properties ordinals, the column order in createTable,
 * the binding positions in bindValues and the cursor offsets in both readEntity methods all
 * describe the same twenty columns, so they must stay in step. updateAllCity2 replaces the whole
 * table, assigning ids and parent names before one batch insert. The search and lookup methods
 * build WHERE fragments that queryRawCreate appends to the generated SELECT, and searchCityNew
 * passes its raw matches to searchCityNewMore, which expands them into child rows through
 * getChildCity.
 */
package com.telrazo.jiayouyuan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * DAO for table "CITY".
*/
public class NewCityDao extends AbstractDao<NewCity, Long> {

    /**
     * Must match the literal 'CITY' written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity NewCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor column index read in readEntity and one less than the bind
         * position in bindValues; only Id is marked as the primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property ParentCode = new Property(3, Long.class, "parentCode", false, "PARENT_CODE");
        public final static Property RegionArea = new Property(4, String.class, "regionArea", false, "REGION_AREA");
        public final static Property RegionCode = new Property(5, Long.class, "regionCode", false, "REGION_CODE");
        public final static Property RegionLevel = new Property(6, String.class, "regionLevel", false, "REGION_LEVEL");
        public final static Property RegionMemo = new Property(7, String.class, "regionMemo", false, "REGION_MEMO");
        public final static Property RegionName = new Property(8, String.class, "regionName", false, "REGION_NAME");
        public final static Property RegionPhoneCode = new Property(9, String.class, "regionPhoneCode", false, "REGION_PHONE_CODE");
        public final static Property RegionPopulation = new Property(10, String.class, "regionPopulation", false, "REGION_POPULATION");
        public final static Property RegionPostCode = new Property(11, String.class, "regionPostCode", false, "REGION_POST_CODE");
        public final static Property FirstLetter = new Property(12, String.class, "firstLetter", false, "FIRST_LETTER");
        public final static Property Spell = new Property(13, String.class, "spell", false, "SPELL");
        public final static Property SpellLetter = new Property(14, String.class, "spellLetter", false, "SPELL_LETTER");
        public final static Property SpellBySpace = new Property(15, String.class, "spellBySpace", false, "SPELL_BY_SPACE");
        public final static Property ParentName = new Property(16, String.class, "parentName", false, "PARENT_NAME");
        public final static Property NickName = new Property(17, String.class, "nickName", false, "NICK_NAME");
        public final static Property SortIndex = new Property(18, Integer.class, "sortIndex", false, "SORT_INDEX");
        public final static Property NickNameSpell = new Property(19, String.class, "nickNameSpell", false, "NICK_NAME_SPELL");
    }


    public NewCityDao(DaoConfig config) {
        super(config);
    }

    public NewCityDao(DaoConfig config, NewCityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so an insert
        // with no bound id gets a generated one; the column order here fixes the offsets read back
        // in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'CITY' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LATITUDE' REAL," + // 1: latitude
                "'LONGITUDE' REAL," + // 2: longitude
                "'PARENT_CODE' INTEGER," + // 3: parentCode
                "'REGION_AREA' TEXT," + // 4: regionArea
                "'REGION_CODE' INTEGER  ," + // 5: regionCode
                "'REGION_LEVEL' TEXT," + // 6: regionLevel
                "'REGION_MEMO' TEXT," + // 7: regionMemo
                "'REGION_NAME' TEXT," + // 8: regionName
                "'REGION_PHONE_CODE' TEXT," + // 9: regionPhoneCode
                "'REGION_POPULATION' TEXT," + // 10: regionPopulation
                "'REGION_POST_CODE' TEXT," + // 11: regionPostCode
                "'FIRST_LETTER' TEXT," + // 12: firstLetter
                "'SPELL' TEXT," + // 13: spell
                "'SPELL_LETTER' TEXT," + // 14: spellLetter
                "'SPELL_BY_SPACE' TEXT," + // 15: spellBySpace
                "'PARENT_NAME' TEXT," + // 16: parentName
                "'NICK_NAME' TEXT," + // 17: nickName
                "'SORT_INDEX' INTEGER," + // 18: sortIndex
                "'NICK_NAME_SPELL' TEXT );"); // 19: nickNameSpell
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CITY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NewCity entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // keeping the value bound for the previous entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind positions are 1-based, so each property binds at its ordinal plus one:
            // id (0) at 1, nickNameSpell (19) at 20.
            stmt.bindLong(1, id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        Long parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindLong(4, parentCode);
        }
 
        String regionArea = entity.getRegionArea();
        if (regionArea != null) {
            stmt.bindString(5, regionArea);
        }
 
        Long regionCode = entity.getRegionCode();
        if (regionCode != null) {
            stmt.bindLong(6, regionCode);
        }
 
        String regionLevel = entity.getRegionLevel();
        if (regionLevel != null) {
            stmt.bindString(7, regionLevel);
        }
 
        String regionMemo = entity.getRegionMemo();
        if (regionMemo != null) {
            stmt.bindString(8, regionMemo);
        }
 
        String regionName = entity.getRegionName();
        if (regionName != null) {
            stmt.bindString(9, regionName);
        }
 
        String regionPhoneCode = entity.getRegionPhoneCode();
        if (regionPhoneCode != null) {
            stmt.bindString(10, regionPhoneCode);
        }
 
        String regionPopulation = entity.getRegionPopulation();
        if (regionPopulation != null) {
            stmt.bindString(11, regionPopulation);
        }
 
        String regionPostCode = entity.getRegionPostCode();
        if (regionPostCode != null) {
            stmt.bindString(12, regionPostCode);
        }
 
        String firstLetter = entity.getFirstLetter();
        if (firstLetter != null) {
            stmt.bindString(13, firstLetter);
        }
 
        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(14, spell);
        }
 
        String spellLetter = entity.getSpellLetter();
        if (spellLetter != null) {
            stmt.bindString(15, spellLetter);
        }
 
        String spellBySpace = entity.getSpellBySpace();
        if (spellBySpace != null) {
            stmt.bindString(16, spellBySpace);
        }
 
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(17, parentName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(18, nickName);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            // The Integer is widened to long because SQLiteStatement has no int binder.
            stmt.bindLong(19, sortIndex);
        }
 
        String nickNameSpell = entity.getNickNameSpell();
        if (nickNameSpell != null) {
            stmt.bindString(20, nickNameSpell);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a wider row; a NULL _id
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewCity readEntity(Cursor cursor, int offset) {
        // Arguments follow the NewCity constructor order, which matches the property ordinals;
        // each isNull check keeps SQL NULL as Java null instead of a primitive default from the
        // getter.
        NewCity entity = new NewCity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // latitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // parentCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // regionArea
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // regionCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // regionLevel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // regionMemo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // regionName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // regionPhoneCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // regionPopulation
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // regionPostCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // firstLetter
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // spell
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // spellLetter
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // spellBySpace
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // parentName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // nickName
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // sortIndex
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // nickNameSpell
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewCity entity, int offset) {
        // Refreshes an existing instance in place using the same offsets as the constructor-based
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setParentCode(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRegionArea(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegionCode(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setRegionLevel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRegionMemo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRegionName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRegionPhoneCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRegionPopulation(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRegionPostCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFirstLetter(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSpell(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSpellLetter(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSpellBySpace(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setParentName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNickName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSortIndex(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setNickNameSpell(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NewCity entity, long rowId) {
        // Because _id aliases rowid, the rowId from the insert is the new primary key; writing it
        // back lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewCity entity) {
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
        // Returning true lets greenDAO run updates and refresh existing entity instances for this
        // table.
        return true;
    }

    public void updateAllCity2(List<NewCity> allCity) {
        // The table is emptied first, so the list becomes its entire content; an empty list leaves
        // the table empty.
        deleteAll();
        for(int i=0;i<allCity.size();i++){
            NewCity newCity=allCity.get(i);

            // Ids become list positions starting at 0, replacing any id the entity already had;
            // the third element gets id 2.
            newCity.id= (long) i;

            // Every entity scans the whole list, so n entities take up to n squared comparisons;
            // the first entity whose regionCode matches supplies parentName, and entities with
            // parentCode 0 keep their existing parentName.
            for(int j=0;j<allCity.size();j++){
                NewCity newCity2=allCity.get(j);

                if(newCity.parentCode!=0&&newCity2.regionCode==newCity.parentCode){
                    newCity.parentName=newCity2.regionName;
                    break;
                }
            }
        }

        // All rows go in inside one transaction; the true flag asks greenDAO to write each row's
        // primary key back to its entity.
        insertInTx(allCity,true);
    }

    public List<NewCity> searchCityNew(String key) {

        // The key is concatenated directly inside quoted LIKE patterns, so single and double
        // quotes are removed to keep it from ending those literals; key must be non-null.
        String searchKey=key.replace("'","");
        searchKey=searchKey.replace("\"","");

        // REGION_NAME and SPELL_LETTER match the key anywhere, SPELL only as a prefix: key "ab"
        // matches SPELL "abc" but not "cab". Rows are ordered by REGION_LEVEL as text.
        String sql =" WHERE " +
                " REGION_NAME like '%"+searchKey+"%'" +
                " OR SPELL LIKE '"+searchKey+"%'" +
                " OR SPELL_LETTER LIKE '%"+searchKey+"%'" +
                " ORDER BY REGION_LEVEL ";

        // The fragment is appended to greenDAO's generated SELECT for the CITY table, so it must
        // start with WHERE.
        List<NewCity> list=queryRawCreate(sql).list();

        // Raw matches are expanded with child rows before returning.
        return searchCityNewMore(list,key);
    }

    public List<NewCity> searchCityNewMore(List<NewCity> cityList,String key){

        // The TreeSet orders and de-duplicates by NewCity's compareTo, so a row found both as a
        // match and as a child appears once, and the query's ORDER BY is replaced by that
        // ordering.
        Set<NewCity> setCity = new TreeSet<NewCity>();

        for (int i = 0; i < cityList.size(); i++) {
            NewCity newCity = cityList.get(i);
            // Rows at level c0 are left out themselves, though their children are still added
            // below; every row's regionLevel must be non-null because equals is called on it.
            if (newCity.regionLevel.equals("c0") == false) {
                setCity.add(newCity);
            }
            // A matched row starts with no parentCity; only rows added as children below get one.
            newCity.parentCity=null;

            // A matched c0 or d1 row with regionCode R adds every row whose PARENT_CODE is R, in
            // SORT_INDEX order, each pointing back to it through parentCity; rows at other levels
            // add no children.
            if (newCity.regionLevel.equals("d1")||newCity.regionLevel.equals("c0")) {
                List<NewCity> childCitys = getChildCity(newCity.regionCode);
                for (int j = 0; j < childCitys.size(); j++) {
                    childCitys.get(j).parentCity = newCity;
                    setCity.add(childCitys.get(j));
                }
            }
        }

        // Copies the set into a list in the set's order.
        List<NewCity> newCityList = new ArrayList<NewCity>();
        newCityList.addAll(setCity);

        return newCityList;
    }

    public List<NewCity> searchCityNew2(String key) {

        // Same quote stripping as searchCityNew; here only a REGION_NAME prefix match is used,
        // with no child expansion and no ORDER BY.
        key=key.replace("'","");
        key=key.replace("\"","");

        String sql =" WHERE " +
                " REGION_NAME like '"+key+"%'";

        return queryRawCreate(sql).list();
    }
    public List<NewCity> getChildCity(Long parentCode){
        // The parent code is bound to the ? placeholder, so no quote handling is needed; children
        // come back sorted by SORT_INDEX.
        String sql=" WHERE PARENT_CODE = ? Order by SORT_INDEX";

        List<NewCity> list= queryRawCreate(sql, parentCode).list();

        return list;
    }

    public NewCity getParentCity(Long regionCode) {

        // When several rows share the region code, the first returned wins; no match gives null.
        String sql=" WHERE REGION_CODE = ?";

        List<NewCity> list= queryRawCreate(sql, regionCode).list();

        if(list.size()>0){
            return list.get(0);
        }else{
            return null;
        }

    }


    public List<NewCity> getProvince() {
        // Returns level c0 rows in SORT_INDEX order, the same level searchCityNewMore omits while
        // expanding its children.
        String sql=" WHERE REGION_LEVEL = 'c0' Order by SORT_INDEX";

        List<NewCity> list= queryRawCreate(sql).list();

        return list;
    }

    public List<NewCity> getProvinceCitys(String parentCode) {
        // The parent code is bound as a String and the level is fixed to d1 through the second
        // placeholder.
        String sql=" WHERE PARENT_CODE = ? AND REGION_LEVEL = ? Order by SORT_INDEX";

        List<NewCity> list= queryRawCreate(sql,parentCode,"d1").list();

        return list;
    }

    public NewCity getCity(Long cityCode) {
        String sql=" WHERE REGION_CODE = ? ";

        List<NewCity> list=queryRawCreate(sql,cityCode).list();
        // Same single-row lookup as getParentCity: the first match or null.
        if(list!=null&&list.size()>0){
            return list.get(0);
        }
        return null;
    }

    public long getAllCount(){
        // Counts every row currently in the CITY table.
        return count();
    }
}
