/*
 * Keeps one row of message counters per token in the HomeMessageCountBean table, holding a count
 * and a udt string for each of five message types. insertData creates the row with all ten values
 * set to "0". The updateDb methods change columns of that existing row, and getCurrentHmcb reads
 * it back as a bean or null. As in the other DAOs, the shared instance opens and closes the
 * database inside every call.
 */
package com.nordenix.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordenix.bean.HomeMessageCountBean;

public class HomeMessageCountDao {
	private static HomeMessageCountDao instance = null;
	DBHelper helper = null;

	private HomeMessageCountDao(Context cxt) {
		helper = new DBHelper(cxt);
	}

	private HomeMessageCountDao(Context cxt, int version) {
		helper = new DBHelper(cxt, version);
	}

	public synchronized static HomeMessageCountDao getInstance(Context cxt) {
		if (instance == null) {
			instance = new HomeMessageCountDao(cxt);
		}
		return instance;
	}
	
	/**
	 * token is the table's primary key, so this must run once per token; a second call for the
	 * same token makes execSQL throw.
	 */
	public void insertData(String token){
		String sqlString = "INSERT INTO 'HomeMessageCountBean' ('token','msg_type2_count' "
				+ " ,'msg_type2_udt' "
				+ " ,'msg_type7_count' "
				+ " ,'msg_type7_udt' "
				+ " ,'msg_type10_count' "
				+ " ,'msg_type10_udt' "
				+ " ,'msg_type100_count' "
				+ " ,'msg_type100_udt' "
				+ " ,'msg_type101_count' "
				+ " ,'msg_type101_udt' "
				+ " ) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sqlString, new String[]{token,"0","0","0","0","0","0","0","0","0","0"});
		db.close();
	}
	
	/**
	 * sectionName is used directly as a column name, so it must be one of the msg_type columns.
	 * The update touches no row if insertData has not run for this token.
	 */
	public void updateDb(String token,String sectionName,String value){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(sectionName, value);
		db.update("HomeMessageCountBean", values, "token=?", new String[]{token});
		db.close();
	}

	/**
	 * Overwrites all ten counter columns of the row whose token equals hmcb.getToken(); the token
	 * itself is not changed.
	 */
	public void updateDb(HomeMessageCountBean hmcb){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("msg_type2_count", hmcb.getMsg_type2_count());
		values.put("msg_type2_udt", hmcb.getMsg_type2_udt());
		values.put("msg_type7_count", hmcb.getMsg_type7_count());
		values.put("msg_type7_udt", hmcb.getMsg_type7_udt());
		values.put("msg_type10_count", hmcb.getMsg_type10_count());
		values.put("msg_type10_udt", hmcb.getMsg_type10_udt());
		values.put("msg_type100_count", hmcb.getMsg_type100_count());
		values.put("msg_type100_udt", hmcb.getMsg_type100_udt());
		values.put("msg_type101_count", hmcb.getMsg_type101_count());
		values.put("msg_type101_udt", hmcb.getMsg_type101_udt());
		db.update("HomeMessageCountBean", values, "token=?", new String[]{hmcb.getToken()});
		db.close();
	}
	
	public HomeMessageCountBean getCurrentHmcb(String token){
		HomeMessageCountBean hmcb = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		String sqlString = "select * from HomeMessageCountBean where token=?";
		Cursor cursor = db.rawQuery(sqlString,new String[]{token});
		// Only the first match is read, and since token is the primary key there is at most one.
		// When none exists, null is returned, so callers must check before use.
		if (cursor.moveToNext()) {
			hmcb = new HomeMessageCountBean();
			// Index 0 is token, then count and udt alternate per type in table order: 1 and 2 for
			// type 2, through 9 and 10 for type 101.
			hmcb.setToken(cursor.getString(0));
			hmcb.setMsg_type2_count(cursor.getString(1));
			hmcb.setMsg_type2_udt(cursor.getString(2));
			hmcb.setMsg_type7_count(cursor.getString(3));
			hmcb.setMsg_type7_udt(cursor.getString(4));
			hmcb.setMsg_type10_count(cursor.getString(5));
			hmcb.setMsg_type10_udt(cursor.getString(6));
			hmcb.setMsg_type100_count(cursor.getString(7));
			hmcb.setMsg_type100_udt(cursor.getString(8));
			hmcb.setMsg_type101_count(cursor.getString(9));
			hmcb.setMsg_type101_udt(cursor.getString(10));
		}
		cursor.close();
		db.close();
		return hmcb;
	}
}
