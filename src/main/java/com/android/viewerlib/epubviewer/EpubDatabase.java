package com.android.viewerlib.epubviewer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Read-only access to a downloaded book (.rwb, an SQLite file). The page table is the one with
 * the columns id, file_name and html; the chapter table the one with id, name and fileName.
 */
public class EpubDatabase {

	private final SQLiteDatabase db;

	public EpubDatabase(String path) {
		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
	}

	/** Columns id, file_name, html, in id order. */
	public Cursor queryPages() {
		return db.rawQuery("SELECT id, file_name, html FROM " + quote(findTable("file_name", "html")) + " ORDER BY id", null);
	}

	/** Columns id, name, fileName, in id order. */
	public Cursor queryChapters() {
		return db.rawQuery("SELECT id, name, fileName FROM " + quote(findTable("name", "fileName")) + " ORDER BY id", null);
	}

	private static String quote(String table) {
		return "\"" + table.replace("\"", "\"\"") + "\"";
	}

	public void close() {
		db.close();
	}

	/** Name of the first table that has both columns (with "id"). */
	private String findTable(String column1, String column2) {
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		try {
			while (tables.moveToNext()) {
				String table = tables.getString(0);
				if (hasColumns(table, "id", column1, column2)) {
					return table;
				}
			}
		} finally {
			tables.close();
		}
		throw new IllegalStateException("No table with " + column1 + " and " + column2);
	}

	private boolean hasColumns(String table, String... columns) {
		Cursor info = db.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
		int found = 0;
		try {
			int nameIndex = info.getColumnIndex("name");
			while (info.moveToNext()) {
				String column = info.getString(nameIndex);
				for (String wanted : columns) {
					if (wanted.equalsIgnoreCase(column)) {
						found++;
					}
				}
			}
		} finally {
			info.close();
		}
		return found == columns.length;
	}
}
