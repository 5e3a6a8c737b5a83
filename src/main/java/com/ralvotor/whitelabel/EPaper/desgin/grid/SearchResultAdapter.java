package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

/**
 * Lists search-hit Article objects by title, one row per entry of the ArrayList shared with its
 * owner. Each row is tagged with its Article so a click handler can read it back from the view.
 */
public class SearchResultAdapter extends ArrayAdapter<Article> {
    /**
     * The owner's list, read live by getCount and getView; the owner refills it in place and calls
     * notifyDataSetChanged.
     */
    private ArrayList<Article> results;
    private Context context;
    private final LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View searchResultView = null;
        if (convertView == null) {
            // Always inflates search_result, whatever resource was passed to the constructor.
            searchResultView = inflater.inflate(R.layout.search_result, null);
        }else {
            // Any recycled view can be reused because there is only one view type.
            searchResultView = convertView;
        }
        TextView headline = (TextView)searchResultView.findViewById(R.id.searchResultItem);
        headline.setText(results.get(position).getTitle());

        Article article = results.get(position);
        // The tag is reset on every bind, so a recycled row never keeps the Article from its
        // previous position.
        searchResultView.setTag(article);

        return searchResultView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }





    public SearchResultAdapter(Context context, int resource, ArrayList<Article> objects) {
        super(context, resource, objects);
        this.results = objects;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return results.size();
    }


}
