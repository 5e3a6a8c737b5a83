/*
 * Lists push-notification topics, each as a row with an icon, a title and a switch that subscribes
 * or unsubscribes the device through PushClient. A tap saves the new state in prefs under
 * topicArn+id, recolors the switch and starts the subscribe or unsubscribe call. If that call
 * fails, the switch is flipped back on the main thread and a snackbar explains why. Each bind
 * restores the switch from the same pref key. Switch colors come from the app's design config and
 * are reloaded on every recolor.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralvotor.whitelabel.awsPush.Topic;
import com.ralvotor.whitelabel.awsPush.endpoints.EndpointArn;
import com.ralvotor.whitelabel.awsPush.endpoints.PushClient;
import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.model.DesignConfig;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.other.utilities.NoiseTransform;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionHolder>{
    private Activity activity;
    private ArrayList<Topic> topics;
    private int layoutResId;
    private SharedPreferences prefs;
    /**
     * Opened under PushClient's class name; it holds the values that subscribe and unsubscribe
     * read for a topic.
     */
    private SharedPreferences subscriptionPrefs;

    private int checkedColor;
    private int uncheckedColor;

    public SubscriptionAdapter(NotificationControlActivity activity, int layoutResId, ArrayList<Topic> topics, SharedPreferences prefs){
        this.activity =activity;
        this.topics =topics;
        this.layoutResId=layoutResId;
        this.prefs=prefs;
        subscriptionPrefs = this.activity.getSharedPreferences(PushClient.class.getName(),Context.MODE_PRIVATE);
    }

    /**
     * The first argument is read from subscriptionPrefs under name+id, falling back to "" when
     * absent. On failure the switch is set back to checked.
     */
    private void unsubscribe(final Topic topic, final View view, final SubscriptionHolder holder){
        PushClient aspClientManager = PushClient.getInstance(activity);
        aspClientManager.unsubscribe(subscriptionPrefs.getString(topic.getName()+topic.getId(), "") ,topic.getTopicArn(), new PushClient.UnsubscribeCallback() {
            @Override
            public void onSuccess() {
                if(Helper.isNetworkAvailable(activity)) {
                    Snackbar.make(view, "Unsubscribed to " + topic.getName(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure() {
                // Posting to the main looper means the switch and snackbar are touched on the UI
                // thread, whichever thread calls onFailure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        prefs.edit().putBoolean(topic.getTopicArn()+topic.getId(), true).commit();
                        holder.toggle.setChecked(true);
                        if(Helper.isNetworkAvailable(activity)) {
                            Snackbar.make(view, "Error while Unsubscribing to " + topic.getName(), Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(view, "No internet connection.", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void subscribe(final Topic topic, final SubscriptionHolder holder, final View view){
        PushClient aspClientManager = PushClient.getInstance(activity);

        // Built from the topic ARN and the value stored under it in subscriptionPrefs; name+id
        // is passed on as the key for the subscription.
        EndpointArn endpointArn = new EndpointArn(topic.getTopicArn(), subscriptionPrefs.getString(topic.getTopicArn(), ""));

        if (endpointArn != null) {
            aspClientManager.subscribe(endpointArn,topic.getName()+topic.getId(), new PushClient.SubscribeCallback() {
                @Override
                public void onSuccess() {
                    Snackbar.make(view,"Subscribed to "+topic.getName(),Snackbar.LENGTH_LONG).show();
                }

                @Override
                public void onFailure() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(Helper.isNetworkAvailable(activity)) {
                                Snackbar.make(view, "Error while Subscribing to " + topic.getName(), Snackbar.LENGTH_LONG).show();
                            } else {
                                Snackbar.make(view, "No internet connection.", Snackbar.LENGTH_SHORT).show();
                            }
                            prefs.edit().putBoolean(topic.getTopicArn()+topic.getId(), false).commit();
                            holder.toggle.setChecked(false);
                        }
                    });
                }

            });
        }
    }

    /**
     * Uses a multiply filter. When checked, the thumb takes checkedColor and the track
     * uncheckedColor; when unchecked, both are gray. On API levels below 16 the switch is not
     * tinted.
     */
    private void updateSwitchColors(boolean checked, Switch toggle) {
        loadThemeColors();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            toggle.getThumbDrawable().setColorFilter(checked ? checkedColor : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            toggle.getTrackDrawable().setColorFilter(checked ? uncheckedColor : Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public SubscriptionAdapter.SubscriptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new SubscriptionHolder(v,activity);
    }

    /**
     * If the config is missing or any step throws, the fields keep their earlier values, which are
     * 0 before the first successful load. Example: a toolbar color of "#ffffff" matches
     * case-insensitively and gives black and gray. "#3F51B5" instead gives a darkened theme color
     * for the thumb and that parsed color for the track. If parsing throws, checkedColor is
     * already updated but uncheckedColor is not.
     */
    public void loadThemeColors(){
        try {
            DesignConfig appConfig=null;
            try {
                appConfig = AppConfig.getInstance(activity).design;
            }catch (Exception e){
                e.printStackTrace();
            }
            if(appConfig==null)return;

            // a white toolbar would make the switch invisible, so fall back to dark colors
            if(appConfig.toolbar.color.equalsIgnoreCase("#FFFFFF")) {
                checkedColor = Color.BLACK;
                uncheckedColor = Color.GRAY;

            }else{
                checkedColor= Helper.darkenedThemeColor(activity,appConfig);
                uncheckedColor = Color.parseColor(appConfig.toolbar.color);

            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    @Override
    public void onBindViewHolder(final SubscriptionHolder holder, int i) {
        final Topic topic = topics.get(i);
        holder.titleView.setText(""+topic.getName());

        // Setting a new listener replaces the one from the topic this holder showed before, so the
        // setChecked calls below recolor only for this topic.
        holder.toggle.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSwitchColors(isChecked,holder.toggle);
            }
        });

        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Switch toggle=(((Switch) v));
                // The Switch has already flipped by the time onClick runs, so this is the new
                // state the user asked for.
                boolean checked = toggle.isChecked();
                if(Helper.isNetworkAvailable(activity)) {

                    // The choice is saved before the network result is known. A later failure
                    // writes the old state back to the pref and reverts the switch through
                    // setChecked, which fires the checked-change listener, not this click listener.
                    prefs.edit().putBoolean(topic.getTopicArn()+topic.getId(), checked).commit();
                    updateSwitchColors(checked,holder.toggle);
                    if (checked) {
                        subscribe(topic, holder, v);
                    } else {
                        unsubscribe(topic, v, holder);
                    }

                } else {
                    // Offline taps are undone at once, and the checked-change listener restores
                    // the old colors.
                    holder.toggle.setChecked(!checked);
                    Snackbar.make(v, "No internet connection.", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        String icon = topic.getIconUrl();

        if(icon != null && !TextUtils.isEmpty(icon)){

            holder.iconView.setVisibility(View.VISIBLE);
            Picasso.with(activity)
                    .load(icon).transform(new NoiseTransform(Picasso.with(activity),R.drawable.noise))
                    .into(holder.iconView);
        }else{
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        // Applied after both listeners are set, so the switch is recolored to match the stored
        // state.
        if(prefs.getBoolean(topic.getTopicArn()+topic.getId(),false)) {
            holder.toggle.setChecked(true);
        } else {
            holder.toggle.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return (topics.size()>0)?topics.size():0;
    }

    public class SubscriptionHolder extends RecyclerView.ViewHolder{
        Switch toggle;
        private ImageView iconView;
        private TextView titleView;
        private Activity activity;

        public SubscriptionHolder(View view, Activity activity) {
            super(view);
            this.activity = activity;
            titleView =(TextView)view.findViewById(R.id.item);
            toggle=(Switch) view.findViewById(R.id.item_iconIV);
            // These are calls on the enclosing adapter, so the first color load happens when a row
            // is created.
            loadThemeColors();
            updateSwitchColors(toggle.isChecked(),toggle);
            iconView=(ImageView)view.findViewById(R.id.categoryIconIV);
        }

    }
}
