/*
 * Builds a section whose Category comes from the "value" object: id, name, icon and type for the
 * parent, plus a list of visible sub-categories. A missing required parent key throws
 * JSONException, which the constructor catches, leaving category null.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.SectionConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySection extends SectionConfig {

    public Category category;

    public CategorySection(Context context, JSONObject config) {
        super(context, config, CategorySection.class.getName());
        try {
            category = parseCategory(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Category parseCategory(JSONObject config) throws JSONException {
        JSONObject valNode = config
                .getJSONObject("value");

        String categoryId = valNode.getString("category_id");
        String categoryName = valNode.getString("name");
        String categorycategory_icon = valNode
                .getString("category_icon");
        ArrayList<Category> subCats = new ArrayList<Category>();

        // A JSONException inside the loop, such as a sub-item lacking name, ends the whole loop
        // but keeps the sub-categories already added. With three items where the second lacks
        // category_type, only the first can survive.
        try {
            JSONArray arrSubCat = valNode
                    .getJSONArray("sub_category");

            for (int j = 0; j < arrSubCat.length(); j++) {
                JSONObject subCatNode = arrSubCat
                        .getJSONObject(j);

                String catid = subCatNode.getString("category_id");
                String name = subCatNode.getString("name");
                String category_icon = subCatNode.getString("category_icon");
                String type_1 = subCatNode.getString("category_type");
                // optBoolean defaults to false, so a sub-category without is_visible is left out.
                boolean isVisible = subCatNode.optBoolean("is_visible");
                String webpage_link = "";
                try {
                    webpage_link = subCatNode.getString("webpage_link");
                } catch (Exception ex) {
                }

                // Sub-categories carry null in place of their own child list.
                Category subcat = new Category(catid, name, type_1,
                        category_icon, null, webpage_link);
                if(isVisible)
                    subCats.add(subcat);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Read after the sub-categories, so a missing parent category_type discards the whole
        // Category even when its sub-categories parsed.
        String type = valNode.getString("category_type");
        return new Category(categoryId, categoryName, type,
                categorycategory_icon, subCats, "");
    }
}
