/*
 * Holds one last-read entry and stores it in the last_read table through the shared
 * Database.instance, keyed by the vid column. Static methods create the table, delete by id and
 * load every row newest first. Instance methods upsert the read position: saveRecord and
 * saveEpubRecord check for an existing vid before inserting or updating, and the page-count
 * updates touch only rows that already exist. Most database calls catch exceptions, log them and
 * fall back to 0, false or an empty list. Being Serializable, an instance can travel as an intent
 * extra, as the receiver's open-epub path does.
 */
package com.android.viewerlib.utility;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * DAO for the last read documents kept in the last_read table.
 */
public class LastReadDocument implements Serializable {

    /**
     * Matches the vid column; every query, update and delete for this entry filters by it.
     */
    private String volumeId;
    /**
     * getAllDocuments fills this from the content_type column, which insertEpubRecord sets to epub
     * and insertRecord leaves at the column default.
     */
    private String fileUrl;
    private String name;
    private String description;
    /**
     * create sets this to 1, and getAllDocuments replaces it with the pageno column.
     */
    private int status;
    private String thumbUrl;
    /**
     * Built from modifiedDate, which holds milliseconds since the epoch as written by insert and
     * update.
     */
    private Date lastReadDate;
    private String type;
    private String titleId;
    private String titleName;
    private String price;
    /**
     * downloadPages and totalPages mirror their columns, which default to 0 until
     * updateDownloadPages or updateTotalPages writes them.
     */
    private int downloadPages;
    private int totalPages;

    /**
     * Builds an unsaved entry with status 1. The type is lowercased, e.g. "PDF" becomes "pdf", and
     * a null type stays null. Page counts and the date keep their defaults until set.
     */
    public static LastReadDocument create(String volumeId, String name, String description, String thumbUrl,
            String type, String titleId, String titleName, String price) {
        LastReadDocument lastReadDocumentObj = new LastReadDocument();
        lastReadDocumentObj.volumeId = volumeId;
        lastReadDocumentObj.name = name;
        lastReadDocumentObj.description = description;
        lastReadDocumentObj.status = 1;
        lastReadDocumentObj.thumbUrl = thumbUrl;
        if (type != null) {
            lastReadDocumentObj.type = type.toLowerCase();
        }
        lastReadDocumentObj.titleId = titleId;
        lastReadDocumentObj.titleName = titleName;
        lastReadDocumentObj.price = price;
        return lastReadDocumentObj;
    }

    /**
     * Create empty table for documents. Failures are only logged.
     * 
     * @param db
     *            The instance of {@link SQLiteDatabase}
     */
    public static void createTable(SQLiteDatabase db) {
        // vid has no UNIQUE constraint. The exists check in the save methods keeps one row per
        // volume as long as rows are added through them, and updates and deletes by vid touch
        // every matching row.
        final String CREATE_TABLE_CMD = "CREATE TABLE last_read (id INTEGER PRIMARY KEY AUTOINCREMENT, vid String, name varchar(255), desc varchar(1000), "
                + "type varchar(100), pageno int(4), thumbURL varchar(255), modifiedDate int(20) DEFAULT NULL,"
                + " content_type varchar(100) DEFAULT pdf, titleid String, titlename varchar(1000),"
                + "price varchar(250) DEFAULT NULL, downloadPages int(11) DEFAULT 0, totalPages int(11) DEFAULT 0)";
        Logger.logTrace("Document", "createTable " + CREATE_TABLE_CMD);
        // A failure, for example when last_read already exists, is logged and swallowed, so
        // callers cannot tell it happened.
        try {
            db.execSQL(CREATE_TABLE_CMD);
        } catch (Exception e) {
            Logger.logError("Document : createTable :: Exception>>> ", e.toString()
                    + "");
        }

        Logger.logTrace("Document", "createTable end");
    }

