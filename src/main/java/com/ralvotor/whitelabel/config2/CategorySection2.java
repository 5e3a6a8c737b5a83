/*
 * Reads one category section entry: its "category_id", and a design name that is looked up in the
 * designs object and turned into a SectionDesign. Any failure is printed and leaves design null,
 * and layout is then pointed at the same object either way.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class CategorySection2 {
    String categoryId;
    public SectionDesign design;
    public SectionDesign layout;

    public CategorySection2(Context context, JSONObject section, JSONObject designsJSON, JSONObject resourcesJSON) {
        if (section != null) {
            try {
                this.setCategoryId(section.optString("category_id"));
                String layoutName = section.optString("design");
                JSONObject designJSON = null;

                // An empty design name skips the lookup. A name missing from designsJSON gives
                // null from optJSONObject, so design stays null in that case too.
                if (layoutName != null && !TextUtils.isEmpty(layoutName)) {
                    designJSON = designsJSON.optJSONObject(layoutName);
                }
                if (designJSON != null) {
                    design = new SectionDesign(context, designJSON, resourcesJSON);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        layout = design;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
