/*
 * Exposes the six SQLite tables through the ContentResolver, routing each call by matching the URI
 * path against the table names registered in the static UriMatcher. onCreate builds the DbHelper
 * and opens the database first. Every later query, insert, update and delete gets the database
 * from that helper again and stores it in the shared mSqldb field before running against the
 * matched table. Writes call notifyChange on the request URI, and query registers that same URI on
 * its cursor, so observers of a table URI are told after any change to it. DbHelper owns schema
 * creation and the drop-and-recreate upgrade.
 */
package com.lanlavan.android.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class ICTHEALTHDatabaseProvider extends ContentProvider {

	/**
	 * Built once for the class. Only the bare table paths are registered, so a URI with an
	 * appended row id, such as the one insert returns, matches no entry.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Reassigned by each operation; it holds whichever database handle the most recent call
	 * obtained.
	 */
	private SQLiteDatabase mSqldb;
	private DbHelper mDbHelper;

	static {

		// With NO_MATCH, the root path and any unregistered path match as -1, which falls to each
		// switch's default branch.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI(DataBaseConstants.AUTHORITY,
				DataBaseConstants.DOCTOR_TABLE, DataBaseConstants.DOCTOR);
		uriMatcher.addURI(DataBaseConstants.AUTHORITY,
				DataBaseConstants.PROVIDER_LIST_TABLE, DataBaseConstants.PROVIDER_LIST);
		uriMatcher.addURI(DataBaseConstants.AUTHORITY,
				DataBaseConstants.SPECIALITY_LIST_TABLE, DataBaseConstants.SPECIALITY_LIST);
		uriMatcher.addURI(DataBaseConstants.AUTHORITY,
				DataBaseConstants.CITY_LIST_TABLE, DataBaseConstants.CITY_LIST);
		uriMatcher.addURI(DataBaseConstants.AUTHORITY,
				DataBaseConstants.BANNER_TABLE, DataBaseConstants.BANNER);
		uriMatcher.addURI(DataBaseConstants.AUTHORITY,
				DataBaseConstants.SPECIALITY_BY_PROVIDER_TABLE, DataBaseConstants.SPECIALITY_BY_PROVIDER);

	}

	/**
	 * Deletes the rows matching selection from the table named by the URI's first path segment and
	 * returns how many were removed; a null selection deletes every row of that table. The six
	 * cases differ only in the code they match. For each, the segment equals the table constant,
	 * because the matcher accepts only that exact path. An unknown URI throws before notifyChange,
	 * so observers are notified only after a matched delete, even one that removed zero rows.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		mSqldb = mDbHelper.getWritableDatabase();
		int numRows = 0;
		String databasetable;
		switch (uriMatcher.match(uri)) {

		case DataBaseConstants.DOCTOR:
			databasetable = uri.getPathSegments().get(0);
			Log.d("uri:", ">>>>" + uri.getPathSegments().get(0));
			numRows = mSqldb.delete(databasetable, selection, selectionArgs);
			break;
		case DataBaseConstants.PROVIDER_LIST:
			databasetable = uri.getPathSegments().get(0);
			Log.d("uri:", ">>>>" + uri.getPathSegments().get(0));
			numRows = mSqldb.delete(databasetable, selection, selectionArgs);
			break;
		case DataBaseConstants.SPECIALITY_LIST:
			databasetable = uri.getPathSegments().get(0);
			Log.d("uri:", ">>>>" + uri.getPathSegments().get(0));
			numRows = mSqldb.delete(databasetable, selection, selectionArgs);
			break;
		case DataBaseConstants.CITY_LIST:
			databasetable = uri.getPathSegments().get(0);
			Log.d("uri:", ">>>>" + uri.getPathSegments().get(0));
			numRows = mSqldb.delete(databasetable, selection, selectionArgs);
			break;
		case DataBaseConstants.BANNER:
			databasetable = uri.getPathSegments().get(0);
			Log.d("uri:", ">>>>" + uri.getPathSegments().get(0));
			numRows = mSqldb.delete(databasetable, selection, selectionArgs);
			break;
		case DataBaseConstants.SPECIALITY_BY_PROVIDER:
			databasetable = uri.getPathSegments().get(0);
			Log.d("uri:", ">>>>" + uri.getPathSegments().get(0));
			numRows = mSqldb.delete(databasetable, selection, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return numRows;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		long id;
		Uri returnUri = null;

		mSqldb = mDbHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) {

		case DataBaseConstants.DOCTOR:
			Log.d("done", "db");
			id = mSqldb.insert(DataBaseConstants.DOCTOR_TABLE, "", values);
			Log.d("done", "db");
			// The break sits inside the success branch and the else throws, so no case ever falls
			// through into the next table's insert.
			if (id > 0) {
					returnUri = ContentUris
							.withAppendedId(
									DataBaseConstants.DOCTOR_CONTENT_URI,
									id);
				
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			} else
				throw new SQLException("Failed to insert row into " + uri);

		case DataBaseConstants.PROVIDER_LIST:
			Log.d("done", "db");
			id = mSqldb
					.insert(DataBaseConstants.PROVIDER_LIST_TABLE, "", values);
			Log.d("done", "db");
			if (id > 0) {
					returnUri = ContentUris
							.withAppendedId(
									DataBaseConstants.PROVIDER_LIST_CONTENT_URI,
									id);
				

				getContext().getContentResolver().notifyChange(uri, null);
				break;
			} else
				throw new SQLException("Failed to insert row into " + uri);

		case DataBaseConstants.SPECIALITY_LIST:
			Log.d("done", "db");
			id = mSqldb.insert(DataBaseConstants.SPECIALITY_LIST_TABLE, "",
					values);
			Log.d("done", "db");
			if (id > 0) {
					returnUri = ContentUris
							.withAppendedId(
									DataBaseConstants.SPECIALITY_LIST_CONTENT_URI,
									id);

				getContext().getContentResolver().notifyChange(uri, null);
				break;
			} else
				throw new SQLException("Failed to insert row into " + uri);

		case DataBaseConstants.CITY_LIST:
			Log.d("done", "db");
			id = mSqldb.insert(DataBaseConstants.CITY_LIST_TABLE, "", values);
			Log.d("done", "db");
			if (id > 0) {
					returnUri = ContentUris
							.withAppendedId(
									DataBaseConstants.CITY_LIST_CONTENT_URI,
									id);
				
				
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			} else
				throw new SQLException("Failed to insert row into " + uri);

		case DataBaseConstants.BANNER:
			Log.d("done", "db");
			id = mSqldb.insert(DataBaseConstants.BANNER_TABLE, "", values);
			Log.d("done", "db");
			if (id > 0) {
			
					returnUri = ContentUris.withAppendedId(
							DataBaseConstants.BANNER_CONTENT_URI, id);
				

				getContext().getContentResolver().notifyChange(uri, null);
				break;
			} else
				throw new SQLException("Failed to insert row into " + uri);

		case DataBaseConstants.SPECIALITY_BY_PROVIDER:
			Log.d("done", "db");
			id = mSqldb.insert(DataBaseConstants.SPECIALITY_BY_PROVIDER_TABLE, "", values);
			Log.d("done", "db");
			if (id > 0) {
					returnUri = ContentUris
							.withAppendedId(
									DataBaseConstants.SPECIALITY_BY_PROVIDER_CONTENT_URI,
									id);
				

				getContext().getContentResolver().notifyChange(uri, null);
				break;
			} else
				throw new SQLException("Failed to insert row into " + uri);

		default:
			break;
		}
		return returnUri;
	}

	/**
	 * Opens the writable database at provider startup. On the first run, when the database file
	 * does not yet exist, this makes SQLiteOpenHelper call DbHelper.onCreate to build the schema.
	 * Returns true when a database handle came back.
	 */
	@Override
	public boolean onCreate() {
		Context context = getContext();
		Log.v("TABLES/oncreate", "CREATEDDDDDDDDDDDDDD" + context);
		mDbHelper = new DbHelper(context);
		mSqldb = mDbHelper.getWritableDatabase();
		return (mSqldb == null) ? false : true;
	}

	/**
	 * Runs a SELECT on the table named by the URI's last path segment. Projection, selection,
	 * arguments and sort order are passed through unchanged, with no grouping or having clause.
	 * The cursor is registered for notifications on the request URI, so a notifyChange from
	 * insert, update or delete on that same URI tells its observers to requery. Unknown URIs throw
	 * IllegalArgumentException.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor c = null;
		String tableName = "";
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		int select = uriMatcher.match(uri);

		switch (select) {

		case DataBaseConstants.DOCTOR:
			mSqldb = mDbHelper.getReadableDatabase();
			// For a matched URI the last segment is the table constant; for example, .../CITY_LIST
			// selects from CITY_LIST.
			tableName = uri.getLastPathSegment();

			queryBuilder.setTables(tableName);
			c = queryBuilder.query(mSqldb, projection, selection,
					selectionArgs, null, null, sortOrder);
			if (c != null) {
				c.setNotificationUri(getContext().getContentResolver(), uri);
			}
			break;

		case DataBaseConstants.PROVIDER_LIST:
			mSqldb = mDbHelper.getReadableDatabase();
			tableName = uri.getLastPathSegment();

			queryBuilder.setTables(tableName);
			c = queryBuilder.query(mSqldb, projection, selection,
					selectionArgs, null, null, sortOrder);
			if (c != null) {
				c.setNotificationUri(getContext().getContentResolver(), uri);
			}
			break;

		case DataBaseConstants.SPECIALITY_LIST:
			mSqldb = mDbHelper.getReadableDatabase();
			tableName = uri.getLastPathSegment();

			queryBuilder.setTables(tableName);
			c = queryBuilder.query(mSqldb, projection, selection,
					selectionArgs, null, null, sortOrder);
			if (c != null) {
				c.setNotificationUri(getContext().getContentResolver(), uri);
			}
			break;
		case DataBaseConstants.CITY_LIST:
			mSqldb = mDbHelper.getReadableDatabase();
			tableName = uri.getLastPathSegment();

			queryBuilder.setTables(tableName);
			c = queryBuilder.query(mSqldb, projection, selection,
					selectionArgs, null, null, sortOrder);
			if (c != null) {
				c.setNotificationUri(getContext().getContentResolver(), uri);
			}
			break;
		case DataBaseConstants.BANNER:
			mSqldb = mDbHelper.getReadableDatabase();
			tableName = uri.getLastPathSegment();

			queryBuilder.setTables(tableName);
			c = queryBuilder.query(mSqldb, projection, selection,
					selectionArgs, null, null, sortOrder);
			if (c != null) {
				c.setNotificationUri(getContext().getContentResolver(), uri);
			}
			break;
		case DataBaseConstants.SPECIALITY_BY_PROVIDER:
			mSqldb = mDbHelper.getReadableDatabase();
			tableName = uri.getLastPathSegment();

			queryBuilder.setTables(tableName);
			c = queryBuilder.query(mSqldb, projection, selection,
					selectionArgs, null, null, sortOrder);
			if (c != null) {
				c.setNotificationUri(getContext().getContentResolver(), uri);
			}
			break;

		default:
			throw new IllegalArgumentException("UnKnown URI " + uri);
		}
		return c;
	}

	/**
	 * Applies values to the rows matching selection in the matched table and returns the count; a
	 * null selection updates every row. Unlike query and delete, the table name comes from the
	 * constant for each case rather than from the URI path. Observers of the request URI are
	 * notified after any matched update.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int updateCount = 0;
		mSqldb = mDbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case DataBaseConstants.DOCTOR:

			updateCount = mSqldb.update(DataBaseConstants.DOCTOR_TABLE, values, selection,
					selectionArgs);
			break;

		case DataBaseConstants.PROVIDER_LIST:
			updateCount = mSqldb.update(DataBaseConstants.PROVIDER_LIST_TABLE, values, selection,
					selectionArgs);
			break;
		case DataBaseConstants.SPECIALITY_LIST:
			updateCount = mSqldb.update(DataBaseConstants.SPECIALITY_LIST_TABLE, values, selection,
					selectionArgs);
			break;
		case DataBaseConstants.CITY_LIST:
			updateCount = mSqldb.update(DataBaseConstants.CITY_LIST_TABLE, values, selection,
					selectionArgs);
			break;
		case DataBaseConstants.BANNER:
			updateCount = mSqldb.update(DataBaseConstants.BANNER_TABLE, values, selection,
					selectionArgs);
			break;
		case DataBaseConstants.SPECIALITY_BY_PROVIDER:
			updateCount = mSqldb.update(DataBaseConstants.SPECIALITY_BY_PROVIDER_TABLE, values, selection,
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return updateCount;
	}

	/**
	 * Opens lanlavan.db at version DB_VERSION. The framework calls onCreate when the database is
	 * first created and onUpgrade when the stored version is lower than DB_VERSION.
	 */
	public static class DbHelper extends SQLiteOpenHelper {
		private Context mContext;

		public DbHelper(Context context) {
			super(context, DataBaseConstants.DB_NAME, null,
					DataBaseConstants.DB_VERSION);

			Log.i("TABLES", "CREATEDDDDDDDDDDDDDD" + context);
			mContext = context;
		}

		/**
		 * Creates all six tables in one pass, so a new install has the full schema as soon as the
		 * provider's onCreate opens the database.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DataBaseConstants.SQL_CREATE_DOCTOR_TABLE);
			db.execSQL(DataBaseConstants.SQL_CREATE_PROVIDER_LIST_TABLE);
			db.execSQL(DataBaseConstants.SQL_CREATE_SPECIALITY_LIST_TABLE);
			db.execSQL(DataBaseConstants.SQL_CREATE_CITY_LIST_TABLE);
			db.execSQL(DataBaseConstants.SQL_CREATE_BANNER_TABLE);
			db.execSQL(DataBaseConstants.SQL_CREATE_SPECIALITY_BY_PROVIDER_TABLE);

			Log.i("TABLES/DBHElper", "CREATEDDDDDDDDDDDDDD");
		}

		/**
		 * Drops each table, skipping any that does not exist, then rebuilds the schema through
		 * onCreate. Every row in these six tables is lost on a version bump, for example when
		 * DB_VERSION moves from 1 to 2.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			
			  db.execSQL("drop table if exists "+
			  DataBaseConstants.DOCTOR_TABLE);
			  db.execSQL("drop table if exists "+
			  DataBaseConstants.PROVIDER_LIST_TABLE);
			  db.execSQL("drop table if exists "+
			  DataBaseConstants.SPECIALITY_LIST_TABLE);
			  db.execSQL("drop table if exists "+
			  DataBaseConstants.CITY_LIST_TABLE);
			  db.execSQL("drop table if exists "+
			  DataBaseConstants.BANNER_TABLE);
			  db.execSQL("drop table if exists "+
			  DataBaseConstants.SPECIALITY_BY_PROVIDER_TABLE);
			  // Runs only after all the drops, so no create statement meets a table that already
			  // exists.
			  onCreate(db);
	    }
	}
}
