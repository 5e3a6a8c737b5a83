/*
 * Binds hourly forecast entries into horizontal rows, capped at eight, each showing a time label,
 * one temperature, a capitalised description and an icon loaded by Picasso. The source string
 * given at construction selects styling: the value WeatherDescription, compared
 * case-insensitively, turns the text white, while any other value leaves the layout's colours.
 * onCreateViewHolder and onBindViewHolder cast and delegate to createForecastHolder and
 * bindViewHolder.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.sandesh.R;
import com.ralvotor.whitelabel.weather.model.DayForecast;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ForecastAdapter extends RecyclerView.Adapter {

    private List<DayForecast> forecasts;
    private Context context;
    private String source;

    public ForecastAdapter(List<DayForecast> forecastList, Context context, String sources) {
        this.forecasts = forecastList;
        this.context = context;
        this.source = sources;
    }

    private void attachClickListener(View itemview, final int position) {
        itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Non-static, so each holder belongs to an adapter instance; it keeps the forecast_item views
     * and hides the minimum-temperature view, since an hourly row shows a single temperature in
     * the tempmax slot.
     */
    public class ForecastViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        public TextView dateText;
        private TextView descText;
        private TextView tempText;
        public ImageView iconImage;

        public ForecastViewHolder(final View itemView, Context context) {
            super(itemView);

            this.context = context;
            dateText = (TextView) itemView.findViewById(R.id.date1);
            iconImage = (ImageView) itemView.findViewById(R.id.icon);
            tempText = (TextView) itemView.findViewById(R.id.tempmax);
            itemView.findViewById(R.id.tempmin).setVisibility(View.GONE);
            descText = (TextView) itemView.findViewById(R.id.desc);
        }
    }

    public ForecastViewHolder createForecastHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_item, parent, false);
        return new ForecastViewHolder(itemView, this.context);
    }

    public void bindViewHolder(ForecastViewHolder holder, final int position) {
        final DayForecast dayForecast = forecasts.get(position);
        holder.tempText.setText(dayForecast.getTemp());
        String date = dayForecast.getDate();
        // Timestamps arrive as day-month-year with 24-hour time and are reduced to a 12-hour
        // label, e.g. a time of 14:00:00 becomes 02 PM; if parsing fails the raw string is kept
        // and shown as is.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("hh aa");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {

            date = dateFormatter.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null && !TextUtils.isEmpty(date)) {
            // Row 0 is labelled Now whatever its timestamp.
            if (position == 0) {
                holder.dateText.setText("Now");
            } else {
                holder.dateText.setText(date);
            }
        }
        String icon = dayForecast.icon;
        String desc = dayForecast.description;
        // Upper-cases the first character and lower-cases the rest, so LIGHT RAIN becomes Light
        // rain.
        desc = desc.substring(0, 1).toUpperCase() + desc.substring(1, desc.length()).toLowerCase();
        try {
            if (this.source != null && !TextUtils.isEmpty(this.source)) {
                if (this.source.equalsIgnoreCase("WeatherDescription")) {
                    holder.dateText.setTextColor(Color.parseColor("#ffffff"));
                    holder.tempText.setTextColor(Color.parseColor("#ffffff"));
                    holder.descText.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.descText.setText(desc);
        // With no icon, any Picasso request still pending for this recycled view is cancelled and
        // the image cleared, so a late download for an earlier row cannot appear here.
        if (icon != null && !TextUtils.isEmpty(icon)) {
            Picasso.with(context).load(icon).resize(80, 80).placeholder(R.drawable.progress_animation).into(holder.iconImage);
        } else {
            Picasso.with(context).cancelRequest(holder.iconImage);
            holder.iconImage.setImageDrawable(null);
        }
        attachClickListener(holder.itemView, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createForecastHolder only returns a ForecastViewHolder.
        bindViewHolder((ForecastAdapter.ForecastViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createForecastHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // At most 8 entries are shown; fewer forecasts give fewer rows.
        return Math.min(8, forecasts.size());
    }

}
