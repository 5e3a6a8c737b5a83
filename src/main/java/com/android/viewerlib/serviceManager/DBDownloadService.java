package com.android.viewerlib.serviceManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.viewerlib.utility.Database;
import com.android.viewerlib.utility.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Persists the download queue in the "downloadservice" table; is_processed is 0 for pending, 1 for
 * fully downloaded and 2 for skipped.
 */
public class DBDownloadService {
	
	private long insert(ContentValues values){
		return Database.instance.insert("downloadservice", null, values);
	}
	
	/**
	 * Escapes and single-quotes a value for inline SQL; null becomes the bare keyword NULL, so
	 * "LIKE NULL" never matches a row.
	 */
	private static String quote(String value){
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}
	
	/**
	 * Marks as skipped every pending newspaper of the same title queued before the cutoff, so only
	 * recent issues of a title are downloaded.
	 */
	private void deleteOldVolumes(String titleId){
		
		Logger.logDebugTag(DBDownloadService.class.getName(), "deleteOldVolumesOfSameTitle checking if volume already exist for title >>"+titleId);
		// get 12 hours old time
		Date dt = new Date();
	    Calendar c = new GregorianCalendar();
		c.setTime(dt);
		c.add(Calendar.HOUR_OF_DAY, -12);
		c.add(Calendar.MINUTE, -dt.getMinutes());
		c.add(Calendar.SECOND, -dt.getSeconds());
		dt = c.getTime();
				
		long endTime =  dt.getTime();
		
		try{
			
			// LIKE is used as equality here, but "%" or "_" inside the title id would act as
			// wildcards.
			String sql_get_viewer0 = "SELECT * FROM downloadservice WHERE title_id" +
					" LIKE "+quote(titleId) +" AND is_processed = 0 AND "
					+"type LIKE 'newspaper' AND created_on < "+endTime;
			
			Logger.logDebugTag(DBDownloadService.class.getName(), "deleteOldVolumesOfSameTitle query >>"+sql_get_viewer0);
			Cursor viewer0 = Database.instance.rawQuery(sql_get_viewer0);
			
			
			// On an empty result the cursor is returned early without being closed; exceptions are
			// swallowed so queuing still proceeds.
			if(viewer0 != null && viewer0.getCount() != 0){
				viewer0.moveToFirst();
				while (viewer0.isAfterLast() == false) {
					String volumeId = viewer0.getString(viewer0
							.getColumnIndex("vid"));
					Logger.logDebugTag(DBDownloadService.class.getName(), "deleteOldVolumesOfSameTitle marking volume as skip >>"+volumeId);
					markSkipped(volumeId);					
					viewer0.moveToNext();
				}
				viewer0.close();
			}else{
				Logger.logDebugTag(DBDownloadService.class.getName(), "deleteOldVolumesOfSameTitle no volume found.returning.. >>");
				return;
			}			
		}catch(Exception e){}
	}
	
	/**
	 * Newest first; the cursor is already on its first row, so callers can read without moving,
	 * and it is null if the query throws.
	 */
	public Cursor getAll(){
		
		Cursor downloads = null;
		try{
			String sql_get_viewer0 = "SELECT * FROM downloadservice ORDER BY created_on DESC";		
			downloads = Database.instance.rawQuery(sql_get_viewer0);
			downloads.moveToFirst();
		}catch(Exception e){}
		
		return downloads;
	}
	
	public Cursor getById(int item_id){
		Cursor download = null;
		try{
			String sql_get_viewer0 = "SELECT * FROM downloadservice" + 
					" WHERE _id = "+item_id;		
			download = Database.instance.rawQuery(sql_get_viewer0);
			if(download != null){
				download.moveToFirst();
			}
		}catch(Exception e){}
		
		return download;
	}
	
	
	public Cursor getByVid(String vid){
		Cursor download = null;
		try{
			String sql_get_viewer0 = "SELECT * FROM downloadservice" + 
					" WHERE vid LIKE "+quote(vid);		
			download = null;
			download = Database.instance.rawQuery(sql_get_viewer0);
			if(download != null){
				download.moveToFirst();
			}
		}catch(Exception e){}
		
		return download;
	}
	
	
	
