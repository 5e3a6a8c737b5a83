/*
 * Builds a list screen from the viewer library's last-read records. It makes sure the library is
 * initialised, copies the records into documents and shows one row per record. On a tap it asks
 * the library to open that record's volume.
 */
package com.ralvotor.whitelabel.EPaper;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.viewerlib.utility.LastReadDocument;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

/**
 * Lists the e-papers last read in the viewer library and reopens the one tapped.
 */
public class LastReadActivity extends BaseActivity {

    /**
     * Filled once in onCreate and read by the item click listener.
     */
    private ArrayList<LastReadDocument> documents = new ArrayList<LastReadDocument>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_read);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Last Read");
        Helper.setActionBarColor(this);

        try {
            // The library needs a context before its records can be read. Any exception here
            // leaves the list empty, so the empty view is shown instead.
            if (com.android.viewerlib.AppConfig.getContext() == null) {
                Helper.initViewer(getApplicationContext());
            }
            ArrayList<LastReadDocument> items = com.android.viewerlib.AppConfig.getInstance().getLastReadItems(this);
            if (items != null) {
                documents.addAll(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<String> names = new ArrayList<String>();
        for (LastReadDocument document : documents) {
            // Rows are added in the same order as documents, so a list position indexes documents
            // directly. A record without a name shows its volume id.
            names.add(document.getName() != null ? document.getName() : document.getVolumeId());
        }
        ListView list = (ListView) findViewById(R.id.lastReadList);
        list.setEmptyView(findViewById(R.id.noArticleFound));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LastReadDocument document = documents.get(position);
                // Only a type exactly equal to "epub" opens as epub. Any other value, null
                // included, opens as pdf.
                com.android.viewerlib.AppConfig.getInstance().openVolume(LastReadActivity.this,
                        document.getType() != null && document.getType().equals("epub") ? "epub" : "pdf",
                        document.getVolumeId(), false, document);
            }
        });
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
