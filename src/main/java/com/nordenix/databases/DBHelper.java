/*
 * Opens the shared SQLite file displaycloud.db through SQLiteOpenHelper and defines its schema.
 * Each DAO builds its own helper on this file. When a database without a schema version is first
 * opened, onCreate creates four tables: ContactBean, Part3CustBean, Part4ContactBean and
 * HomeMessageCountBean. The DAOs read rows with select * by column index, so they depend on the
 * column order set here.
 */
package com.nordenix.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "displaycloud.db";
	private static final int VERSION = 1;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public DBHelper(Context cxt) {
		this(cxt, DB_NAME, null, VERSION);
	}

	/**
	 * Lets a caller pick the schema version; SQLiteOpenHelper calls onUpgrade when it is higher
	 * than the stored one.
	 */
	public DBHelper(Context cxt, int version) {
		this(cxt, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps a repeated onCreate from failing on tables that are already there.
		String createContactBean = "CREATE  TABLE  IF NOT EXISTS 'ContactBean' ('contact_id' VARCHAR PRIMARY KEY  NOT NULL  UNIQUE , 'contact_address' VARCHAR, 'contact_name' VARCHAR, 'contact_position' VARCHAR, 'cust_id' VARCHAR,'cust_name' VARCHAR,'email' VARCHAR,'mobile_number' VARCHAR,'office_phone' VARCHAR,'qq' VARCHAR,'pinyin' VARCHAR,'firstword' VARCHAR,'token' VARCHAR)";
		String createPart3CustBean = "CREATE  TABLE  IF NOT EXISTS 'Part3CustBean' ('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'addtime' INTEGER , 'cust_name' VARCHAR, 'description' VARCHAR,'token' VARCHAR)";
		String createPart4ContactBean = "CREATE  TABLE  IF NOT EXISTS 'Part4ContactBean' ('user_id' VARCHAR PRIMARY KEY  NOT NULL  UNIQUE , 'user_name' VARCHAR , 'phone' VARCHAR, 'pinyin' VARCHAR,'firstword' VARCHAR,'token' VARCHAR)";
		String createHomeMessageCountBean = "CREATE  TABLE  IF NOT EXISTS 'HomeMessageCountBean' ('token' VARCHAR PRIMARY KEY  NOT NULL  UNIQUE ,"
				+ "'msg_type2_count' VARCHAR,'msg_type2_udt' VARCHAR,"
				+ "'msg_type7_count' VARCHAR,'msg_type7_udt' VARCHAR,"
				+ "'msg_type10_count' VARCHAR,'msg_type10_udt' VARCHAR,"
				+ "'msg_type100_count' VARCHAR,'msg_type100_udt' VARCHAR,"
				+ "'msg_type101_count' VARCHAR,'msg_type101_udt' VARCHAR"
				+ ")";
		db.execSQL(createContactBean);
		db.execSQL(createPart3CustBean);
		db.execSQL(createPart4ContactBean);
		db.execSQL(createHomeMessageCountBean);
	}

	/**
	 * Does nothing, so raising VERSION leaves existing tables unchanged; new columns only appear
	 * in databases created from scratch.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
