// Stand-in for the phone's SMS content provider (authority "sms"), which Robolectric does not have:
// stores messages (address, body, date, type) in an in-memory SQLite table, answers queries on
// content://sms/inbox (type 1) and content://sms/, and notifies content://sms/... on insert.
// The start and the tests register it with Robolectric.setupContentProvider(SmsInbox.class, "sms").
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SmsInbox extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table sms (_id integer primary key autoincrement,"
				+ " address text, body text, date integer, type integer)");
		return true;
	}

	private static boolean inbox(Uri uri) {
		return "inbox".equals(uri.getLastPathSegment());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String where = selection;
		if (inbox(uri)) {
			where = selection == null ? "type = 1" : "type = 1 and (" + selection + ")";
		}
		return db.query("sms", projection, where, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		if (inbox(uri) && !row.containsKey("type")) {
			row.put("type", 1);
		}
		if (!row.containsKey("date")) {
			row.put("date", System.currentTimeMillis());
		}
		Uri added = ContentUris.withAppendedId(uri, db.insert("sms", null, row));
		getContext().getContentResolver().notifyChange(added, null);
		return added;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The phone's provider deletes matching rows; this stub throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Updates likewise throw here but apply on a phone.
		throw new UnsupportedOperationException();
	}
}
