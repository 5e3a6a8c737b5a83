/*
 * Fills a detail screen for one title from the launching intent's extras, then requests the
 * title's issues and lists them. The header fields come from extras first. When the screen was
 * opened without a vol_id, the first issue returned replaces the header and becomes the target of
 * the Read button. The Read button and a tap on an issue both go through openVolume, which
 * initialises the viewer library if needed and passes the volume id with a last-read record built
 * from the intent.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.viewerlib.utility.LastReadDocument;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.Publication;
import com.ralvotor.whitelabel.EPaper.desgin.adapters.IssueAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Details of one e-paper title: its latest volume (cover, date, description) with a Read button,
 * and the list of its issues from the title volumes API. Reading hands the volume id to the
 * viewer library, as the listing grid does.
 */
public class TitleDescriptionActivity extends BaseActivity {

    /**
     * Shared with issueAdapter: onResponse refills it in place and then notifies the adapter, so
     * the list shows the new contents.
     */
    private ArrayList<Publication> issues = new ArrayList<Publication>();
    private IssueAdapter issueAdapter;
    private ProgressBar progressBar;
    /** The title's latest issue, shown in the header when the page was opened without an issue (from a clip). */
    private Publication latest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_description);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        Helper.setActionBarColor(this);

        ImageView coverImage = (ImageView) findViewById(R.id.iv_latest_vol_image);
        ViewCompat.setTransitionName(coverImage, "TitleDescriptionActivity:iv_latest_vol_image");
        // The cover URL is read under the same key as the transition name, with thumb_image as the
        // fallback.
        String imageUrl = getIntent().getStringExtra("TitleDescriptionActivity:iv_latest_vol_image");
        if (imageUrl == null) {
            imageUrl = getIntent().getStringExtra("thumb_image");
        }
        showCover(imageUrl);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("vol_name"));
        // Opened from a clip's publication (its title's id and name), the page has no issue; the latest is shown once loaded.
        if (getIntent().hasExtra("date")) {
            ((TextView) findViewById(R.id.date)).setText(Helper.formatPostDate(getIntent().getStringExtra("date")));
        }
        String description = getIntent().getStringExtra("vol_desc");
        // vol_desc is used when it is non-empty. Otherwise the description extra is used, which
        // may be null.
        if (description == null || TextUtils.isEmpty(description)) {
            description = getIntent().getStringExtra("description");
        }
        ((TextView) findViewById(R.id.description)).setText(description);

        Button readButton = (Button) findViewById(R.id.readButton);
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // latest is set only after the issues load on a screen opened without vol_id.
                // Until then, or when no issue came back, the intent's vol_id is used, and if it
                // is absent openVolume returns without doing anything.
                if (latest != null) {
                    openVolume(latest.getVolumeId(), latest.getVolumeName());
                    return;
                }
                openVolume(getIntent().getStringExtra("vol_id"), getIntent().getStringExtra("vol_name"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        ListView issueList = (ListView) findViewById(R.id.issuesList);
        issueAdapter = new IssueAdapter(this, R.layout.item_issue, issues);
        issueList.setAdapter(issueAdapter);
        issueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                openVolume(issues.get(position).getVolumeId(), issues.get(position).getVolumeName());
            }
        });
        loadIssues(getIntent().getStringExtra("title_id"));
    }

    private void loadIssues(String titleId) {
        // Without a title id no request is made and the progress bar stays hidden.
        if (titleId == null || TextUtils.isEmpty(titleId)) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        NetworkManager.getInstance(this).requestJson(AppConfig.titleVolumesUrl + titleId,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        // The list is cleared before parsing, so a response with a false status or
                        // no data array leaves it empty. Entries that are not JSON objects are
                        // skipped.
                        issues.clear();
                        JSONArray data = response.optJSONArray("data");
                        if (response.optBoolean("status") && data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.optJSONObject(i);
                                if (item != null) {
                                    issues.add(new Publication(item));
                                }
                            }
                        }
                        issueAdapter.notifyDataSetChanged();
                        // The first entry of the response is taken as the latest issue. When
                        // vol_id is present, the header keeps the values from the intent.
                        if (!getIntent().hasExtra("vol_id") && !issues.isEmpty()) {
                            latest = issues.get(0);
                            ((TextView) findViewById(R.id.title)).setText(latest.getVolumeName());
                            ((TextView) findViewById(R.id.date)).setText(Helper.formatPostDate(latest.getDate()));
                            showCover(latest.getThumbnailUrl());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the list keeps its previous contents.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    private void showCover(String imageUrl) {
        // Null, empty and the literal string "false" leave the image view as it is. The
        // placeholder and the error image are the same drawable.
        if (!"false".equals(imageUrl) && imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
            Picasso.with(this).load(imageUrl)
                    .error(R.drawable.place_holder_epaper_listing)
                    .placeholder(R.drawable.place_holder_epaper_listing).into((ImageView) findViewById(R.id.iv_latest_vol_image));
        }
    }

    private void openVolume(String volumeId, String issueName) {
        if (volumeId == null || TextUtils.isEmpty(volumeId)) {
            return;
        }
        Context context = this;
        try {
            // Same lazy initialisation as the last-read screen. An exception is printed and the
            // open is still attempted.
            if (com.android.viewerlib.AppConfig.getContext() == null) {
                Helper.initViewer(getApplicationContext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String type = getIntent().getStringExtra("type");
        // The type is matched ignoring case, so "EPUB" opens as epub, while null or anything else
        // opens as pdf. The record carries the raw type, title id and title along with the volume
        // id and name.
        com.android.viewerlib.AppConfig.getInstance().openVolume(context,
                "epub".equalsIgnoreCase(type) ? "epub" : "pdf", volumeId, false,
                LastReadDocument.create(volumeId, issueName, null, null, getIntent().getStringExtra("type"),
                        getIntent().getStringExtra("title_id"), getIntent().getStringExtra("title"), null));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
