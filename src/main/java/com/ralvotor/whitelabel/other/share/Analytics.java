/*
 * Keeps one process-wide instance that holds a BookmarkDbHelper over the application context.
 * Every method that touches state is synchronized on that instance, so the session counter and the
 * database calls never interleave. trackStory counts a view, then inserts the post id into
 * ReadStories if it is absent. getReadIds reads the distinct ids back, and startSession resets the
 * counter.
 */
package com.ralvotor.whitelabel.other.share;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvotor.whitelabel.FeedActivities.BookmarkDbHelper;
import com.ralvotor.whitelabel.config.FeedPost;

import java.util.ArrayList;

/**
 * Local story analytics over the app's feed database (BookmarkDbHelper): the ids of read stories
 * and the stories viewed in the current story session.
 */
public class Analytics {

    private static Analytics instance;

    private BookmarkDbHelper dbHelper;
    private int sessionViews;

    private Analytics(Context context) {
        // Using the application context keeps the long-lived singleton from holding on to an
        // activity.
        dbHelper = new BookmarkDbHelper(context.getApplicationContext());
    }

    /**
     * Later calls return the first instance and ignore their context.
     */
    public static synchronized Analytics create(Context context) {
        if (instance == null) {
            instance = new Analytics(context);
        }
        return instance;
    }

    public static Analytics getInstance(Context context) {
        return create(context);
    }

    /**
     * The helper is kept after closing. A later getReadableDatabase or getWritableDatabase call
     * opens the database again.
     */
    public synchronized void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Ids of the stories marked read, oldest first, each once.
     */
    public synchronized ArrayList<String> getReadIds(Context context) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // DISTINCT returns an id only once, even if ReadStories has several rows for it.
            cursor = db.rawQuery("SELECT DISTINCT post_id FROM ReadStories", null);
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } catch (Exception e) {
            // On any failure the ids read so far are returned instead of an exception, and the
            // finally block still closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Starts counting story views afresh.
     */
    public synchronized void startSession(Context context) {
        sessionViews = 0;
    }

    /**
     * Counts a story view in the session and records the story as read, once.
     */
    public synchronized void trackStory(Context context, FeedPost post) {
        // The view is counted before the null check, so posts without an id still count towards
        // the session.
        sessionViews++;
        if (post == null || post.postId == null) {
            return;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The check and the insert both run under the instance lock, so concurrent calls on
            // this instance cannot insert the same id twice.
            cursor = db.rawQuery("SELECT 1 FROM ReadStories WHERE post_id = ?", new String[]{post.postId});
            if (!cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("post_id", post.postId);
                db.insert("ReadStories", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
