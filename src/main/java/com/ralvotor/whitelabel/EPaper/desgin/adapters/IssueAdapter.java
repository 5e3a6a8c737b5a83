/*
 * Binds a list of Publication objects to rows built from a caller-supplied layout. Each row shows
 * a formatted date with the page number beneath it and a thumbnail fetched by Picasso. getCount
 * and getView both read the ArrayList handed to the constructor, and rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.ralvotor.whitelabel.EPaper.desgin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.coreClasses.Publication;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter showing the date, page and thumbnail of each item
 */
public class IssueAdapter extends ArrayAdapter<Publication> {
    /**
     * This is the caller's list object itself; getCount and getView index into it by position.
     */
    private ArrayList<Publication> items;
    /**
     * The layout inflated for rows; it must contain views with ids date and iv_latest_vol_image,
     * or the holder fields end up null.
     */
    int layoutResId;
    private Context context;

    public IssueAdapter(Context context, int layoutResourceId, ArrayList<Publication> objects) {
        super(context, layoutResourceId, objects);
        layoutResId = layoutResourceId;
        items = objects;
        this.context = context;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(layoutResId, null);
        // A new row and holder are set up only when no recycled view is passed; a recycled view
        // already carries the ViewHolder tag set on an earlier call.
        if (convertView == null) {
            ViewHolder newHolder = new ViewHolder();
            newHolder.date = (TextView) row.findViewById(R.id.date);
            newHolder.thumbnail = (ImageView) row.findViewById(R.id.iv_latest_vol_image);
            row.setTag(newHolder);
            convertView = row;
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String date = Helper.formatPostDate(items.get(position).getDate());
        // For a page value of 3, the text is the formatted date, a line break, then "Page : 3".
        date += "\nPage : " + items.get(position).getPage();
        holder.date.setText(date);
        String imageURL = items.get(position).getThumbnailUrl();
        holder.thumbnail.requestLayout();
        // Picasso shows place_holder_epaper_listing while loading and also if the load fails.
        Picasso.with(context).load(imageURL)
                .error(R.drawable.place_holder_epaper_listing)
                .placeholder(R.drawable.place_holder_epaper_listing).into(holder.thumbnail);
        return convertView;
    }

    public class ViewHolder {
        private TextView date;
        public ImageView thumbnail;
    }
}
