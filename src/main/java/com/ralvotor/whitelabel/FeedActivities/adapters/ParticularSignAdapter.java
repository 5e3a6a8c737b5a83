/*
 * Shows the detail lines for one horoscope sign. Each row has a title, a text body and a local
 * icon. All come from a list of HoroscopeDetail given in the constructor, and nothing is loaded or
 * changed after binding.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.Horoscope.HoroscopeDetail;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

public class ParticularSignAdapter extends RecyclerView.Adapter {

    private ArrayList<HoroscopeDetail> particularList;
    private Activity activity;

    /**
     * Keeps the caller's list as given. Changes to it show only after the adapter is notified.
     */
    public ParticularSignAdapter(ArrayList<HoroscopeDetail> list, Activity activity)
    {
        particularList = list;
        this.activity = activity;

    }


    /**
     * viewType is ignored, because every row uses the single items_horoscope_particular layout.
     */
    public ParticularSignViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_horoscope_particular,parent, false);
        return new ParticularSignViewHolder(view,this.activity);
    }

    /**
     * Sets all three views on every bind, so a recycled holder shows nothing left over from its
     * earlier row.
     */
    public void bindItem(ParticularSignViewHolder holder, int position) {
        holder.primaryText.setText(particularList.get(position).getText());
        holder.titleText.setText(particularList.get(position).getTitle());
        // getIconResId must return a valid drawable resource id. setImageResource fails to find an
        // invalid one.
        holder.icon.setImageResource(particularList.get(position).getIconResId());
    }

    @Override
    public int getItemCount() {
        // Called without a null check, so the list given to the constructor must not be null.
        return particularList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ParticularSignViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class ParticularSignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView primaryText;
        private TextView titleText;
        public ImageView icon;
        private Activity activity;

        /**
         * Inner, non-static class tied to the adapter instance. It registers itself as the row's
         * click listener.
         */
        public ParticularSignViewHolder(View itemView, Activity activity) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.activity = activity;
            primaryText = (TextView) itemView.findViewById(R.id.text);
            titleText = (TextView) itemView.findViewById(R.id.titleTV);
            icon = (ImageView) itemView.findViewById(R.id.iconIV);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
