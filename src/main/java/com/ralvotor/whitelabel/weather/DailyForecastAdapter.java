/*
 * Fills a vertical RecyclerView with one row per daily forecast, reading the caller's list
 * directly so later changes to that list show up once the adapter is notified. The framework's
 * onCreateViewHolder and onBindViewHolder only cast and delegate to createForecastHolder and
 * bindViewHolder, which inflate the row layout and write the weekday, icon, high and low
 * temperatures and description into it. Each bind loads the weather font from assets and starts a
 * Picasso icon download for that row.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DailyForecastAdapter extends RecyclerView.Adapter {

    /**
     * Holds the same list object passed to the constructor, not a copy; getItemCount reads its
     * size on every call.
     */
    public ArrayList<DailyForecast> forecasts;
    Context context;

    public DailyForecastAdapter(ArrayList<DailyForecast> forecastList, Context context) {
        this.forecasts = forecastList;
        this.context = context;
    }

    /**
     * Caches the row's views, looked up once by id from forecast_item_vertical so that binding
     * does no view searches.
     */
    public static class DailyForecastViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView dayText;
        public TextView tempMaxText;
        public TextView tempMinText;
        public TextView descText;
        public ImageView iconImage;

        public DailyForecastViewHolder(View itemView) {
            super(itemView);

            dayText = (TextView) itemView.findViewById(R.id.date1);
            iconImage = (ImageView) itemView.findViewById(R.id.icon);
            tempMaxText = (TextView) itemView.findViewById(R.id.tempmax);
            tempMinText = (TextView) itemView.findViewById(R.id.tempmin);
            descText = (TextView) itemView.findViewById(R.id.desc);
        }
    }

    public DailyForecastViewHolder createForecastHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forecast_item_vertical, parent, false);
        return new DailyForecastViewHolder(itemView);
    }

    public void bindViewHolder(DailyForecastViewHolder holder, final int position) {
        holder.position = position;

        String fetchedIconURL = "http://openweathermap.org/img/w/";
        // The forecast's icon code is appended to the icon base path with a .png suffix, so a code
        // X yields the base path followed by X.png.
        final String iconfordaily = fetchedIconURL + forecasts.get(position).getIcon() + ".png";
        Typeface weatherFont;
        weatherFont = Typeface.createFromAsset(context.getAssets(), "fonts/weatherfont.ttf");
        // getDate is treated as seconds since the epoch and scaled to milliseconds; multiplying by
        // 1000L makes the product a long, e.g. 86400 becomes 86,400,000 ms. The EEEE pattern then
        // gives the full weekday name in the default locale.
        Date date = new Date(forecasts.get(position).getDate() * 1000L);
        String dayText = new SimpleDateFormat("EEEE").format(date);
        String currTempMax = Integer.toString(forecasts.get(position).getTempMax());
        String currTempMin = Integer.toString(forecasts.get(position).getTempMin());

        Picasso.with(context).load(iconfordaily).resize(80, 80).into(holder.iconImage);

        // The first row is labelled Tomorrow whatever its timestamp; every other row shows its
        // weekday name.
        if (position == 0) {
            holder.dayText.setText("Tomorrow");
            holder.dayText.setTypeface(weatherFont);
        } else {
            holder.dayText.setText(dayText);
            holder.dayText.setTypeface(weatherFont);
        }

        // Temperatures are whole numbers followed by a degree sign and C, e.g. 23 shows as 23°C.
        holder.tempMaxText.setText(currTempMax + "\u00B0C");
        holder.tempMaxText.setTypeface(weatherFont);
        holder.tempMinText.setText(currTempMin + "\u00B0C");
        holder.tempMinText.setTypeface(weatherFont);
        holder.descText.setText(forecasts.get(position).getDescription());
        holder.descText.setTypeface(weatherFont);
    }

    @Override
    public int getItemCount() {
        return forecasts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns a DailyForecastViewHolder.
        bindViewHolder((DailyForecastViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createForecastHolder(parent, viewType);
    }
}
