/*
 * Holds one sign's prediction texts, built from a JSON object of the horoscope feed and passed
 * between screens as a Parcelable. Every field starts as an empty string, so a missing part shows
 * as blank text. The JSON constructor also records the entry's prediction_date in
 * HoroscopeDetailsActivity's ConfigStore, and the details screen uses that date to decide whether
 * its cache is still current. Only the sign, the icon and the six texts are written to a Parcel,
 * so period comes back as its empty default after unparceling.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvotor.whitelabel.other.share.ConfigStore;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class HoroscopeItem implements Parcelable {

    public String period = "";
    public String icon = "";
    public String sunSign = "";
    public String health = "";
    public String emotions = "";
    public String personalLife = "";
    public String profession = "";
    public String travel = "";
    public String luck = "";

    public HoroscopeItem() {
    }

    /**
     * Parses one entry of the feed's "data" object. key is the entry's name and looks up period in
     * map. optString gives an empty string for a missing field.
     */
    public HoroscopeItem(Context context,
                         JSONObject jsonObject,
                         String key,
                         LinkedHashMap<String, String> map) {

        String sunSign = jsonObject.optString("sun_sign");
        String predictionDate = jsonObject.optString("prediction_date");
        ConfigStore cache = ConfigStore.open(context,
                HoroscopeDetailsActivity.class.getName());
        // Each item overwrites the same "prediction_date" entry, so after parsing the store holds
        // the date of the last entry that reached this line.
        if (cache != null) {
            cache.putString("prediction_date", predictionDate);
            cache.apply();
        }

        // Capitalises only the first letter, so "ARIES" becomes "Aries". An empty sun_sign makes
        // substring throw, and parseHoroscopes then drops the item.
        this.sunSign = sunSign.substring(0, 1)
                .toUpperCase()
                + sunSign.substring(1).toLowerCase();

        this.icon = jsonObject.optString("icon");
        if (map != null) {
            try {
                // A key missing from the map sets period to null instead of keeping the empty
                // default.
                this.period = map.get(key);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        JSONObject prediction = jsonObject.optJSONObject("prediction");

        // A missing "prediction" object makes parsePrediction throw, which is caught here, so all
        // six texts stay empty.
        try {
            parsePrediction(prediction);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }


    }

    private void parsePrediction(JSONObject object) {
        this.health = object.optString("health");
        this.emotions = object.optString("emotions");
        this.personalLife = object.optString("personal_life");
        this.profession = object.optString("profession");
        this.travel = object.optString("travel");
        this.luck = object.optString("luck");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in HoroscopeItem(Parcel); period is not
        // written.
        dest.writeString(this.sunSign);
        dest.writeString(this.icon);
        dest.writeString(this.health);
        dest.writeString(this.emotions);
        dest.writeString(this.personalLife);
        dest.writeString(this.profession);
        dest.writeString(this.travel);
        dest.writeString(this.luck);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and period keeps its ""
     * initializer.
     */
    public HoroscopeItem(Parcel parcel) {
        this.sunSign = parcel.readString();
        this.icon = parcel.readString();
        this.health = parcel.readString();
        this.emotions = parcel.readString();
        this.personalLife = parcel.readString();
        this.profession = parcel.readString();
        this.travel = parcel.readString();
        this.luck = parcel.readString();
    }


    /**
     * Required by Parcelable; both overrides just delegate to the helper methods above.
     */
    public static final Parcelable.Creator<HoroscopeItem> CREATOR
            = new Parcelable.Creator<HoroscopeItem>() {
        public HoroscopeItem readItem(Parcel parcel) {
            return new HoroscopeItem(parcel);
        }

        public HoroscopeItem[] newItemArray(int size) {
            return new HoroscopeItem[size];
        }

        @Override
        public HoroscopeItem createFromParcel(Parcel parcel) {
            return readItem(parcel);
        }

        @Override
        public HoroscopeItem[] newArray(int size) {
            return newItemArray(size);
        }
    };
}
