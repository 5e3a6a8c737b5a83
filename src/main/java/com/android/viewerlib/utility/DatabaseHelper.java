/*
 * Process-wide SQLite helper for the viewer database at schema version 3, opened once through
 * getInstance and held open for writing. Creation builds the issue table, the last_read table via
 * LastReadDocument and the download-service table; upgrades create that table or add its columns
 * step by step. The constructor then makes sure last_read has downloadPages and totalPages
 * columns. The public methods are thin wrappers over one SQLiteDatabase, so all callers share a
 * single connection.
 */
package com.android.viewerlib.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call; later calls ignore their Context argument.
     */
    private static DatabaseHelper instance;
    private SQLiteDatabase database;
    private String databasePath = "";

    private DatabaseHelper(Context context) {
        super(context, "ralvotor_v13.db", null, 3);
        Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", " DBHandler after Super");
        databasePath = "data/data/"
                + context.getApplicationContext().getPackageName().toString()
                + "/databases/";
        // Opening the database here runs onCreate or onUpgrade first, so the column checks below
        // see the current schema.
        database = getWritableDatabase();
        Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", " DBHandler db " + database);
        // Must follow the open, because it queries and alters last_read directly.
        ensureLastReadColumns();
    }

    public static DatabaseHelper getInstance(Context context) {
        Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", " getdatabaseHelperInstance " + instance);
        if (instance == null)
            instance = new DatabaseHelper(context);
        return instance;
    }

    private void ensureLastReadColumns() {
        Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", " updateLastReadTable ");
        // Both columns are added with default "0", so existing rows read 0 for them.
        if (!columnExists("last_read", "downloadPages"))
            addColumn("downloadPages", "int", "0");

        if (!columnExists("last_read", "totalPages"))
            addColumn("totalPages", "int", "0");
    }

    /**
     * Errors, such as the table already existing, are logged and swallowed so onCreate still
     * creates the other tables.
     */
    private void createIssueTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE issue ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "volume_id INTEGER,"
                    + "volume_name varchar(100),"
                    + "title_id INTEGER DEFAULT NULL,"
                    + "title_name varchar(100),"
                    + "publisher_id INTEGER DEFAULT NULL,"
                    + "publisher_name varchar(100),"
                    + "Type varchar(100) DEFAULT NULL,"
                    + "Language varchar(100) DEFAULT NULL,"
                    + "Category varchar(100) DEFAULT NULL,"
                    + "Date varchar(100) DEFAULT NULL,"
                    + "DirectoryPath varchar(100),"
                    + " TotalPages INTEGER,"
                    + "DownloadPages INTEGER,"
                    + "created_on varchar(100)" +
                    ")");

        } catch (Exception ex) {
            Logger.logError("Exception=", "" + ex.toString());
        }
    }

    private void createTable(SQLiteDatabase db, String table_name) {
        Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", " createTable table_name " + table_name);
        // Only "downloadservice" is handled; any other name does nothing.
        switch (table_name) {
            case "downloadservice":
                com.android.viewerlib.serviceManager.DBDownloadService dbdownloadervice =
                        new com.android.viewerlib.serviceManager.DBDownloadService();
                dbdownloadervice.createTable(db);
                break;
        }
    }

    public int update(String table, ContentValues cv, String where, String[] args) {
        return database.update(table, cv, where, args);
    }

    public int delete(String tableName, String where, String[] args) {
        return database.delete(tableName, where, args);
    }

    public long insert(String tableName, String nullColumn, ContentValues cv) {
        return database.insert(tableName, nullColumn, cv);
    }

    /**
     * Returns null when the query throws; a non-null cursor belongs to the caller, who must close
     * it.
     */
    public Cursor rawQuery(String query) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
        } catch (Exception ignored) {
        }

        return cursor;
    }

    /**
     * Always alters last_read; for example ("totalPages", "int", "0") runs "ALTER TABLE last_read
     * ADD COLUMN totalPages int DEFAULT 0", and a null default drops the DEFAULT clause.
     */
    public void addColumn(String name, String type, String defaultValue) {
        if (defaultValue != null) {
            database.execSQL("ALTER TABLE last_read ADD COLUMN " + name + " " + type + " DEFAULT " + defaultValue);
        } else {
            database.execSQL("ALTER TABLE last_read ADD COLUMN " + name + " " + type);
        }
    }

    /**
     * True only if at least one row whose _id equals the given id was deleted.
     */
    public boolean deleteRowById(String tableName, int id) {
        return database.delete(tableName, "_id =" + id, null) > 0;
    }

    public boolean columnExists(String tableName, String columnName) {
        // Only the cursor's column names are used; its rows are never read.
        Cursor dbCursor = database.rawQuery("select * from '" + tableName + "'", null);
        if (dbCursor != null) {
            int columnIndex = dbCursor.getColumnIndex(columnName);
            // getColumnIndex returns -1 when the column name is absent.
            if (columnIndex == -1) {
                dbCursor.close();
                return false;
            }
            dbCursor.close();
        }
        // The cursor is closed on this path too.
        return true;
    }

    public void clearTable(String tableName) {
        // Removes every row but keeps the table and its schema.
        database.execSQL("delete from " + tableName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", " onCreate db " + db);
        createIssueTable(db);

        LastReadDocument.createTable(db);

        createTable(db, "downloadservice");
        Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", "onCreate ends");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", " onUpgrade db "
                + db + " oldVersion " + oldVersion + " newVersion " + newVersion);

        boolean newtableCreated = false;
        com.android.viewerlib.serviceManager.DBDownloadService dbdownloadervice =
                new com.android.viewerlib.serviceManager.DBDownloadService();

        // The steps are cumulative: a version 1 database runs both, a version 2 database only the
        // second.
        if (oldVersion < 2) {
            Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", " onUpgrade oldVersion < 2 ");

            // A missing table is created with its full current columns; an existing one only gains
            // the title columns.
            if (!dbdownloadervice.isTableExist(db)) {
                Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", " onUpgrade creating table ");
                createTable(db, "downloadservice");
                newtableCreated = true;
            } else {
                Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", " onUpgrade adding column");
                dbdownloadervice.addTitleColumns(db);
            }
        }
        if (oldVersion < 3) {
            Logger.logDebugTag("com.android.viewerlib.utility.DBHelper", " onUpgrade oldVersion < 3 adding column ");
            // A freshly created table already has the newer columns
            if (!newtableCreated)
                dbdownloadervice.addDescPriceColumns(db);
        }
    }
}
