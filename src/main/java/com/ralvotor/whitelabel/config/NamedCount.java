/*
 * A name paired with its post count read from JSON. It is parcelable together with a description
 * that the JSON constructor never sets.
 */
package com.ralvotor.whitelabel.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class NamedCount implements Parcelable {

    public String name;
    public int postCount;
    public String description="";

    /**
     * Each key is read separately. A missing "name" leaves null, a missing "post_count" leaves 0,
     * and description stays "".
     */
    public NamedCount(JSONObject json){
        try {
            name = json.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            postCount = json.getInt("post_count");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: name, postCount, description.
        dest.writeString(name);
        dest.writeInt(postCount);
        dest.writeString(description);
    }

    public NamedCount(Parcel p) {
        name = p.readString();
        postCount = p.readInt();
        description = p.readString();
    }

    public static final Parcelable.Creator<NamedCount> CREATOR = new Parcelable.Creator<NamedCount>() {
        public NamedCount createFromParcel(Parcel in) {
            return new NamedCount(in);
        }

        public NamedCount[] newArray(int size) {
            return new NamedCount[size];
        }
    };


}
