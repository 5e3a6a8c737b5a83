/*
 * Lists the chapter names passed in the "chapters" extra, in the order given, so a row's position
 * is the chapter's index in the viewer's chapter list, which is how the viewer reads the tapped
 * result.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.viewerlib.R;

import java.util.ArrayList;

/**
 * Table of contents ("chapters" extra, the chapter names); a tap returns the chapter's position.
 */
public class EpubChapterListActivity extends Activity {

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.epub_list);
		setTitle("Contents");
		ArrayList<String> chapters = getIntent().getStringArrayListExtra("chapters");
		// A missing extra shows the empty text instead of failing.
		if (chapters == null) {
			chapters = new ArrayList<String>();
		}
		ListView list = (ListView) findViewById(R.id.ep_list);
		TextView empty = (TextView) findViewById(R.id.ep_list_empty);
		empty.setText("No contents.");
		list.setEmptyView(empty);
		// The rows follow list order, which keeps a row position equal to the chapter index.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, chapters));
		list.setOnItemClickListener(new TocItemClickListener(this));
	}
}