	/**
	 * The UPDATE runs through rawQuery, and moveToFirst is what makes it execute; the method
	 * always returns true, even when nothing matched or an error was swallowed.
	 */
	public Boolean updateDownloadPages(String vid,int pages){
		
		Cursor downloads = null;
		try{
			String sql_update_viewer0 = "UPDATE downloadservice Set downloadPages = "+pages +
					" where vid LIKE "+quote(vid);
			
			downloads = Database.instance.rawQuery(sql_update_viewer0);
			downloads.moveToFirst();
			
		}catch(Exception e){}
		finally{
			if(downloads != null){
				downloads.close();
			}
		}
		
		return true;
	}
	
	public Boolean updateShowNotification(String vid,boolean enable){
		
		int value = enable ? 1 : 0;
		Cursor downloads = null;
		try{
			String sql_update_viewer0 = "UPDATE downloadservice Set show_notification = "+value +
					" where vid LIKE "+quote(vid);
			
			downloads = Database.instance.rawQuery(sql_update_viewer0);
			downloads.moveToFirst();
			
		}catch(Exception e){}
		finally{
			if(downloads != null){
				downloads.close();
			}
		}
		
		return true;
	}
	
	/*
	 * Table creation methods
	 */
	public void createTable(SQLiteDatabase db){
		Logger.logDebugTag(DBDownloadService.class.getName(), " createTableDownloadService ");
		try{
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("CREATE TABLE IF NOT EXISTS ");
			strBuilder.append("downloadservice");
			strBuilder.append(" ( ");
			strBuilder.append("_id");
			strBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
			strBuilder.append("vid");
			strBuilder.append(" String unique,");
			strBuilder.append("type");
			strBuilder.append(" varchar(100),");
			strBuilder.append("name");
			strBuilder.append(" varchar(255) DEFAULT NULL, ");
			strBuilder.append("title_id");
			strBuilder.append(" String DEFAULT NULL,");
			strBuilder.append("title_name");
			strBuilder.append(" varchar(255) DEFAULT NULL,");
			strBuilder.append("thumbURL");
			strBuilder.append(" varchar(255) DEFAULT NULL, ");
			strBuilder.append("desc");
			strBuilder.append(" varchar(1000), ");
			strBuilder.append("price");
			strBuilder.append(" varchar(250) DEFAULT NULL, ");
			strBuilder.append("content_type");
			strBuilder.append(" varchar(100) DEFAULT pdf, ");
			strBuilder.append("downloadPages");
			strBuilder.append(" int(11) DEFAULT 0, ");
			strBuilder.append("totalPages");
			strBuilder.append(" int(11) DEFAULT 0, ");
			strBuilder.append("is_processed");
			strBuilder.append(" int(2) DEFAULT 0, ");
			strBuilder.append("show_notification");
			strBuilder.append(" int(2) DEFAULT 1, ");
			strBuilder.append("created_on");
			strBuilder.append(" int(20));");
			String sql = strBuilder.toString();			
			db.execSQL(sql);
		}catch(Exception e){}
	}
	
	/*
	 * New Record
	 */
		
	public void saveVolume(String vid,String type,boolean show_notification,String item_name,String thumbURL,String title_id,String title_name,String desc,String price){
		
		// Runs before the lookup, so a re-queued volume older than twelve hours is first skipped
		// and then marked unprocessed again.
		deleteOldVolumes(title_id);
	
		Cursor download = getByVid(vid);
		
		if(download != null && download.getCount()>0){		
			
			Logger.logDebugTag(DBDownloadService.class.getName(), "pushInDB update time & mark unprocessed vol_id "+vid);
			updateCreatedOn(vid);
			markUnprocessed(vid);
			updateShowNotification(vid, show_notification);
		}else{
			
			Logger.logDebugTag(DBDownloadService.class.getName(), "pushInDB pushed in db vol_id "+vid);
			ContentValues values = new ContentValues();			
			values.put("vid", vid);			
			values.put("type", type);
			// Empty or literal "null" strings are left out so the column keeps its DEFAULT NULL.
			if(item_name != null && !item_name.isEmpty() && !item_name.equalsIgnoreCase("null")){				
				values.put("name", item_name);
			}
			if(title_id != null && !title_id.isEmpty() && !title_id.equalsIgnoreCase("null")){				
				values.put("title_id", title_id);
			}
			if(title_name != null && !title_name.isEmpty() && !title_name.equalsIgnoreCase("null")){				
				values.put("title_name", title_name);
			}
			if(thumbURL != null && !thumbURL.isEmpty() && !thumbURL.equalsIgnoreCase("null")){				
				values.put("thumbURL", thumbURL);
			}
			
			if(desc != null && !desc.isEmpty() && !desc.equalsIgnoreCase("null")){				
				values.put("desc", desc);
			}
			if(price != null && !price.isEmpty() && !price.equalsIgnoreCase("null")){				
				values.put("price", price);
			}
			
			
			if(show_notification){
				values.put("show_notification", 1);
			}else{
				values.put("show_notification", 0);
			}
			
			
			Date dt = new Date();
			long mTime = dt.getTime();
			// created_on holds epoch milliseconds, matching the cutoffs compared against it.
			values.put("created_on", mTime);
			
		    insert(values);
		}
		
		if(download != null){
			download.close();
		}
	}
	
