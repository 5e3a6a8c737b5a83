/*
 * Checks that a Category parsed from a menu JSON object keeps its id, name, type, post count and
 * color through a Parcel round trip. It also checks that a missing category_id gives the id "-1".
 */
package com.ralvotor.whitelabel.config;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /** A menu category is parsed from the API's JSON and handed to the next screen as a Parcelable. */
    @Test
    public void menuCategorySurvivesTheIntentParcel() throws Exception {
        Category parsed = new Category(new JSONObject(
                "{\"category_id\":\"12\",\"name\":\"Sports\",\"category_type\":\"news\",\"post_count\":7}"));
        Parcel parcel = Parcel.obtain();
        parsed.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end of the parcel, so it is rewound before the
        // CREATOR reads.
        parcel.setDataPosition(0);
        Category read = Category.CREATOR.createFromParcel(parcel);
        assertEquals("12", read.id);
        assertEquals("Sports", read.name);
        assertEquals("news", read.type);
        assertEquals(7, read.postCount);
        // The JSON has no color, so the test only requires that whatever color parsing produced
        // comes back unchanged.
        assertEquals(parsed.color, read.color);
    }

    @Test
    public void categoryWithoutIdGetsMinusOne() throws Exception {
        assertEquals("-1", new Category(new JSONObject("{\"name\":\"x\"}")).id);
    }
}
