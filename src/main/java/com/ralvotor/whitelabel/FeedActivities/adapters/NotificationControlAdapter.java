/*
 * Shows one switch per notification setting name and keeps each switch in step with a boolean in
 * SharedPreferences. bindItem sets the label, then attaches a listener, then sets the switch from
 * the stored value. The listener tints the switch and writes the new value back. Switch colours
 * come from the app's design config through loadColors. tintSwitch calls loadColors again on every
 * tint, so the two colour fields always hold the latest config. Names are matched to preference
 * keys by comparing text without regard to case.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.model.DesignConfig;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

public class NotificationControlAdapter extends RecyclerView.Adapter {

    /**
     * Layout for each row, given by the caller. It must contain the item, item_iconIV and
     * categoryIconIV views that the holder looks up.
     */
    private int layoutResId;
    private ArrayList<String> settingNames;
    /**
     * Thumb and track colours for a checked switch. Both stay 0 until loadColors sets them, and
     * keep their old values when loadColors returns early.
     */
    private int activeColor, accentColor;
    private Activity activity;
    private SharedPreferences prefs;

    public NotificationControlAdapter(NotificationControlActivity activity, int layoutResId, ArrayList<String> settingNames, SharedPreferences prefs) {
        this.activity = activity;
        this.settingNames = settingNames;
        this.layoutResId = layoutResId;
        this.prefs = prefs;
    }

    /**
     * Save this setting to the shared preferences
     * @param position index of the setting in the list
     * @param settingValue new value of the setting
     */
    private void saveSetting(int position, boolean settingValue) {
        // Only three names, "Sound", "Vibration" and the night-time label, map to keys. A switch
        // with any other name saves nothing. The key strings must match those read in bindItem,
        // and any other code reading these keys, exactly as spelled.
        if(this.settingNames.get(position).equalsIgnoreCase("Sound")){

            // commit() writes to disk on this thread and returns only once the write is done.
            prefs.edit().putBoolean("IsPushNotoficationSoundEnabled", settingValue).commit();

        }else if(this.settingNames.get(position).equalsIgnoreCase("Vibration")){

            prefs.edit().putBoolean("IsPushNotoficationVibrationEnabled", settingValue).commit();

        }else if(this.settingNames.get(position).equalsIgnoreCase("Notifications at night(10 pm to 7 am)")){
            prefs.edit().putBoolean("ISPUSHNOTIFICATIONNotificationsAtNight", settingValue).commit();
        }
    }

    /**
     * Tint the switch to match the theme of the app
     * @param isChecked whether the switch is on
     * @param toggle the switch to tint
     */
    private void tintSwitch(boolean isChecked, Switch toggle) {

        // Reloads the colours on each tint, so a change to the design config shows at the next
        // toggle.
        loadColors();

        // Switch.getThumbDrawable and getTrackDrawable exist only from API 16. On older devices
        // the switch keeps its default look.
        if (Build.VERSION.SDK_INT >= 16) {
            // using new 4.1 API
            int thumbColor = isChecked ? this.activeColor : Color.GRAY;
            int trackColor = isChecked ? this.accentColor : Color.LTGRAY;

            // MULTIPLY scales the drawable's own colours by the tint, so light parts take on the
            // colour and dark parts stay dark. Unchecked switches get GRAY and LTGRAY.
            toggle.getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
            toggle.getTrackDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    public NotificationSwitchViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId,parent, false);
        return new NotificationSwitchViewHolder(view, this.activity);
    }


    /**
     * Picks the switch colours from the design config's toolbar colour. A white toolbar
     * ("#FFFFFF", any case) gives black and grey. Any other colour gives Helper's darkened theme
     * colour and the toolbar colour itself. Errors are printed and swallowed, leaving the colours
     * unchanged.
     */
    public void loadColors() {
        try {
            DesignConfig ac = null;
            try {
                ac = AppConfig.getInstance(activity).design;
            } catch(Exception ex){
                ex.printStackTrace();
            }
            // A null config, or one that could not be loaded, leaves the colours as they were.
            // That is 0 the first time.
            if (ac == null) {
                return;
            }

            // See if toolbar is white
            if(ac.toolbar.color.equalsIgnoreCase("#FFFFFF")){
                this.activeColor = Color.BLACK;
                this.accentColor = Color.GRAY;
            }else {
                this.activeColor = Helper.darkenedThemeColor(activity, ac);
                this.accentColor = Color.parseColor(ac.toolbar.color);
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void bindItem(final NotificationSwitchViewHolder holder, final int position) {

        // The night-time row shows fixed replacement text in place of its name, with the time
        // range on a second line.
        if(this.settingNames.get(position).equalsIgnoreCase("Notifications at night(10 pm to 7 am)")){
            Spannable newText = new SpannableString("Enable notifications at night \n (10 pm to 7 am)");
            // The span covers the last 15 characters, exactly "(10 pm to 7 am)", and sets them to
            // 12 dp because the second argument is true. If the text changes, this 15 must change
            // with it.
            newText.setSpan(
                    new AbsoluteSizeSpan(12, true),
                    "Enable notifications at night \n (10 pm to 7 am)".length() - (15),
                    "Enable notifications at night \n (10 pm to 7 am)".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            holder.label.setText(newText, TextView.BufferType.SPANNABLE);
        }else {
            holder.label.setText("" + this.settingNames.get(position));
        }

        // The listener is attached before the setChecked calls below. So any setChecked that
        // changes the state also tints the switch and saves the value again. The holder and
        // position are final because the anonymous class captures them.
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Tint switch
                tintSwitch(isChecked, holder.toggle);

                // Save
                if(holder.toggle.isChecked()) {
                    saveSetting(position, true);
                } else {
                    saveSetting(position, false);
                }
            }
        });

        // A key that was never saved reads as true, so sound, vibration and night notifications
        // all start switched on.
        if(prefs.getBoolean("IsPushNotoficationVibrationEnabled", true) && this.settingNames.get(position).equalsIgnoreCase("Vibration")) {
            holder.toggle.setChecked(true);
        }

        if(prefs.getBoolean("IsPushNotoficationSoundEnabled", true) && this.settingNames.get(position).equalsIgnoreCase("Sound")) {
            holder.toggle.setChecked(true);
        }

        // For a row whose setting is stored false, nothing here unchecks it, except at position 0.
        // There the else branch sets it unchecked.
        if(prefs.getBoolean("ISPUSHNOTIFICATIONNotificationsAtNight", true) && this.settingNames.get(position).equalsIgnoreCase("Notifications at night(10 pm to 7 am)")) {
            holder.toggle.setChecked(true);
        }else if(position==0){
            holder.toggle.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        // Same as settingNames.size(), since a size is never negative. A null list throws.
        return this.settingNames.size() > 0 ? this.settingNames.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NotificationSwitchViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class NotificationSwitchViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        Switch toggle;
        private Activity activity;

        /**
         * Inner class, so the constructor can call the adapter's loadColors and tintSwitch. It
         * tints for the starting state before any bind.
         */
        public NotificationSwitchViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            this.label = (TextView) itemView.findViewById(R.id.item);
            // The switch lives under the id item_iconIV, which must be a Switch in the layout
            // given to the adapter.
            this.toggle = (Switch) itemView.findViewById(R.id.item_iconIV);

            loadColors();
            tintSwitch(toggle.isChecked(), toggle);
            // INVISIBLE hides the category icon but keeps its space, so labels stay lined up with
            // other rows using this layout.
            itemView.findViewById(R.id.categoryIconIV).setVisibility(View.INVISIBLE);
        }
    }
}
