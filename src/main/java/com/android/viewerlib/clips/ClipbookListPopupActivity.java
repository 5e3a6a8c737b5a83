/*
 * Shows the user's clipbooks for the clip passed in the "clip_id" extra and lets each row add the
 * clip to that clipbook or remove it. onCreate fetches the list on a background task and hands it
 * to onCategoriesLoaded, which fills the adapter. Each row's button then drives an
 * AddRemoveClipTask that posts the change and, on success, records the new state in addedState so
 * that redrawn rows show it. Both tasks use the activity's context and the stored session token.
 */
package com.android.viewerlib.clips;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.viewerlib.R;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.HttpPoster;
import com.android.viewerlib.utility.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pop-up list of the user's clipbooks for one clip ("clip_id" extra): each row adds the clip to
 * that clipbook or removes it.
 */
public class ClipbookListPopupActivity extends Activity implements CategoryListener {

	private static final String TAG = "com.ralvotor.app.v3.activity.ClipbookListPopupActivity";
	private static final String CLIPBOOK_API = "https://api.clipreader.example/v1/clipbook/";

	/** The add/remove request running, if any. */
	AsyncTask<Void, Void, Boolean> task;
	Context context;
	String clipId;

	private ArrayList<ClipBook> clipbooks = new ArrayList<ClipBook>();
	/** Added state per clipbook id after a successful add/remove in this pop-up. */
	private final HashMap<String, Boolean> addedState = new HashMap<String, Boolean>();
	private ClipbookAdapter adapter;
	private ProgressBar progress;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.clipbook_popup);
		setTitle("Add to clipbook");
		clipId = getIntent().getStringExtra("clip_id");
		progress = (ProgressBar) findViewById(R.id.cb_progress);
		emptyText = (TextView) findViewById(R.id.cb_empty);
		ListView list = (ListView) findViewById(R.id.cb_list);
		adapter = new ClipbookAdapter();
		list.setAdapter(adapter);

		// The clip id and session token go into the path of the list request. The loader runs
		// inside doInBackground so the network read stays off the main thread.
		final String url = CLIPBOOK_API + "list/clip_id/" + clipId + "/session_key/" + Helper.getPrefToken(context);
		new AsyncTask<Void, Void, ArrayList<ClipBook>>() {
			@Override
			protected ArrayList<ClipBook> doInBackground(Void... params) {
				return new ClipBookLoader(context, url).getClipbooks();
			}

			@Override
			protected void onPostExecute(ArrayList<ClipBook> books) {
				onCategoriesLoaded(books);
			}
		}.execute();
	}

	@Override
	public void onCategoriesLoaded(ArrayList<ClipBook> books) {
		progress.setVisibility(View.GONE);
		// A null result is treated as no clipbooks, so the adapter never sees null and the empty
		// message shows.
		clipbooks = books != null ? books : new ArrayList<ClipBook>();
		emptyText.setVisibility(clipbooks.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	/** One row per clipbook: its name and an Add/Remove button tagged "<clipbookId>!@#<action>". */
	private class ClipbookAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return clipbooks.size();
		}

		@Override
		public Object getItem(int position) {
			return clipbooks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				row = getLayoutInflater().inflate(R.layout.clipbook_row, parent, false);
			}
			ClipBook book = clipbooks.get(position);
			((TextView) row.findViewById(R.id.cb_name)).setText(book.getName());
			Button button = (Button) row.findViewById(R.id.cb_add_remove);
			String key = String.valueOf(book.getClipbookId());
			// A successful change made in this pop-up, kept in addedState, overrides the book's
			// getAlreadyAdded value, so recycled rows keep the latest state. Only a Boolean true
			// yields Remove, while null or any other value yields Add.
			Object added = addedState.containsKey(key) ? addedState.get(key) : book.getAlreadyAdded();
			String action = Boolean.TRUE.equals(added) ? "Remove" : "Add";
			button.setText(action);
			button.setTag(book.getClipbookId() + "!@#" + action);
			button.setOnClickListener(new AddRemoveClickListener(ClipbookListPopupActivity.this));
			return row;
		}
	}

	/** Adds the clip to the clipbook or removes it, then flips the button. */
	class AddRemoveClipTask extends AsyncTask<Void, Void, Boolean> {
		private final String clipId;
		private final String clipbookId;
		private final String action;
		private final Button button;

		AddRemoveClipTask(String clipId, String clipbookId, String action, Button button) {
			this.clipId = clipId;
			this.clipbookId = clipbookId;
			this.action = action;
			this.button = button;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
			String token = Helper.getPrefToken(context);
			// A missing token is sent as an empty session_key rather than left out.
			form.add(new BasicNameValuePair("session_key", token == null ? "" : token));
			form.add(new BasicNameValuePair("clip_id", clipId));
			form.add(new BasicNameValuePair("clipbook_id", clipbookId));
			String url = CLIPBOOK_API + ("Remove".equals(action) ? "removeclip" : "addclip");
			String result = HttpPoster.post(url, form);
			try {
				// Success needs a non-null reply whose JSON has status true. A missing status
				// counts as failure, and a parse error is logged and also gives false.
				return result != null && new JSONObject(result).optBoolean("status", false);
			} catch (Exception e) {
				Logger.logError(TAG, "AddRemoveClipTask :: " + e.toString());
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// After a successful add the button offers removal, and the other way round.
			String now = ok ? ("Remove".equals(action) ? "Add" : "Remove") : action;
			// For example, action Add with ok true becomes Remove, and addedState maps the
			// clipbook id to true. With ok false the button keeps Add and the user sees a toast.
			button.setText(now);
			button.setTag(clipbookId + "!@#" + now);
			if (ok) {
				addedState.put(clipbookId, "Remove".equals(now));
			}
			// Redrawing lets getView rebuild each row from addedState, so a recycled row showing
			// this clipbook matches the button just changed.
			adapter.notifyDataSetChanged();
			if (!ok) {
				Helper.showToast(context, "Unable to update the clipbook.");
			}
		}
	}
}
