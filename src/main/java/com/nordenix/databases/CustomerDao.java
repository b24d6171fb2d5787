/*
 * Stores and reads customer entries in the Part3CustBean table, each tagged with a token string.
 * The single instance from getInstance holds a DBHelper, and each method opens the writable
 * database for one operation and closes it afterwards. getAll returns the rows for one token,
 * narrowed by a substring match on cust_name when a key is given.
 */
package com.nordenix.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordenix.bean.Part3CustBean;

import java.util.ArrayList;

public class CustomerDao {
	private static CustomerDao cd = null;
	DBHelper helper = null;

	private CustomerDao(Context cxt) {
		helper = new DBHelper(cxt);
	}

	private CustomerDao(Context cxt, int version) {
		helper = new DBHelper(cxt);
	}

	public synchronized static CustomerDao getInstance(Context cxt) {
		if (cd == null) {
			cd = new CustomerDao(cxt);
		}
		return cd;
	}

	public void insertData(ArrayList<Part3CustBean> lis,String token) {
		String sqlString = "INSERT INTO 'Part3CustBean' ('_id','addtime', 'cust_name' , 'description','token') VALUES (?,?,?,?,?)";
		SQLiteDatabase db = helper.getWritableDatabase();
		for (Part3CustBean cb : lis) {
			// The bean's _id is written as the INTEGER primary key, so inserting an _id already
			// present makes execSQL throw. Rows inserted earlier in the loop remain, as there is
			// no transaction.
			db.execSQL(sqlString, new Object[] { cb.get_id(), cb.getAddtime(), cb.getCust_name(),
					cb.getDescription(),token });
		}
		db.close();
	}

	public void insertData(Part3CustBean cb,String token) {
		String sqlString = "INSERT INTO 'Part3CustBean' ('_id','addtime', 'cust_name' , 'description','token') VALUES (?,?,?,?,?)";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sqlString, new Object[] { cb.get_id(), cb.getAddtime(), cb.getCust_name(),
				cb.getDescription(),token });
		db.close();
	}

	public void deleteData(String token) {
		String sqlString = "delete from Part3CustBean where token=?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sqlString, new String[] { token });
		db.close();
	}

	public ArrayList<Part3CustBean> getAll(String token,String key) {
		ArrayList<Part3CustBean> list = new ArrayList<Part3CustBean>();
		SQLiteDatabase db = helper.getWritableDatabase();
		String sqlString = "select * from Part3CustBean where token=?";
		String[] args = new String[]{token};
		// With key "abc" the bound pattern is %abc%, which matches any cust_name containing abc; a
		// null key returns every row of the token.
		if(key!=null){
			// the search key is bound as a parameter, not concatenated into the SQL
			sqlString="select * from ("+sqlString+") where  cust_name like  ?";
			args = new String[]{token, "%" + key + "%"};
		}
		Cursor cursor = db.rawQuery(sqlString,args);
		while (cursor.moveToNext()) {
			Part3CustBean cb = new Part3CustBean();
			// Indexes follow the Part3CustBean column order: _id, addtime, cust_name, description.
			// The token column at 4 is not read back.
			cb.set_id(cursor.getInt(0));
			cb.setAddtime(cursor.getLong(1));
			cb.setCust_name(cursor.getString(2));
			cb.setDescription(cursor.getString(3));
			list.add(cb);
		}
		cursor.close();
		db.close();
		return list;
	}
}