    /**
     * update downloadPages
     * 
     * @return rowsAffected
     */
    private int updateDownloadPagesCount(String volumeId, int pages) {
        Logger.logTrace("Document", "updateDownloadPagesCount start" + pages);
        ContentValues v = new ContentValues();
        int rowsAffected = 0;
        try {
            v.put("downloadPages", pages);

            String whereClause = "vid=?";
            Logger.logTrace("Document", "updateDownloadPagesCount  condition "
                    + whereClause);
            rowsAffected = Database.instance.update("last_read", v, whereClause,
                    new String[] { volumeId });
            Logger.logTrace("Document", "updateDownloadPagesCount rowsAffected = "
                    + rowsAffected);
        } catch (Exception e) {
            Logger.logError("Document : updateDownloadPagesCount :: Exception ",
                    " = " + e.toString());

        }
        Logger.logTrace("Document", "updateDownloadPagesCount end");
        return rowsAffected;
    }

    /**
     * Delete {@link LastReadDocument} by volume id.
     * 
     * @param volumeId
     *            volume id
     */
    public static void deleteByVolumeId(String volumeId) {
        String whereClause = "vid=?";
        // Unlike delete(), this static form needs no instance and logs nothing; it removes every
        // row with that vid.
        Database.instance.delete("last_read", whereClause, new String[] { volumeId });
    }

