/*
 * Parses the category sections block: the "s" flag, the "sections" array and the shared
 * "cat_designs" object. It builds one CategorySection2 per array entry and records that entry's
 * category id at the same index. categoryIds is the same list object as sectionIds, so anything
 * added through one name shows under the other.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategorySectionList {
    public boolean enabled;
    public JSONArray sectionsJson;
    public ArrayList<CategorySection2> sections = new ArrayList<>();
    public ArrayList<String> sectionIds = new ArrayList<>();
    public ArrayList<String> categoryIds = sectionIds;

    public CategorySectionList(Context context, JSONObject jsonObject, JSONObject resources) {
        if (jsonObject != null) {
            try {
                this.sections.clear();
                this.sectionIds.clear();
                this.enabled = jsonObject.optBoolean("s");
                this.sectionsJson = jsonObject.optJSONArray("sections");
                JSONObject designsJSON = jsonObject.optJSONObject("cat_designs");
                // A missing "sections" array makes length() throw, and the catch leaves both lists
                // empty. A non-object entry still yields a section, with a null id and null
                // design, and that section is added.
                for (int i = 0; i < sectionsJson.length(); i++) {
                    JSONObject sectionJSON = sectionsJson.optJSONObject(i);
                    CategorySection2 categorySectionConfig2 = new CategorySection2(context, sectionJSON, designsJSON, resources);
                    sections.add(categorySectionConfig2);
                    sectionIds.add(categorySectionConfig2.getCategoryId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
