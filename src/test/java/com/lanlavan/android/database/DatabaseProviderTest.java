/*
 * Checks the app's content provider and its database helper. For each of six tables, one row is
 * inserted, read back by its _id, deleted by value, and the table is then checked to be empty. An
 * unknown path must give null from insert and throw IllegalArgumentException from query and
 * delete. Calling onUpgrade directly on the helper must leave the city table without the row that
 * was inserted before.
 */
package com.lanlavan.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's content provider stores, reads and deletes rows of its six tables. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseProviderTest {

	@Test
	public void insertQueryDeleteOnEachTable() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Each entry holds a content URI, one column and a value to write. In the
		// speciality-by-provider entry, "4" goes in the mapped speciality id column.
		Object[][] tables = {
				{ DataBaseConstants.DOCTOR_CONTENT_URI, DataBaseConstants.D_NAME, "Dr Anil Kumar Rao" },
				{ DataBaseConstants.PROVIDER_LIST_CONTENT_URI, DataBaseConstants.HLT_NAME, "Garden City General Hospital" },
				{ DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, DataBaseConstants.SLT_NAME, "Cardiology" },
				{ DataBaseConstants.CITY_LIST_CONTENT_URI, DataBaseConstants.CL_NAME, "Bangalore" },
				{ DataBaseConstants.BANNER_CONTENT_URI, DataBaseConstants.B_NAME, "banner_1.png" },
				{ DataBaseConstants.SPECIALITY_BY_PROVIDER_CONTENT_URI, DataBaseConstants.SBP_SPECIALITY_ID_MAPPED, "4" } };
		for (Object[] table : tables) {
			Uri uri = (Uri) table[0];
			String column = (String) table[1];
			ContentValues values = new ContentValues();
			values.put(column, (String) table[2]);
			// The returned URI is the table URI plus the new row id, so removing the id must give
			// back the table URI.
			Uri row = resolver.insert(uri, values);
			assertEquals(uri, ContentUris.removeId(row));

			// The row is looked up by the id parsed from the returned URI, so that id must be the
			// row's real _id.
			Cursor c = resolver.query(uri, null, "_id=?", new String[] { String.valueOf(ContentUris.parseId(row)) }, null);
			c.moveToFirst();
			assertEquals(table[2], c.getString(c.getColumnIndex(column)));
			c.close();

			// Exactly one row may match the value, and a full query afterwards must find none;
			// this needs each table to start empty in this test.
			assertEquals(1, resolver.delete(uri, column + "=?", new String[] { (String) table[2] }));
			c = resolver.query(uri, null, null, null, null);
			assertEquals(0, c.getCount());
			c.close();
		}
	}

	@Test
	public void unknownUriIsRefused() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri unknown = Uri.parse("content://" + DataBaseConstants.AUTHORITY + "/PATIENT");
		assertNull(resolver.insert(unknown, new ContentValues()));
		try {
			resolver.query(unknown, null, null, null, null);
			fail("query");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.delete(unknown, null, null);
			fail("delete");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void upgradeDropsAndRebuildsTheTables() {
		// The helper is built directly so that onUpgrade can be called from version 1 to 2. The
		// city row inserted just before must be gone afterwards, which shows the upgrade drops the
		// table's contents.
		ICTHEALTHDatabaseProvider.DbHelper helper = new ICTHEALTHDatabaseProvider.DbHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues city = new ContentValues();
		city.put(DataBaseConstants.CL_NAME, "Bangalore");
		db.insert(DataBaseConstants.CITY_LIST_TABLE, null, city);
		helper.onUpgrade(db, 1, 2);
		Cursor c = db.query(DataBaseConstants.CITY_LIST_TABLE, null, null, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
	}
}