	/**
	 * It returns first unprocessed record
	 * @return
	 */
	
	public Cursor getUnprocessed(){		
		Cursor download = null;
		
		try{
			String sql_get_viewer0 = "SELECT * FROM downloadservice where is_processed = 0"+ 
					" ORDER BY created_on DESC LIMIT 1";
						
			download = null;
			download = Database.instance.rawQuery(sql_get_viewer0);
			if(download != null){
				download.moveToFirst();
			}
			
		}catch(Exception e){}		
		return download;
	}
	
	public Cursor getOlderThanDays(int days){
		
		Cursor download = null;
		
		// Start of the day that lies the given number of days back
		Date dt = new Date();
	    Calendar c = new GregorianCalendar();
		c.setTime(dt);
		c.add(Calendar.DATE, -days);
		c.add(Calendar.HOUR_OF_DAY, -dt.getHours());
		c.add(Calendar.MINUTE, -dt.getMinutes());
		c.add(Calendar.SECOND, -dt.getSeconds());	
		dt = c.getTime();
		
		long timeThPeriod =  dt.getTime();
		
		try{
			String sql_get_viewer0 = "SELECT * FROM downloadservice"	

					+ " WHERE type LIKE 'newspaper' AND "
					+"created_on < "+timeThPeriod;
			
			download = null;
			download = Database.instance.rawQuery(sql_get_viewer0);
			if(download != null){
				download.moveToFirst();
			}
			
		}catch(Exception e){}
		
		return download;
	}
	
	
	public Boolean markProcessed(String vid){
		
		Cursor downloads = null;
		try{
			String sql_update_viewer0 = "UPDATE downloadservice Set is_processed = 1 " +
					"where vid LIKE "+quote(vid);
			
			downloads = Database.instance.rawQuery(sql_update_viewer0);
			downloads.moveToFirst();
			
		}catch(Exception e){}
		finally{
			if(downloads != null){
				downloads.close();
			}
		}
		
		return true;
	}	
	
	public Boolean updateTotalPages(String vid,int totalPages){
		
		Cursor downloads = null;
		try{
			String sql_update_viewer0 = "UPDATE downloadservice Set totalPages = "+totalPages +
					" where vid LIKE "+quote(vid);
			
			downloads = Database.instance.rawQuery(sql_update_viewer0);
			downloads.moveToFirst();
			
		}catch(Exception e){}
		finally{
			if(downloads != null){
				downloads.close();
			}
		}
		
		return true;
	}
	
	
	/*
	 * Table exist check methods
	 */
	public boolean isTableExist(SQLiteDatabase db) { 
		
		Logger.logDebugTag(DBDownloadService.class.getName(), " isTableExist ");
		boolean hasTable = false;
        try{
        	hasTable=false;
        	Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'downloadservice'", null);
        	if (cursor!=null){
        		if(cursor.getCount()>0){
        			cursor.close();
        			hasTable=true;
        			Logger.logDebugTag(DBDownloadService.class.getName(), " isTableExist true");            			
        		}else{
        			cursor.close();
        			hasTable=false;			                			
        			Logger.logDebugTag(DBDownloadService.class.getName(), " isTableExist false");
        		}			                	
        	}else{
        		Logger.logDebugTag(DBDownloadService.class.getName(), " isTableExist false");
        	}			                			                
        }  catch (Exception e) {
        	Logger.logDebugTag(DBDownloadService.class.getName(), " Exception isTableExist false e "+e.getMessage());
        }

        return hasTable; 
	}
	
	
	public Boolean markSkipped(String vid){
		
		Cursor downloads = null;
		try{
			String sql_update_viewer0 = "UPDATE downloadservice Set is_processed = 2 " +
					"where vid LIKE "+quote(vid);
			
			downloads = Database.instance.rawQuery(sql_update_viewer0);
			downloads.moveToFirst();
			
		}catch(Exception e){}
		finally{
			if(downloads != null){
				downloads.close();
			}
		}
		
		return true;
	}	
	
	
	public void clearTable(){
		
		Database.instance.clearTable("downloadservice");
	}
	
