/*
 * Shows the posts held in the bookmark store as one group in an ArticleAdapter list, and lets the
 * user remove a post by swiping its row. onCreate only binds the views and styles the toolbar. The
 * list itself is built by loadBookmarks, which runs again from onResume, from the dialog's Remove
 * button and after a result with request code 1. A swipe opens a confirmation dialog: Remove
 * deletes the post from the store and reloads, while Cancel puts the post back into the adapter at
 * its old position.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvotor.whitelabel.model.ArticleAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

public class BookmarkedPostsActivity extends BaseActivity {

    Context context;
    /**
     * Replaced wholesale on each reload; the swipe callback indexes into whatever list this field
     * holds at swipe time.
     */
    ArrayList<FeedPost> bookmarks = new ArrayList();
    /**
     * Created during field initialization with the activity as its context, so it exists before
     * onCreate runs.
     */
    BookmarkDbHelper bookmarkStore = new BookmarkDbHelper(this);
    RecyclerView recyclerView;
    ArticleAdapter adapter;
    RelativeLayout emptyView;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Rebuilds the list, adapter and swipe handler from the store on every call. It runs from
     * onResume, after a removal and on result code 1; each call detaches the previous
     * ItemTouchHelper before attaching a new one to the same RecyclerView.
     */
    private void loadBookmarks(){
        bookmarks = bookmarkStore.getBookmarks();
        // An empty store shows the placeholder layout. Otherwise the hint toast appears, and it
        // appears again on every reload, including the one after each removal.
        if(bookmarks.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }
        else{
            emptyView.setVisibility(View.GONE);
            Toast.makeText(this, "Swipe to remove from favorite", Toast.LENGTH_LONG).show();
        }
        // A fresh layout manager is set on every reload, together with the new adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets one category of type "news", and the bookmark list as the only group in
        // groups.
        Category category = new Category();
        category.type = "news";
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(category);
        // Final so the dialog listeners can reach it; at this point groups.get(0) is the same list
        // object as bookmarks.
        final ArrayList<ArrayList<FeedPost>> groups = new ArrayList();
        groups.add(bookmarks);
        adapter = new ArticleAdapter(groups, false,categories, this, true) {
            // Both callbacks are left empty, so category taps and loading-state changes do nothing
            // on this screen.
            @Override
            public void onCategoryClick(Category category) {

            }

            @Override
            public void onLoadingMoreChanged(boolean loading) {

            }
        };


        // Zero drag flags plus left and right swipe flags, and onMove returns false, so rows can
        // be swiped but never reordered.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Captured as final so that both dialog buttons act on the index the row had when
                // it was swiped.
                final int position = viewHolder.getPosition();
                int vt = viewHolder.getItemViewType();
                // rows of view type 20 are left in place
                if(vt == 20){
                    return;
                }
                // Looked up before the dialog opens, so that Cancel can reinsert the same post
                // object.
                final FeedPost post = bookmarks.get(position);
                new AlertDialog.Builder(BookmarkedPostsActivity.this)
                        .setTitle("Remove From Favorites")
                        .setMessage("Are you sure you want to remove this post from favorites?")
                        .setCancelable(true)

                        .setPositiveButton("Remove",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The store is updated first. The in-memory list is edited
                                        // only while position is still inside it: for example,
                                        // position 3 in a list of 3 skips the list edit.
                                        bookmarkStore.removeBookmark(post.postId);
                                        dialog.cancel();
                                        if(groups.get(0).size() > position){
                                            groups.get(0).remove(position);
                                            adapter.notifyItemRemoved(position);
                                            adapter.notifyItemRangeChanged(position, groups.get(0).size());
                                            adapter.notifyDataSetChanged();
                                            // Rebuilds the list and the adapter from the store,
                                            // which replaces the adapter that was just notified.
                                            loadBookmarks();
                                            if(bookmarks.size() == 0){
                                                emptyView.setVisibility(View.VISIBLE);
                                            }
                                        }


                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancel leaves the store untouched and asks the adapter
                                        // to restore the post at the swiped position, then redraws
                                        // every row.
                                        adapter.resetItem(position);
                                        adapter.insertItem(post, position);
                                        adapter.notifyDataSetChanged();
                                        dialog.cancel();
                                    }
                                }).create().show();

            }
        };

        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Takes a View so it can serve as a layout click handler; it calls the base back handling
     * directly.
     */
    public void backButtonTapped(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 triggers a reload here. The onResume that follows reloads in any
        // case.
        if (requestCode == 1) {
            loadBookmarks();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation follows showCategories: free user rotation when it is true, portrait only
        // when it is false.
        if(AppConfig.initialize(this).showCategories) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        setContentView(R.layout.bookmarkedpostsactivity);
        emptyView = (RelativeLayout) findViewById(R.id.RL_no_data);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        Helper.setActionBarColor(this);
        // A failure in analytics tracking is printed and does not stop the screen from opening.
        try {
            String TAG = "Bookmarks";
            AnalyticsTracker.trackScreen(TAG, this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Colors the whole title, from index 0 to its length, with the configured home-menu font
        // color.
        Spannable text = new SpannableString("Bookmarks");

        text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.initialize(this).design.homeMenu.fontColor)), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        // loadBookmarks runs first from onResume, after onCreate, and needs both recyclerView and
        // emptyView to be set by this point.
        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        // The up arrow enabled in onCreate acts as back; any other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;

    }

    @Override
    public void onResume() {
        super.onResume();
        loadBookmarks();
    }
}
