/*
 * Hands out three database connections, each a lazily created, process-wide static master and
 * session pair. The three stores hold the main city data, a second set filled from a bundled text
 * file, and a history of chosen cities. The first call to a getter opens its database writable
 * under the given name and version, and later calls reuse the same objects whatever Context is
 * passed. addHistoryCitys copies a city from the main store into history with a time-based id, and
 * getHistoryCitys reads history newest first and trims it to four rows.
 */
package com.telrazo.jiayouyuan.db;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class NewCityDBHelper {

    /**
     * Database file names and versions; each name is passed to its open helper together with its
     * version.
     */
    public static final String DataBase_History_NAME = "CITY_DB_History";
    public static final int History_VERSION = 8;
    public static final String DataBase_NAME = "CITY_DB";
    public static final int VERSION = 8;
    
    public static final String DataBase_NAME2 = "CITY_DB_More";
    public static final int VERSION2 = 13;
    
    private static NewCityDaoMaster daoMaster;
    private static NewCityDaoSession daoSession;

    private static NewCityDaoMaster daoMaster2;
    private static NewCityDaoSession daoSession2;
    
    private static NewCityDaoMaster historydaoMaster;
    private static NewCityDaoSession historydaoSession;


    /**
     * Creates the master once; the Context is used only on that first call.
     */
    public static NewCityDaoMaster getDaoMaster(Context mContext) {

        if (daoMaster == null) {
            NewCityDaoMaster.DevOpenHelper helper = new NewCityDaoMaster.DevOpenHelper(mContext, DataBase_NAME, null, VERSION);
            daoMaster = new NewCityDaoMaster(helper.getWritableDatabase(), VERSION);
        }
        return daoMaster;
    }

    /**
     * Builds on getDaoMaster, so the session always wraps the same main master.
     */
    public static NewCityDaoSession getDaoSession(Context mContext) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(mContext);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
    
    
    public static NewCityDaoMaster getDaoMaster2(Context mContext) {
        if (daoMaster2 == null) {
            NewCityDaoMaster.DevOpenHelper helper2 = new NewCityDaoMaster.DevOpenHelper(mContext, DataBase_NAME2, null, VERSION2);
            daoMaster2 = new NewCityDaoMaster(helper2.getWritableDatabase(), VERSION2);
        }
        return daoMaster2;
    }

    public static NewCityDaoSession getDaoSession2(Context mContext) {
        if (daoSession2 == null) {
            if (daoMaster2 == null) {
                daoMaster2 = getDaoMaster2(mContext);
            }
            daoSession2 = daoMaster2.newSession();
        }
        return daoSession2;
    }


    public static NewCityDaoMaster getDaoMasterHistory(Context mContext) {

        if (historydaoMaster == null) {
            NewCityDaoMaster.DevOpenHelper historyhelper = new NewCityDaoMaster.DevOpenHelper(mContext, DataBase_History_NAME, null, History_VERSION);
            historydaoMaster = new NewCityDaoMaster(historyhelper.getWritableDatabase(), VERSION);
        }
        return historydaoMaster;
    }

    public static NewCityDaoSession getDaoSessionHistory(Context mContext) {
        if (historydaoSession == null) {
            if (historydaoMaster == null) {
                historydaoMaster = getDaoMasterHistory(mContext);
            }
            historydaoSession = historydaoMaster.newSession();
        }
        return historydaoSession;
    }

    /**
     * Includes every region level.
     */
    public static List<NewCity> getHistoryCitys(Context mContext) {
        return getHistoryCitys(mContext, true);
    }


    /**
     * History ids are creation times, so ordering by _id DESC puts the newest first. Passing false
     * also drops rows whose REGION_LEVEL is 'c0'.
     */
    public static List<NewCity> getHistoryCitys(Context mContext, boolean is_include_province) {
        List<NewCity> citys = getDaoSessionHistory(mContext).getCityDao().queryRawCreate(is_include_province ? "Order By _id DESC" : "WHERE REGION_LEVEL <> 'c0' Order By _id DESC").list();
        // keep only the 4 most recent entries
        if (citys != null && citys.size() > 4) {
            // Rows past the fourth are deleted from the store, not just left out, so this read
            // also shrinks the stored history.
            for (int j = 4; j < citys.size(); j++) {
                getDaoSessionHistory(mContext).getCityDao().deleteInTx(citys.get(j));
            }
            // Returns a view backed by the queried list.
            return citys.subList(0, 4);
        }
        return citys;

    }

    /**
     * Does nothing when city_id is not found in the main store.
     */
    public static void addHistoryCitys(Context mContext, long city_id) {
        NewCity city = getDaoSession(mContext).getCityDao().getCity(city_id);
        if (city != null) {
            // Any history row that getCity returns for this id is removed before the new copy goes
            // in.
            NewCity historyCity = getDaoSessionHistory(mContext).getCityDao().getCity(city_id);
            if (historyCity != null) {
                getDaoSessionHistory(mContext).getCityDao().delete(historyCity);
            }
            NewCity cloneCity = city.cloneCity();
            cloneCity.parentCode = city.parentCode;
            // A time-based id replaces the copied id, so getHistoryCitys sorts this entry as the
            // newest.
            cloneCity.id = System.currentTimeMillis();
            getDaoSessionHistory(mContext).getCityDao().insertInTx(cloneCity);
        }
    }

	/**
	 * Reads the asset dictCode.txt, one "name,code" pair per line, and inserts every row into the
	 * second store in one call. Ids run 0, 1, 2 in line order.
	 */
	public  static  void initDBFromTxt(Context mContext){
		try {  
		     InputStream inStream=mContext.getAssets().open("dictCode.txt");
		    List<NewCity> list=new ArrayList<NewCity>(20000);
		    InputStreamReader  inputStream=new InputStreamReader(inStream, "UTF-8");
		    BufferedReader bufferedReader=new BufferedReader(inputStream);
		     String line=null;
		     int  id=0;
		     while((line=bufferedReader.readLine())!=null){
		    	 NewCity city=new NewCity();
		    	 // A line without a comma, or with a non-numeric code, throws here. Insertion
		    	 // happens only after the whole file is read, so in that case nothing is stored.
		    	 String[] splited=line.split(",");
		    	 city.regionName=splited[0];
				 city.regionCode=Long.parseLong(splited[1]);
				 city.id=id++;
		    	 list.add(city); 
		     }
		     inputStream.close();
		     
		     getDaoSession2(mContext).getCityDao().insertInTx(list,true);
   
		 } catch (Exception e) {  
		     System.out.println("读取文件内容出错");  
		     e.printStackTrace();  
		 }  
	}

}
