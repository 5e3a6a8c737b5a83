/*
 * Keeps bookmarked posts as raw JSON, a saved category list and the ids of read posts in one
 * SQLite database. The constructor opens and closes the database once so the file and tables
 * exist. Every other method checks that the file exists and otherwise does nothing, returning
 * false or an empty list. Errors are caught, so callers get a quiet no-op or a partial result
 * rather than an exception. No table enforces unique ids, so adding the same post twice stores two
 * rows.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedPost;

import java.util.ArrayList;

public class BookmarkDbHelper extends SQLiteOpenHelper{


	// Database Information
	static final String DB_NAME = "FeedWLAndroid.db";

	// Database version
	static final int DB_VERSION = 2;


	// Creating table query
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS Bookmarked(post_id TEXT,newsObject TEXT)";
	private static final String CREATE_TABLE_Categories = "CREATE TABLE IF NOT EXISTS BookmarkedCategories(category_id TEXT,category_name TEXT, category_icon TEXT,category_type TEXT)";
	/**
	 * Only the post id is kept per read; repeated reads add repeated rows, which getReadIds folds
	 * together.
	 */
	private static final String CREATE_TABLE_ReadStories = "CREATE TABLE IF NOT EXISTS ReadStories(post_id TEXT)";
	Context context;

	public BookmarkDbHelper(Context context)
	{
		// Because DB_VERSION is passed here, a device holding an older version runs onUpgrade on
		// first open, and that drops the bookmarks.
		super(context,  DB_NAME, null, DB_VERSION);
		this.context = context;

		try {

			// Opening here makes onCreate or onUpgrade run now, so the exists() checks in the
			// other methods pass afterwards; a failure is swallowed, and if no file was made every
			// later call does nothing.
			SQLiteDatabase db = this.getWritableDatabase();
			db.close();
		}
		catch (Exception e)
		{
			
		}




	}


	/**
	 * Any row with the id counts, so duplicates from repeated addBookmark calls still give true; a
	 * missing file or a query error gives false.
	 */
	public Boolean isBookmarked(String postId)
	{

		try {
			String selectQuery = "SELECT  * FROM Bookmarked where post_id=?";

			if(context.getDatabasePath(DB_NAME).exists())
			{
				SQLiteDatabase sqlDB = this.getWritableDatabase();



				


				Cursor cursor = sqlDB.rawQuery(selectQuery, new String[]{postId});
				// moveToFirst is true only when the query returned at least one row.
				boolean found = cursor.moveToFirst();
				cursor.close();
				if (found) {

					return true;
				}
			}


		}
		catch (Exception e1)
		{


		}
		return false;


	}

	/**
	 * No ORDER BY is given, so posts come back in whatever order SQLite returns the rows.
	 */
	public ArrayList<FeedPost> getBookmarks()
	{
		ArrayList<FeedPost> articles = new ArrayList<>();


		try {


			if(context.getDatabasePath(DB_NAME).exists())
			{
				SQLiteDatabase db = this.getWritableDatabase();



				String selectQuery = "SELECT  * FROM Bookmarked";
				Cursor cursor = db.rawQuery(selectQuery, null);
				if (cursor.moveToFirst()) {
					do {

						// Column 1 is newsObject, by the CREATE TABLE order (post_id, newsObject);
						// a row whose JSON fails to parse throws, ends the loop, and the posts
						// read so far are returned.
						articles.add(new FeedPost(context, JSONObjectInstrumentation.init(cursor.getString(1))));

					} while (cursor.moveToNext());

				}
				cursor.close();
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return articles;
	}
	/**
	 * Stores the id next to the raw JSON so getBookmarks can rebuild the post; no existing row is
	 * checked, so isBookmarked decides whether a second row is wanted.
	 */
	public void addBookmark(FeedPost news)
	{

		try {


			if(context.getDatabasePath(DB_NAME).exists())
			{
				SQLiteDatabase db = this.getWritableDatabase();
				System.out.println("insert");
				ContentValues values = new ContentValues();
				values.put("post_id", news.postId);
				values.put("newsObject", news.rawJson);


				System.out.println("insert record");

				db.insert("Bookmarked", null, values);
				System.out.println("insert__");

				db.close();
			}


		}
		catch (Exception e)
		{

		}
	}

    /**
     * Appends rows; to replace the saved set, call clearCategories first. An empty list inserts
     * nothing.
     */
    public void saveCategories(ArrayList<Category> categories)
    {

        try {


            if(context.getDatabasePath(DB_NAME).exists())
            {
                SQLiteDatabase db = this.getWritableDatabase();

                for (int i=0;i<categories.size();i++)
                {
                    Category category = categories.get(i);

                    ContentValues values = new ContentValues();
                    values.put("category_id", category.id);
                    values.put("category_name", category.name);
                    values.put("category_icon", category.icon);
                    values.put("category_type", category.type);

                    db.insert("BookmarkedCategories", null, values);
                    System.out.println("insert__");
                }


                db.close();
            }


        }
        catch (Exception e)
        {

        }
    }

    public void clearCategories()
    {
        try {


            if(context.getDatabasePath(DB_NAME).exists())
            {
                SQLiteDatabase db = this.getWritableDatabase();

                db.execSQL("DELETE FROM  BookmarkedCategories");



            }


        }
        catch (Exception e)
        {

        }

    }

	/**
	 * Every call adds a row, even for a post already read.
	 */
	public void markRead(FeedPost news)
	{

		try {


			if(context.getDatabasePath(DB_NAME).exists())
			{
				SQLiteDatabase db = this.getWritableDatabase();
				System.out.println("insert");
				ContentValues values = new ContentValues();
				values.put("post_id", news.postId);



				System.out.println("insert record");

				db.insert("ReadStories", null, values);
				System.out.println("insert__");

				db.close();
			}


		}
		catch (Exception e)
		{

		}


	}

	/**
	 * Ids of read stories, each once, the latest read first.
	 */
	public ArrayList<String> getReadIds()
	{
		ArrayList<String> ids = new ArrayList<>();
		try {
			if(context.getDatabasePath(DB_NAME).exists())
			{
				SQLiteDatabase db = this.getWritableDatabase();
				// Example: rows A (rowid 1), B (2), A (3) group into A with max 3 and B with max
				// 2, giving [A, B].
				Cursor cursor = db.rawQuery("SELECT post_id FROM ReadStories GROUP BY post_id ORDER BY MAX(rowid) DESC", null);
				while (cursor.moveToNext()) {
					ids.add(cursor.getString(0));
				}
				cursor.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return ids;
	}
	public void removeBookmark(String postId)
	{
		try {


			if(context.getDatabasePath(DB_NAME).exists())
			{
				SQLiteDatabase db = this.getWritableDatabase();

				// Removes every row with that id, so duplicates from repeated adds all go.
				db.execSQL("DELETE FROM Bookmarked where post_id=?", new Object[]{postId});


			}


		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Each statement uses IF NOT EXISTS, so running this over existing tables leaves them and
	 * their rows in place.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {


		try {

			System.out.println(CREATE_TABLE);

			db.execSQL(CREATE_TABLE);

			System.out.println("table Created");


			System.out.println(CREATE_TABLE_Categories);
			db.execSQL(CREATE_TABLE_Categories);


			System.out.println(CREATE_TABLE_ReadStories);
			db.execSQL(CREATE_TABLE_ReadStories);

			System.out.println("table Created");
		}catch (Exception e) {}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {

			System.out.println("droptable");

			// Only Bookmarked is dropped; onCreate recreates it empty, while the category and
			// read-story tables keep their rows.
			db.execSQL("DROP TABLE IF EXISTS " + "Bookmarked");




			onCreate(db);
		}catch (Exception e) {}
	}
}
