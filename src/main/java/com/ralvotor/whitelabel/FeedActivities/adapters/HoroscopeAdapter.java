/*
 * Shows a list of horoscope signs. Each row has the sign's name, its period and an icon loaded by
 * URL. Tapping a row opens HoroscopeParticularSign, with the whole HoroscopeItem for that row
 * passed as an Intent extra. The list and the activity are given once in the constructor, and the
 * adapter reads the list on every bind and count.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.Horoscope.HoroscopeItem;
import com.ralvotor.whitelabel.Horoscope.HoroscopeParticularSign;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HoroscopeAdapter extends RecyclerView.Adapter {
    private ArrayList<HoroscopeItem> horoscopeList;
    private Activity activity;

    /**
     * Keeps the caller's list as given. Later changes to that list show up only after the adapter
     * is notified.
     */
    public HoroscopeAdapter(ArrayList<HoroscopeItem> list, Activity activity)
    {
        horoscopeList = list;
        this.activity = activity;
    }

    /**
     * The listener captures the position from bind time. If the list changes without a rebind, a
     * tap uses that old index, which may now point to a different item or be out of range.
     */
    private void setItemClickListener(View v,final int position)
    {

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, HoroscopeParticularSign.class);
                // The cast works only if HoroscopeItem implements Parcelable; otherwise the tap
                // throws ClassCastException. The target activity reads the item back under the key
                // "HoroscopeData".
                i.putExtra("HoroscopeData", (Parcelable)horoscopeList.get(position));
                activity.startActivity(i);
            }
        });
    }

    /**
     * viewType is ignored, because every row uses the single items_horoscope layout.
     */
    public HoroscopeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_horoscope,parent, false);
        return new HoroscopeViewHolder(view,this.activity);
    }

    /**
     * Runs on each bind, including for recycled holders. So it sets every view and replaces the
     * click listener each time.
     */
    public void bindItem(HoroscopeViewHolder holder, int position) {

        HoroscopeItem item = horoscopeList.get(position);
        holder.titleText.setText(item.sunSign);
        holder.periodText.setText(item.period);
        String imageurl = item.icon;
        // Picasso runs only for a non-empty URL; otherwise any pending load is cancelled and the
        // image is cleared so a recycled holder does not show an earlier item's image.
        if(imageurl != null && !TextUtils.isEmpty(imageurl) ) {
            Picasso.with(this.activity)
                    .load(imageurl)
                    .into(holder.image);
        } else {
            Picasso.with(this.activity).cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }

        setItemClickListener(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // Called without a null check, so the list given to the constructor must not be null.
        return horoscopeList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HoroscopeViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Inner, non-static class, so each holder belongs to an adapter instance. It also keeps its
     * own activity reference, which nothing in this file reads.
     */
    public class HoroscopeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        private TextView periodText;
        public ImageView image;
        private Activity activity;

        public HoroscopeViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            titleText = (TextView) itemView.findViewById(R.id.featuredCellTitle);
            image = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
            periodText = (TextView) itemView.findViewById(R.id.periodTV);
        }
    }
}