	/**
	 * Throws if either column already exists, since no exception is caught here.
	 */
	public void addTitleColumns(SQLiteDatabase db){
		
		Logger.logDebugTag(DBDownloadService.class.getName(), " addNewColumn db "+db);
		String sql_title_id = "ALTER TABLE downloadservice ADD COLUMN title_id String DEFAULT NULL";
		String sql_title_name = "ALTER TABLE downloadservice ADD COLUMN title_name varchar(255) DEFAULT NULL";
		
		Logger.logDebugTag(DBDownloadService.class.getName(), "addNewColumn sql_title_id "+sql_title_id);
		Logger.logDebugTag(DBDownloadService.class.getName(), "addNewColumn sql_title_name "+sql_title_name);
		db.execSQL(sql_title_id);
		db.execSQL(sql_title_name);
	}
	
	
	
	public boolean deleteById(int id){
		
		return Database.instance.deleteRowById("downloadservice", id);
	}
	
	/**
	 * The row read back after the update is unused.
	 */
	public Boolean markUnprocessed(String vid){
		
		Cursor downloads = null;
		Cursor d_item = null;
		try{
			String sql_update_viewer0 = "UPDATE downloadservice Set is_processed = 0 " +
					"where vid LIKE "+quote(vid);
			
			downloads = Database.instance.rawQuery(sql_update_viewer0);
			downloads.moveToFirst();
			
			d_item = getByVid(vid);
			int is_processed = d_item.getInt(d_item.getColumnIndex("is_processed"));
		}catch(Exception e){}
		finally{
			if(downloads != null){
				downloads.close();
			}
			if(d_item != null){
				d_item.close();
			}
		}
		
		return true;
	}
	
	/**
	 * Unlike createTable, desc is added with no default.
	 */
	public void addDescPriceColumns(SQLiteDatabase db){
		
		Logger.logDebugTag(DBDownloadService.class.getName(), " addNewColumn db "+db);
		
		String col_name = "ALTER TABLE downloadservice ADD COLUMN desc varchar(1000)";
		
		String col_name1 = "ALTER TABLE downloadservice ADD COLUMN price varchar(250) DEFAULT NULL";
		
		Logger.logDebugTag(DBDownloadService.class.getName(), "addNewColumn col_name "+col_name);
		Logger.logDebugTag(DBDownloadService.class.getName(), "addNewColumn col_name1 "+col_name1);
		
		db.execSQL(col_name);
		db.execSQL(col_name1);	
	}
	
	public Boolean updateCreatedOn(String vid){
		
		Cursor downloads = null;
		try{
			
			Date dt = new Date();
			long mTime = dt.getTime();
			
			String sql_update_viewer0 = "UPDATE downloadservice Set "+
					"created_on = "+mTime +
					" where vid LIKE "+quote(vid);
			
			downloads = Database.instance.rawQuery(sql_update_viewer0);
			downloads.moveToFirst();
			
		}catch(Exception e){}
		finally{
			if(downloads != null){
				downloads.close();
			}
		}
		
		return true;
	}
	/**
	 * It removes the record from db which has matching vol id
	 */
	public void deleteByVid(String vid){
		String str = "vid="+quote(vid);
		Database.instance.delete("downloadservice", str, null);
	}
}
