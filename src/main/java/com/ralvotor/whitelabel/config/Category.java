/*
 * A news category built either from explicit values or from JSON, and parcelable so it can be
 * passed between components. Each construction picks a random colour from a fixed palette, so the
 * same category can get a different colour each time it is built. Parcelling keeps the chosen
 * colour.
 */
package com.ralvotor.whitelabel.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class Category implements Parcelable {

    public String id, name, icon, slug, color, type;
    public int postCount;
    public ArrayList<Category> posts;

    /**
     * Not parcelled, so it is "" after unparcelling.
     */
    public String displayTitle="";

    /**
     * The palette a colour is drawn from uniformly at random.
     */
    String[] colors = {"#F44336", "#D32F2F", "#E91E63", "#9C27B0", "#7B1FA2", "#673AB7", "#512DA8", "#1976D2", "#388E3C", "#00796B", "#5D4037", "#0097A7", "#455A64"};

    public Category() {}

    /**
     * postCount is always 20 here, and slug is used exactly as given.
     */
    public Category(String catId, String catName, String catType, String catIcon, ArrayList<Category> catPosts, String catSlug) {
        id = catId;
        name = catName;
        slug = catSlug;
        icon = catIcon;
        posts = catPosts;
        type = catType;
        postCount = 20;
        Random r = new Random();
        int i1 = r.nextInt(colors.length);
        color = colors[i1];

    }
    /**
     * Only "category_id" is required. If it is missing, id becomes "-1" and every other field
     * stays null or 0, including color and posts. Other missing keys give "" from optString and 0
     * from optInt. slug is always "".
     */
    public Category(JSONObject json) {
        try {
            id = json.getString("category_id");
            name = json.optString("name");
            icon = json.optString("category_icon");
            posts = new ArrayList<>();
            type = json.optString("category_type");
            slug = "";

            Random r = new Random();
            int i1 = r.nextInt(colors.length);
            color = colors[i1];

            postCount = json.optInt("post_count");

        } catch (Exception ignored) {
            id = "-1";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: id, name, icon, type, posts,
        // color, slug, postCount.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(type);
        dest.writeList(posts);
        dest.writeString(color);
        dest.writeString(slug);
        dest.writeInt(postCount);
    }

    // Parcelling part
    public Category(Parcel in){
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        type = in.readString();
        // The class loader lets nested Category items in the list be recreated.
        posts = in.readArrayList(Category.class.getClassLoader());
        color = in.readString();
        slug = in.readString();
        postCount = in.readInt();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
