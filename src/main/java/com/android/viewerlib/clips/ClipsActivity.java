/*
 * Shows the clips of a volume, or of a clipbook, in a staggered grid. onCreate reads the volume
 * id, builds the request URL and asks ClipListLoader to load it. Results come back through
 * onClipsLoaded, which appends them to one list and creates or refreshes the grid adapter, and
 * failures through onLoadFailed. The views are set up before loading starts so the callbacks have
 * them to update.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.activity.BaseActivity;
import com.android.viewerlib.g.Helper;
import com.etsy.android.grid.StaggeredGridView;
import com.android.viewerlib.views.MyTextView;

import java.util.ArrayList;

public class ClipsActivity extends BaseActivity implements AbsListView.OnScrollListener, ClipListCallback {
    private ClipListAdapter gridAdapter;
    private StaggeredGridView gridView;
    private boolean loading = false;
    private ClipListLoader clipLoader;
    private boolean loaded = false;
    private ArrayList<Clip> clips = new ArrayList<>();
    private MyTextView emptyText;
    private ProgressBar progressBar;
    private ClipsActivity activity;
    private String listType;
    private String clipbookId;
    private String volumeId;
    /**
     * Clipbook page to request next; buildUrl uses it and then increments it, so the first request
     * asks for page 1 and the next for page 2.
     */
    private int page = 1;
    /**
     * Set to true by buildUrl or buildTitle for a clipbook list and passed to the grid adapter
     * when it is first created.
     */
    private Boolean isClipbook = false;
    private String clipbookName;
    private Context context;
    /**
     * Boxed and unset until buildUrl picks a URL; each branch that returns a URL also sets it, so
     * loadClips always has a value to pass.
     */
    private Boolean refreshing;
    private String clipId;


    /**
     * Returns null for an unknown type or a clipbook list without an id, which loadClips reports
     * as a failed load.
     */
    private String buildUrl(String fragmentType) {
        String url = null;

        // The recent list uses the volume id from the v_id extra, plus the clip id when one is
        // set.
        if (fragmentType.equalsIgnoreCase("recent")) {
            url = "https://api.clipreader.example/v1/clip/get/vol_id/" + volumeId;
            refreshing = true;

            if (clipId != null) {
                url += "clip_id/" + clipId;
            }

        } else if (fragmentType.equalsIgnoreCase("clipbook")) {
            if (clipbookId != null) {
                isClipbook = true;
                url = "https://api.clipreader.example/v1/clipbook/listclips/clipbook_id/" + clipbookId + "/page/" + (page++);
                refreshing = false;
            }
        }
        return url;
    }

    /**
     * Besides the title, it sets isClipbook for a clipbook list that has a name.
     */
    private String buildTitle() {

        String title = "Clips";

        if (listType.equalsIgnoreCase("recent")) {
            title = "All Clips";
        } else if (listType.equalsIgnoreCase("clipbook")) {
            if (clipbookName != null) {
                isClipbook = true;
                title = clipbookName + " Clips";
            }
        }

        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.clips);
        context = this;
        activity = this;
        // The list type is fixed to recent here, so the recent URL is the one built.
        listType = "recent";

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            volumeId = bundle.getString("v_id");
        }

        if (listType == null) {
            finish();
        }

        // Removes a stored file named ClipList before the list is loaded.
        Helper.deleteFile(context, "ClipList");

        // Views must exist before loadClips, since its callbacks update the progress bar, the
        // empty text and the grid.
        initViews();

        buildTitle();

        // The loader is created before loadClips, which uses it.
        clipLoader = new ClipListLoader(this);

        loadClips();

        setActionBarTitle("Clips");
    }

    private void loadClips() {

        String url = buildUrl(listType);
        if (url == null) {
            onLoadFailed();
        } else {
            clipLoader.load(url, refreshing);
        }
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(ResourceIds.IdRes.progress_view);
        gridView = (StaggeredGridView) findViewById(ResourceIds.IdRes.gvIssues);
        gridView.setOnScrollListener(activity);
        emptyText = (MyTextView) findViewById(ResourceIds.IdRes.no_data_text);
        emptyText.setVisibility(View.GONE);

        // The grid sets its column lefts from its width, so the count waits until it is laid out.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                setColumnCount();
            }
        });
    }

    /**
     * Tablets get 3 columns and other devices 2, the same in portrait and landscape.
     */
    private void setColumnCount() {
        int colCount = 2;

        if (context.getResources().getBoolean(ResourceIds.BoolIds.isTablet)) {
            colCount = 3;
        } else {
            colCount = 2;
        }

        gridView.setColumnCountLandscape(colCount);
        gridView.setColumnCountPortrait(colCount);
        gridView.invalidate();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onClipsLoaded(ArrayList<Clip> result) {

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        loading = false;
        if (!loaded) {
            loaded = true;
        }

        // Results are appended, so each page from the loader adds to the clips already shown; the
        // empty message appears only while the total is still empty.
        this.clips.addAll(result);
        if (this.clips.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No clips in this issue");
        }

        // The first result creates the adapter over this same list; later results pass the list
        // again, reapply the column count and notify the grid.
        if (gridAdapter == null) {
            gridAdapter = new ClipListAdapter(context, this.clips, isClipbook);
            gridView.setAdapter(gridAdapter);
        } else {
            gridAdapter.setClips(this.clips);
            setColumnCount();
            gridAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onLoadFailed() {
        // The error text is shown only if nothing has loaded yet, so a failed later page leaves
        // the shown clips in place; the no-network toast appears either way.
        loading = false;
        if (!loaded) {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("Unable to load clips");
        }

        if (!Helper.isNetworkAvailable(context))
            showToast("Sorry, no internet connectivity.");

    }
}
