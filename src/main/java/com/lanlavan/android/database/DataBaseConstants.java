package com.lanlavan.android.database;

import android.net.Uri;

public class DataBaseConstants {

	/**
	 * File name handed to SQLiteOpenHelper; a different name makes the helper open, and if needed
	 * create, a separate database file.
	 */
	public static final String DB_NAME = "lanlavan.db";
	/**
	 * When this is raised above the version stored on a device, the helper's onUpgrade drops and
	 * recreates every table, and the stored rows are lost.
	 */
	public static final int DB_VERSION = 1;
	/**
	 * Match codes. Each must be distinct, since the provider's switch statements tell the tables
	 * apart only by this value.
	 */
	public static final int DOCTOR = 0;
	public static final int PROVIDER_LIST = 1;
	public static final int SPECIALITY_LIST = 2;
	public static final int CITY_LIST = 3;
	public static final int BANNER = 4;
	public static final int SPECIALITY_BY_PROVIDER = 5;
	/**
	 * Must equal the authority the provider is registered under, or resolver calls made with the
	 * URIs below will not reach it.
	 */
	public static final String AUTHORITY = "com.lanlavan.android.DatabaseProvider";	
	
	public static final String DOCTOR_TABLE = "DOCTOR";	
	/**
	 * A column named _id is what Android's CursorAdapter requires. Here it is the autoincrement
	 * key, so inserted row ids start at 1.
	 */
	public static final String D_INDEX = "_id";	
	public static final String D_DOCTOR_ID = "doctor_id";
	public static final String D_DOCTOR_CITY_ID = "city_id";
	public static final String D_NAME = "doctor_name";
	public static final String D_CREATED_DATE = "created_date";
	
	/**
	 * The last path segment is the table name itself. The provider's query and delete read it back
	 * as the table to use, so it must stay equal to DOCTOR_TABLE.
	 */
	public static final Uri DOCTOR_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
			+ DOCTOR_TABLE);
	/**
	 * Expands to: create table DOCTOR(_id integer primary key autoincrement, doctor_id int,city_id
	 * text,doctor_name text,created_date text). With fewer arguments than placeholders,
	 * String.format throws when the class loads.
	 */
	public static final String SQL_CREATE_DOCTOR_TABLE = String
			.format("create table %s(%s integer primary key autoincrement, %s int,%s text,%s text,%s text)",
					DOCTOR_TABLE, D_INDEX, D_DOCTOR_ID,D_DOCTOR_CITY_ID,D_NAME,D_CREATED_DATE);
	
	
	
	
	public static final String PROVIDER_LIST_TABLE = "PROVIDER_LIST";	
	public static final String HLT_INDEX = "_id";	
	public static final String HLT_PROVIDER_ID = "provider_id";
	public static final String HLT_PROVIDER_CITY_ID = "city_id";
	public static final String HLT_NAME = "provider_name";
	public static final String HLT_CREATED_DATE = "created_date";
	
	public static final Uri PROVIDER_LIST_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
			+ PROVIDER_LIST_TABLE);
	public static final String SQL_CREATE_PROVIDER_LIST_TABLE = String
			.format("create table %s(%s integer primary key autoincrement, %s int,%s text,%s text,%s text)",
				PROVIDER_LIST_TABLE,HLT_INDEX,HLT_PROVIDER_ID,HLT_PROVIDER_CITY_ID,HLT_NAME,HLT_CREATED_DATE);
	
	
	public static final String SPECIALITY_LIST_TABLE = "SPECIALITY_LIST";	
	public static final String SLT_INDEX = "_id";	
	public static final String SLT_SPECILITY_ID = "speciality_id";
	public static final String SLT_SPECILITY_CITY_ID = "city_id";
	public static final String SLT_SPECILITY_PROVIDER_ID = "provider_id";
	public static final String SLT_NAME = "speciality_name";
	public static final String SLT_CREATED_DATE = "created_date";
	
	public static final Uri SPECIALITY_LIST_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
			+ SPECIALITY_LIST_TABLE);
	/**
	 * Six placeholders for six columns, one more than the doctor and provider tables, to make room
	 * for provider_id.
	 */
	public static final String SQL_CREATE_SPECIALITY_LIST_TABLE = String
			.format("create table %s(%s integer primary key autoincrement, %s int,%s text,%s text,%s text,%s text)",
					SPECIALITY_LIST_TABLE,SLT_INDEX,SLT_SPECILITY_ID,SLT_SPECILITY_CITY_ID,SLT_SPECILITY_PROVIDER_ID,SLT_NAME,SLT_CREATED_DATE);
	
	
	public static final String CITY_LIST_TABLE = "CITY_LIST";	
	public static final String CL_INDEX = "_id";	
	public static final String CL_CITY_ID = "city_id";
	public static final String CL_NAME = "city_name";
	public static final String CL_LATITUDE = "city_latitude";
	public static final String CL_LONGITUDE = "city_longitude";
	public static final String CL_CREATED_DATE = "created_date";
	
	public static final Uri CITY_LIST_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
			+ CITY_LIST_TABLE);
	public static final String SQL_CREATE_CITY_LIST_TABLE = String
			.format("create table %s(%s integer primary key autoincrement, %s int,%s text,%s text,%s text,%s text)",
					CITY_LIST_TABLE,CL_INDEX,CL_CITY_ID,CL_NAME,CL_LATITUDE, CL_LONGITUDE,CL_CREATED_DATE);
	
	public static final String BANNER_TABLE = "BANNER";	
	public static final String B_INDEX = "_id";	
	public static final String B_NAME = "image_name";
	public static final String B_CREATED_DATE = "created_date";
	
	public static final Uri BANNER_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
			+ BANNER_TABLE);
	/**
	 * Example: this produces create table BANNER(_id integer primary key autoincrement,image_name
	 * text,created_date text). It is the only table with no id column besides _id.
	 */
	public static final String SQL_CREATE_BANNER_TABLE= String
			.format("create table %s(%s integer primary key autoincrement,%s text,%s text)",
					BANNER_TABLE,B_INDEX,B_NAME,B_CREATED_DATE);
	
	public static final String SPECIALITY_BY_PROVIDER_TABLE = "SPECIALITY_BY_PROVIDER";	
	public static final String SBP_INDEX = "_id";	
	public static final String SBP_SPECIALITY_ID_MAPPED = "speciality_id_mapped";
	public static final String SBP_SPECIALITY_ID = "speciality_id";
	public static final String SBP_PROVIDER_ID = "provider_id";
	public static final String SBP_CITY_ID = "city_id";
	public static final String SBP_CREATED_DATE = "created_date";
	
	public static final Uri SPECIALITY_BY_PROVIDER_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
			+ SPECIALITY_BY_PROVIDER_TABLE);
	/**
	 * Each row links one speciality_id to a provider_id and a city_id, and all four id columns are
	 * declared integer.
	 */
	public static final String SQL_CREATE_SPECIALITY_BY_PROVIDER_TABLE = String
			.format("create table %s(%s integer primary key autoincrement,%s integer,%s integer,%s integer,%s integer,%s text)",
					SPECIALITY_BY_PROVIDER_TABLE, SBP_INDEX, SBP_SPECIALITY_ID_MAPPED, SBP_SPECIALITY_ID, SBP_PROVIDER_ID, SBP_CITY_ID, SBP_CREATED_DATE);
	
}
