/*
 * Binds a list of Article objects to rows built from a caller-supplied layout, each showing the
 * article's formatted date and its thumbnail image. getCount and getView read the same ArrayList
 * given to the constructor, so the list's size and contents decide what is drawn. Rows are
 * recycled through a ViewHolder kept as the view's tag, and an image load is started only when the
 * article has a thumbnail URL.
 */
package com.ralvotor.whitelabel.EPaper.desgin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter showing the date and thumbnail of each title
 */
public class TitleAdapter extends ArrayAdapter<Article> {
    /**
     * This is the caller's list itself, not a copy; positions passed to getView index straight
     * into it.
     */
    private ArrayList<Article> items;
    /**
     * The row layout must hold views with ids date and iv_latest_vol_image for the holder lookups
     * to succeed.
     */
    int layoutResId;
    private Context context;

    public TitleAdapter(Context context, int layoutResourceId, ArrayList<Article> objects) {
        super(context, layoutResourceId, objects);

        this.items = objects;
        this.layoutResId = layoutResourceId;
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
        // A row and holder are built only when there is no recycled view; otherwise the ViewHolder
        // tagged on that view is reused.
        if (convertView == null) {
            ViewHolder newHolder = new ViewHolder();
            newHolder.date = (TextView) row.findViewById(R.id.date);
            newHolder.thumbnail = (ImageView) row.findViewById(R.id.iv_latest_vol_image);
            row.setTag(newHolder);
            convertView = row;
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String date = Helper.formatPostDate(items.get(position).getDate());
        holder.date.setText(date);
        String imageURL = items.get(position).getThumbImage();
        holder.thumbnail.requestLayout();
        // No Picasso request is made for a null or empty thumbnail URL; otherwise the placeholder
        // shows during loading and on failure.
        if (imageURL != null && !TextUtils.isEmpty(imageURL)) {
            Picasso.with(context).load(imageURL)
                    .error(R.drawable.place_holder_epaper_listing)
                    .placeholder(R.drawable.place_holder_epaper_listing).into(holder.thumbnail);
        } else {
            Picasso.with(context).cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageResource(R.drawable.place_holder_epaper_listing);
        }
        return convertView;
    }

    /**
     * Holds the two child views so rebinding a recycled row needs no further lookups.
     */
    public class ViewHolder {
        private TextView date;
        public ImageView thumbnail;
    }
}
