/*
 * Shows the bookmark list passed in the "bookmarks" extra and reports back to the caller. A tap
 * ends the screen with the tapped index, and a back press ends it with no index. The list itself
 * goes into the result only when bookmarksChanged is set, so an unchanged list leaves the caller's
 * copy as it is.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.viewerlib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The book's bookmarks ("bookmarks" extra): a tap opens one, a long press offers to remove it.
 * The result carries the list back ("bookmarks") and the tapped index ("Clicked Bookmark").
 */
public class EpubBookMarkDisplayActivity extends Activity {

	static final String TAG = "com.android.viewerlib.epubviewer.EpubBookMarkDisplayActivity";

	Context context;
	/**
	 * The list shown and, when changed, returned; it is never null after onCreate, because a
	 * missing extra becomes an empty list.
	 */
	List<Bookmark> bookmarks;
	/**
	 * Only when this is set does resultIntent put the list into the result.
	 */
	boolean bookmarksChanged;

	/** Rows of name and position. */
	class BookmarkAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bookmarks.size();
		}

		@Override
		public Object getItem(int position) {
			return bookmarks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list offers one, and inflates the platform's two-line
			// layout only otherwise.
			View row = convertView;
			if (row == null) {
				row = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			// text1 shows the name and text2 the position rounded to a whole percent with
			// Locale.US, so 37.6 reads "38%".
			Bookmark bookmark = bookmarks.get(position);
			((TextView) row.findViewById(android.R.id.text1)).setText(bookmark.getName());
			((TextView) row.findViewById(android.R.id.text2)).setText(
					String.format(Locale.US, "%.0f%%", bookmark.getPosition()));
			return row;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.epub_list);
		setTitle("Bookmarks");
		// The cast is unchecked, hence the suppressed warning; the extra is expected to be the
		// ArrayList the viewer sends.
		bookmarks = (ArrayList<Bookmark>) getIntent().getSerializableExtra("bookmarks");
		if (bookmarks == null) {
			bookmarks = new ArrayList<Bookmark>();
		}
		ListView list = (ListView) findViewById(R.id.ep_list);
		TextView empty = (TextView) findViewById(R.id.ep_list_empty);
		empty.setText("No bookmarks yet.");
		list.setEmptyView(empty);
		final BookmarkAdapter adapter = new BookmarkAdapter();
		list.setAdapter(adapter);
		list.setOnItemLongClickListener(new BookmarkLongClickListener(this, adapter));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped index goes out with whatever list resultIntent adds, so a removal
				// followed by a tap still reaches the caller with both.
				Intent result = resultIntent();
				result.putExtra("Clicked Bookmark", position);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	private Intent resultIntent() {
		Intent result = new Intent();
		if (bookmarksChanged) {
			// Copied into a fresh ArrayList so the extra is a Serializable ArrayList whatever List
			// type the field holds.
			result.putExtra("bookmarks", new ArrayList<Bookmark>(bookmarks));
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed, which finishes the activity.
		setResult(RESULT_OK, resultIntent());
		super.onBackPressed();
	}
}
