/*
 * Caches contact records in the ContactBean table of the local SQLite database, and each row is
 * tagged with a token string. One shared instance, obtained through getInstance, owns a DBHelper.
 * Every method opens the writable database, runs its statement and closes it again, so no
 * connection is held between calls. Rows are written by the insert methods, removed per token by
 * deleteData, and read back by getAll, which can narrow them with a search key.
 */
package com.nordenix.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordenix.bean.ContactBean;

import java.util.ArrayList;

public class ContactBeanDao {
	/**
	 * Created on the first getInstance call; later calls return the same object and ignore their
	 * Context argument, so the helper keeps the first Context passed.
	 */
	private static ContactBeanDao instance = null;
	DBHelper helper = null;

	private ContactBeanDao(Context cxt) {
		helper = new DBHelper(cxt);
	}

	private ContactBeanDao(Context cxt, int version) {
		helper = new DBHelper(cxt, version);
	}

	public synchronized static ContactBeanDao getInstance(Context cxt) {
		if (instance == null) {
			instance = new ContactBeanDao(cxt);
		}
		return instance;
	}

	public void insertData(ArrayList<ContactBean> lis,String token) {
		String sqlString = "INSERT INTO 'ContactBean' ('token','contact_id', 'contact_address' , 'contact_name' , 'contact_position' , 'cust_id' ,'cust_name' ,'email' ,'mobile_number' ,'office_phone' ,'qq' ,'pinyin' ,'firstword' ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteDatabase db = helper.getWritableDatabase();
		// Each row is its own execSQL with no transaction. If one insert throws, for example on a
		// contact_id already stored, which is the primary key, the rows written before it stay in
		// the table.
		for (ContactBean cb : lis) {
			db.execSQL(sqlString,
					new String[] { token, cb.getContact_id(),
							cb.getContact_address(), cb.getContact_name(),
							cb.getContact_position(), cb.getCust_id(),
							cb.getCust_name(), cb.getEmail(),
							cb.getMobile_number(), cb.getOffice_phone(),
							cb.getQq(), cb.getPinyin(),
							cb.getFirst_word() });
		}
		db.close();
	}

	public void insertData(ContactBean cb,String token) {
		String sqlString = "INSERT INTO 'ContactBean' ('token','contact_id', 'contact_address' , 'contact_name' , 'contact_position' , 'cust_id' ,'cust_name' ,'email' ,'mobile_number' ,'office_phone' ,'qq' ,'pinyin' ,'firstword' ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sqlString,
				new String[] { token, cb.getContact_id(),
						cb.getContact_address(), cb.getContact_name(),
						cb.getContact_position(), cb.getCust_id(),
						cb.getCust_name(), cb.getEmail(),
						cb.getMobile_number(), cb.getOffice_phone(),
						cb.getQq(), cb.getPinyin(),
						cb.getFirst_word() });
		db.close();
	}

	public void deleteData(String token) {
		String sqlString = "delete from ContactBean where token=?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sqlString, new String[] { token });
		db.close();
	}

	public ArrayList<ContactBean> getAll(String token) {
		return getAll(token,null);
	}

	public ArrayList<ContactBean> getAll(String token,String key) {
		ArrayList<ContactBean> list = new ArrayList<ContactBean>();
		SQLiteDatabase db = helper.getWritableDatabase();
		String sqlString = "select * from ContactBean where token=?";
		String[] args = new String[]{token};
		// A null key skips filtering. Otherwise the token query becomes a subquery and the key is
		// wrapped as %key%, so "li" matches any listed field containing "li"; a % or _ inside the
		// key also acts as a wildcard.
		if(key!=null){
			// the search key is bound as a parameter, not concatenated into the SQL
			sqlString="select * from ("+sqlString+") where  contact_name like  ? or cust_name like  ? or mobile_number like  ? or pinyin like  ? or firstword like  ? or contact_address like  ? or contact_address like  ?";
			String like = "%" + key + "%";
			args = new String[]{token, like, like, like, like, like, like, like};
		}
		Cursor cursor = db.rawQuery(sqlString,args);
		while (cursor.moveToNext()) {
			ContactBean cb = new ContactBean();
			// select * returns columns in the table order from DBHelper, so index 0 is contact_id
			// through 11 for firstword; column 12, token, is not copied into the bean.
			cb.setContact_id(cursor.getString(0));
			cb.setContact_address(cursor.getString(1));
			cb.setContact_name(cursor.getString(2));
			cb.setContact_position(cursor.getString(3));
			cb.setCust_id(cursor.getString(4));
			cb.setCust_name(cursor.getString(5));
			cb.setEmail(cursor.getString(6));
			cb.setMobile_number(cursor.getString(7));
			cb.setOffice_phone(cursor.getString(8));
			cb.setQq(cursor.getString(9));
			cb.setPinyin(cursor.getString(10));
			cb.setFirst_word(cursor.getString(11));
			list.add(cb);
		}
		cursor.close();
		db.close();
		return list;
	}
}
