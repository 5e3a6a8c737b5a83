/*
 * Shows the author list. onCreate binds an AuthorAdapter to the activity's authors list and then
 * calls loadAuthors. loadAuthors fetches the feed through NetworkManager, refills that same list
 * from the response's "data" array and notifies the adapter. The progress bar is shown while the
 * request runs and hidden on both success and error. An empty result or a failed request is
 * reported with a toast.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.NamedCount;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.sandesh.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the site's authors (AppConfig.authorsUrl + feed key) with AuthorAdapter rows.
 */
public class AuthorListActivity extends BaseActivity {

    /**
     * Handed to the adapter by reference and refilled in place, never replaced, so the adapter
     * always sees the current rows.
     */
    private final ArrayList<NamedCount> authors = new ArrayList<>();
    private AuthorAdapter adapter;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Authors");
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        ListView listView = (ListView) findViewById(R.id.authorsList);
        // The adapter must exist before loadAuthors runs, because the response callback calls
        // notifyDataSetChanged on it.
        adapter = new AuthorAdapter(this, R.layout.author_item, authors);
        listView.setAdapter(adapter);
        loadAuthors();
    }

    private void loadAuthors() {
        AppConfig config = AppConfig.initialize(this);
        // The feed key from the per-site config is appended directly to the base URL, with no
        // separator added.
        String url = AppConfig.authorsUrl + config.feedKey;
        progressBar.setVisibility(View.VISIBLE);
        NetworkManager.getInstance(this).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // Clearing first means a repeated load replaces the rows instead of appending
                // duplicates.
                authors.clear();
                // A null response, or one without a "data" array, leaves the list empty, which
                // then triggers the "No authors found" toast.
                JSONArray data = response != null ? response.optJSONArray("data") : null;
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.optJSONObject(i);
                        if (item != null) {
                            authors.add(new NamedCount(item));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                if (authors.size() == 0) {
                    Toast.makeText(AuthorListActivity.this, "No authors found", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AuthorListActivity.this, AppConfig.networkUnavailableMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
