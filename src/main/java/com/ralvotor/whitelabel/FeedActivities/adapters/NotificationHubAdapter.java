/*
 * Lists saved notification items in a RecyclerView, with three row kinds picked in
 * getItemViewType. Type 1 is an ordinary item. Type 2 is a breaking-news item whose headline date
 * is not yet past, shown with a shimmering label. Type 3 is a breaking-news item whose date has
 * passed, drawn in the ordinary layout with the label shown in expiredText. bindItem stores a link
 * and a message on each holder. On a tap, the holder either opens the post by that link or shows
 * the message in a dialog.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.SavedItem;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.romainpiel.shimmer.Shimmer;

import java.text.ParseException;
import java.util.ArrayList;

public class NotificationHubAdapter extends RecyclerView.Adapter {

    private ArrayList<SavedItem> items;
    private Activity activity;

    public NotificationHubAdapter(ArrayList<SavedItem> list, Activity activity)
    {
        items = list;
        this.activity = activity;

    }


    /**
     * Only type 2 gets the breaking-news layout. Types 1 and 3 share the ordinary layout, and the
     * holder finds its views by the same rule.
     */
    public NotificationHubViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(viewType==2){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_hub_list_breaking_news,parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_hub_list, parent, false);
        }
        return new NotificationHubViewHolder(view,this.activity,viewType);
    }

    public void bindItem(NotificationHubViewHolder holder, int position) {
        // Recomputes the type from the item, which matches the type the holder was built for as
        // long as the list hasn't changed since.
        int viewType = getItemViewType(position);

        // Used when the config cannot supply a label. The exception is printed and the default
        // kept.
        String breakingNews = "Breaking News";
        try {
            breakingNews = AppConfig.getInstance(activity).settings.breakingNews.label;
        }catch (Exception e){
            e.printStackTrace();
        }

        // The text shown as the title also becomes the dialog message for a tap when there is no
        // link.
        holder.message = items.get(position).getDate();
        if(viewType==2){
            holder.titleText.setText(items.get(position).getDate());
            // One Shimmer is started per holder and kept running across binds.
            if (holder.shimmer == null) {
                holder.shimmer = new Shimmer();
                holder.shimmer.start(holder.shimmerText);
            }
            holder.shimmerText.setText(breakingNews);
        }else {
            holder.timeText.setText(items.get(position).getUrl());
            holder.titleText.setText(items.get(position).getDate());
            // A subtitle of "0" means the item has no post to open (see onClick). It gets a red
            // marker, and any other value gets grey.
            if (items.get(position).getSubtitle().equalsIgnoreCase("0")) {
                holder.hubView.setBackgroundColor(Color.RED);
            } else {
                holder.hubView.setBackgroundColor(Color.GRAY);
            }

            // Type 3 reaches this branch because it uses the ordinary layout. It is the only type
            // that shows expiredText. The view must be hidden again for other types, because
            // holders are recycled.
            if (viewType == 3) {
                holder.expiredText.setVisibility(View.VISIBLE);
                holder.expiredText.setText(breakingNews);
            } else {
                holder.expiredText.setVisibility(View.GONE);
            }
        }

        // Set for every type. onClick calls equalsIgnoreCase on it, so a null subtitle throws on
        // tap.
        holder.link = items.get(position).getSubtitle();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only an author of "breaking_news" (any case) gives a breaking-news type. Its headline is
     * read as a date: a past date gives 3, a future date gives 2, and a date that fails to parse
     * counts as future (2). An empty or null list returns 1 without reading any item.
     */
    @Override
    public int getItemViewType(int position) {

        String author;
        int viewType;
        if (items != null && items.size() > 0) {
            author = items.get(position).getAuthor();
            if(author != null && !TextUtils.isEmpty(author) && author.equalsIgnoreCase("breaking_news")){

                String dateTime = items.get(position).getHeadline();
                try {
                    if(Helper.isPastDate(dateTime)){
                        viewType=3;
                    }else {
                        viewType=2;
                    }
                } catch (ParseException e) {
                    viewType=2;
                    e.printStackTrace();
                }
            }else {
                viewType = 1;
            }
        }else {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NotificationHubViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Static, so it gets the activity through the constructor rather than from the adapter. It
     * handles its own clicks.
     */
    public static class NotificationHubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView timeText, titleText,expiredText;
        public com.romainpiel.shimmer.ShimmerTextView shimmerText;
        public String link, message;
        public View hubView;
        public Shimmer shimmer;
        private Activity activity;

        public NotificationHubViewHolder(View itemView, Activity activity, int viewType) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.activity = activity;
            // Type 2 sets only titleText and shimmerText. timeText, expiredText and hubView stay
            // null for it, and bindItem doesn't touch them for that type.
            if(viewType==2)
            {
                titleText = (TextView) itemView.findViewById(R.id.msgTV);
                shimmerText = (com.romainpiel.shimmer.ShimmerTextView) itemView.findViewById(R.id.shimmerTV);
            }else {
                timeText = (TextView) itemView.findViewById(R.id.tv_hub_time);
                titleText = (TextView) itemView.findViewById(R.id.tv_hub_title);
                expiredText = (TextView) itemView.findViewById(R.id.expiredTV);
                hubView = itemView.findViewById(R.id.v_hub);
            }
        }

        @Override
        public void onClick(View v) {
            // Example: link "123" calls Helper.openPostById with "123". Link "0" shows an alert
            // titled with the app name and the stored message, if that message is not null.
            if(!link.equalsIgnoreCase("0")) {
                Helper.openPostById(activity, link);
            }else {

                if (message != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getResources().getString(R.string.app_name) + "");
                    builder.setMessage(message);
                    builder.setPositiveButton("Ok",null);
                    builder.show();
                }
            }
        }
    }
}
