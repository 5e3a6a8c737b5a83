/*
 * Shows a list of strings as rows with one TextView each, reading from the same list handed to the
 * parent ArrayAdapter.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter<String> {

	private final LayoutInflater inflater;
	private ArrayList<String> items;
	private Context context;

	public SearchResultAdapter(Context context, int resource, ArrayList<String> items) {
		super(context, resource, items);
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// Recycled rows are reused, and a new row is inflated only when none is supplied.
		if (view == null) {
			view = inflater.inflate(R.layout.search_result, null);
		}

		TextView textView = (TextView) view.findViewById(R.id.searchResultItem);

		textView.setText(items.get(position));

		// The tag holds the row's string, so it can be read from the view alone.
		view.setTag(items.get(position));
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// The count comes from items, the list also given to the parent adapter.
		return items.size();
	}

}
