/*
 * Opens the app's SQLite database at version 1 and creates a single data table the first time the
 * file is made.
 */
package com.jalsalio.player.server;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper{
	 private static final String name = "macplayer.db"; //数据库名称
	 private static final int version = 1; //数据库版本号
	 public DBHelper(Context context) {   
	        super(context, name , null, version);  
	 } 
	 /**
	  * SQLiteOpenHelper calls this only when the database file does not exist yet. IF NOT EXISTS
	  * keeps the statement harmless if the table is already there.
	  */
	 @Override
	 public void onCreate(SQLiteDatabase sqLiteDatabase) {
		 	Log.e("DBHelper","DBHelper");
		 	String sql="CREATE TABLE IF NOT EXISTS [data] (  [id] INTEGER  PRIMARY KEY AUTOINCREMENT ,  [name] VARCHAR(255), [status] TINYINT(1),  [time] INT(11),  [duration] int(11),  [size] int(11), [url] VARCHAR(255))";   
		    sqLiteDatabase.execSQL(sql);	//建表 
	 }
	 /**
	  * This only logs, so raising the version number leaves an existing schema untouched.
	  */
	 @Override
	 public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	    	 Log.e("DBHelper","onUpgrade");
	 }  
}
