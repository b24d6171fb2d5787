/*
 * Caches a contact list in the Part4ContactBean table, with user_id as primary key and each row
 * tagged by token. The shared instance from getInstance uses its own DBHelper and opens and closes
 * the database within each call. Rows are added singly or in bulk and removed per token. getAll
 * reads them back, with an optional substring search over name, phone and pinyin.
 */
package com.nordenix.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordenix.bean.Part4ContactBean;

import java.util.ArrayList;

public class Part4ContactDao {
	private static Part4ContactDao cd = null;
	DBHelper helper = null;

	private Part4ContactDao(Context cxt) {
		helper = new DBHelper(cxt);
	}

	private Part4ContactDao(Context cxt, int version) {
		helper = new DBHelper(cxt);
	}

	public synchronized static Part4ContactDao getInstance(Context cxt) {
		if (cd == null) {
			cd = new Part4ContactDao(cxt);
		}
		return cd;
	}

	/**
	 * Each row is a separate execSQL with no transaction. A user_id cached under an earlier
	 * login's token is replaced, since user_id is the primary key.
	 */
	public void insertData(ArrayList<Part4ContactBean> lis,String token) {
		String sqlString = "INSERT INTO 'Part4ContactBean' ('user_id','user_name', 'phone' , 'pinyin' ,'firstword','token') VALUES (?,?,?,?,?,?)";
		SQLiteDatabase db = helper.getWritableDatabase();
		for (Part4ContactBean cb : lis) {
			// The delete must come before the insert of the same row; reversing them would remove
			// the row just written.
			db.execSQL("delete from Part4ContactBean where user_id=?", new Object[] { cb.getUser_id() });
			db.execSQL(sqlString, new Object[] { cb.getUser_id(), cb.getUser_name(),
					cb.getPhone(), cb.getPinyin(), cb.getFirst_word(),token });
		}
		db.close();
	}

	/**
	 * Unlike the list version, no delete runs first, so a user_id already in the table makes
	 * execSQL throw.
	 */
	public void insertData(Part4ContactBean cb,String token) {
		String sqlString = "INSERT INTO 'Part4ContactBean' ('user_id','user_name', 'phone' , 'pinyin' ,'firstword','token') VALUES (?,?,?,?,?,?)";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sqlString, new Object[] { cb.getUser_id(), cb.getUser_name(),
				cb.getPhone(), cb.getPinyin(), cb.getFirst_word(),token });
		db.close();
	}

	public void deleteData(String token) {
		String sqlString = "delete from Part4ContactBean where token=?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sqlString, new String[] { token });
		db.close();
	}

	public ArrayList<Part4ContactBean> getAll(String token) {
		return getAll(token,null);
	}

	public ArrayList<Part4ContactBean> getAll(String token,String key) {
		ArrayList<Part4ContactBean> list = new ArrayList<Part4ContactBean>();
		SQLiteDatabase db = helper.getWritableDatabase();
		String sqlString = "select * from Part4ContactBean where token=?";
		String[] args = new String[]{token};
		// For key "138", each of user_name, phone and pinyin is tested against %138%, and a row is
		// kept if any one of them contains it. The firstword column is not searched.
		if(key!=null){
			// the search key is bound as a parameter, not concatenated into the SQL
			sqlString="select * from ("+sqlString+") where  user_name like  ? or phone like  ? or pinyin like  ?";
			String like = "%" + key + "%";
			args = new String[]{token, like, like, like};
		}
		Cursor cursor = db.rawQuery(sqlString,args);
		while (cursor.moveToNext()) {
			Part4ContactBean cb = new Part4ContactBean();
			// Columns come back in table order: user_id, user_name, phone, pinyin, firstword. The
			// token column at 5 is left unread.
			cb.setUser_id(cursor.getString(0));
			cb.setUser_name(cursor.getString(1));
			cb.setPhone(cursor.getString(2));
			cb.setPinyin(cursor.getString(3));
			cb.setFirst_word(cursor.getString(4));
			list.add(cb);
		}
		cursor.close();
		db.close();
		return list;
	}
}