    /**
     * Check if document already exists in db.
     * 
     * @return Status of exist or not
     */
    private boolean exists(String volumeId) {
        Logger.logTrace("Document", "checkIfExists start");
        Cursor cursor = null;
        boolean exists = false;
        try {
            // sqlEscapeString wraps the id in quotes and doubles inner quotes, e.g. a'b becomes
            // 'a''b', so it enters the SQL as a literal.
            String query = "SELECT * FROM last_read WHERE vid=" + DatabaseUtils.sqlEscapeString(volumeId);
            Logger.logTrace("Document", " : checkIfExists ::  query " + query);
            cursor = Database.instance.rawQuery(query);
        } catch (Exception e) {
            Logger.logError("Document : checkIfExists :: Exception= ",
                    "" + e.toString());
        }

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exists = true;
            }
            cursor.close();
        }
        Logger.logTrace("Document", "checkIfExists end with status = " + exists);
        return exists;
    }

    /**
     * Inserts {@link LastReadDocument} into DB.
     */
    private long insertRecord(int pageNo) {
        Logger.logTrace("Document", "insertRecord start");
        long insertedId;

        final ContentValues record = new ContentValues();
        record.put("vid", this.getVolumeId());
        record.put("name", this.getName());
        record.put("desc", this.getDescription());
        record.put("type", this.getType());
        record.put("titleid", this.getTitleId());
        record.put("titlename", this.getTitleName());
        record.put("pageno", pageNo);
        record.put("thumbURL", this.getThumbUrl());
        record.put("modifiedDate", new Date().getTime());
        record.put("price", this.getPrice());

        insertedId = Database.instance.insert("last_read", null, record);
        Logger.logTrace("Document", "insertRecord end with id = " + insertedId);
        return insertedId;
    }

    /**
     * Inserts {@link LastReadDocument} into DB as an epub record.
     */
    private long insertEpubRecord(int pageNo) {
        Logger.logTrace("Document", "insertRecord start");
        long insertedId;

        final ContentValues record = new ContentValues();
        record.put("vid", this.getVolumeId());
        record.put("name", this.getName());
        record.put("desc", this.getDescription());
        record.put("type", this.getType());
        record.put("titleid", this.getTitleId());
        record.put("titlename", this.getTitleName());
        record.put("pageno", pageNo);
        record.put("thumbURL", this.getThumbUrl());
        record.put("modifiedDate", new Date().getTime());
        record.put("content_type", "epub");
        record.put("price", this.getPrice());

        insertedId = Database.instance.insert("last_read", null, record);
        Logger.logTrace("Document", "insertRecord end with id = " + insertedId);
        return insertedId;
    }

    /**
     * Update the last read page, modified date and price of the {@link LastReadDocument}.
     * 
     * @param pageNo
     *            no of last read page
     * @return rowsAffected
     */
    private int updateRecord(int pageNo) {
        Logger.logTrace("Document", "updateRecord start");
        int rowsAffected = 0;
        try {
            ContentValues v = new ContentValues();
            v.put("pageno", pageNo);
            v.put("modifiedDate", new Date().getTime());
            v.put("price", this.getPrice());
            String whereClause = "vid=?";
            Logger.logTrace("Document", "updateRecord  condition " + whereClause);
            rowsAffected = Database.instance.update("last_read", v, whereClause,
                    new String[] { this.getVolumeId() });
            Logger.logTrace("Document", "updateRecord rowsAffected = " + rowsAffected);
        } catch (Exception e) {
            Logger.logError("Document : updateRecord :: Exception ",
                    " = " + e.toString());

        }
        Logger.logTrace("Document", "updateRecord end");
        return rowsAffected;
    }

    /**
     * Update the total pages of the {@link LastReadDocument}.
     * 
     * @param totalPages
     *            the total pages
     * @return rowsAffected
     */
    private int updateTotalPagesCount(int totalPages) {
        Logger.logTrace("Document", "updateTotalPagesCount start  " + totalPages);
        ContentValues v = new ContentValues();
        int rowsAffected = 0;
        try {
            v.put("totalPages", totalPages);

            String whereClause = "vid=?";
            Logger.logTrace("Document", "updateTotalPagesCount  condition "
                    + whereClause);
            rowsAffected = Database.instance.update("last_read", v, whereClause,
                    new String[] { this.getVolumeId() });
            Logger.logTrace("Document", "updateTotalPagesCount rowsAffected = "
                    + rowsAffected);
        } catch (Exception e) {
            Logger.logError("Document : updateTotalPagesCount :: Exception ",
                    " = " + e.toString());

        }
        Logger.logTrace("Document", "updateTotalPagesCount end");
        return rowsAffected;
    }

    /**
     * Get all {@link LastReadDocument}s from db
     * 
     * @return list of {@link LastReadDocument}s
     */
    public static ArrayList<LastReadDocument> getAllDocuments() {
        Logger.logTrace("Document", "getAllDocuments start");
        LastReadDocument document;
        ArrayList<LastReadDocument> documentsList = new ArrayList<LastReadDocument>();
        Cursor cursor = null;
        try {
            String sqlSelectQuery = "SELECT * FROM last_read ORDER BY modifiedDate DESC";
            Logger.logTrace("Document", " : getAllDocuments ::  query " + sqlSelectQuery);
            cursor = Database.instance.rawQuery(sqlSelectQuery);
        } catch (Exception e) {
            Logger.logError("Document : getAllDocuments :: Exception ",
                    " = " + e.toString());

        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // create sets status to 1 and lowercases type. The setters below then
                    // overwrite status with pageno and store content_type in fileUrl.
                    document = create(cursor.getString(cursor.getColumnIndex("vid")),
                            cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor
                                    .getColumnIndex("desc")), cursor
                                    .getString(cursor.getColumnIndex("thumbURL")), cursor
                                    .getString(cursor.getColumnIndex("type")),
                            cursor.getString(cursor.getColumnIndex("titleid")),
                            cursor.getString(cursor.getColumnIndex("titlename")),
                            cursor.getString(cursor.getColumnIndex("price")));
                    long date = cursor.getLong(cursor.getColumnIndex("modifiedDate"));
                    document.setLastReadDate(new Date(date));
                    document.setStatus(cursor.getInt(cursor.getColumnIndex("pageno")));
                    document.setFileUrl(cursor.getString(cursor.getColumnIndex("content_type")));
                    document.setDownloadPages(cursor.getInt(cursor.getColumnIndex("downloadPages")));
                    document.setTotalPages(cursor.getInt(cursor.getColumnIndex("totalPages")));
                    documentsList.add(document);
                    Logger.logDebugTag("Document",
                            "getAllDocuments name  = " + document.getName());
                    Logger.logDebugTag("Document",
                            "getAllDocuments lastread time = " + document.getLastReadDate());
                    Logger.logDebugTag("Document",
                            "getAllDocuments downloadPages>>>>> " + document.getDownloadPages());
                    Logger.logDebugTag("Document",
                            "getAllDocuments totalPages>>>>> " + document.getTotalPages());
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        Logger.logTrace("Document", "getAllDocuments end");
        return documentsList;
    }

    /**
     * Returns the volume id of the given {@link LastReadDocument}
     * 
     * @return String volume id
     */
    public String getVolumeId() {
        return this.volumeId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * update downloaded pages count of the volume
     * 
     * @param volumeId
     *            Volume id
     * @param pages
     *            The download pages count
     **/
    public void updateDownloadPages(String volumeId, int pages) {
        // Only an existing row is updated; for an unknown vid nothing is inserted.
        if (this.exists(volumeId)) {
            this.updateDownloadPagesCount(volumeId, pages);
        }
    }

    public void setLastReadDate(Date lastReadDate) {
        this.lastReadDate = lastReadDate;
    }

    public String getName() {
        return this.name;
    }

    public void setDownloadPages(int downloadPages) {
        this.downloadPages = downloadPages;
    }

    public Date getLastReadDate() {
        return this.lastReadDate;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Save the record into db if not present else update
     */
    public void saveRecord(int pageNo) {
        // Save Document to db
        if (!exists(volumeId)) {
            // The first save for a vid inserts a row. Later saves, e.g. pageNo 7 after 3, update
            // pageno and modifiedDate on the existing row.
            this.insertRecord(pageNo);
        } else {
            this.updateRecord(pageNo);
        }

    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void saveEpubRecord(int pageNo) {
        // Save Document to db
        if (!exists(volumeId)) {
            // An existing row keeps its content_type because the update path does not write it, so
            // a vid first saved through saveRecord is not switched to epub here.
            this.insertEpubRecord(pageNo);
        } else {
            this.updateRecord(pageNo);
        }

    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    /**
     * updates the total pages count for the volume
     * 
     * @param pages
     *            The pages count
     **/
    public void updateTotalPages(int pages) {
        // Like updateDownloadPages, this does nothing for a vid that has not been saved yet.
        if (this.exists(volumeId)) {
            this.updateTotalPagesCount(pages);
        }
    }

    public String getType() {
        return this.type;
    }

    public String getTitleId() {
        return this.titleId;
    }

    public String getTitleName() {
        return this.titleName;
    }

    /** The viewers' name for the title name. */
    public String getTitle() {
        return this.titleName;
    }

    /** The issue is the volume: its name and id. */
    public String getIssueName() {
        return this.name;
    }

    public String getIssueId() {
        return this.volumeId;
    }

    public String getPrice() {
        return this.price;
    }

    public int getDownloadPages() {
        return this.downloadPages;
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    /**
     * A query failure also gives 0, so callers cannot tell it from a stored page 0. With duplicate
     * vids, the first row returned supplies the page.
     */
    public int getLastReadPage() {
        int lastReadPage = 0;
        try {
            String query = "SELECT pageno FROM last_read WHERE vid=" + DatabaseUtils.sqlEscapeString(volumeId);
            Cursor cursor = Database.instance.rawQuery(query);

            if (cursor != null) {
                // With no matching row, the method returns 0.
                if (cursor.moveToFirst()) {
                    // pageno is whatever the last saveRecord or saveEpubRecord wrote.
                    lastReadPage = cursor.getInt(cursor.getColumnIndex("pageno"));
                }
                cursor.close();
            }
            Logger.logDebugTag("Document : getLastReadPage :: pageno= ", "" + lastReadPage);
        } catch (Exception e) {
            Logger.logError("Document : getLastReadPage :: Exception= ", "" + e.toString());

        }
        return lastReadPage;
    }

    /**
     * Removes every row with this entry's vid; the fields of this object stay as they are.
     */
    public void delete() {
        Logger.logTrace("Document", "delete start");
        String whereClause = "vid=?";
        int rows = Database.instance.delete("last_read", whereClause,
                new String[] { getVolumeId() });
        Logger.logTrace("Document", "delete condition = " + whereClause);
        // The deleted row count is only logged; callers get no result.
        Logger.logTrace("Document", "delete rows = " + rows);

        Logger.logTrace("Document", "delete end");

    }

}
